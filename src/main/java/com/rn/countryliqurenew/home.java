/*
 * Runs the main signed-in screen of a point-of-sale app: a navigation drawer whose inflated header
 * holds the menu entries, and a content frame that shows one fragment at a time. onCreate wires
 * each header entry to either swap a fragment into R.id.content_frame or start a separate
 * activity, and picks the first fragment from the "frg_flag" intent extra. When a network is
 * available it starts a chained Volley download of sub-categories, menu rates and dishes into the
 * local DatabaseHelper, plus two AsyncTask requests: one for taxes and access rights, one for
 * settings. The rights reply decides which drawer entries stay visible. The settings reply fills
 * static flags that outlive this activity and can force a logout or a plan-expired dialog.
 */
package com.rn.countryliqurenew;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, toggle flags and per-user right strings shared by the drawer handlers
 * and the reply parsers. jsonResult5 and jsonResult7 are filled on background threads and parsed
 * on the UI thread in the matching onPostExecute. Most other fields are touched only from the UI
 * thread.
 */
public class home extends AppCompatActivity {
    TextView txt_hotel_nm, txt_login_user, txt_print_settings,txt_app_version;
    Button btn_nxt;
    Toolbar toolbar;
    /**
     * Percentage and TaxGroupID are scratch fields that the tax parser overwrites for each row, so
     * after a parse they hold the last row's values.
     */
    String Percentage = "";
    String TaxGroupID = "";
    private DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private CharSequence mTitle;
    private DatabaseHelper db;

    /**
     * Parallel lists filled by ListDrwaer_for_outlet_list. Index i in tax_ids, tax_per and
     * tax_names comes from the same server row, so the three must be cleared and appended
     * together. They are static, so the latest tax data outlives this activity instance.
     */
    static List tax_ids;
    static List tax_per;
    static List tax_names;
    /**
     * Raw text of the taxes/modules/forms reply, set on the worker thread of
     * JsonReadTask_for_tax_List. It stays "" if the request throws; new JSONObject("") then raises
     * a JSONException, which the parser catches, leaving the drawer as the layout built it.
     */
    String jsonResult5 = "";

    /**
     * Request code handed to requestPermissions; onRequestPermissionsResult reacts only to
     * callbacks that carry this value.
     */
    public static final int RequestPermissionCode = 7;

    /**
     * Filled from splash.loginPreferences in onCreate and shown in the drawer header. Being
     * static, they keep the last signed-in values after this instance is gone.
     */
    static String str_hotel_nm = "";
    static String str_login_user_name = "";
    /**
     * Intent extra that chooses the first fragment in onCreate. "No", and any value no branch
     * matches, falls through to frg_running_tables.
     */
    String frg_flag = "";

    /**
     * pDialog3 covers all three chained menu downloads and pDialog6 covers the tax request. Each
     * is created just before its work starts and dismissed on completion or error.
     */
    ProgressDialog pDialog3,pDialog6;
    /**
     * Created lazily by whichever Volley download runs first, then reused by the later links of
     * the chain; it is stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Static reference to the header's home entry, reassigned each time onCreate runs.
     */
    static LinearLayout lay_home;
    List<dishes> dishList;

    /**
     * Billing and screen options copied from the "result" rows of the settings reply by
     * ListDrwaer_for_setting_list, kept as the raw strings the server sends. Being static, they
     * survive this activity and keep their old values if a later settings parse fails.
     */
    static String str_print_flag = "";
    static String str_discount_flag = "";
    static String str_extracharges_flag = "";
    static String str_billreprint_flag = "";
    static String str_billmodify_flag = "";
    static String str_settlementmodify_flag = "";
    static String str_cancel_bill = "";
    static String str_per_day_billing = "";
    static String str_kot_print = "";
    static String str_bill_print_msg = "";
    static String str_compli_bill = "";
    static String str_two_inch_print = "";
    static String str_custname_manastory = "";
    static String str_direct_bill = "0";
    static String str_summary_tab = "";
    static String str_bill_tab = "";
    static String str_menuwise_tab = "";
    static String str_quickbill_btn = "";
    static String str_bill_btn = "";
    static String str_settlment_btn = "";
    static String str_load_unsettled_bills = "";
    static String Value_preview_share_bill = "";
    static String str_share_digital_menu = "";
    static String str_cust_ordering = "";

    /**
     * Printer options from the "result4" rows of the settings reply; when there are several rows,
     * the last row's values remain.
     */
    static String bill_print = "";
    static String Printer_typeid = "";
    static String Paper_sizeid = "";
    static String bill_print_qty = "";
    static String cust_name_print = "";
    static String Cancel_dish_print = "";
    /**
     * Sender for the form-style POSTs to path4 and path5. ServerData returns the reply text, which
     * callers URL-decode before parsing it as JSON.
     */
    private HTTPURLConnection service;

    static String str_logo_print = "";
    String cancelled_kot_register_form = "";

    /**
     * Printer address and port from "result4", stored as strings exactly as received.
     */
    static String IPAddress = "";
    static String Port = "";

    /**
     * Shown in the plan-expired dialog. It is set from the same settings row before
     * alert_plan_expired runs, so the dialog shows that row's number.
     */
    String SupportContactNo = "";

    /**
     * Set to "yes" by most fragment-swapping handlers and by the initial fragment choice. Nothing
     * here sets it back to "no", and because it is static it keeps "yes" across later instances.
     */
    static String str_back_flg = "no";

    /**
     * Value_user_status equal to "0" in the settings reply triggers the logout path;
     * Form_dashboard controls the dashboard entry.
     */
    String Form_dashboard = "";
    String Value_user_status = "";
    LinearLayout lay_dashboard;
    RelativeLayout lay_kot_reg_cancelled;
    String android_id = "";
    /**
     * Device token fetched in onCreate, stored under "firebase_device_id" and posted by
     * save_firebase_id.
     */
    String firebase_id = "";
    /**
     * Login id read in onCreate and sent as "user_id" by save_logout.
     */
    static String pass_user_id = "";
    /**
     * Written by save_firebase_id from the reply's "success" field.
     */
    int success3 = 0;

    private JSONObject json2;

    String Form_bulk_rate_change = "";
    static TextView expandableButton_bulk_menu_rate;

    /**
     * Static form-right strings set by ListDrwaer_for_outlet_list. The literal text "null" marks a
     * right as absent and hides the matching entry.
     */
    static String Form_daywise_outlet_sale = "";
    static String Form_monthwise_outlet_sale = "";
    static String Form_pos_screen = "";
    static String Form_daywise_sale = "";
    static String Form_monthly_sale = "";
    static String Form_sales_authorities = "";
    static String Form_sales_register = "";
    static String Form_sales_setting = "";
    static String Form_sales_summary = "";
    static String Form_item_sales = "";
    static String Form_modified_bills = "";
    static String Form_user_rights = "";
    String Form_user_creation = "";
    String Form_bill_print_form = "";
    String Form_user_settings_form = "";
    String Form_table_form = "";
    String Form_kot_print_form = "";
    String Form_waiterkot_print_form = "";
    static String Form_cancell_bill_reg = "";
    static String Form_cancell_dish_reg="";
    String Form_compl_bill_reg="";

    String Form_gst_report = "";
    String Form_gst_menu_rate = "";
    static TextView expandableButton_gst_rate;
    RelativeLayout lay_ser_cat,lay_ser,lay_sales_item_customize,lay_topping_cat,lay_topping;
    RelativeLayout lay_gst_report;

    RelativeLayout lay_screen_settings,lay_bill_cancel,lay_compli,lay_bill_print_settings,lay_kot_print_settings,lay_waiter_kot_print_settings,lay_user_activation,lay_print_settings,lay_hotel_authorities,lay_hotel_settings,lay_summary,lay_bill_reg;
    RelativeLayout lay_item,lay_common_stock_qty2_rpt;
    RelativeLayout lay_material_masters,lay_material_transactions,lay_material_reports;

    LinearLayout lay_material_menus,lay_section_main;
    RelativeLayout lay_cust_menu_bill_rpt,lay_cust_bill_rpt, lay_purchase_rpt_meuwise,lay_cust_menusale,lay_section_master,lay_monthwise_outlet_sale, lay_kot_reg, lay_daywise_outlet_sale, lay_menu_sale, lay_subcat, lay_cat, lay_sales_item, lay_modules, lay_daywise_sale, lay_monthly_sale, lay_modified_bills, lay_table, lay_canncelled_dishes, lay_menucard,lay_common_stock_rpt;
    LinearLayout lay_master_forms,lay_print_user_main,lay_report_main,lay_master_main;
    static String str_msg_outlet = "";

    String Form_menu_reg = "";
    String Form_compli_reasone = "";

    String Form_cust_bill_reg = "";
    String Form_menuwise_cust_bill_reg = "";
    String material_transfer = "";

    String Form_outlet = "";
    String Form_item_group = "";
    String Form_item_cat = "";
    String Form_item_sub_cat = "";
    String Form_sales_item = "";
    String Form_paymode = "";
    String Form_tax = "";
    String Form_extra_charges = "";
    String TaxGroupName = "";

    int success = 0;

    String Form_menu_details = "";
    /**
     * Holds the plan-expired dialog so the close button's listener can dismiss it.
     */
    AlertDialog m_grp_dailog;

    /**
     * Built once, when the fields of each instance are initialised, from splash.ip_address. That
     * address must therefore be set before home is created; a later change does not reach this
     * instance.
     */
    private String path4 = "http://" + splash.ip_address + "/save_logout.php";
    /**
     * Stays 0 until a logout reply parses. save_logout's onPostExecute treats only 1 as success;
     * the value persists between attempts within one instance.
     */
    int success_logout = 0;

    /**
     * Endpoint for registering the device token, built the same way as path4 and subject to the
     * same timing rule.
     */
    private String path5 = "http://" + splash.ip_address + "/save_firebase_id_new_pos.php";
    private JSONObject json;

    String Form_kitchen_kot_aps = "";
    String Form_menu_rate_change = "";
    String Form_menu_screen_form = "";
    static TextView expandableButton_kitchen_screen, expandableButton_menu_rate_change,expandableButton_change_menu_sequence;

    /*---------------- modules---------------*/
    String Module_master = "";
    String Module_transaction = "";
    String Module_report = "";
    String Module_setting = "";
    /**
     * Toggle states for the drawer sections, either "up" or "down". Each click handler flips its
     * own flag together with the arrow icon and the section's visibility. Several performClick
     * calls in onCreate flip some of these flags once at start.
     */
    String flg_rpt = "up";
    String flg_item = "up";
    String flg_settings = "up";
    String flg_material_master = "up";
    String flg_material_transactions = "up";
    String flg_material_reports = "up";
    String flg_print_settings = "up";
    String flg_section="up";

    //Expense
    String flg_ac_bank="up";
    /**
     * Finance section containers. ledger-balance, ledger-statement and account-bank are opened by
     * their toggles; lay_exp_main's visibility is derived at the end of the rights parse.
     */
    LinearLayout lay_ac_bank_main,lay_ledger_bal_main,lay_ledger_statement_main,lay_exp_main,lay_exp_menus;
    RelativeLayout lay_ac_bal,lay_bank_statement,lay_supp_outstanding,lay_sun_detor,lay_sundry_creator,lay_other_ledger_led_stat,lay_emp,lay_emp_led_stat,lay_sun_detor_led_stat,lay_other_ledger;
    String flg_led_bal = "up";
    String flg_led_statement="up";
    String flg_exp_master = "up";
    String flg_exp_tr = "up";
    String flg_exp_rp = "up";

    TextView expandableButton_cash_bank,expandableButton_ledger_bal,expandableButton_ledger_statement;

    LinearLayout reports_exp;
    /**
     * Group rows whose visibility the rights parser derives: each is hidden only when all the
     * entries beneath it are hidden.
     */
    RelativeLayout lay_exp_masters,lay_exp_transactions,lay_exp_reports_main,lay_exp_reports1,lay_exp_reports2,lay_exp_reports3;
    /**
     * Expandable panels toggled by their header buttons; the performClick calls in onCreate toggle
     * each once.
     */
    ExpandableRelativeLayout expandableLayout1_exp_masters,expandableLayout1_exp_transactions;

    String license_details_form="";
    LinearLayout lay_license;

    String kot_register_form="";

    String cust_form_finance="";

    TextView expandableButton_acc_master,expandableButton_add_exp,expandableButton_account_transfer,
            expandableButton_cat,expandableButton_sub_cat,
            expandableButton_exp_transaction,expandableButton_exp_main_masters,expandableButton_exp_rpt,
            expandableButton_supplier_exp,expandableButton_emp_exp,expandableButton_ledgers,expandableButton_cust_exp,expandableButton_inward,expandableButton_payment,expandableButton_other_sale,expandableButton_jv,expandableButton_emp_sal,expandableButton_emp_adv,expandableButton_expenses_main;

    /**
     * Per-form rights for the finance entries, filled from the "forms" array; "null" hides the
     * matching entry.
     */
    String emp_sal="",emp_adv="",journal_vo="",other_sale="",payment="",receipt="",account_transfer="",add_expense="",
                other_ledger_finance="",emp_form_finance="",supplier_form_finance="",expense_sub_cat="",expense_cat="",account_master="",
                common_stock_rpt="";
    String other_ledger_stat="",emp_stat="",cust_stat="",supplier_stat="",other_ledger_balance="",emp_balance="",cust_balance="",supplier_balance="",cash_bank_stat="",account_balance="";



    static TextView expandableButton_material_category,expandableButton_material_main,expandableButton_material_main_masters;
    String purchase_rpt ="",cust_menu_sale_rpt="",purchase_rpt_itemwise="";

    String purchase_form="";

    String raw_item_form="";
    String raw_sub_cat_form="";
    String raw_cat_form="";
    String store_form="";
    String supplier_form="";

    TextView expandableButton_material_raw_item,expandableButton_receipe,expandableButton_prod_opening;
    String recipe_form="";




    /*---------------Side Menu Buttons----------------*/

    static TextView expandableButton_outlet;
    static TextView expandableButton_paymode;
    static TextView expandableButton_tax;
    static TextView expandableButton_extra;
    TextView expandableButton_logout;
    static TextView expandableButton_item_group;

    static TextView expandableButton_material_category_sub;
    static TextView expandableButton_purchase_master;
    static TextView expandableButton_opening_stock_master;
    static TextView expandableButton_consumption_master;
    static TextView expandableButton_wastage_master;
    static TextView expandableButton_material_transfer_master;
    static TextView expandableButton_material_closing_stock;
    static TextView expandableButton_production_master;
    TextView expandableButton_sales_counter;
    static TextView expandableButton_store_master;
    static TextView expandableButton_store_transaction;
    static TextView expandableButton_store_rpt;
    static TextView expandableButton_customer;
    TextView expandableButton_menu_details_for_ordering;

    /*----------------Print Settings---------------*/
    LinearLayout lay_print_settings_main,lay_store_main,lay_print_setting_sub;
    LinearLayout lay_settings_main,lay_screen_settings_main;


    LinearLayout lay_user_creation;
    static TextView expandableButton_supplier;
    static TextView expandableButton_other_pro;

    static TextView expandableButton_complementry;
    TextView expandableButton_license;
    static TextView expandableButton_employee_master;

    RelativeLayout lay_purchase_rpt;

    /**
     * Raw settings reply text. Because it is static it survives this instance, so if a later
     * request throws before assigning it, the parser reads the previous reply instead.
     */
    static String jsonResult7 = "";


     /**
      * Builds the drawer, wires the handlers, resets local billing state and starts the network
      * loads. Order matters here. Header views must be looked up before their listeners are set.
      * setupToolbar must run before getSupportActionBar and setupDrawerToggle. The tax and
      * settings requests start only after their target views exist, because their parsers change
      * those views' visibility.
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_home);
         // frg_flag is read with getStringExtra and compared with equals further down, so the
         // launching intent must supply "frg_flag".
         Intent i2 = getIntent();

         // Fresh lists replace the static ones instead of clearing them, so a reference taken from
         // an earlier instance keeps its old entries.
         tax_ids = new ArrayList();
         tax_per = new ArrayList();
         tax_names = new ArrayList();

         frg_flag = i2.getStringExtra("frg_flag");

         // All three values come from splash.loginPreferences, falling back to "" when a key is
         // missing.
         pass_user_id = splash.loginPreferences.getString("login_id", "");
         str_hotel_nm = splash.loginPreferences.getString("hotel_name", "");
         str_login_user_name = splash.loginPreferences.getString("display_nm", "");

         service = new HTTPURLConnection();
         mDrawerLayout = findViewById(R.id.drawer_layout);
         mDrawerList = findViewById(R.id.left_drawer);

         // The side menu lives in this inflated header, which is attached with addHeaderView only
         // after the listeners below are wired.
         View header = getLayoutInflater().inflate(R.layout.nav_header, null, false);

         // Lookups must go through header rather than the activity: until addHeaderView attaches
         // it, the header is not in the window's view tree, so the activity's findViewById would
         // not find these views.
         lay_topping_cat = header.findViewById(R.id.lay_topping_cat);
         lay_topping = header.findViewById(R.id.lay_topping);
         lay_ser_cat = header.findViewById(R.id.lay_ser_cat);
         lay_ser = header.findViewById(R.id.lay_ser);
         lay_sales_item_customize = header.findViewById(R.id.lay_sales_item_customize);

         lay_exp_main = header.findViewById(R.id.lay_exp_main);
         lay_exp_menus = header.findViewById(R.id.lay_exp_menus);
         lay_ac_bank_main = header.findViewById(R.id.lay_ac_bank_main);
         lay_ledger_bal_main = header.findViewById(R.id.lay_ledger_bal_main);
         reports_exp = header.findViewById(R.id.reports_exp);
         lay_store_main = header.findViewById(R.id.lay_store_main);
         lay_ledger_statement_main = header.findViewById(R.id.lay_ledger_statement_main);
         lay_ac_bal = header.findViewById(R.id.lay_ac_bal);
         lay_bank_statement = header.findViewById(R.id.lay_bank_statement);
         lay_supp_outstanding = header.findViewById(R.id.lay_supp_outstanding);
         lay_sun_detor = header.findViewById(R.id.lay_sun_detor);
         lay_sundry_creator = header.findViewById(R.id.lay_sundry_creator);
         lay_other_ledger_led_stat=header.findViewById(R.id.lay_other_ledger_led_stat);

         lay_emp_led_stat=header.findViewById(R.id.lay_emp_led_stat);
         lay_sun_detor_led_stat=header.findViewById(R.id.lay_sun_detor_led_stat);
         lay_other_ledger=header.findViewById(R.id.lay_other_ledger);
         lay_emp=header.findViewById(R.id.lay_emp);

         lay_material_masters=header.findViewById(R.id.lay_material_masters);
         lay_material_transactions=header.findViewById(R.id.lay_material_transactions);
         lay_material_reports=header.findViewById(R.id.lay_material_reports);

         lay_exp_masters=header.findViewById(R.id.lay_exp_masters);
         lay_exp_transactions=header.findViewById(R.id.lay_exp_transactions);
         lay_exp_reports_main=header.findViewById(R.id.lay_exp_reports_main);
         lay_exp_reports1=header.findViewById(R.id.lay_exp_reports1);
         lay_exp_reports2=header.findViewById(R.id.lay_exp_reports2);
         lay_exp_reports3=header.findViewById(R.id.lay_exp_reports3);

         expandableLayout1_exp_masters = header.findViewById(R.id.expandableLayout1_exp_masters);
         expandableLayout1_exp_transactions = header.findViewById(R.id.expandableLayout1_exp_transactions);

         expandableButton_acc_master=header.findViewById(R.id.expandableButton_acc_master);
         expandableButton_add_exp=header.findViewById(R.id.expandableButton_add_exp);
         expandableButton_account_transfer=header.findViewById(R.id.expandableButton_account_transfer);
         expandableButton_expenses_main=header.findViewById(R.id.expandableButton_expenses_main);
         expandableButton_exp_main_masters=header.findViewById(R.id.expandableButton_exp_main_masters);
         expandableButton_exp_transaction=header.findViewById(R.id.expandableButton_exp_transaction);
         expandableButton_exp_rpt=header.findViewById(R.id.expandableButton_exp_rpt);
         expandableButton_cat=header.findViewById(R.id.expandableButton_cat);
         expandableButton_sub_cat=header.findViewById(R.id.expandableButton_sub_cat);

         expandableButton_supplier_exp=header.findViewById(R.id.expandableButton_supplier_exp);
         expandableButton_inward=header.findViewById(R.id.expandableButton_inward);
         expandableButton_payment=header.findViewById(R.id.expandableButton_payment);
         expandableButton_other_sale=header.findViewById(R.id.expandableButton_other_sale);
         expandableButton_jv=header.findViewById(R.id.expandableButton_jv);
         expandableButton_ledgers=header.findViewById(R.id.expandableButton_ledgers);
         expandableButton_emp_exp=header.findViewById(R.id.expandableButton_emp_exp);
         expandableButton_cust_exp=header.findViewById(R.id.expandableButton_cust_exp);

         expandableButton_cash_bank=header.findViewById(R.id.expandableButton_cash_bank);
         expandableButton_ledger_bal=header.findViewById(R.id.expandableButton_ledger_bal);
         expandableButton_ledger_statement=header.findViewById(R.id.expandableButton_ledger_statement);

         expandableButton_emp_sal=header.findViewById(R.id.expandableButton_emp_sal);
         expandableButton_emp_adv=header.findViewById(R.id.expandableButton_emp_adv);

         expandableButton_prod_opening=header.findViewById(R.id.expandableButton_prod_opening);
         expandableButton_receipe=header.findViewById(R.id.expandableButton_receipe);

         expandableButton_material_raw_item=header.findViewById(R.id.expandableButton_material_raw_item);



         // Fragment-swap pattern used by most drawer entries: replace whatever sits in
         // R.id.content_frame with a new instance, commit, set str_back_flg to "yes" and close the
         // left drawer. A new fragment is created on each click, and nothing is added to the back
         // stack, so nothing carries over between visits.
         lay_sales_item_customize.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_menu_customize());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Same swap pattern, here opening frg_topping_cat.
         lay_topping_cat.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_topping_cat());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Same swap pattern, opening frg_topping.
         lay_topping.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_topping());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Same swap pattern, opening frg_ser_cat.
         lay_ser_cat.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_ser_cat());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Same swap pattern, opening frg_ser.
         lay_ser.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_ser());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_receipe. Its visibility is controlled by recipe_form in the rights parse.
         expandableButton_receipe.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_receipe());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_raw_item; raw_item_form decides whether this entry is shown.
         expandableButton_material_raw_item.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_raw_item());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_emp_adv; the emp_adv right controls its visibility.
         expandableButton_emp_adv.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_emp_adv());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         expandableButton_emp_sal.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_emp_sal());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         expandableButton_emp_sal.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_emp_sal());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_prod_opening. No right in the forms parse refers to this button, so it keeps
         // its layout visibility.
         expandableButton_prod_opening.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_prod_opening());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Flag-driven toggle. With flg_led_statement "up", the click shows
         // lay_ledger_statement_main, sets the up arrow and stores "down"; the next click reverses
         // all three. The flag, not the view's current visibility, picks the branch, so changing
         // that view's visibility elsewhere would put the two out of step.
         expandableButton_ledger_statement.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(flg_led_statement.equals("up")){
                     expandableButton_ledger_statement.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_led_statement = "down";
                     lay_ledger_statement_main.setVisibility(View.VISIBLE);
                 }else{
                     expandableButton_ledger_statement.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_led_statement = "up";
                     lay_ledger_statement_main.setVisibility(View.GONE);
                 }
             }
         });

         // Same flag-driven toggle for the ledger-balance list, tracked by flg_led_bal.
         expandableButton_ledger_bal.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(flg_led_bal.equals("up")){
                     expandableButton_ledger_bal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_led_bal = "down";
                     lay_ledger_bal_main.setVisibility(View.VISIBLE);
                 }else{
                     expandableButton_ledger_bal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_led_bal = "up";
                     lay_ledger_bal_main.setVisibility(View.GONE);
                 }
             }
         });


         // Same flag-driven toggle for the cash/bank list, tracked by flg_ac_bank.
         expandableButton_cash_bank.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(flg_ac_bank.equals("up")){
                     expandableButton_cash_bank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_ac_bank = "down";
                     lay_ac_bank_main.setVisibility(View.VISIBLE);
                 }else{
                     expandableButton_cash_bank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_ac_bank = "up";
                     lay_ac_bank_main.setVisibility(View.GONE);
                 }

             }
         });

         // Unlike the flag-driven toggles, this one reads lay_exp_menus' current visibility, so it
         // stays correct even if that view is shown or hidden elsewhere. INVISIBLE counts as shown
         // and is turned into GONE.
         expandableButton_expenses_main.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if ( lay_exp_menus.getVisibility()==View.GONE) {
                     lay_exp_menus.setVisibility(View.VISIBLE);
                     expandableButton_expenses_main.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                 }else{
                     lay_exp_menus.setVisibility(View.GONE);
                     expandableButton_expenses_main.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                 }

             }
         });

         // ExpandableRelativeLayout.toggle() opens or closes the panel itself; the flag only
         // tracks which arrow to draw. Starting from "up", the first click shows down_arrow and
         // stores "down".
         expandableButton_exp_main_masters.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 expandableLayout1_exp_masters.toggle();
                 if(flg_exp_master.equals("up")){
                     expandableButton_exp_main_masters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_exp_master = "down";
                 }else{
                     expandableButton_exp_main_masters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_exp_master = "up";
                 }

             }
         });
         // Runs the handler once during onCreate. The panel is toggled once from its layout's
         // initial state, and flg_exp_master starts as "down" with the down arrow.
         expandableButton_exp_main_masters.performClick();

         // Same panel toggle for expense transactions, tracked by flg_exp_tr.
         expandableButton_exp_transaction.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 expandableLayout1_exp_transactions.toggle();
                 if(flg_exp_tr.equals("up")){
                     expandableButton_exp_transaction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_exp_tr = "down";
                 }else{
                     expandableButton_exp_transaction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_exp_tr = "up";
                 }

             }
         });
         // Initial toggle, leaving flg_exp_tr at "down".
         expandableButton_exp_transaction.performClick();

         // Flag-driven toggle of reports_exp. It is not run at start, so the reports list keeps
         // its layout visibility until the first click.
         expandableButton_exp_rpt.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(flg_exp_rp.equals("up")){
                     reports_exp.setVisibility(View.VISIBLE);
                     expandableButton_exp_rpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_exp_rp = "down";
                 }else{
                     reports_exp.setVisibility(View.GONE);
                     expandableButton_exp_rpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_exp_rp = "up";
                 }

             }
         });

         // Opens frg_acc_transfer; also the target of frg_flag "ac_transfer" in onCreate.
         expandableButton_account_transfer.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_acc_transfer());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_expenses; also reachable at start with frg_flag "expense".
         expandableButton_add_exp.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_expenses());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_account; also reachable with frg_flag "account".
         expandableButton_acc_master.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_account());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_cat_exp; expense_cat controls visibility.
         expandableButton_cat.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_cat_exp());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_sub_cat_exp; expense_sub_cat controls visibility.
         expandableButton_sub_cat.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_sub_cat_exp());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_supplier_exp; also reachable with frg_flag "supplier_exp".
         expandableButton_supplier_exp.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_supplier_exp());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_emp_exp; also reachable with frg_flag "emp_exp".
         expandableButton_emp_exp.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_emp_exp());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_cust_exp; also reachable with frg_flag "cust_exp".
         expandableButton_cust_exp.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_cust_exp());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_inward. Its visibility follows the "receipt" right, not a right named after
         // this button.
         expandableButton_inward.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_inward());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_payment; also reachable with frg_flag "payment".
         expandableButton_payment.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_payment());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_other_sale; also reachable with frg_flag "other_sale".
         expandableButton_other_sale.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_other_sale());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_journal_vo; the journal_vo right controls it and frg_flag "jv" selects it at
         // start.
         expandableButton_jv.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_journal_vo());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_ledgers. Its visibility follows other_ledger_form_finance in the rights
         // reply.
         expandableButton_ledgers.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_ledgers());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Report entries start their own activity. Unlike the fragment entries they leave the
         // drawer open and do not touch str_back_flg, so returning from the report shows the
         // drawer as it was.
         lay_ac_bal.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, account_balance_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts account_statement_rpt; the cash_bank_stat right controls visibility.
         lay_bank_statement.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, account_statement_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts supp_outstanding_rpt; shown when supplier_balance is not "null".
         lay_supp_outstanding.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, supp_outstanding_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts detor_outstanding_rpt; governed by cust_balance.
         lay_sun_detor.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, detor_outstanding_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts emp_outstanding_rpt; governed by emp_balance.
         lay_emp.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, emp_outstanding_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts other_ledger_outstanding_rpt; governed by other_ledger_balance.
         lay_other_ledger.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, other_ledger_outstanding_rpt.class);
                 startActivity(i1);
             }
         });


         // Starts sundry_creditor_rpt; the supplier_stat right controls this entry.
         lay_sundry_creator.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, sundry_creditor_rpt.class);
                 startActivity(i1);
             }
         });

         // Starts sundry_detor_rpt; governed by cust_stat.
         lay_sun_detor_led_stat.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, sundry_detor_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts emp_ledger_stat_rpt; governed by emp_stat.
         lay_emp_led_stat.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, emp_ledger_stat_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts other_ledger_stat_rpt; governed by other_ledger_stat.
         lay_other_ledger_led_stat.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, other_ledger_stat_rpt.class);
                 startActivity(i1);
             }
         });



         /*---------------------------------------------------------------*/

         lay_dashboard = header.findViewById(R.id.lay_dashboard);
         // lay_home is static, so this assignment replaces whatever header view an earlier
         // instance stored.
         lay_home = header.findViewById(R.id.lay_home);
         RelativeLayout lay_top = header.findViewById(R.id.lay_top);
         lay_purchase_rpt = header.findViewById(R.id.lay_purchase_rpt);
         lay_purchase_rpt_meuwise = header.findViewById(R.id.lay_purchase_rpt_meuwise);
         lay_screen_settings = header.findViewById(R.id.lay_screen_settings);
         lay_kot_reg = header.findViewById(R.id.lay_kot_reg);
         lay_license = header.findViewById(R.id.lay_license);
         lay_master_forms = header.findViewById(R.id.lay_master_forms);
         lay_user_creation = header.findViewById(R.id.lay_user_creation);
         lay_master_main = header.findViewById(R.id.lay_master_main);
         lay_report_main = header.findViewById(R.id.lay_report_main);
         lay_print_user_main = header.findViewById(R.id.lay_print_user_main);
         lay_screen_settings_main = header.findViewById(R.id.lay_screen_settings_main);
         lay_settings_main = header.findViewById(R.id.lay_settings_main);
         lay_material_menus = header.findViewById(R.id.lay_material_menus);
         lay_print_setting_sub = header.findViewById(R.id.lay_print_setting_sub);
         lay_section_main = header.findViewById(R.id.lay_section_main);

         lay_user_activation = header.findViewById(R.id.lay_user_activation);
         lay_waiter_kot_print_settings = header.findViewById(R.id.lay_waiter_kot_print_settings);
         lay_bill_print_settings = header.findViewById(R.id.lay_bill_print_settings);
         lay_print_settings_main = header.findViewById(R.id.lay_print_settings_main);
         lay_kot_print_settings = header.findViewById(R.id.lay_kot_print_settings);
         lay_section_master = header.findViewById(R.id.lay_section_master);

         lay_common_stock_rpt = header.findViewById(R.id.lay_common_stock_rpt);
         lay_common_stock_qty2_rpt = header.findViewById(R.id.lay_common_stock_qty2_rpt);
         lay_kot_reg_cancelled = header.findViewById(R.id.lay_kot_reg_cancelled);
         lay_cust_menusale = header.findViewById(R.id.lay_cust_menusale);


         expandableButton_material_category = header.findViewById(R.id.expandableButton_material_category);
         expandableButton_material_main_masters = header.findViewById(R.id.expandableButton_material_main_masters);

         expandableButton_store_transaction= header.findViewById(R.id.expandableButton_store_transaction);
         expandableButton_store_rpt= header.findViewById(R.id.expandableButton_store_rpt);
         expandableButton_customer=header.findViewById(R.id.expandableButton_customer);

         expandableButton_menu_rate_change = header.findViewById(R.id.expandableButton_menu_rate_change);
         expandableButton_kitchen_screen = header.findViewById(R.id.expandableButton_kitchen_screen);
         expandableButton_change_menu_sequence = header.findViewById(R.id.expandableButton_change_menu_sequence);


         expandableButton_gst_rate = header.findViewById(R.id.expandableButton_gst_rate);
         expandableButton_bulk_menu_rate = header.findViewById(R.id.expandableButton_bulk_menu_rate);
         expandableButton_menu_details_for_ordering = header.findViewById(R.id.expandableButton_menu_details_for_ordering);
         expandableButton_license = header.findViewById(R.id.expandableButton_license);

         txt_print_settings = header.findViewById(R.id.txt_print_settings);
         txt_login_user = header.findViewById(R.id.txt_login_user);
         txt_hotel_nm = header.findViewById(R.id.txt_hotel_nm);
         // Uses the values read from preferences earlier in onCreate, so those reads must stay
         // above this line.
         txt_hotel_nm.setText(str_hotel_nm);
         txt_login_user.setText("Welcome: " + str_login_user_name);

         txt_app_version = header.findViewById(R.id.txt_app_version);
         txt_app_version.setText("App Version :1.12  ");


         // FirebaseInstanceId.getToken() can return null before a token exists; the value is saved
         // and posted as-is.
         firebase_id = FirebaseInstanceId.getInstance().getToken();
         splash.loginPrefsEditor.putString("firebase_device_id", firebase_id);
         // commit() writes to disk synchronously on the UI thread before the next step runs.
         splash.loginPrefsEditor.commit();

         // save_firebase_id reads the firebase_id field, which was assigned just above, so it must
         // start after the token lookup. It is the first AsyncTask started here, so on the default
         // serial executor it runs before the tax and settings tasks.
         service = new HTTPURLConnection();
         save_firebase_id nsf = new save_firebase_id();
         nsf.execute();

         ImageView img_rpt = header.findViewById(R.id.img_rpt);
         ImageView img_master = header.findViewById(R.id.img_mast);
         ImageView img_user = header.findViewById(R.id.img_user);
         ImageView img_sn = header.findViewById(R.id.img_sync);
         ImageView img_info = header.findViewById(R.id.img_abt);
         ImageView img_logout = header.findViewById(R.id.img_logout);
         ImageView img_home = header.findViewById(R.id.img_home);
         ImageView img_other_pro = header.findViewById(R.id.img_other_pro);

         // Called before any view has focus is likely, in which case hideKeyboard does nothing.
         hideKeyboard();
         // Starts kot_print_settings; Form_kot_print_form decides visibility.
         lay_kot_print_settings.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, kot_print_settings.class);
                 startActivity(i1);
             }
         });

         // Starts menu_rate_change; the menu_rate_change right controls the entry.
         expandableButton_menu_rate_change.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, menu_rate_change.class);
                 startActivity(i1);
             }
         });

         // Starts kitchen_screen_modify. Its visibility follows the kitchen_kot_aps right.
         expandableButton_kitchen_screen.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, kitchen_screen_modify.class);
                 startActivity(i1);
             }
         });

         // Starts menu_sequence. The rights reply's menu_details value controls this entry.
         expandableButton_change_menu_sequence.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, menu_sequence.class);
                 startActivity(i1);
             }
         });

         // Starts gst_menu_rate_change; governed by gst_menu_rate.
         expandableButton_gst_rate.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, gst_menu_rate_change.class);
                 startActivity(i1);
             }
         });
         // Starts bulk_rate_change; governed by bulk_rate_change.
         expandableButton_bulk_menu_rate.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, bulk_rate_change.class);
                 startActivity(i1);
             }
         });

         // Starts license_details, the same screen the plan-expired dialog opens.
         expandableButton_license.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, license_details.class);
                 startActivity(i1);
             }
         });

       // Starts waiter_kot_print_settings; Form_waiterkot_print_form decides visibility.
       lay_waiter_kot_print_settings.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i1 = new Intent(home.this, waiter_kot_print_settings.class);
               startActivity(i1);
           }
       });
         // Starts bill_print_settings; governed by bill_print_form.
         lay_bill_print_settings.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i1 = new Intent(home.this, bill_print_settings.class);
               startActivity(i1);
           }
       });



         // Starts purchase_register; governed by purchase_rpt.
         lay_purchase_rpt.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, purchase_register.class);
                 startActivity(i1);
             }
         });
         // Starts purchase_register_menuwise; governed by purchase_rpt_itemwise.
         lay_purchase_rpt_meuwise.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, purchase_register_menuwise.class);
                 startActivity(i1);
             }
         });
       // Opens frg_home, the same fragment frg_flag "outlet" selects at start.
       lay_section_master.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               FragmentManager fragmentManager = getSupportFragmentManager();
               FragmentTransaction ft = fragmentManager.beginTransaction();
               ft.replace(R.id.content_frame, new frg_home());
               ft.commit();
               str_back_flg = "yes";
               mDrawerLayout.closeDrawer(Gravity.LEFT);
           }
       });

         // Starts kot_register; kot_register_form decides visibility.
         lay_kot_reg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i1 = new Intent(home.this, kot_register.class);
               startActivity(i1);
           }
       });
         // Starts cancelled_kot_items_reg; governed by cancelled_kot_register.
         lay_kot_reg_cancelled.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i1 = new Intent(home.this, cancelled_kot_items_reg.class);
               startActivity(i1);
           }
       });
         // Starts cust_menu_sale; governed by the cust_menu_sale right.
         lay_cust_menusale.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i1 = new Intent(home.this, cust_menu_sale.class);
               startActivity(i1);
           }
       });


         lay_top.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

             }
         });
         img_other_pro.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

             }
         });
         img_home.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

             }
         });
         img_logout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

             }
         });
         img_info.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

             }
         });
         img_sn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

             }
         });
         img_user.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

             }
         });
         img_master.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


             }
         });
         img_rpt.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


             }
         });


         // Starts the dashboard activity; Form_dashboard hides this entry when it is "null".
         lay_dashboard.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, dashboard.class);
                 startActivity(i1);
             }
         });


         // expandableButton_master, _reports, _settings and the panels looked up below are locals.
         // The anonymous listeners can capture them only because they are never reassigned, which
         // makes them effectively final.
         TextView expandableButton_master = header.findViewById(R.id.expandableButton_master);

         expandableButton_outlet = header.findViewById(R.id.expandableButton_outlet);
         TextView expandableButton_reports = header.findViewById(R.id.expandableButton_reports);
         expandableButton_paymode = header.findViewById(R.id.expandableButton_paymode);
         expandableButton_tax = header.findViewById(R.id.expandableButton_tax);
         expandableButton_extra = header.findViewById(R.id.expandableButton_extra);


         TextView expandableButton_create_user = header.findViewById(R.id.expandableButton_create_user);

         TextView expandableButton_sync_data = header.findViewById(R.id.expandableButton_sync_data);
         TextView expandableButton_about = header.findViewById(R.id.expandableButton_about);
         expandableButton_logout = header.findViewById(R.id.expandableButton_logout);

         expandableButton_item_group = header.findViewById(R.id.expandableButton_item_group);
         TextView expandableButton_settings = header.findViewById(R.id.expandableButton_settings);
         expandableButton_other_pro = header.findViewById(R.id.expandableButton_other_pro);
         expandableButton_complementry = header.findViewById(R.id.expandableButton_complementry);
         expandableButton_supplier = header.findViewById(R.id.expandableButton_supplier);
         expandableButton_purchase_master = header.findViewById(R.id.expandableButton_purchase_master);

         expandableButton_employee_master = header.findViewById(R.id.expandableButton_employee_master);
         expandableButton_opening_stock_master = header.findViewById(R.id.expandableButton_opening_stock_master);
         expandableButton_consumption_master = header.findViewById(R.id.expandableButton_consumption_master);
         expandableButton_wastage_master = header.findViewById(R.id.expandableButton_wastage_master);
         expandableButton_material_transfer_master = header.findViewById(R.id.expandableButton_material_transfer_master);
         expandableButton_material_closing_stock = header.findViewById(R.id.expandableButton_material_closing_stock);
         expandableButton_production_master = header.findViewById(R.id.expandableButton_production_master);
         expandableButton_sales_counter = header.findViewById(R.id.expandableButton_sales_counter);
         expandableButton_store_master = header.findViewById(R.id.expandableButton_store_master);

         expandableButton_material_main =  header.findViewById(R.id.expandableButton_material_main);
         expandableButton_material_category =  header.findViewById(R.id.expandableButton_material_category);
         expandableButton_material_category_sub =  header.findViewById(R.id.expandableButton_material_category_sub);



         lay_table = header.findViewById(R.id.lay_table);
         lay_item = header.findViewById(R.id.lay_item);
         lay_daywise_outlet_sale =  header.findViewById(R.id.lay_daywise_outlet_sale);
         lay_monthwise_outlet_sale = header.findViewById(R.id.lay_monthwise_outlet_sale);

         lay_gst_report = header.findViewById(R.id.lay_gst_report);
         RelativeLayout lay_menu_grp = header.findViewById(R.id.lay_menu_grp);
         lay_cat = header.findViewById(R.id.lay_cat);
         lay_subcat = header.findViewById(R.id.lay_subcat);
         lay_daywise_sale = header.findViewById(R.id.lay_daywise_sale);
         lay_monthly_sale = header.findViewById(R.id.lay_monthly_sale);
         lay_modified_bills =  header.findViewById(R.id.lay_modified_bills);
         lay_bill_reg = header.findViewById(R.id.lay_bill_reg);
         lay_summary =  header.findViewById(R.id.lay_summary);
         lay_bill_cancel =  header.findViewById(R.id.lay_bill_cancelled);

         lay_menu_sale = header.findViewById(R.id.lay_menu_sale);
         lay_sales_item = header.findViewById(R.id.lay_sales_item);

         lay_hotel_settings = header.findViewById(R.id.lay_hotel_settings);
         lay_print_settings = header.findViewById(R.id.lay_print_settings);
         lay_hotel_authorities = header.findViewById(R.id.lay_hotel_authorities);
         lay_modules = header.findViewById(R.id.lay_modules);
         lay_canncelled_dishes = header.findViewById(R.id.lay_canncelled_dishes);
         lay_menucard =  header.findViewById(R.id.lay_menucard);

         lay_cust_menu_bill_rpt = header.findViewById(R.id.lay_cust_menu_bill_rpt);
         lay_cust_bill_rpt =  header.findViewById(R.id.lay_cust_bill_rpt);
         lay_compli = header.findViewById(R.id.lay_compli);


         // Starts menu_screen_settings. The rights parse hides its container,
         // lay_screen_settings_main, not this row.
         lay_screen_settings.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, menu_screen_settings.class);
                 startActivity(i1);
             }
         });


         // Visibility-read toggle like the expenses one: GONE becomes VISIBLE with the up arrow,
         // and any other state becomes GONE.
         expandableButton_material_main.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if ( lay_material_menus.getVisibility()==View.GONE) {
                     lay_material_menus.setVisibility(View.VISIBLE);
                     expandableButton_material_main.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                 }else{
                     lay_material_menus.setVisibility(View.GONE);
                     expandableButton_material_main.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                 }

             }
         });
         // A local panel captured by the listener below, so it must be looked up before that
         // listener is created.
         ExpandableRelativeLayout expandableLayout1_materail_transactions =  header.findViewById(R.id.expandableLayout1_materail_transactions);

        // Panel toggle for material transactions, tracked by flg_material_transactions.
        expandableButton_store_transaction.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 expandableLayout1_materail_transactions.toggle();
                 if(flg_material_transactions.equals("up")){
                     expandableButton_store_transaction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_material_transactions = "down";
                 }else{
                     expandableButton_store_transaction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_material_transactions = "up";
                 }

             }
         });
         // Initial toggle, leaving flg_material_transactions at "down".
         expandableButton_store_transaction.performClick();



         // Local panel for material reports, captured by the next listener.
         ExpandableRelativeLayout expandableLayout1_materail_reports =  header.findViewById(R.id.expandableLayout1_materail_reports);

         expandableButton_store_rpt.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 expandableLayout1_materail_reports.toggle();
                 if(flg_material_reports.equals("up")){
                     expandableButton_store_rpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_material_reports = "down";
                 }else{
                     expandableButton_store_rpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_material_reports = "up";
                 }

             }
         });
         // Initial toggle of the reports panel; flg_material_reports becomes "down".
         expandableButton_store_rpt.performClick();

        // Opens frg_employee, also selected at start by frg_flag "employee".
        expandableButton_employee_master.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_employee());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_supplier. Unlike most swap handlers this one leaves str_back_flg unchanged.
         expandableButton_supplier.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_supplier());
                 ft.commit();
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_material_sub; raw_sub_cat_form controls visibility.
         expandableButton_material_category_sub.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_material_sub());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_material_cat; raw_cat_form controls visibility.
         expandableButton_material_category.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_material_cat());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_purchase; purchase_form controls visibility, and frg_flag "purchase" selects
         // it at start.
         expandableButton_purchase_master.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_purchase());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

       // Opens frg_menu_modify, which frg_flag "menu_details" also selects.
       expandableButton_menu_details_for_ordering.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_menu_modify());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Starts gst_report; the gst_report right controls visibility.
         lay_gst_report.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, gst_report.class);
                 startActivity(i1);
             }
         });
         //******print settings************

       lay_print_settings.setOnClickListener(new View.OnClickListener() {
           // Opening the section also swaps frg_print_settings_selection into the content frame
           // while the drawer stays open. Closing it only hides the sub-list and leaves the
           // current fragment in place.
           @Override
           public void onClick(View v) {
               if(flg_print_settings.equals("up")){
                   txt_print_settings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                   flg_print_settings = "down";
                   lay_print_setting_sub.setVisibility(View.VISIBLE);
                   getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new frg_print_settings_selection()).commit();
                   str_back_flg = "yes";
               }else{
                   txt_print_settings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                   flg_print_settings = "up";
                   lay_print_setting_sub.setVisibility(View.GONE);

               }
           }
       });

       // Opens frg_opening_stock without setting str_back_flg or adding to a back stack.
       expandableButton_opening_stock_master.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               FragmentManager fragmentManager = getSupportFragmentManager();
               FragmentTransaction ft = fragmentManager.beginTransaction();
               ft.replace(R.id.content_frame, new frg_opening_stock());
               ft.commit();
               mDrawerLayout.closeDrawer(Gravity.LEFT);
           }
       });

         // Opens frg_consumption, also reachable at start with frg_flag "consumption";
         // str_back_flg is not set on this path.
         expandableButton_consumption_master.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               FragmentManager fragmentManager = getSupportFragmentManager();
               FragmentTransaction ft = fragmentManager.beginTransaction();
               ft.replace(R.id.content_frame, new frg_consumption());
               ft.commit();
               mDrawerLayout.closeDrawer(Gravity.LEFT);
           }
       });

         // Opens frg_wastage; like the other material transaction entries here it does not set
         // str_back_flg.
         expandableButton_wastage_master.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               FragmentManager fragmentManager = getSupportFragmentManager();
               FragmentTransaction ft = fragmentManager.beginTransaction();
               ft.replace(R.id.content_frame, new frg_wastage());
               ft.commit();
               mDrawerLayout.closeDrawer(Gravity.LEFT);
           }
       });

         // Opens frg_transfer; the material_transfer right controls visibility.
         expandableButton_material_transfer_master.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               FragmentManager fragmentManager = getSupportFragmentManager();
               FragmentTransaction ft = fragmentManager.beginTransaction();
               ft.replace(R.id.content_frame, new frg_transfer());
               ft.commit();
               mDrawerLayout.closeDrawer(Gravity.LEFT);
           }
       });

         // Starts main_closing_stock as a separate activity rather than a fragment.
         expandableButton_material_closing_stock.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i1 = new Intent(home.this, main_closing_stock.class);
               startActivity(i1);
           }
       });

         // Opens frg_production_master, the fallback target of the five-way store branch in
         // onCreate.
         expandableButton_production_master.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               FragmentManager fragmentManager = getSupportFragmentManager();
               FragmentTransaction ft = fragmentManager.beginTransaction();
               ft.replace(R.id.content_frame, new frg_production_master());
               ft.commit();
               mDrawerLayout.closeDrawer(Gravity.LEFT);
           }
       });




         // Starts Common_stock_rpt. common_stock_rpt decides visibility, which in turn decides
         // lay_material_reports.
         lay_common_stock_rpt.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i1 = new Intent(home.this, Common_stock_rpt.class);
               startActivity(i1);
           }
       });
         // Starts Common_stock_rpt2. No right in the forms parse refers to this entry.
         lay_common_stock_qty2_rpt.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i1 = new Intent(home.this, Common_stock_rpt2.class);
               startActivity(i1);
           }
       });
         // Starts Daywise_outlet_sale; governed by daywise_outlet_sale.
         lay_daywise_outlet_sale.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, Daywise_outlet_sale.class);
                 startActivity(i1);
             }
         });
         // Starts Monthwise_outlet_sale; governed by monthwise_outlet_sale.
         lay_monthwise_outlet_sale.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, Monthwise_outlet_sale.class);
                 startActivity(i1);
             }
         });
        // Starts CustomerBillReport; governed by cust_bill_reg.
        lay_cust_bill_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(home.this, CustomerBillReport.class);
                startActivity(i1);
            }
        });
         // Starts MenuSaleCustWise; governed by menuwise_cust_bill_reg.
         lay_cust_menu_bill_rpt.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, MenuSaleCustWise.class);
                 startActivity(i1);
             }
         });
         // Starts complementary_bill_rpt, built from the application context rather than
         // home.this.
         lay_compli.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), complementary_bill_rpt.class);
                 startActivity(i1);
             }
         });

         // Starts modified_bills_rpt; governed by Form_modified_bills.
         lay_modified_bills.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), modified_bills_rpt.class);
                 startActivity(i1);
             }
         });

         // Starts daywise_sale_rpt; governed by Form_daywise_sale.
         lay_daywise_sale.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), daywise_sale_rpt.class);
                 startActivity(i1);
             }
         });

         // Starts monthly_sale_rpt; governed by Form_monthly_sale.
         lay_monthly_sale.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), monthly_sale_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts Menu_card_rpt; the menu_reg right controls visibility.
         lay_menucard.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), Menu_card_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts cancell_dish_register; governed by Form_cancell_dish_reg.
         lay_canncelled_dishes.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), cancell_dish_register.class);
                 startActivity(i1);
             }
         });
         // Starts CancelledBills; governed by Form_cancell_bill_reg.
         lay_bill_cancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), CancelledBills.class);
                 startActivity(i1);
             }
         });

         // Logout needs a network. With an active or connecting network, save_logout posts the
         // user id; otherwise a centred toast appears and nothing is cleared.
         // ListDrwaer_for_setting_list also runs this handler through performClick when the server
         // reports user status "0".
         expandableButton_logout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 ConnectivityManager cm = (ConnectivityManager) home.this
                         .getSystemService(Context.CONNECTIVITY_SERVICE);
                 NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                 boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                 if (isConnected) {
                     // A fresh HTTPURLConnection is made before each logout post.
                     service = new HTTPURLConnection();
                     save_logout nsf = new save_logout();
                     nsf.execute();
                 } else {
                     Toast toast = Toast.makeText(home.this, "",
                             Toast.LENGTH_SHORT);
                     toast.setGravity(Gravity.CENTER, 0, 0);
                     toast.setText("Please Check Your Internet Connection");
                     toast.show();
                 }
             }
         });
         // Starts about_us.
         expandableButton_about.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, about_us.class);
                 startActivity(i1);
             }
         });

         // Opens frg_user_master, also chosen at start by frg_flag "users".
         expandableButton_create_user.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_user_master());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);


             }
         });

         // Setting "save_data" to "NO" before restarting home makes the new instance's onCreate
         // run loadsub_catsList again, because that chain is skipped only when the flag reads
         // "YES". The restart passes frg_flag "No", which no branch matches, so the new screen
         // opens on frg_running_tables.
         expandableButton_sync_data.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 splash.loginPrefsEditor.putString("save_data", "NO");
                 splash.loginPrefsEditor.commit();

                 Intent i3 = new Intent(getApplicationContext(), home.class);
                 i3.putExtra("frg_flag", "No");
                 startActivity(i3);
                 // finish() closes this instance so the restarted one replaces it instead of
                 // stacking on top.
                 finish();
             }
         });
         // Starts our_other_pro.
         expandableButton_other_pro.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), our_other_pro.class);
                 startActivity(i1);
             }
         });

         // Opens frg_modules_selection; Form_user_rights controls this entry.
         lay_modules.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_modules_selection());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_complementary without setting str_back_flg; the compli_reasone right controls
         // visibility.
         expandableButton_complementry.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_complementary());
                 ft.commit();
                 mDrawerLayout.closeDrawer(Gravity.LEFT);


             }
         });
         // Opens frg_authorities_selection; governed by Form_sales_authorities.
         lay_hotel_authorities.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_authorities_selection());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_settings_selection; governed by Form_sales_setting.
         lay_hotel_settings.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_settings_selection());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_menu, the fragment frg_flag "menu" selects at start.
         lay_sales_item.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_menu());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Starts menuwise_rpt; governed by Form_item_sales.
         lay_menu_sale.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), menuwise_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts summary_rpt; governed by Form_sales_summary.
         lay_summary.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), summary_rpt.class);
                 startActivity(i1);
             }
         });
         // Starts bill_rpt; governed by Form_sales_register.
         lay_bill_reg.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(getApplicationContext(), bill_rpt.class);
                 startActivity(i1);
             }
         });

         // Opens frg_menu_sub; governed by Form_item_sub_cat.
         lay_subcat.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_menu_sub());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_menu_k_cat; governed by Form_item_cat.
         lay_cat.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_menu_k_cat());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);

             }
         });
         // Opens frg_extra_charge, leaving str_back_flg unchanged.
         expandableButton_extra.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_extra_charge());
                 ft.commit();
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Opens frg_paymode; governed by Form_paymode.
         expandableButton_paymode.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_paymode());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });


         // Opens frg_tax; governed by Form_tax.
         expandableButton_tax.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_tax());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });


         // Opens frg_table; governed by table_form.
         lay_table.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_table());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_item_group; governed by Form_item_group.
         lay_item.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_item_group());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });


         // Opens frg_menu_group. lay_menu_grp is a local, and no right in the forms parse controls
         // it.
         lay_menu_grp.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_menu_group());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Visibility-read toggle for the master forms list: GONE opens it with the up arrow, and
         // any other state closes it.
         expandableButton_master.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if ( lay_master_forms.getVisibility()==View.GONE) {
                     lay_master_forms.setVisibility(View.VISIBLE);
                     expandableButton_master.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                 }else{
                     lay_master_forms.setVisibility(View.GONE);
                     expandableButton_master.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                 }

             }
         });

         // Local reports panel captured by the listener below.
         ExpandableRelativeLayout expandableLayout1_reports =  header.findViewById(R.id.expandableLayout1_reports);

         // Panel toggle tracked by flg_rpt. The first click stores "down" and shows the down
         // arrow.
         expandableButton_reports.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                   expandableLayout1_reports.toggle();
                 if(flg_rpt.equals("up")){
                     expandableButton_reports.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_rpt = "down";
                 }else{
                     expandableButton_reports.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_rpt = "up";
                 }

             }
         });

        // Writes "store_from" = "regular" with a synchronous commit before the transaction, so the
        // value is already saved when frg_store is created.
        expandableButton_store_master.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 splash.loginPrefsEditor.putString("store_from", "regular");
                 splash.loginPrefsEditor.commit();
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_store());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });
         // Opens frg_sales_counter. No right in the forms parse controls this button.
         expandableButton_sales_counter.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_sales_counter());
                 ft.commit();
                 str_back_flg = "yes";
                 mDrawerLayout.closeDrawer(Gravity.LEFT);
             }
         });

         // Local settings panel captured by the next listener.
         ExpandableRelativeLayout expandableLayout_settings =  header.findViewById(R.id.expandableLayout_settings);

        // With flg_settings "up", the click toggles the panel, stores "down" and hides
        // lay_print_settings_main and lay_print_user_main. The next click shows both again. Those
        // two containers' visibility therefore depends on this toggle, not on any right.
        expandableButton_settings.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 expandableLayout_settings.toggle();
                 if(flg_settings.equals("up")){
                     expandableButton_settings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_settings = "down";
                     lay_print_settings_main.setVisibility(View.GONE);
                     lay_print_user_main.setVisibility(View.GONE);
                 }else{
                     expandableButton_settings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_settings = "up";
                     lay_print_settings_main.setVisibility(View.VISIBLE);
                     lay_print_user_main.setVisibility(View.VISIBLE);
                 }

             }
         });
         // Runs once at start: flg_settings becomes "down" and both print containers start hidden,
         // while the panel is toggled once.
         expandableButton_settings.performClick();

         // Initial reports toggle, leaving flg_rpt at "down".
         expandableButton_reports.performClick();

         // Flag-driven toggle of lay_section_main. It is not run at start, so the section list
         // keeps its layout visibility until first clicked.
         expandableButton_outlet.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(flg_section.equals("up")){
                     lay_section_main.setVisibility(View.VISIBLE);
                     expandableButton_outlet.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_section = "down";
                 }else{
                     expandableButton_outlet.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     lay_section_main.setVisibility(View.GONE);
                     flg_section = "up";
                 }

             }
         });

        // Local item-group panel captured by the listener below.
        ExpandableRelativeLayout expandableLayout1_item_group =  header.findViewById(R.id.expandableLayout1_item_group);
        // Panel toggle tracked by flg_item. The first click stores "down" with the down arrow.
        expandableButton_item_group.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                  expandableLayout1_item_group.toggle();
                 if(flg_item.equals("up")){
                     expandableButton_item_group.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_item = "down";
                 }else{
                     expandableButton_item_group.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_item = "up";
                 }

             }
         });
         // Initial toggle; flg_item starts at "down".
         expandableButton_item_group.performClick();


/* ---------------------------------------------------------------------------------------*/
         ExpandableRelativeLayout expandableLayout1_materail_masters =  header.findViewById(R.id.expandableLayout1_materail_masters);

         // Panel toggle for material masters, tracked by flg_material_master.
         expandableButton_material_main_masters.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 expandableLayout1_materail_masters.toggle();
                 if(flg_material_master.equals("up")){
                     expandableButton_material_main_masters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                     flg_material_master = "down";
                 }else{
                     expandableButton_material_main_masters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                     flg_material_master = "up";
                 }

             }
         });
       // Initial toggle; flg_material_master starts at "down".
       expandableButton_material_main_masters.performClick();

/* ---------------------------------------------------------------------------------------*/
    lay_user_activation.setOnClickListener(new View.OnClickListener() {
        // Starts user_settings; governed by user_settings_form.
        @Override
        public void onClick(View v) {
            Intent i1 = new Intent(home.this, user_settings.class);
            startActivity(i1);
        }
    });

    // Restarts home with frg_flag "No" but leaves "save_data" alone. When that flag is "YES", the
    // menu chain is not re-run, unlike the sync entry.
    lay_home.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i3 = new Intent(getApplicationContext(), home.class);
            i3.putExtra("frg_flag", "No");
            startActivity(i3);
            finish();
        }
    });
         // The header is added before setAdapter; older platform versions accept addHeaderView
         // only before an adapter is set.
         mDrawerList.addHeaderView(header);

         setupToolbar();

         // The adapter receives an empty array, so the ListView shows the header and no data rows.
         DataModel[] drawerItem = new DataModel[]{};

         // getSupportActionBar returns the toolbar-backed bar only after setupToolbar has called
         // setSupportActionBar, so this must stay below that call.
         getSupportActionBar().setDisplayHomeAsUpEnabled(false);
         getSupportActionBar().setHomeButtonEnabled(true);
         DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem);

         mDrawerList.setAdapter(adapter);
         // Set the list's click listener
         mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
         mDrawerLayout = findViewById(R.id.drawer_layout);
         // setupDrawerToggle passes the toolbar field set by setupToolbar, so the toolbar must be
         // set up first.
         setupDrawerToggle();
         // Registers the toggle so it is told when the drawer opens and closes and can animate its
         // icon.
         mDrawerLayout.setDrawerListener(mDrawerToggle);
         // db is created here and first used by the calls below and the download callbacks. These
         // delete calls and the discount reset run each time onCreate runs, including the
         // self-restarts from the sync and home entries.
         db = new DatabaseHelper(getApplicationContext());
         db.deleteAll();
         db.delete_All_extra_charge();
         db.deleteAll_removed();
         // Resets "discount" to 0 and "discper" to "0.00" on each arrival at this screen.
         splash.loginPrefsEditor.putFloat("discount", 0);
         splash.loginPrefsEditor.putString("discper", "0.00");
         splash.loginPrefsEditor.commit();

         ConnectivityManager cm = (ConnectivityManager) this
                 .getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo networkInfo = cm.getActiveNetworkInfo();
         // isConnectedOrConnecting also counts a link still being set up as online. A null
         // NetworkInfo, meaning no active network, counts as offline.
         boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

         if (isConnected) {

             // Picks the initial fragment from frg_flag; each match commits a replace and sets
             // str_back_flg to "yes".
             if (frg_flag.equals("menu")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_menu());
                 ft.commit();
                 str_back_flg = "yes";
             } else if (frg_flag.equals("users")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_user_master());
                 ft.commit();
                 str_back_flg = "yes";
             } else if (frg_flag.equals("outlet")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_home());
                 ft.commit();
                 str_back_flg = "yes";
             
             }else if (frg_flag.equals("refresh_all")) {
                 // "refresh_all" restarts home with "No" and finishes this instance. The rest of
                 // this method still runs on the closing instance, so its downloads and requests
                 // still start.
                 Intent i3 = new Intent(getApplicationContext(), home.class);
                 i3.putExtra("frg_flag", "No");
                 startActivity(i3);
                 finish();
             }else if (frg_flag.equals("account")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_account());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("supplier_exp")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_supplier_exp());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("expense")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_expenses());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("ac_transfer")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_acc_transfer());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("inward")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_inward());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("ledger")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_ledgers());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("emp_exp")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_emp_exp());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("payment")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_payment());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("other_sale")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_other_sale());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("jv")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_journal_vo());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("cust_exp")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_cust_exp());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("emp_sal")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_emp_sal());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("emp_adv")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_emp_adv());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("employee")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_employee());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("purchase")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_purchase());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("menu_raw")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_raw_item());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("recipe")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_receipe());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("menu_cust")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_menu_customize());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("menu_details")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_menu_modify());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("transfer")) {
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_transfer());
                 ft.commit();
                 str_back_flg = "yes";

             }else if (frg_flag.equals("supplier") || frg_flag.equals("stock") || frg_flag.equals("consumption")
                     || frg_flag.equals("wastage") || frg_flag.equals("production")) {
                 // One branch covers five flags by choosing the fragment with a nested
                 // conditional. For example, "wastage" fails the first three tests and yields
                 // frg_wastage; "production" reaches the final fallback, frg_production_master.
                 Fragment store_frg = frg_flag.equals("supplier") ? new frg_supplier() : frg_flag.equals("stock") ? new frg_opening_stock()
                         : frg_flag.equals("consumption") ? new frg_consumption() : frg_flag.equals("wastage") ? new frg_wastage() : new frg_production_master();
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, store_frg);
                 ft.commit();
                 str_back_flg = "yes";

             }else {
                 // Any other value, including "No" from the self-restarts, opens
                 // frg_running_tables.
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 FragmentTransaction ft = fragmentManager.beginTransaction();
                 ft.replace(R.id.content_frame, new frg_running_tables());
                 ft.commit();
                 str_back_flg = "yes";
             }


             // The menu download chain runs only when "save_data" is not "YES". load_dishes_List
             // writes "YES" after a full success, so later arrivals skip the chain until the sync
             // entry resets the flag or logout clears preferences.
             String save_data_flg = splash.loginPreferences.getString("save_data", "");
             if (!save_data_flg.equals("YES")) {
                 loadsub_catsList();
             }
             // Clears the tax lists at once and fills them only when the reply is parsed; until
             // then readers see empty lists.
             accessWebService_for_taxes_List();
             // Asks for storage access only when either permission is missing; the dialog does not
             // block the requests started around it.
             if (!CheckingPermissionIsEnabledOrNot()) {
                 RequestMultiplePermission();
             }
             // Started after the tax task; on the serial AsyncTask executor it runs after both the
             // token post and the tax request have finished their background work.
             accessWebService_for_setting_List();
         } else {
             // Offline path: no downloads or rights parse happen, so the drawer entries keep their
             // layout visibility and the content frame stays empty.
             Toast toast = Toast.makeText(home.this, "",
                     Toast.LENGTH_SHORT);
             toast.setGravity(Gravity.CENTER, 0, 0);
             toast.setText("Please Check Your Internet Connection");
             toast.show();
         }

     }

     /**
      * Requests both storage permissions in one call, tagged with RequestPermissionCode so the
      * result callback can recognise it.
      */
     private void RequestMultiplePermission() {

         // Creating string array for storage permissions.
         String[] PERMISSIONS = {
                 Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
         };

         ActivityCompat.requestPermissions(this, PERMISSIONS, RequestPermissionCode);
     }

     /**
      * Returns true only when both read and write external storage are granted; a single missing
      * grant makes onCreate request both again.
      */
     private boolean CheckingPermissionIsEnabledOrNot() {

         int secondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
         int thirdPermission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
         return secondPermissionResult == PackageManager.PERMISSION_GRANTED &&
                 thirdPermission == PackageManager.PERMISSION_GRANTED;
     }

     /**
      * Hides the soft keyboard tied to the focused view's window token; with no focused view there
      * is no token to use, so it does nothing.
      */
     private void hideKeyboard() {
         // Check if no view has focus:
         View view = this.getCurrentFocus();
         if (view != null) {
             InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
             inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
     }

     /**
      * Reacts only to the callback for RequestMultiplePermission's code 7.
      */
     @Override
     public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {

         super.onRequestPermissionsResult(RC, per, PResult);

         if (RC == RequestPermissionCode) {

             // An empty result array, which the platform sends when the request is interrupted,
             // skips the block.
             if (PResult.length > 0) {

                 int secondPermissionResult = PResult[0];
                 int thirdPermission = PResult[1];

             }
         }
     }
   /**
    * Exit confirmation. The positive button is labelled "NO" and only closes the dialog. The
    * negative button, labelled "YES", sends a HOME intent so the launcher comes forward; this
    * activity is not finished, only moved behind it.
    */
   public void alert_exit(){
       android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
               home.this);
       alert.setMessage("Exit App ?");
       alert.setPositiveButton("NO",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                       dialog.dismiss();

                   }

               });
       alert.setNegativeButton("YES",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                       dialog.dismiss();
                       Intent startMain = new Intent(Intent.ACTION_MAIN);
                       startMain.addCategory(Intent.CATEGORY_HOME);
                       startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       startActivity(startMain);
                   }
               });
       alert.create().show();
   }

    /**
     * Back always asks through alert_exit instead of popping fragments or finishing directly.
     */
    @Override
    public void onBackPressed() {
        alert_exit();
    }


    /**
     * First link of the menu download chain. It shows pDialog3, GETs the sub-categories for the
     * saved hotel id and stores each row through db. On success it calls load_menu_rates, which in
     * turn calls load_dishes_List, and only that last step dismisses pDialog3 on success. A JSON
     * or Volley error at any link dismisses the dialog and stops the chain, so "save_data" never
     * becomes "YES" and the next arrival retries.
     */
    private void loadsub_catsList() {
        pDialog3 = new ProgressDialog(home.this);
        pDialog3.setMessage("Fetching Data...");
        // Not cancelable, so the user cannot dismiss it; it stays up until the chain finishes or
        // fails.
        pDialog3.setCancelable(false);
        pDialog3.show();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // hotel_id is appended to the query string as stored, without URL encoding.
        String url_select = "http://" + splash.ip_address + "/get_all_menu_sub_cat.php?hotelid=" + hotel_id;

        // Volley string request object
        StringRequest req = new StringRequest(Request.Method.GET, url_select,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Volley delivers this callback on the main thread, so the database
                            // inserts below run on the UI thread.
                            JSONObject obj = new JSONObject(response);
                            // Runs once per parsed reply, before any insert_sub_cat call and
                            // before the "result" array is read.
                            db.deleteAll_sub_cats();
                            // getJSONArray throws when "result" is missing or is not an array,
                            // which ends the chain through the catch below.
                            JSONArray result = obj.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {

                                // getString throws if a row lacks either key; one bad row stops
                                // the loop with the earlier rows already inserted.
                                JSONObject dish_res = result.getJSONObject(i);
                                String id = dish_res.getString("MenuSubCategoryID");
                                String sub_cat = dish_res.getString("MenuSubCategoryName");
                                db.insert_sub_cat(id, sub_cat);

                            }
                            // The next link starts only after every row of this reply has been
                            // inserted.
                            load_menu_rates();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog3.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only dismisses the dialog; nothing is retried.
                pDialog3.dismiss();
            }
        });
        // Adding request to request queue
        if (requestQueue == null) {
            // The first download creates the queue; the later links find it non-null and reuse it.
            requestQueue = Volley.newRequestQueue(home.this);
        }
        requestQueue.add(req);
    }

        /**
         * Second link. It GETs menu rates for the hotel and stores menu id, outlet id and rate per
         * row. On success it hands over to load_dishes_List, keeping pDialog3 showing.
         */
        private void load_menu_rates() {
            String hotel_id = splash.loginPreferences.getString("hotel_id", "");
            String url_select = "http://" + splash.ip_address + "/get_menu_rate_data2.php?hotelid=" + hotel_id;
            // Volley string request object
            StringRequest req = new StringRequest(Request.Method.GET, url_select,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // Runs before the rate inserts, once per parsed reply.
                                db.deleteAll_menu_rates();
                                JSONArray result = obj.getJSONArray("result");
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jb2 = result.getJSONObject(i);
                                    // Keys are read exactly as the server names them, including
                                    // "OuteltID"; getString throws on a missing key and ends the
                                    // chain.
                                    String menu_id = jb2.getString("MenuId");
                                    String outlet_id = jb2.getString("OuteltID");
                                    String Rate = jb2.getString("Rate");
                                    db.insert_menu_rates(menu_id, outlet_id, Rate);

                                }

                                // Reached only after all rate rows are inserted.
                                load_dishes_List();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                pDialog3.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stops the chain here, so dishes are not downloaded and "save_data" stays
                    // unset.
                    pDialog3.dismiss();
                }
            });
            // Adding request to request queue
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(home.this);
            }
            requestQueue.add(req);

        }

         /**
          * Makes the layout's toolbar the action bar. It must run before any getSupportActionBar
          * call and before setupDrawerToggle reads the toolbar field.
          */
         void setupToolbar() {

         toolbar = findViewById(R.id.toolbar);
         setSupportActionBar(toolbar);
         getSupportActionBar().setDisplayShowHomeEnabled(true);
         getSupportActionBar().setDisplayShowTitleEnabled(true);

     }

/**
 * Links the drawer to the toolbar's navigation icon. syncState sets the icon to match the drawer's
 * current open or closed state.
 */
void setupDrawerToggle() {
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
    //This is necessary to change the icon of the Drawer Toggle upon state change.
    mDrawerToggle.syncState();
}


     /**
      * Routes list item clicks to selectItem using the clicked position.
      */
     private class DrawerItemClickListener implements ListView.OnItemClickListener {
         @Override
         public void onItemClick(AdapterView parent, View view, int position, long id) {
             selectItem(position);
         }
     }

     /**
      * Maps list positions 0 to 9 to fragments; any other position leaves fragment null and the
      * method does nothing. For example, position 4 commits frg_tax, marks row 4 checked and
      * closes the drawer.
      */
     private void selectItem(int position) {
         Fragment fragment = null;
         // update the main content by replacing fragments
         switch (position) {

             case 0:
                 fragment = new frg_running_tables();
                 break;
             case 1:
                 fragment = new frg_home();
                 break;
             case 2:
                 fragment = new frg_menu_group();
                 break;
             case 3:
                 fragment = new frg_table();
                 break;
             case 4:
                 fragment = new frg_tax();
                 break;
             case 5:
                 fragment = new frg_item_group();
                 break;
             case 6:
                 fragment = new frg_menu_k_cat();
                 break;
             case 7:
                 fragment = new frg_menu_sub();
                 break;
             case 8:
                 fragment = new frg_menu();
                 break;
             case 9:
                 fragment = new frg_paymode();
                 break;
             default:
                 break;
         }

         // The null check means unknown positions neither replace the content nor close the
         // drawer.
         if (fragment != null) {
             getSupportFragmentManager().beginTransaction()
                     .replace(R.id.content_frame, fragment).commit();

             // update selected item, then close the drawer
             mDrawerList.setItemChecked(position, true);
             mDrawerList.setSelection(position);

             mDrawerLayout.closeDrawer(mDrawerList);

         }


     }


     /**
      * Keeps the last title in mTitle and shows it in the toolbar-backed action bar.
      */
     @Override
     public void setTitle(CharSequence title) {
         mTitle = title;
         getSupportActionBar().setTitle(mTitle);
     }

     /**
      * When using the ActionBarDrawerToggle, it must be synced during
      * onPostCreate().
      */

     @Override
     protected void onPostCreate(Bundle savedInstanceState) {
         // Runs after onRestoreInstanceState, so the syncState below matches the toggle icon to a
         // drawer state restored from a saved instance.
         super.onPostCreate(savedInstanceState);
         // Sync the toggle state after onRestoreInstanceState has occurred.
         mDrawerToggle.syncState();
     }


    /**
     * Final link of the chain. It needs both "hotel_id" and "outlet_id" from preferences and GETs
     * that outlet's menus.
     */
    private void load_dishes_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String outlet_id = splash.loginPreferences.getString("outlet_id", "");
        String url_select = "http://" + splash.ip_address + "/get_menus_for_local3.php?hotelid=" + hotel_id + "&outlet_id=" + outlet_id;
        // Volley string request object
        StringRequest req = new StringRequest(Request.Method.GET, url_select,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not a JSON object throws here and dismisses pDialog3
                            // through the catch.
                            JSONObject obj = new JSONObject(response);

                            // Runs before the dish inserts and before the quantity lookups in the
                            // loop below.
                            db.deleteAll_dishes();
                            JSONArray result = obj.getJSONArray("result");

                            for (int i = 0; i < result.length(); i++) {
                                JSONObject dish_res = result.getJSONObject(i);
                                // optString returns "" for a missing key, so unlike the earlier
                                // links a row with absent fields is still inserted rather than
                                // ending the loop.
                                String id = dish_res.optString("MenuID");
                                String dish_cat_id = dish_res.optString("MenuSubcategoryID");
                                String dish_name = dish_res.optString("MenuName");
                                String menu_code = dish_res.optString("MenuCode");
                                String menu_alias = dish_res.optString("MenuAlias");
                                String aps_val = dish_res.optString("aps_val");
                                String kitchen_screen_val = dish_res.optString("kitchen_screen_val");
                                String item_print_val = dish_res.optString("item_print_val");
                                String Value_multiple_serving = dish_res.optString("MultipleServing");

                                // Looks up the stored quantity for this dish id; an empty result
                                // is stored as "0".
                                String Value_pos_screen2 = db.getDish_qty(id);
                                if(!menu_code.equals("")){
                                    if(menu_code.isEmpty()) {
                                        menu_code = "";
                                    }
                                }else{
                                    menu_code= "";
                                }
                                if(Value_pos_screen2.equals("")){
                                    Value_pos_screen2= "0";
                                }else {
                                    if(Value_pos_screen2.isEmpty()) {
                                        Value_pos_screen2 = "0";
                                    }
                                }
                                // Writes one local dish row per server row; the fifth value is
                                // always the literal "0".
                                db.insert_dish_data(id, dish_cat_id, dish_name, menu_code, "0", Value_pos_screen2,menu_alias,aps_val,kitchen_screen_val,item_print_val,Value_multiple_serving);

                            }
                            // "save_data" becomes "YES" only here, after all rows are inserted, so
                            // an error anywhere in the chain leaves the next arrival to download
                            // again.
                            splash.loginPrefsEditor.putString("save_data", "YES");
                            splash.loginPrefsEditor.commit();

                            // The only place the chain dismisses pDialog3 on success.
                            pDialog3.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog3.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog3.dismiss();
            }
        });
        // Adding request to request queue
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(home.this);
        }
        requestQueue.add(req);
    }



     /*********************to get taxes, modules and form rights from server**********************/
     public void accessWebService_for_taxes_List() {
         // The three lists are cleared together so their indexes stay aligned when the reply
         // appends to them again.
         tax_ids.clear();
         tax_per.clear();
         tax_names.clear();

         String hotelid = splash.loginPreferences.getString("hotel_id", "");
         String user_type_id = splash.loginPreferences.getString("login_id", "");
         // The saved login id is sent as "user_id", so the rights returned are for the signed-in
         // user.
         String url_select = "http://" + splash.ip_address + "/get_all_tax.php?hotelid=" + hotelid + "&user_id=" + user_type_id;
         // Call Async task to get List of taxes
         JsonReadTask_for_tax_List task = new JsonReadTask_for_tax_List();
         // execute() uses AsyncTask's serial executor, so this task's background work waits for
         // save_firebase_id and finishes before the settings task begins.
         task.execute(new String[]{url_select});
     }


     /**
      * Fetches taxes, modules and form rights on a worker thread, stores the raw text in
      * jsonResult5, then parses it on the UI thread in onPostExecute. A modal pDialog6 covers the
      * whole request.
      */
     private class JsonReadTask_for_tax_List extends AsyncTask<String, Void, String> {
         @Override
         protected void onPreExecute() {
             super.onPreExecute();

             // A new dialog for each run; it is dismissed in onPostExecute after the parse.
             pDialog6 = new ProgressDialog(home.this);
             pDialog6.setMessage("Fetching Data...");
             pDialog6.setCancelable(false);
             pDialog6.show();

         }

         @Override
         protected String doInBackground(String... params) {
             // Legacy Apache HTTP client. HttpPost sends the query-string URL with an empty body.
             // Any exception leaves jsonResult5 unchanged, and finally shuts down the connection
             // manager on both paths.
             HttpClient httpclient = new DefaultHttpClient();
             HttpPost httppost = new HttpPost(params[0]);
             // Making server call
             try {
                 // execute blocks this worker thread until the server answers or the connection
                 // fails.
                 HttpResponse response = httpclient.execute(httppost);
                 HttpEntity entity = response.getEntity();

                 // Read HTTP response
                 jsonResult5 = inputStreamToString(entity.getContent()).toString();

             } catch (ClientProtocolException e) {
                 e.printStackTrace();
             } catch (IOException e) {
                 e.printStackTrace();
             } finally {
                 httpclient.getConnectionManager().shutdown();
             }
             // The result travels through jsonResult5 rather than the return value, so
             // onPostExecute ignores its argument.
             return null;
         }

         /**
          * Reads the body line by line and joins the lines with no separator. For example, the
          * lines {"result": and []} become {"result":[]}. A read error ends the loop and returns
          * whatever was read so far. The reader uses the platform default charset.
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
             } finally {
                 try {
                     rd.close();
                 } catch (IOException e) {
                 }
             }
             return answer;
         }

         @Override
         protected void onPostExecute(String result) {
             // Parses before dismissing pDialog6, so the drawer is updated while the dialog is
             // still up.
             ListDrwaer_for_outlet_list();
             pDialog6.dismiss();
         }
     }

     /**
      * Parses jsonResult5 in three passes. "result" rows append to the tax lists, "modules" rows
      * overwrite the Module_ strings, and each "forms" row overwrites the right strings and then
      * sets each drawer entry's visibility. After the single entries, group rows are derived
      * bottom-up. A JSONException ends parsing with no message, keeping whatever was applied so
      * far.
      */
     public void ListDrwaer_for_outlet_list() {
         try {
             JSONObject jsonResponse = new JSONObject(jsonResult5);
             JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
             JSONArray jsonMainNode2 = jsonResponse.optJSONArray("modules");
             JSONArray jsonMainNode3 = jsonResponse.optJSONArray("forms");

             /*******************************Tax Details********************************/
             int lengthJsonArr = jsonMainNode.length();
             // An empty array adds nothing. For example, two rows with Percentage 5 and 18 give
             // tax_per ["5", "18"], with the matching ids and names at the same indexes in the
             // other two lists.
             if (lengthJsonArr != 0) {
                 for (int i = 0; i < jsonMainNode.length(); i++) {
                     JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                     TaxGroupID = jsonChildNode.optString("TaxGroupID");
                     tax_ids.add(TaxGroupID);
                     Percentage = jsonChildNode.optString("Percentage");
                     tax_per.add(Percentage);
                     TaxGroupName = jsonChildNode.optString("TaxGroupName");
                     tax_names.add(TaxGroupName);
                 }
             }
              /*******************************Modules Details********************************/
             lengthJsonArr = jsonMainNode2.length();
             // Each row overwrites the four Module_ strings, so with several rows only the last
             // row's values remain.
             if (lengthJsonArr != 0) {
                 for (int i = 0; i < jsonMainNode2.length(); i++) {
                     JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);
                     Module_master = jsonChildNode.optString("Module_master");
                     Module_transaction = jsonChildNode.optString("Module_transaction");
                     Module_report = jsonChildNode.optString("Module_report");
                     Module_setting = jsonChildNode.optString("Module_setting");
                 }
             }

              /*******************************Forms Details********************************/
             lengthJsonArr = jsonMainNode3.length();
             // Visibility is applied inside the loop, so with several form rows the last row
             // decides what is shown.
             if (lengthJsonArr != 0) {
                 for (int i = 0; i < jsonMainNode3.length(); i++) {
                     JSONObject jsonChildNode = jsonMainNode3.getJSONObject(i);
                     Form_outlet = jsonChildNode.optString("Form_outlet");
                     Form_item_group = jsonChildNode.optString("Form_item_group");
                     Form_item_cat = jsonChildNode.optString("Form_item_cat");
                     Form_item_sub_cat = jsonChildNode.optString("Form_item_sub_cat");
                     Form_sales_item = jsonChildNode.optString("Form_sales_item");
                     Form_paymode = jsonChildNode.optString("Form_paymode");
                     Form_tax = jsonChildNode.optString("Form_tax");
                     Form_extra_charges = jsonChildNode.optString("Form_extra_charges");

                    // Copied into the static Form_pos_screen so it stays readable after this
                    // instance is gone.
                    String Form_pos = jsonChildNode.optString("Form_pos_screen");
                     Form_pos_screen = Form_pos;

                     Form_sales_register = jsonChildNode.optString("Form_sales_register");
                     Form_sales_summary = jsonChildNode.optString("Form_sales_summary");
                     Form_item_sales = jsonChildNode.optString("Form_item_sales");
                     Form_daywise_sale = jsonChildNode.optString("Form_daywise_sale");
                     Form_monthly_sale = jsonChildNode.optString("Form_monthly_sale");
                     Form_modified_bills = jsonChildNode.optString("Form_modified_bills");
                     Form_sales_setting = jsonChildNode.optString("Form_sales_setting");
                     Form_sales_authorities = jsonChildNode.optString("Form_sales_authorities");
                     Form_user_rights = jsonChildNode.optString("Form_user_rights");

                     Form_user_creation = jsonChildNode.optString("Form_user_creation");
                     Form_cancell_dish_reg=jsonChildNode.optString("Form_cancell_dish_reg");
                     Form_cancell_bill_reg=jsonChildNode.optString("Form_cancell_bill_reg");

                     // The settings parser also writes str_logo_print. When both requests succeed,
                     // the settings reply is parsed later and its value is the one that remains.
                     str_logo_print = jsonChildNode.optString("logo_print");

                     Form_menu_reg =jsonChildNode.optString("menu_reg");
                     Form_compli_reasone =jsonChildNode.optString("compli_reasone");

                     Form_compl_bill_reg =jsonChildNode.optString("compl_bill_reg");
                     Form_cust_bill_reg =jsonChildNode.optString("cust_bill_reg");
                     Form_menuwise_cust_bill_reg =jsonChildNode.optString("menuwise_cust_bill_reg");

                     Form_daywise_outlet_sale  =jsonChildNode.optString("daywise_outlet_sale");
                     Form_monthwise_outlet_sale=jsonChildNode.optString("monthwise_outlet_sale");
                     Form_user_settings_form =jsonChildNode.optString("user_settings_form");

                     Form_table_form =jsonChildNode.optString("table_form");

                     Form_kot_print_form =jsonChildNode.optString("kot_print_form");
                     Form_waiterkot_print_form=jsonChildNode.optString("waiterkot_print_form");
                     Form_bill_print_form =jsonChildNode.optString("bill_print_form");
                     Form_menu_screen_form =jsonChildNode.optString("menu_screen_form");
                     Form_menu_rate_change =jsonChildNode.optString("menu_rate_change");
                     Form_kitchen_kot_aps =jsonChildNode.optString("kitchen_kot_aps");
                     Form_menu_details =jsonChildNode.optString("menu_details");
                     Form_gst_menu_rate = jsonChildNode.optString("gst_menu_rate");
                     Form_gst_report = jsonChildNode.optString("gst_report");
                     Form_bulk_rate_change=jsonChildNode.optString("bulk_rate_change");
                     Form_dashboard=jsonChildNode.optString("dashboard_form");

                     store_form=jsonChildNode.optString("store_form");
                     supplier_form=jsonChildNode.optString("supplier_form");

                     raw_cat_form=jsonChildNode.optString("raw_cat_form");
                     raw_sub_cat_form=jsonChildNode.optString("raw_sub_cat_form");

                     raw_item_form=jsonChildNode.optString("raw_item_form");
                     recipe_form=jsonChildNode.optString("recipe_form");
                     purchase_form=jsonChildNode.optString("purchase_form");

                     ///Common Stock Report
                     common_stock_rpt=jsonChildNode.optString("common_stock_rpt");

                     account_master=jsonChildNode.optString("account_master");
                     expense_cat=jsonChildNode.optString("expense_cat");
                     expense_sub_cat=jsonChildNode.optString("expense_sub_cat");

                     supplier_form_finance=jsonChildNode.optString("supplier_form_finance");
                     emp_form_finance=jsonChildNode.optString("emp_form_finance");
                     other_ledger_finance=jsonChildNode.optString("other_ledger_form_finance");
                     cust_form_finance=jsonChildNode.optString("cust_form_finance");
                     add_expense=jsonChildNode.optString("add_expense");
                     account_transfer=jsonChildNode.optString("account_transfer");

                     receipt=jsonChildNode.optString("receipt");
                     payment=jsonChildNode.optString("payment");
                     other_sale=jsonChildNode.optString("other_sale");
                     journal_vo=jsonChildNode.optString("journal_vo");
                     emp_sal=jsonChildNode.optString("emp_sal");
                     emp_adv=jsonChildNode.optString("emp_adv");
                     account_balance=jsonChildNode.optString("account_balance");
                     cash_bank_stat=jsonChildNode.optString("cash_bank_stat");

                     supplier_balance=jsonChildNode.optString("supplier_balance");
                     cust_balance=jsonChildNode.optString("cust_balance");
                     emp_balance=jsonChildNode.optString("emp_balance");
                     other_ledger_balance=jsonChildNode.optString("other_ledger_balance");

                     supplier_stat=jsonChildNode.optString("supplier_stat");
                     cust_stat=jsonChildNode.optString("cust_stat");
                     emp_stat=jsonChildNode.optString("emp_stat");
                     other_ledger_stat=jsonChildNode.optString("other_ledger_stat");
                     kot_register_form=jsonChildNode.optString("kot_register");
                     cancelled_kot_register_form=jsonChildNode.optString("cancelled_kot_register");
                     license_details_form=jsonChildNode.optString("license_details");
                     purchase_rpt=jsonChildNode.optString("purchase_rpt");
                     purchase_rpt_itemwise=jsonChildNode.optString("purchase_rpt_itemwise");
                     cust_menu_sale_rpt=jsonChildNode.optString("cust_menu_sale");
                     material_transfer=jsonChildNode.optString("material_transfer");




                     // On Android, optString turns a JSON null into the text "null", which hides
                     // the entry; a missing key gives "", which leaves the entry visible. The same
                     // test is used for each right below.
                     if (Form_outlet.equals("null")) {
                         expandableButton_outlet.setVisibility(View.GONE);
                     } else {
                         expandableButton_outlet.setVisibility(View.VISIBLE);
                     }

                     // The item-group right controls the lay_item row.
                     if (Form_item_group.equals("null")) {
                         lay_item.setVisibility(View.GONE);
                     } else {
                         lay_item.setVisibility(View.VISIBLE);
                     }

                     if (Form_item_cat.equals("null")) {
                         lay_cat.setVisibility(View.GONE);
                     } else {
                         lay_cat.setVisibility(View.VISIBLE);
                     }

                     if (Form_item_sub_cat.equals("null")) {
                         lay_subcat.setVisibility(View.GONE);
                     } else {
                         lay_subcat.setVisibility(View.VISIBLE);
                     }
                     if (Form_sales_item.equals("null")) {
                         lay_sales_item.setVisibility(View.GONE);
                     } else {
                         lay_sales_item.setVisibility(View.VISIBLE);
                     }
                     if (Form_paymode.equals("null")) {
                         expandableButton_paymode.setVisibility(View.GONE);
                     } else {
                         expandableButton_paymode.setVisibility(View.VISIBLE);
                     }
                     if (Form_tax.equals("null")) {
                         expandableButton_tax.setVisibility(View.GONE);
                     } else {
                         expandableButton_tax.setVisibility(View.VISIBLE);
                     }
                     if (Form_extra_charges.equals("null")) {
                         expandableButton_extra.setVisibility(View.GONE);
                     } else {
                         expandableButton_extra.setVisibility(View.VISIBLE);
                     }
                     if (Form_extra_charges.equals("null")) {
                         expandableButton_extra.setVisibility(View.GONE);
                     } else {
                         expandableButton_extra.setVisibility(View.VISIBLE);
                     }
                     if (Form_sales_register.equals("null")) {
                         lay_bill_reg.setVisibility(View.GONE);
                     } else {
                         lay_bill_reg.setVisibility(View.VISIBLE);
                     }
                     if (Form_sales_summary.equals("null")) {
                         lay_summary.setVisibility(View.GONE);
                     } else {
                         lay_summary.setVisibility(View.VISIBLE);
                     }
                     if (Form_item_sales.equals("null")) {
                         lay_menu_sale.setVisibility(View.GONE);
                     } else {
                         lay_menu_sale.setVisibility(View.VISIBLE);
                     }
                     if (Form_daywise_sale.equals("null")) {
                         lay_daywise_sale.setVisibility(View.GONE);
                     } else {
                         lay_daywise_sale.setVisibility(View.VISIBLE);
                     }
                     if (Form_monthly_sale.equals("null")) {
                         lay_monthly_sale.setVisibility(View.GONE);
                     } else {
                         lay_monthly_sale.setVisibility(View.VISIBLE);
                     }
                     if (Form_modified_bills.equals("null")) {
                         lay_modified_bills.setVisibility(View.GONE);
                     } else {
                         lay_modified_bills.setVisibility(View.VISIBLE);
                     }
                     if (Form_sales_setting.equals("null")) {
                         lay_hotel_settings.setVisibility(View.GONE);
                     } else {
                         lay_hotel_settings.setVisibility(View.VISIBLE);
                     }
                     if (Form_sales_authorities.equals("null")) {
                         lay_hotel_authorities.setVisibility(View.GONE);
                     } else {
                         lay_hotel_authorities.setVisibility(View.VISIBLE);
                     }
                     // Form_user_rights controls lay_modules, the row that opens
                     // frg_modules_selection.
                     if (Form_user_rights.equals("null")) {
                         lay_modules.setVisibility(View.GONE);
                     } else {
                         lay_modules.setVisibility(View.VISIBLE);
                     }
                     if (Form_user_creation.equals("null")) {
                         lay_user_creation.setVisibility(View.GONE);
                     } else {
                         lay_user_creation.setVisibility(View.VISIBLE);
                     }
                     if (Form_cancell_dish_reg.equals("null")) {
                         lay_canncelled_dishes.setVisibility(View.GONE);
                     } else {
                         lay_canncelled_dishes.setVisibility(View.VISIBLE);
                     }
                     if (Form_cancell_bill_reg.equals("null")) {
                         lay_bill_cancel.setVisibility(View.GONE);
                     } else {
                         lay_bill_cancel.setVisibility(View.VISIBLE);
                     }
                     if (Form_menu_reg.equals("null")) {
                         lay_menucard.setVisibility(View.GONE);
                     } else {
                         lay_menucard.setVisibility(View.VISIBLE);
                     }
                     if (Form_compli_reasone.equals("null")) {
                         expandableButton_complementry.setVisibility(View.GONE);
                     } else {
                         expandableButton_complementry.setVisibility(View.VISIBLE);
                     }
                     if (Form_compl_bill_reg.equals("null")) {
                         lay_compli.setVisibility(View.GONE);
                     } else {
                         lay_compli.setVisibility(View.VISIBLE);
                     }
                     if (Form_cust_bill_reg.equals("null")) {
                         lay_cust_bill_rpt.setVisibility(View.GONE);
                     } else {
                         lay_cust_bill_rpt.setVisibility(View.VISIBLE);
                     }
                     if (Form_menuwise_cust_bill_reg.equals("null")) {
                         lay_cust_menu_bill_rpt.setVisibility(View.GONE);
                     } else {
                         lay_cust_menu_bill_rpt.setVisibility(View.VISIBLE);
                     }
                     if (Form_daywise_outlet_sale.equals("null")) {
                         lay_daywise_outlet_sale.setVisibility(View.GONE);
                     } else {
                         lay_daywise_outlet_sale.setVisibility(View.VISIBLE);
                     }
                     if (Form_monthwise_outlet_sale.equals("null")) {
                         lay_monthwise_outlet_sale.setVisibility(View.GONE);
                     } else {
                         lay_monthwise_outlet_sale.setVisibility(View.VISIBLE);
                     }

                     if (Form_user_settings_form.equals("null")) {
                         lay_user_activation.setVisibility(View.GONE);
                     } else {
                         lay_user_activation.setVisibility(View.VISIBLE);
                     }

                     if (Form_table_form.equals("null")) {
                         lay_table.setVisibility(View.GONE);
                     } else {
                         lay_table.setVisibility(View.VISIBLE);
                     }
                     if (Form_kot_print_form.equals("null")) {
                         lay_kot_print_settings.setVisibility(View.GONE);
                     } else {
                         lay_kot_print_settings.setVisibility(View.VISIBLE);
                     }
                     if (Form_waiterkot_print_form.equals("null")) {
                         lay_waiter_kot_print_settings.setVisibility(View.GONE);
                     } else {
                         lay_waiter_kot_print_settings.setVisibility(View.VISIBLE);
                     }
                     if (Form_bill_print_form.equals("null")) {
                         lay_bill_print_settings.setVisibility(View.GONE);
                     } else {
                         lay_bill_print_settings.setVisibility(View.VISIBLE);
                     }
                     // This right hides the whole container lay_screen_settings_main, not just the
                     // single screen-settings row.
                     if (Form_menu_screen_form.equals("null")) {
                         lay_screen_settings_main.setVisibility(View.GONE);
                     } else {
                         lay_screen_settings_main.setVisibility(View.VISIBLE);
                     }
                     if (Form_menu_rate_change.equals("null")) {
                         expandableButton_menu_rate_change.setVisibility(View.GONE);
                     } else {
                         expandableButton_menu_rate_change.setVisibility(View.VISIBLE);
                     }
                     if (Form_kitchen_kot_aps.equals("null")) {
                         expandableButton_kitchen_screen.setVisibility(View.GONE);
                     } else {
                         expandableButton_kitchen_screen.setVisibility(View.VISIBLE);
                     }
                     // The "menu_details" right controls the change-menu-sequence button, not the
                     // menu-details-for-ordering entry.
                     if (Form_menu_details.equals("null")) {
                         expandableButton_change_menu_sequence.setVisibility(View.GONE);
                     } else {
                         expandableButton_change_menu_sequence.setVisibility(View.VISIBLE);
                     }
                     if (Form_gst_menu_rate.equals("null")) {
                         expandableButton_gst_rate.setVisibility(View.GONE);
                     } else {
                         expandableButton_gst_rate.setVisibility(View.VISIBLE);
                     }
                     if (Form_gst_report.equals("null")) {
                         lay_gst_report.setVisibility(View.GONE);
                     } else {
                         lay_gst_report.setVisibility(View.VISIBLE);
                     }
                     if (Form_bulk_rate_change.equals("null")) {
                         expandableButton_bulk_menu_rate.setVisibility(View.GONE);
                     } else {
                         expandableButton_bulk_menu_rate.setVisibility(View.VISIBLE);
                     }
                     if (Form_dashboard.equals("null")) {
                         lay_dashboard.setVisibility(View.GONE);
                     } else {
                         lay_dashboard.setVisibility(View.VISIBLE);
                     }

                     if (store_form.equals("null")) {
                         expandableButton_store_master.setVisibility(View.GONE);
                     } else {
                         expandableButton_store_master.setVisibility(View.VISIBLE);
                     }
                     // supplier_form governs the material-section supplier button;
                     // supplier_form_finance governs the finance supplier entry further down.
                     if (supplier_form.equals("null")) {
                         expandableButton_supplier.setVisibility(View.GONE);
                     } else {
                         expandableButton_supplier.setVisibility(View.VISIBLE);
                     }
                     if (raw_cat_form.equals("null")) {
                         expandableButton_material_category.setVisibility(View.GONE);
                     } else {
                         expandableButton_material_category.setVisibility(View.VISIBLE);
                     }
                     if (raw_sub_cat_form.equals("null")) {
                         expandableButton_material_category_sub.setVisibility(View.GONE);
                     } else {
                         expandableButton_material_category_sub.setVisibility(View.VISIBLE);
                     }
                     if (raw_item_form.equals("null")) {
                         expandableButton_material_raw_item.setVisibility(View.GONE);
                     } else {
                         expandableButton_material_raw_item.setVisibility(View.VISIBLE);
                     }
                     if (recipe_form.equals("null")) {
                         expandableButton_receipe.setVisibility(View.GONE);
                     } else {
                         expandableButton_receipe.setVisibility(View.VISIBLE);
                     }

                     if (purchase_form.equals("null")) {
                         expandableButton_purchase_master.setVisibility(View.GONE);
                     } else {
                         expandableButton_purchase_master.setVisibility(View.VISIBLE);
                     }

                     if (common_stock_rpt.equals("null")) {
                         lay_common_stock_rpt.setVisibility(View.GONE);
                     } else {
                         lay_common_stock_rpt.setVisibility(View.VISIBLE);
                     }
                     if (material_transfer.equals("null")) {
                         expandableButton_material_transfer_master.setVisibility(View.GONE);
                     } else {
                         expandableButton_material_transfer_master.setVisibility(View.VISIBLE);
                     }

                     // lay_material_masters hides only when all six of its buttons are GONE. For
                     // example, a user with just supplier_form granted keeps the masters group
                     // visible.
                     if(expandableButton_store_master.getVisibility()==View.GONE&&expandableButton_supplier.getVisibility()==View.GONE&&expandableButton_material_category.getVisibility()==View.GONE&&expandableButton_material_category_sub.getVisibility()==View.GONE&&expandableButton_material_raw_item.getVisibility()==View.GONE&&expandableButton_receipe.getVisibility()==View.GONE){
                         lay_material_masters.setVisibility(View.GONE);
                     }else{
                         lay_material_masters.setVisibility(View.VISIBLE);
                     }
                     // Material transactions depend on purchase and material transfer only; the
                     // other transaction buttons do not affect this group.
                     if(expandableButton_purchase_master.getVisibility()==View.GONE&&expandableButton_material_transfer_master.getVisibility()==View.GONE){
                         lay_material_transactions.setVisibility(View.GONE);
                     }else{
                         lay_material_transactions.setVisibility(View.VISIBLE);
                     }
                     // Material reports mirror lay_common_stock_rpt, their only entry checked
                     // here.
                     if(lay_common_stock_rpt.getVisibility()==View.GONE){
                         lay_material_reports.setVisibility(View.GONE);
                     }else{
                         lay_material_reports.setVisibility(View.VISIBLE);
                     }
                     // This reads lay_common_stock_rpt directly instead of lay_material_reports;
                     // the two always match after the line above, so the result is the same.
                     if(lay_material_masters.getVisibility()==View.GONE&& lay_material_transactions.getVisibility()==View.GONE&&lay_common_stock_rpt.getVisibility()==View.GONE)
                     {
                         lay_store_main.setVisibility(View.GONE);
                     }else{
                         lay_store_main.setVisibility(View.VISIBLE);
                     }

                     // Finance master rights start here; each hides one button, and the group rows
                     // are derived after all of them are set.
                     if (account_master.equals("null")) {
                         expandableButton_acc_master.setVisibility(View.GONE);
                     } else {
                         expandableButton_acc_master.setVisibility(View.VISIBLE);
                     }
                     if (expense_cat.equals("null")) {
                         expandableButton_cat.setVisibility(View.GONE);
                     } else {
                         expandableButton_cat.setVisibility(View.VISIBLE);
                     }
                     if (expense_sub_cat.equals("null")) {
                         expandableButton_sub_cat.setVisibility(View.GONE);
                     } else {
                         expandableButton_sub_cat.setVisibility(View.VISIBLE);
                     }
                     if (supplier_form_finance.equals("null")) {
                         expandableButton_supplier_exp.setVisibility(View.GONE);
                     } else {
                         expandableButton_supplier_exp.setVisibility(View.VISIBLE);
                     }
                     if (emp_form_finance.equals("null")) {
                         expandableButton_emp_exp.setVisibility(View.GONE);
                     } else {
                         expandableButton_emp_exp.setVisibility(View.VISIBLE);
                     }
                     if (other_ledger_finance.equals("null")) {
                         expandableButton_ledgers.setVisibility(View.GONE);
                     } else {
                         expandableButton_ledgers.setVisibility(View.VISIBLE);
                     }
                     if (cust_form_finance.equals("null")) {
                         expandableButton_cust_exp.setVisibility(View.GONE);
                     } else {
                         expandableButton_cust_exp.setVisibility(View.VISIBLE);
                     }

                     //Transaction
                     if (add_expense.equals("null")) {
                         expandableButton_add_exp.setVisibility(View.GONE);
                     } else {
                         expandableButton_add_exp.setVisibility(View.VISIBLE);
                     }
                     if (account_transfer.equals("null")) {
                         expandableButton_account_transfer.setVisibility(View.GONE);
                     } else {
                         expandableButton_account_transfer.setVisibility(View.VISIBLE);
                     }
                     // The "receipt" right governs the inward button.
                     if (receipt.equals("null")) {
                         expandableButton_inward.setVisibility(View.GONE);
                     } else {
                         expandableButton_inward.setVisibility(View.VISIBLE);
                     }
                     if (payment.equals("null")) {
                         expandableButton_payment.setVisibility(View.GONE);
                     } else {
                         expandableButton_payment.setVisibility(View.VISIBLE);
                     }
                     if (other_sale.equals("null")) {
                         expandableButton_other_sale.setVisibility(View.GONE);
                     } else {
                         expandableButton_other_sale.setVisibility(View.VISIBLE);
                     }
                     if (journal_vo.equals("null")) {
                         expandableButton_jv.setVisibility(View.GONE);
                     } else {
                         expandableButton_jv.setVisibility(View.VISIBLE);
                     }
                     if (emp_sal.equals("null")) {
                         expandableButton_emp_sal.setVisibility(View.GONE);
                     } else {
                         expandableButton_emp_sal.setVisibility(View.VISIBLE);
                     }
                     if (emp_adv.equals("null")) {
                         expandableButton_emp_adv.setVisibility(View.GONE);
                     } else {
                         expandableButton_emp_adv.setVisibility(View.VISIBLE);
                     }

                     // account_balance and cash_bank_stat feed lay_exp_reports1 below.
                     if (account_balance.equals("null")) {
                         lay_ac_bal.setVisibility(View.GONE);
                     } else {
                         lay_ac_bal.setVisibility(View.VISIBLE);
                     }

                     if (cash_bank_stat.equals("null")) {
                         lay_bank_statement.setVisibility(View.GONE);
                     } else {
                         lay_bank_statement.setVisibility(View.VISIBLE);
                     }

                     if (supplier_balance.equals("null")) {
                         lay_supp_outstanding.setVisibility(View.GONE);
                     } else {
                         lay_supp_outstanding.setVisibility(View.VISIBLE);
                     }
                     // cust_balance governs lay_sun_detor, the debtor outstanding report.
                     if (cust_balance.equals("null")) {
                         lay_sun_detor.setVisibility(View.GONE);
                     } else {
                         lay_sun_detor.setVisibility(View.VISIBLE);
                     }
                     if (emp_balance.equals("null")) {
                         lay_emp.setVisibility(View.GONE);
                     } else {
                         lay_emp.setVisibility(View.VISIBLE);
                     }
                     if (other_ledger_balance.equals("null")) {
                         lay_other_ledger.setVisibility(View.GONE);
                     } else {
                         lay_other_ledger.setVisibility(View.VISIBLE);
                     }

                     // supplier_stat governs lay_sundry_creator; these four statements feed
                     // lay_exp_reports3.
                     if (supplier_stat.equals("null")) {
                         lay_sundry_creator.setVisibility(View.GONE);
                     } else {
                         lay_sundry_creator.setVisibility(View.VISIBLE);
                     }
                     if (cust_stat.equals("null")) {
                         lay_sun_detor_led_stat.setVisibility(View.GONE);
                     } else {
                         lay_sun_detor_led_stat.setVisibility(View.VISIBLE);
                     }
                     if (emp_stat.equals("null")) {
                         lay_emp_led_stat.setVisibility(View.GONE);
                     } else {
                         lay_emp_led_stat.setVisibility(View.VISIBLE);
                     }
                     if (other_ledger_stat.equals("null")) {
                         lay_other_ledger_led_stat.setVisibility(View.GONE);
                     } else {
                         lay_other_ledger_led_stat.setVisibility(View.VISIBLE);
                     }
                     // kot_register governs lay_kot_reg.
                     if (kot_register_form.equals("null")) {
                         lay_kot_reg.setVisibility(View.GONE);
                     } else {
                         lay_kot_reg.setVisibility(View.VISIBLE);
                     }
                     // license_details hides the lay_license container.
                     if (license_details_form.equals("null")) {
                         lay_license.setVisibility(View.GONE);
                     } else {
                         lay_license.setVisibility(View.VISIBLE);
                     }
                     if (cancelled_kot_register_form.equals("null")) {
                         lay_kot_reg_cancelled.setVisibility(View.GONE);
                     } else {
                         lay_kot_reg_cancelled.setVisibility(View.VISIBLE);
                     }
                     if (purchase_rpt.equals("null")) {
                         lay_purchase_rpt.setVisibility(View.GONE);
                     } else {
                         lay_purchase_rpt.setVisibility(View.VISIBLE);
                     }
                      if (purchase_rpt_itemwise.equals("null")) {
                         lay_purchase_rpt_meuwise.setVisibility(View.GONE);
                     } else {
                         lay_purchase_rpt_meuwise.setVisibility(View.VISIBLE);
                     }
                     if (cust_menu_sale_rpt.equals("null")) {
                         lay_cust_menusale.setVisibility(View.GONE);
                     } else {
                         lay_cust_menusale.setVisibility(View.VISIBLE);
                     }

                     //expenses
                     if(expandableButton_acc_master.getVisibility()==View.GONE&&expandableButton_cat.getVisibility()==View.GONE&&expandableButton_sub_cat.getVisibility()==View.GONE&&expandableButton_supplier_exp.getVisibility()==View.GONE&&expandableButton_emp_exp.getVisibility()==View.GONE&&expandableButton_ledgers.getVisibility()==View.GONE&&expandableButton_cust_exp.getVisibility()==View.GONE){
                         // lay_exp_masters hides only when all seven finance master buttons are
                         // GONE.
                         lay_exp_masters.setVisibility(View.GONE);
                     }else{
                         lay_exp_masters.setVisibility(View.VISIBLE);
                     }
                     if(expandableButton_add_exp.getVisibility()==View.GONE&&expandableButton_account_transfer.getVisibility()==View.GONE&&expandableButton_inward.getVisibility()==View.GONE&&expandableButton_payment.getVisibility()==View.GONE&&expandableButton_other_sale.getVisibility()==View.GONE&&expandableButton_jv.getVisibility()==View.GONE&&expandableButton_emp_sal.getVisibility()==View.GONE&&expandableButton_emp_adv.getVisibility()==View.GONE){
                         // lay_exp_transactions hides only when all eight transaction buttons are
                         // GONE.
                         lay_exp_transactions.setVisibility(View.GONE);
                     }else{
                         lay_exp_transactions.setVisibility(View.VISIBLE);
                     }
                     if(lay_ac_bal.getVisibility()==View.GONE&&lay_bank_statement.getVisibility()==View.GONE){
                         // The first report level shows if either the balance or the bank
                         // statement entry is visible.
                         lay_exp_reports1.setVisibility(View.GONE);
                     }else{
                         lay_exp_reports1.setVisibility(View.VISIBLE);
                     }
                     if(lay_supp_outstanding.getVisibility()==View.GONE&&lay_sun_detor.getVisibility()==View.GONE&&lay_emp.getVisibility()==View.GONE&&lay_other_ledger.getVisibility()==View.GONE){
                         // The outstanding-balance level, derived from its four report rows.
                         lay_exp_reports2.setVisibility(View.GONE);
                     }else{
                         lay_exp_reports2.setVisibility(View.VISIBLE);
                     }
                     if(lay_sundry_creator.getVisibility()==View.GONE&&lay_sun_detor_led_stat.getVisibility()==View.GONE&&lay_emp_led_stat.getVisibility()==View.GONE&&lay_other_ledger_led_stat.getVisibility()==View.GONE){
                         // The ledger-statement level, derived from its four statement rows.
                         lay_exp_reports3.setVisibility(View.GONE);
                     }else{
                         lay_exp_reports3.setVisibility(View.VISIBLE);
                     }
                     if(lay_exp_reports1.getVisibility()==View.GONE&&lay_exp_reports2.getVisibility()==View.GONE&&lay_exp_reports3.getVisibility()==View.GONE){
                         // lay_exp_reports_main depends only on the three levels just computed, so
                         // they must be set first.
                         lay_exp_reports_main.setVisibility(View.GONE);
                     }else{
                         lay_exp_reports_main.setVisibility(View.VISIBLE);
                     }
                     if(lay_exp_reports_main.getVisibility()==View.GONE&&lay_exp_transactions.getVisibility()==View.GONE&&lay_exp_masters.getVisibility()==View.GONE){
                         // Top of the derivation. For example, with only account_balance granted,
                         // lay_ac_bal shows, so reports1, reports_main and lay_exp_main all show
                         // even with no masters or transactions.
                         lay_exp_main.setVisibility(View.GONE);
                     }else{
                         lay_exp_main.setVisibility(View.VISIBLE);
                     }

 
                 }

             }


         } catch (JSONException e) {
         }

     }


     /*-------------------------------get settings selected from server--------------------------*/
     public void accessWebService_for_setting_List() {
         // Same request shape as the tax call, but with the parameter named hotel_id instead of
         // hotelid; both carry the login id as user_id.
         String user_type_id = splash.loginPreferences.getString("login_id", "");
         String hotel_id = splash.loginPreferences.getString("hotel_id", "");
       String url_select = "http://" + splash.ip_address +"/get_setting_values_with_user_status.php?hotel_id=" + hotel_id+ "&user_id=" + user_type_id;
         // Call Async task to get the settings
         JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
         // On the serial executor this runs after the tax task's background work, so the settings
         // reply is parsed second.
         task.execute(new String[]{url_select});
     }


     /**
      * Fetches the settings on a worker thread into the static jsonResult7, then dismisses
      * pDialog7 and parses on the UI thread.
      */
     private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
         @Override
         protected void onPreExecute() {
             super.onPreExecute();
             // pDialog7 is a field declared after this class; Java fields are visible throughout
             // the enclosing class regardless of where they are declared.
             pDialog7 = new ProgressDialog(home.this);
             pDialog7.setMessage("Please wait...");
             pDialog7.setCancelable(false);
             pDialog7.show();
         }

         @Override
         protected String doInBackground(String... params) {
             // Same Apache request pattern as the tax task. An exception leaves jsonResult7
             // holding its previous text.
             HttpClient httpclient = new DefaultHttpClient();
             HttpPost httppost = new HttpPost(params[0]);
             // Making server call
             try {
                 HttpResponse response = httpclient.execute(httppost);
                 HttpEntity entity = response.getEntity();

                 // Read HTTP response
                 jsonResult7 = inputStreamToString(entity.getContent()).toString();

             } catch (ClientProtocolException e) {
                 e.printStackTrace();
             } catch (IOException e) {
                 e.printStackTrace();
             } finally {
                 httpclient.getConnectionManager().shutdown();
             }
             // The reply is passed through jsonResult7, not the return value.
             return null;
         }

         /**
          * Same line-joining reader as the tax task: line breaks are dropped and a read error
          * returns the text read so far.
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
             } finally {
                 try {
                     rd.close();
                 } catch (IOException e) {
                 }
             }
             return answer;
         }

         @Override
         protected void onPostExecute(String result) {
             // Dismisses only a showing dialog, then parses even if the request failed.
             if (pDialog7.isShowing()) {

                 pDialog7.dismiss();

             }
             ListDrwaer_for_setting_list();

         }
     }

     /**
      * Progress dialog for the settings request, created in onPreExecute.
      */
     ProgressDialog pDialog7;


     /**
      * Parses jsonResult7. Each "result" row overwrites the static billing flags and then checks
      * user status and plan expiry; each "result4" row overwrites the printer fields. A
      * JSONException stops parsing without a message, leaving any flags already set in place.
      */
     public void ListDrwaer_for_setting_list() {

         try {
             JSONObject jsonResponse = new JSONObject(jsonResult7);
             JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
             JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result4");

             /*******************************Setting Details********************************/
             int lengthJsonArr = jsonMainNode.length();
             // With several rows, the flags come from the last row, but the status and plan checks
             // run once for each row.
             if (lengthJsonArr != 0) {
                 for (int i = 0; i < jsonMainNode.length(); i++) {
                     JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                      str_print_flag = jsonChildNode.optString("bill_print");
                      str_discount_flag = jsonChildNode.optString("discount");
                      str_extracharges_flag = jsonChildNode.optString("extra_charges");
                      str_billreprint_flag = jsonChildNode.optString("bill_reprint");
                      str_billmodify_flag = jsonChildNode.optString("bill_modify");
                      str_settlementmodify_flag = jsonChildNode.optString("settlement_modify");
                      str_cancel_bill = jsonChildNode.optString("cancel_bill");
                      str_per_day_billing = jsonChildNode.optString("per_day_billing");
                      str_kot_print = jsonChildNode.optString("kot_print");
                      str_logo_print = jsonChildNode.optString("logo_print");
                      str_bill_print_msg = jsonChildNode.optString("bill_print_msg");
                     str_compli_bill = jsonChildNode.optString("compli_bill");
                     str_two_inch_print = jsonChildNode.optString("Value_two_inch_printer");
                     str_custname_manastory = jsonChildNode.optString("Value_cust_mandatory");
                     str_summary_tab = jsonChildNode.optString("Value_summary_tab");
                     str_bill_tab = jsonChildNode.optString("Value_bill_tab");
                     str_menuwise_tab = jsonChildNode.optString("Value_menuwise_tab");
                     str_quickbill_btn = jsonChildNode.optString("Value_quickbill_btn");
                     str_bill_btn = jsonChildNode.optString("Value_bill_btn");
                     str_settlment_btn = jsonChildNode.optString("Value_settlment_btn");
                     str_load_unsettled_bills = jsonChildNode.optString("Value_load_unsettled_bills");
                     Value_user_status = jsonChildNode.optString("Value_user_status");
                     Value_preview_share_bill = jsonChildNode.optString("Value_preview_share_bill");
                     str_share_digital_menu = jsonChildNode.optString("Value_share_digital_menu");
                     str_cust_ordering = jsonChildNode.optString("Value_cust_ordering");
                     // optInt returns 0 for a missing or non-numeric value and converts "1" to 1.
                     // So only a plan_exp of 1, as a number or a string, opens the expired dialog.
                     int plan_exp = jsonChildNode.optInt("plan_exp");
                     SupportContactNo = jsonChildNode.optString("SupportContactNo");

                     // Status "0" clicks the logout entry, which needs a network and starts
                     // save_logout; plan_exp is not checked in that case. Any other status goes on
                     // to the plan check.
                     if (Value_user_status.equals("0")) {
                         expandableButton_logout.performClick();
                     }else {
                         if(plan_exp==1){

                             alert_plan_expired();

                         }
                     }

                 }
             }

             /*******************Printer Details************************/
             lengthJsonArr = jsonMainNode2.length();
             // Printer settings: an empty or absent-row array leaves the static printer fields
             // unchanged.
             if (lengthJsonArr != 0) {
                 for (int i = 0; i < jsonMainNode2.length(); i++) {
                     JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);
                     bill_print = jsonChildNode.optString("bill_print");
                     Printer_typeid = jsonChildNode.optString("Printer_typeid");
                     Paper_sizeid = jsonChildNode.optString("Paper_sizeid");
                     bill_print_qty = jsonChildNode.optString("bill_print_qty");
                     cust_name_print = jsonChildNode.optString("cust_name_print");
                     Cancel_dish_print= jsonChildNode.optString("Cancel_dish_print");
                     IPAddress= jsonChildNode.optString("IPAddress");
                     Port = jsonChildNode.optString("Port");


                 }
             }
         } catch (JSONException e) {
         }

     }

     /**
      * Posts the device token with hotel id, user id and a fixed "app_type_id" of "1" to path5
      * from a worker thread. The parsed "success" value is stored in success3, and onPostExecute
      * does nothing further.
      */
     public class save_firebase_id extends AsyncTask<Void, Void, Void> {
         HashMap<String, String> postDataParams;
         String response = "";


         public save_firebase_id() {

         }


         @Override
         protected void onPreExecute() {
             super.onPreExecute();
         }

         @Override
         protected Void doInBackground(Void... params) {
             postDataParams = new HashMap<>();
             // These reads fall back to "0", unlike the "" defaults used elsewhere in this class.
             String client_id = splash.loginPreferences.getString("login_id", "0");
             String hotel_id = splash.loginPreferences.getString("hotel_id", "0");
             postDataParams.put("hotel_id", hotel_id);
             postDataParams.put("firebase_id", firebase_id);
             postDataParams.put("app_type_id","1");
             postDataParams.put("user_id", client_id);

             // Reads firebase_id when the task runs, so it sends the token assigned in onCreate.
             response = service.ServerData(path5, postDataParams);
             try {
                 // The reply is URL-decoded before parsing; for example, %22 becomes a double
                 // quote. UnsupportedEncodingException must be caught even though UTF-8 is always
                 // supported.
                 json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                 // json2.get throws if "success" is absent, which skips the success3 assignment on
                 // the next line.
                 System.out.println("success=" + json2.get("success"));
                 success3 = json2.getInt("success");

             } catch (JSONException e1) {
                 e1.printStackTrace();
             } catch (UnsupportedEncodingException e1) {
                 e1.printStackTrace();
             }

             return null;
         }

         @Override
         protected void onPostExecute(Void result) {
             super.onPostExecute(result);



         }

     }

     /**
      * Marks the screen as "active" = "yes" in shared preferences when it becomes visible.
      */
     @Override
     protected void onStart() {
         super.onStart();
         splash.loginPrefsEditor.putString("active", "yes");
         splash.loginPrefsEditor.commit();
     }

     /**
      * onStop and onPause both write "no", and only onStart writes "yes".
      */
     @Override
     protected void onStop() {
         super.onStop();
         splash.loginPrefsEditor.putString("active", "no");
         splash.loginPrefsEditor.commit();
     }

     /**
      * Also written on pause, so a pause followed by a resume without a stop leaves "no" in place,
      * since onStart does not run on that path.
      */
     @Override
     public void onPause() {
         super.onPause();
         splash.loginPrefsEditor.putString("active", "no");
         splash.loginPrefsEditor.commit();
     }

     /**
      * Stopping the queue halts its dispatcher threads, so queued chain requests are not run after
      * the activity is destroyed.
      */
     @Override
     protected void onDestroy() {
         if (requestQueue != null) {
             requestQueue.stop();
         }
         super.onDestroy();
     }



     /**
      * Shows a blocking plan-expired dialog with the support number. Back and outside touches
      * cannot close it. The close button ends the whole process, and the licence button opens
      * license_details while leaving the dialog up underneath.
      */
     public void alert_plan_expired() {

         LayoutInflater li = getLayoutInflater();
         View promptsView = li.inflate(R.layout.plan_exp_pop, null);

         Button btn_cls = (Button) promptsView.findViewById(R.id.btn_reg_cls);
         TextView txt_contact_no = (TextView) promptsView.findViewById(R.id.txt_contact_no);
         Button btn_view_li = promptsView.findViewById(R.id.btn_view_li);

         AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(home.this);
         // set plan_exp_pop layout to alertdialog builder
         alertDialogBuilder.setView(promptsView);
         alertDialogBuilder.setCancelable(false);

         // SupportContactNo is set from the same settings row just before this call, so the dialog
         // shows that row's value.
         txt_contact_no.setText(SupportContactNo);

         m_grp_dailog = alertDialogBuilder.create();

         btn_cls.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 m_grp_dailog.dismiss();
                 // System.exit(0) terminates the process right after the dismiss, not just this
                 // activity.
                 System.exit(0);
             }
         });
         // Starting license_details does not dismiss the dialog, so it is still showing when the
         // user returns.
         btn_view_li.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i1 = new Intent(home.this, license_details.class);
                 startActivity(i1);
             }
         });

         // Together with setCancelable(false), this leaves the two buttons as the only way out.
         m_grp_dailog.setCanceledOnTouchOutside(false);
         m_grp_dailog.show();


     }

/*------------------------------Logout---------------------------------------------*/
     public class save_logout extends AsyncTask<Void, Void, Void> {
         /**
          * Posts the saved user id to path4 on a worker thread. On the UI thread, a "success" of 1
          * clears the session and moves to the login screen; anything else shows a toast.
          */
         HashMap<String, String> postDataParams;
         String response = "";


         public save_logout() {

         }


         @Override
         protected void onPreExecute() {
             super.onPreExecute();
         }

         @Override
         protected Void doInBackground(Void... params) {
             postDataParams = new HashMap<>();

             // Uses the login id captured in onCreate, not a fresh read from preferences.
             postDataParams.put("user_id", pass_user_id);

             response = service.ServerData(path4, postDataParams);
             try {
                 // A reply that fails to decode or parse leaves success_logout at its previous
                 // value, 0 on a first attempt, so the failure toast appears.
                 json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                 success_logout = json.getInt("success");

             } catch (JSONException e1) {
                 e1.printStackTrace();
             } catch (UnsupportedEncodingException e1) {
                 e1.printStackTrace();
             }

             return null;
         }

         @Override
         protected void onPostExecute(Void result) {
             super.onPostExecute(result);
             // Clearing all of loginPreferences also removes "save_data". The next signed-in
             // arrival at home therefore downloads the menus again.
             if (success_logout == 1) {
                 SharedPreferences.Editor editLoginPrefs = splash.loginPreferences.edit();
                 editLoginPrefs.clear();
                 editLoginPrefs.commit();
                 // The HOME intent brings the launcher forward, then the login activity is started
                 // and this one finished, so back from login does not return here.
                 Intent startMain = new Intent(Intent.ACTION_MAIN);
                 startMain.addCategory(Intent.CATEGORY_HOME);
                 startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 home.this.startActivity(startMain);
                 Intent i4 = null;
                 i4 = new Intent(getApplicationContext(),
                         login.class);
                 startActivity(i4);
                 finish();

             } else {
                 // Nothing is cleared on failure, so the user stays signed in and can try logout
                 // again.
                 Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();

             }
         }

     }

}
