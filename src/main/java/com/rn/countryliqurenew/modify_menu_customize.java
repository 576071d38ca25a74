/*
 * Lets a user edit an existing menu item. It loads the item and its lookup lists from PHP
 * endpoints at splash.ip_address, fills a form, keeps the chosen servings and toppings in local
 * SQLite tables through DatabaseHelper, and posts the whole form back on save. Loading is a chain
 * of AsyncTasks in which each parse method starts the next request: groups, categories,
 * sub-categories, stores, units, menu details, then outlet rates. Because of that order, every
 * spinner already has its adapter when the details try to select saved names in it. Each task
 * keeps its raw response in its own String field, which the matching ListDrwaer method parses on
 * the UI thread. The serving and topping popups write rows straight into the local tables, and the
 * save button reads them back together with the per-outlet rate fields before the form is posted.
 */
package com.rn.countryliqurenew;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Almost all state lives in package-private fields shared by the listeners, AsyncTasks and parse
 * methods, so a field written in one callback is usually read in another. rc_menu_id, taken from
 * the launching intent, keys the details request, the outlet request and the save, so it must be
 * read in onCreate before any of these run.
 */
public class modify_menu_customize extends AppCompatActivity {

    /**
     * Helper for the local m_topping and m_serving tables. onCreate empties both tables before the
     * details loader refills them, and several click handlers create their own DatabaseHelper
     * instead of using this one.
     */
    DatabaseHelper db;
    Button btn_add_top,btn_add_ser;
    TableLayout tbl_sel_toppings,tbl_sel_servings;
    /**
     * file1 and requestBody1 are written only by uploadMultipleFiles, which builds the multipart
     * image part from mediaPath.
     */
    File file1;
    RequestBody requestBody1;
    LinearLayout lay_stock,lay_customization,lay_del;
    ProgressDialog pDialog16,pDialog17;
    Spinner spn_group, spn_cat, spn_sub_cat, spn_sale_unit,spn_raw_cat,spn_raw_sub_cat,spn_consumption_frm_store,spn_item_mode,spn_purchase_unit,spn_sale_un;
    TableLayout tbl_outlets,tbl_m_grps,tbl_m_grp_deleted;
    ArrayAdapter<StringWithTag> adap,adap2, adap3, adap4,adap5,adap_raw_sub_cat,adap_raw_sub,adap9;
    CheckBox chk_secondary_unit_applicable, chk_aps, chk_kitchen_screen, chk_print_this_item, chk_stock_management, chk_reverse_stock_on_cancel, chk_negative;
    Button btn_reg_cls, btn_menu_save;
    EditText et_barcode, et_con_factor, et_display_indx, et_print_nm;
    EditText et_conversion_factor, et_item_code, et_alias;
    AutoCompleteTextView et_item_nm;
    EditText et_purchase_rate;
    EditText et_mini_stock;
    EditText et_description;
    Button btn_select_img;
    ImageView img_menu,img_add_new,img_add_new2;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target. A Target held only
     * in a local variable could be garbage collected before the bitmap arrives, and the image
     * would then never be shown.
     */
    private Target img_target;
    LinearLayout lay_raw,lay_purch_unit;
    TextView txt_s_unit,txt_p_unit,txt_mini_unit;
    TextView txt_cr_name,txt_cr_date,txt_md_name,txt_md_date,txt_cr_GroupName,txt_md_GroupName,txt_del,txt_notfound,txt_notfound_deleted;
    ScrollView main_scroll;
    CheckBox chk_multiple_ser;
    AlertDialog m_grp_dailog;
    private JSONObject json;
    AlertDialog m_grp_dailog2,m_grp_dailog3,m_modi_grp_dailog;
    AutoCompleteTextView et_table_nm;
    ProgressDialog pDialog2,pDialog3,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    /**
     * Raw response bodies, one field per request type. Each AsyncTask writes its own field in
     * doInBackground, and the matching ListDrwaer method parses that field after onPostExecute. A
     * failed request leaves the field holding its previous value, which is "" the first time.
     */
    String jsonResult20 = "", jsonResult4 = "",  str_outlet_Name = "",flag="",rc_menu_id="",MenuCategoryName = "",ModifiedDate="",MenuSubCategoryName="", CreatedDate = "", created_GroupName = "", rc_MenuGroupGroupName = "", jsonResult10 = "", det_str_outlet_GroupName = "",det_Outletid="", jsonResult8 = "",  str_action = "",  MenuGroupGroupName = "",MenuGroupID="",menu_g_nm="",
            jsonResultsv="",jsonResultmed="",jsonResult9="",display_in="",settl_GroupName="", MenuSubCategoryID = "", jsonResult7 = "",display_indx="", print_GroupName = "",MenuCategoryID="",jsonResult6 ="",isplay_indx="",Statusid="",BalanceAmount="",Typeid="",jsonResult5="";
    /**
     * Created by the save handler just before the save task runs. PostDataTOServer_save_menu uses
     * it to POST the form map to path10.
     */
    private HTTPURLConnection service;
    String str_outlet_GroupName = "",jsonResults="",UnitId="",UnitName = "",outlet_GroupName = "",pass_GroupID = "";
    /**
     * Backing lists for the spinner adapters. Each loader clears its own list before it starts its
     * request, so a reload replaces the items instead of appending a second copy.
     */
    List<StringWithTag> list = new ArrayList<>(),print_list = new ArrayList<>(),settlment_list = new ArrayList<>(),unit_list = new ArrayList<>(),punit_list = new ArrayList<>();
    /**
     * Save endpoint. It is built once, when the activity object is created, so it uses the value
     * splash.ip_address had at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/modify_menu_customize_new.php";
    /**
     * Set from the save response's success field and read by the save task's onPostExecute. Only
     * the value 1 counts as accepted. A response that cannot be parsed leaves the previous value
     * in place, which is 0 on the first save.
     */
    int success = 0;
    String minimum_stock = "",str_negative = "",str_reverse_stock_on_cancel = "",str_stock_management ="",sel_store_id = "";
    String ConsumptionFromStore = "",MinimumStock="",StockManagement="",NegativeStock="",ReverseStock="",str_print_item_value= "",str_kitchen_value= "",aps_value = "",str_aps_val = "",SecondaryUnit = "",jsonResult11="";
    String raw_sel_sub_cat_id = "",raw_sub_cat="",raw_cat="",raw_sel_cat_id="",MenuPrintingName = "",rate = "",cat_nm="",sub_cat="",ItemGroupname="",DispalyIndex="",img_url="",MenuAlias="",MenuCode="",sel_sub_cat_id="",sel_cat_id="",sel_grp_id="",Hotelid = "",user_id = "",outlet_name="",MenuName="",
            printing_nm = "",menu_code = "",menu_alias = "",sel_item_mode_id="",sel_item_mode_name="",menu_nm = "",created_name="",modif_name="",barcode = "",menu_purchase_rate = "",purchase_unit = "",conversion = "",sale_unit = "",str_description = "",jsonResultss = "";
    /**
     * Filled in row order by ListDrwaer_for_outlet_list at the same time as allEds.
     * outlet_ids.get(i) therefore names the outlet whose rate sits in allEds.get(i).
     */
    List<String> outlet_ids = new ArrayList<>(),outlet_rate = new ArrayList<>();
    String GroupID = "", GroupName = "", Outletid = "",SaleUnit="";
    /**
     * One rate field per outlet row, rebuilt whenever the outlet table is redrawn. At save time
     * their texts are copied into rates in the same order.
     */
    List<EditText> allEds = new ArrayList<EditText>();
    /**
     * The serving and outlet that the toppings popup works on. They are set when a serving row's
     * Toppings label is tapped. Until then both are "", so btn_add_top uses empty ids or the
     * serving chosen last.
     */
    String sv_outletid = "",sv_servingid="",jsonResult12="";
    String str_sale_unit = "",item_sale_unit = "",sel_sale_unit_id = "";
    /**
     * Snapshot of the outlet rate texts taken at save time. It is posted in Arrays.toString form,
     * with positions that match outlet_ids.
     */
    String[] rates;
    /**
     * Image chosen while the storage permission was still needed. onRequestPermissionsResult crops
     * it once the permission has been granted.
     */
    private Uri mCropImageUri;
    /**
     * Filesystem path of the cropped image, "" until a crop succeeds. When it is not empty, a
     * successful save goes on to upload the image.
     */
    String jsonResult = "",mediaPath="";
    int menu_id = 0;
    String jsonResultmed2 = "",unit_name = "";
    /**
     * Both start as "0" so that an untouched checkbox posts 0. The save task recomputes both from
     * their checkboxes anyway.
     */
    String str_kitchen_screen_value = "0", str_print_this_item_value = "0";
    /**
     * Static, so these lists outlive this activity instance. The save handler clears both, calls
     * the DatabaseHelper save helpers with "m", and then posts their toString forms as
     * toppings_list and serving_list.
     */
    static List list_for_toppings = new ArrayList();
    static List list_for_servings = new ArrayList();
    String str_menu_id ="";
    List<StringWithTag> print_list_raw_cat = new ArrayList<>(),print_list_raw_sub_cat = new ArrayList<>(),store_list = new ArrayList<>();
    /**
     * Category or outlet header views that have already been added to a table, kept so repeated
     * headers can be hidden. alltext_views is shared by both popups and cleared before each popup
     * fetch. alltext_views2 belongs to display_toppings and alltext_views3 to display_servings.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    List<TextView> alltext_views2 = new ArrayList<TextView>();
    List<TextView> alltext_views3 = new ArrayList<TextView>();
    String multiple_ser = "";
    String jsonResult16 = "",jsonResult14="";
    /**
     * Tables inside the popup layouts. They are reassigned each time a popup is inflated, so a
     * parse method always fills the popup that was opened most recently.
     */
    TableLayout  tbl_toppings,tbl_serving;


    /**
     * Binds the views and listeners, empties the local topping and serving tables, and starts the
     * load chain with get_group_spinner. The form stays empty until that chain reaches the menu
     * details.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_menu_customize);

        // Menu id of the item being edited. It goes into the details, item-mode and outlet URLs
        // and is posted as rc_menu_id on save. If the extra is missing the value is null, and
        // string concatenation puts the text null into the URLs.
        rc_menu_id = getIntent().getStringExtra("menu_id");

       db = new DatabaseHelper(this);
       // Both local tables are emptied so that rows from an earlier screen do not mix with the
       // rows ListDrwaer_for_outlet_details inserts for this item.
       db.deleteAll_toppings();
        db.deleteAll_servings();

        btn_add_top = (Button)findViewById(R.id.btn_add_top);
        btn_add_ser = (Button)findViewById(R.id.btn_add_ser);
        tbl_sel_toppings = (TableLayout)findViewById(R.id.tbl_sel_toppings);
        tbl_sel_servings = (TableLayout)findViewById(R.id.tbl_sel_servings);

        spn_group = (Spinner) findViewById(R.id.spn_group);
        spn_cat = (Spinner) findViewById(R.id.spn_cat);
        spn_sub_cat = (Spinner) findViewById(R.id.spn_sub_cat);
        spn_sale_unit = (Spinner) findViewById(R.id.spn_sale_unit);
        spn_purchase_unit = (Spinner)findViewById(R.id.spn_purchase_unit);
        spn_item_mode = (Spinner)findViewById(R.id.spn_item_mode);
        spn_raw_cat = (Spinner)findViewById(R.id.spn_raw_cat);
        spn_raw_sub_cat = (Spinner)findViewById(R.id.spn_raw_sub_cat);
        tbl_outlets = (TableLayout) findViewById(R.id.tbl_outlets);
        // The outlet table is cleared here and cleared again before it is filled, so it ends up
        // holding only init's header row and the loaded outlet rows.
        tbl_outlets.removeAllViews();
        chk_secondary_unit_applicable = (CheckBox) findViewById(R.id.chk_secondary_unit_applicable);
        img_add_new = (ImageView) findViewById(R.id.img_add_new);
        chk_aps = (CheckBox) findViewById(R.id.chk_aps);
        chk_kitchen_screen = (CheckBox) findViewById(R.id.chk_kitchen_screen);
        chk_print_this_item = (CheckBox) findViewById(R.id.chk_print_this_item);

        btn_menu_save = (Button) findViewById(R.id.btn_menu_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        lay_customization = (LinearLayout) findViewById(R.id.lay_customization);
        chk_multiple_ser = (CheckBox)findViewById(R.id.chk_multiple_ser);
        et_description = (EditText) findViewById(R.id.et_description);
        et_item_nm = (AutoCompleteTextView) findViewById(R.id.et_item_nm);
        et_print_nm = (EditText) findViewById(R.id.et_print_nm);
        et_display_indx = (EditText) findViewById(R.id.et_display_indx);
        et_purchase_rate = (EditText) findViewById(R.id.et_purchase_rate);

        et_barcode = (EditText) findViewById(R.id.et_barcode);
        et_purchase_rate = (EditText) findViewById(R.id.et_purchase_rate);
        et_conversion_factor = (EditText) findViewById(R.id.et_conversion_factor);
        et_item_code = (EditText) findViewById(R.id.et_item_code);
        et_alias = (EditText) findViewById(R.id.et_alias);
        btn_select_img = (Button) findViewById(R.id.btn_select_img);
        img_menu = (ImageView) findViewById(R.id.img_menu);

        txt_cr_name = (TextView) findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) findViewById(R.id.txt_md_date);

        et_mini_stock = (EditText) findViewById(R.id.et_mini_stock);
        chk_negative = (CheckBox) findViewById(R.id.chk_negative);
        chk_reverse_stock_on_cancel = (CheckBox) findViewById(R.id.chk_reverse_stock_on_cancel);
        chk_stock_management = (CheckBox) findViewById(R.id.chk_stock_management);

        lay_stock = (LinearLayout) findViewById(R.id.lay_stock);
        spn_sale_un = (Spinner) findViewById(R.id.spn_sale_un);
        txt_s_unit = (TextView) findViewById(R.id.txt_s_unit);
        txt_p_unit = (TextView) findViewById(R.id.txt_p_unit);
        lay_raw = (LinearLayout) findViewById(R.id.lay_raw);
        lay_purch_unit = (LinearLayout) findViewById(R.id.lay_purch_unit);
        img_add_new2 = (ImageView) findViewById(R.id.img_add_new2);

        et_con_factor = (EditText) findViewById(R.id.et_con_factor);

        spn_consumption_frm_store = (Spinner) findViewById(R.id.spn_consumption_frm_store);

        // Shows the serving and topping section only while multiple servings is checked. The save
        // handler reads the same checkbox to post multiple_ser as "1" or "0".
        chk_multiple_ser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chk_multiple_ser.isChecked()){
                    lay_customization.setVisibility(View.VISIBLE);
                }else{
                    lay_customization.setVisibility(View.GONE);
                }
            }
        });


        // Opens the toppings popup for the serving held in sv_servingid and sv_outletid. Both are
        // empty until a serving row's Toppings label has been tapped.
        btn_add_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_toppings();
            }
        });

        // Opens the popup that lists the servings per outlet not yet chosen.
        btn_add_ser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_serving();
            }
        });

        // Stores the selected store's tag in sel_store_id, which is posted as store_id. The tag
        // passes through Integer.parseInt, so a tag "007" becomes "7" and a tag that is not a
        // number throws.
        spn_consumption_frm_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int sel_item_id = Integer.parseInt(s.tag.toString());
                sel_store_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Opens the add-unit dialog. img_add_new2 further down opens the same dialog.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_unit();
            }
        });

        // Keeps aps_value in step with the user's clicks. setChecked during loading does not fire
        // click listeners, which is why the save task recomputes this value from the checkbox.
        chk_aps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chk_aps.isChecked()) {
                    aps_value = "1";
                } else {
                    aps_value = "0";
                }
            }
        });

        // Kitchen-screen flag kept as "1" or "0". As with aps, the save task reads the checkbox
        // again before posting.
        chk_kitchen_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chk_kitchen_screen.isChecked()) {
                    str_kitchen_screen_value = "1";
                } else {
                    str_kitchen_screen_value = "0";
                }
            }
        });

        // Print-this-item flag kept as "1" or "0". The posted value is recomputed from the
        // checkbox in the save task.
        chk_print_this_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chk_print_this_item.isChecked()) {
                    str_print_this_item_value = "1";
                } else {
                    str_print_this_item_value = "0";
                }
            }
        });

        // Starts the pick-then-crop flow that onActivityResult continues.
        btn_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modify_menu_customize.this.onSelectImageClick(view);
            }
        });

        // sel_grp_id, like sel_cat_id and sel_sub_cat_id below, stays "" until a spinner with
        // items fires a selection, and the save handler rejects an empty id. A spinner normally
        // fires a selection for position 0 once it gets an adapter, so after loading these ids
        // hold the first item's tag unless the details select another item.
        spn_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int sel_item_id = Integer.parseInt(s.tag.toString());
                sel_grp_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The category id is normalized through Integer.parseInt in the same way, so "012" is
        // stored as "12".
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int sel_item_id = Integer.parseInt(s.tag.toString());
                sel_cat_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The sub-category id is posted as sel_sub_cat_id, and the save validation requires it to
        // be non-empty.
        spn_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int sel_item_id = Integer.parseInt(s.tag.toString());
                sel_sub_cat_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // raw_sel_cat_id and raw_sel_sub_cat_id are posted as raw_cat and raw_sub_cat. They stay
        // "" unless these spinners get adapters and a selection.
        spn_raw_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int sel_item_id = Integer.parseInt(s.tag.toString());
                raw_sel_cat_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spn_raw_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int sel_item_id = Integer.parseInt(s.tag.toString());
                raw_sel_sub_cat_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Only enables or disables spn_sale_unit. At save time the checkbox decides whether sunit
        // carries sale_unit or "0".
        chk_secondary_unit_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (chk_secondary_unit_applicable.isChecked()) {
                    spn_sale_unit.setEnabled(true);
                } else {
                    spn_sale_unit.setEnabled(false);
                }
            }
        });

        // sale_unit is also written from the menu details' unit field. Whichever of the two runs
        // later decides the value posted as unit.
        spn_sale_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int sel_item_id = Integer.parseInt(s.tag.toString());
                sale_unit = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Keeps the selected tag in sel_sale_unit_id and shows the unit name in txt_s_unit. The
        // label stays blank when the item's string field is not a String.
        spn_sale_un.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int sel_item_id = Integer.parseInt(s.tag.toString());
                sel_sale_unit_id = Integer.toString(sel_item_id);

                StringWithTag td = (StringWithTag) parentView.getItemAtPosition(position);
                CharSequence tdCharSequences = td.string;
                String unit_nm = "";
                if (tdCharSequences instanceof String) {
                    unit_nm = td.string;
                }
                txt_s_unit.setText(unit_nm);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Puts the tag into purchase_unit and shows the name in txt_p_unit. The save handler later
        // overwrites purchase_unit with the selected item's text, or with "" for Production, so
        // the tag written here is not what gets posted.
        spn_purchase_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int sel_item_id = Integer.parseInt(s.tag.toString());
                purchase_unit = Integer.toString(sel_item_id);

                StringWithTag td = (StringWithTag) parentView.getItemAtPosition(position);
                CharSequence tdCharSequences = td.string;
                String unit_nm = "";
                if (tdCharSequences instanceof String) {
                    unit_nm = td.string;
                }
                txt_p_unit.setText(unit_nm);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Compares the selected text with "Production": that mode hides the raw-material and
        // purchase-unit sections, and any other mode shows them. The save validation and the mode
        // id use the same text comparison.
        spn_item_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {

                if (spn_item_mode.getSelectedItem().toString().trim().equals("Production")) {
                    lay_raw.setVisibility(View.GONE);
                    lay_purch_unit.setVisibility(View.GONE);

                } else {
                    lay_raw.setVisibility(View.VISIBLE);
                    lay_purch_unit.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        img_add_new2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_unit();
            }
        });

        // On every change the trimmed name is copied into the printing name and a menu_auto lookup
        // starts, one request per keystroke. Programmatic setText calls trigger this too, which is
        // why the details loader sets the printing name after the item name.
        et_item_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String linkname = et_item_nm.getText().toString().trim();
                et_print_nm.setText(linkname);
                accessWebService_for_menu_Auto(linkname);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });

        // Leaves the screen without saving. The local topping and serving tables keep their rows
        // until the next onCreate empties them.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Validates in a fixed order and stops at the first failure, showing a centered toast. The
        // order is name, printing name, display index, then for Direct Sale a non-zero conversion
        // factor and purchase rate, then the group, category and sub-category ids. Only when
        // everything passes does it copy the form into fields and start the save task.
        btn_menu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                float conversion_factor = 0 , mp_rate = 0;
                String item_mode  = spn_item_mode.getSelectedItem().toString().trim();
                // A parse failure is swallowed and leaves 0, which the Direct Sale checks below
                // treat as missing. For example "", "abc" or "1.2.3" all give 0, so Direct Sale
                // with factor "abc" shows Please Enter Conversion Factor.
                try {
                    conversion_factor = Float.parseFloat(et_con_factor.getText().toString().trim());
                } catch (Exception e) {
                }

                try {
                    mp_rate = Float.parseFloat(et_purchase_rate.getText().toString().trim());
                } catch (Exception e) {
                }

                if (chk_multiple_ser.isChecked()) {
                    multiple_ser = "1";
                } else {
                    multiple_ser = "0";
                }

                if (et_item_nm.getText().toString().trim().equals("")) {
                    Toast temp = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Please Enter Item Name");
                    temp.show();
                    et_item_nm.requestFocus();

                } else if (et_print_nm.getText().toString().trim().equals("")) {
                    Toast temp = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Please Enter Printing Name");
                    temp.show();
                    et_print_nm.requestFocus();

                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast temp = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Please Enter Display Index");
                    temp.show();
                    et_display_indx.requestFocus();
                } else if (item_mode.equals("Direct Sale") && conversion_factor == 0) {
                    Toast temp = Toast.makeText(modify_menu_customize.this, "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Please Enter Conversion Factor");
                    temp.show();
                    et_con_factor.requestFocus();
                } else if (item_mode.equals("Direct Sale") && mp_rate == 0) {
                    Toast temp = Toast.makeText(modify_menu_customize.this, "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Please Enter Purchase Rate");
                    temp.show();
                    et_purchase_rate.requestFocus();
                } else if (sel_grp_id.trim().equals("")) {
                    Toast temp = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Please Select Item Group");
                    temp.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast temp = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Please Select Category");
                    temp.show();
                } else if (sel_sub_cat_id.trim().equals("")) {
                    Toast temp = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Please Select Sub Category");
                    temp.show();
                } else {

                    // Everything the save task posts is copied into fields here on the UI thread,
                    // because doInBackground reads these fields rather than the views. The hotel
                    // and user ids come from splash.loginPreferences and are "" when missing.
                    Hotelid = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    display_indx = et_display_indx.getText().toString().trim();
                    menu_nm = et_item_nm.getText().toString().trim();
                    printing_nm = et_print_nm.getText().toString().trim();
                    menu_code = et_item_code.getText().toString().trim();
                    menu_alias = et_alias.getText().toString().trim();
                    menu_purchase_rate = et_purchase_rate.getText().toString().trim();
                    barcode = et_barcode.getText().toString().trim();
                    conversion = et_con_factor.getText().toString().trim();
                    // purchase_unit and the two sale-unit strings take the spinners' selected item
                    // text here, replacing any tag id the selection listeners had stored.
                    purchase_unit = spn_purchase_unit.getSelectedItem().toString().trim();
                    str_sale_unit = spn_sale_un.getSelectedItem().toString().trim();
                    sel_item_mode_id = spn_item_mode.getSelectedItem().toString().trim();
                    item_sale_unit = spn_sale_un.getSelectedItem().toString().trim();
                    str_description = et_description.getText().toString().trim();
                    sel_item_mode_name = spn_item_mode.getSelectedItem().toString().trim();

                    // Production is posted as item_mode 1, with conversion "0", purchase unit ""
                    // and purchase rate "0". Direct Sale is posted as 2 with the entered values.
                    // For example, Direct Sale with factor 12 and rate 450 posts 2, "12", the unit
                    // text and "450".
                    if (sel_item_mode_name.equals("Production")) {
                        sel_item_mode_id = "1";
                        conversion = "0";
                        purchase_unit = "";
                        menu_purchase_rate = "0";
                    } else {
                        sel_item_mode_id = "2";
                        conversion = et_con_factor.getText().toString().trim();
                        purchase_unit = spn_purchase_unit.getSelectedItem().toString().trim();
                        menu_purchase_rate = et_purchase_rate.getText().toString().trim();
                    }

                    // The static lists are emptied before the DatabaseHelper save helpers run with
                    // "m". The save task then posts their toString forms as toppings_list and
                    // serving_list.
                    list_for_toppings.clear();
                    db.getAll_toppings_for_save("m");

                    list_for_servings.clear();
                    db.getAll_serving_for_save("m");

                    service = new HTTPURLConnection();
                    // Copies every outlet rate field in table order, so rates[i] pairs with
                    // outlet_ids.get(i). For example, three outlets with 120, 0 and 95 give an
                    // array posted as "[120, 0, 95]".
                    rates = new String[allEds.size()];
                    for (int i = 0; i < allEds.size(); i++) {
                        EditText et_rate = allEds.get(i);
                        rates[i] = et_rate.getText().toString();
                    }

                    // Minimum stock is posted exactly as typed and may be "". The three stock
                    // options become "1" or "0" strings.
                    minimum_stock = et_mini_stock.getText().toString().trim();
                    if (chk_stock_management.isChecked()) {
                        str_stock_management = "1";
                    } else {
                        str_stock_management = "0";
                    }
                    if (chk_reverse_stock_on_cancel.isChecked()) {
                        str_reverse_stock_on_cancel = "1";
                    } else {
                        str_reverse_stock_on_cancel = "0";
                    }
                    if (chk_negative.isChecked()) {
                        str_negative = "1";
                    } else {
                        str_negative = "0";
                    }
                    // Sends the form. The network call runs off the UI thread, and the outcome is
                    // handled in PostDataTOServer_save_menu.onPostExecute.
                    new PostDataTOServer_save_menu().execute();
                }
            }
        });
        // Starts the load chain. Because each parse method starts the next request, the adapters
        // exist before ListDrwaer_for_outlet_details selects saved names in them.
        get_group_spinner();



    }

    /**
     * Loads units into unit_list for spn_sale_unit through JsonReadTask_for_unit_List.
     * get_purchase_unit calls the same endpoint but fills adap5 and continues the chain.
     */
    private void get_sale_unit_spinner() {
        unit_list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + Hotelid;
        new JsonReadTask_for_unit_List().execute(path);
    }

    /**
     * Like every read task here, it POSTs to params[0] with the parameters in the query string and
     * no body. It stores the response text in a field and returns null, and onPostExecute parses
     * that field. On a network error the field keeps its earlier value.
     */
    private class JsonReadTask_for_unit_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_unit_list();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the lines with no separator, since readLine drops line ends. A read error returns
         * what was read so far. For example, a body split over the two lines {"result": and []}
         * becomes {"result":[]}.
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
    }

    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }

    /**
     * Handles two results from the cropper library. The first is the picked image, which is
     * cropped at once or after the storage permission is granted. The second is the crop, whose
     * output is shown in img_menu and turned into a file path for the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // Some content URIs need READ_EXTERNAL_STORAGE. In that case the URI is kept in
            // mCropImageUri and cropping resumes in onRequestPermissionsResult.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        0);
            } else {
                startCropImageActivity(imageUri);
            }
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                ImageView imageView = (ImageView) findViewById(R.id.img_menu);
                imageView.setImageURI(result.getUri());
                // FilePath.getPath turns the crop URI into a filesystem path. uploadMultipleFiles
                // later builds a File from this path.
                mediaPath = FilePath.getPath(this.getApplicationContext(), result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A failed crop keeps any earlier mediaPath and only reports the library's error.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Every permission result lands here, whatever its request code. Cropping resumes only when a
     * URI is waiting and the first requested permission was granted. Otherwise the toast shows and
     * no image is set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Multi-touch lets the user pinch-zoom inside the crop screen. The result comes back through
     * onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri).setMultiTouchEnabled(true).start(this);
    }

    /**
     * Looks up existing menu names that match the typed text. The name is URL-encoded here, so
     * "Veg Roll" travels as Veg+Roll, and the text is used unencoded only if encoding throws.
     */
    public void accessWebService_for_menu_Auto(String name) {
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String menu_name1 = name;
        try {
            menu_name1 = URLEncoder.encode(menu_name1, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String path = "http://" + splash.ip_address + "/menu_auto.php?menu_name=" + menu_name1 + "&hotel_id=" + Hotelid;
        new JsonReadTask_for_med_GroupNameAuto().execute(path);
    }

    /**
     * Fetches menu-name suggestions into jsonResultmed. A fresh task starts for every keystroke,
     * and each response replaces the previous suggestion adapter when it arrives.
     */
    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_med_GroupNameAuto();
        }
    }

    /**
     * Builds the suggestions from each result's MenuName, removes repeats with a LinkedHashSet,
     * sorts them, and attaches them to et_item_nm with threshold 1, so a single typed character
     * can show the list. For example, the names Tea, Coffee, Tea give Coffee, Tea.
     */
    public void ListDrwaer_for_med_GroupNameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] sNo2 = new String[jsonMainNode.length()];
            List sno = new ArrayList();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode;
                jsonChildNode = jsonMainNode.getJSONObject(i);
                String sNo1 = jsonChildNode.optString("MenuName");
                sNo2[i] = sNo1;
                sno.add(sNo1);
            }
            List theListList = new ArrayList<>(new LinkedHashSet(sno));
            Collections.sort(theListList);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, theListList) {

                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    TextView tv = (TextView) view.findViewById(android.R.id.text1);

                    tv.setTextColor(Color.BLACK);
                    return view;
                }

            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_item_nm.setThreshold(1);
            et_item_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Picking a suggestion writes its trimmed text back into the field. That fires the
            // name watcher again, which copies the name into the printing name and starts another
            // lookup.
            et_item_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                    String image_name = (String) arg0.getItemAtPosition(pos);
                    et_item_nm.setText(image_name.toString().trim());
                }
            });

        } catch (JSONException e) {

        }
    }

    /**
     * First link of the load chain. It clears the group list and requests the hotel's groups,
     * using the hotel id from splash.loginPreferences, which is "" when missing.
     */
    public void get_group_spinner() {
        list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_groups.php?hotel_id=" + Hotelid;
        new JsonReadTask_for_unset_List().execute(path);
    }

    /**
     * Shows pDialog2, which stays up through the category and sub-category steps. It is dismissed
     * after the sub-categories, after the menu details, or by the catch of a failed group or
     * category parse.
     */
    private class JsonReadTask_for_unset_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(modify_menu_customize.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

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
            ListDrwaer_for_unsett_list();
        }
    }

    /**
     * Fills spn_group from GroupID and GroupName pairs, then requests categories even when the
     * list was empty. A JSON error dismisses pDialog2 and ends the chain at this step.
     */
    public void ListDrwaer_for_unsett_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    GroupID = jsonChildNode.optString("GroupID");
                    GroupName = jsonChildNode.optString("GroupName");

                    // Each group row writes its display_index into the form, so the value of the
                    // last row remains. The menu details later overwrite it with the item's own
                    // index.
                    display_in = jsonChildNode.optString("display_index");
                    et_display_indx.setText(display_in);

                    list.add(new StringWithTag(GroupName, GroupID, ""));
                }

                // The adapter is created only when rows exist. For an empty list adap stays null,
                // and the group selection loop in ListDrwaer_for_outlet_details falls into its
                // catch.
                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list);
                spn_group.setAdapter(adap);
            }
            get_cat_List();
        } catch (JSONException e) {
            pDialog2.dismiss();
        }
    }

    /**
     * Second link of the chain: categories for spn_cat, parsed by ListDrwaer_for_print_list.
     */
    public void get_cat_List() {

        print_list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_cats.php?hotel_id=" + Hotelid;
        new JsonReadTask_for_print_List().execute(path);
    }

    /**
     * Reads the category response into jsonResult6. It has no dialog of its own because pDialog2
     * is still showing.
     */
    private class JsonReadTask_for_print_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_print_list();
        }
    }

    /**
     * Fills spn_cat from MenuCategoryID and MenuCategoryName and moves on to the sub-categories. A
     * JSON error dismisses pDialog2 and stops the chain.
     */
    public void ListDrwaer_for_print_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    print_list.add(new StringWithTag(MenuCategoryName, MenuCategoryID, ""));
                }

                adap2 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, print_list);
                spn_cat.setAdapter(adap2);
            }
            get_sub_cat_List();
        } catch (JSONException e) {
            pDialog2.dismiss();
        }
    }

    /**
     * Third link: sub-categories for spn_sub_cat.
     */
    public void get_sub_cat_List() {

        settlment_list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_sub_cat.php?hotel_id=" + Hotelid;
        new JsonReadTask_for_settl_List().execute(path);
    }

    /**
     * Reads the sub-category response into jsonResult7. Its onPostExecute is where pDialog2
     * normally closes.
     */
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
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
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        /**
         * Parses the sub-categories, which also starts the store request, and then dismisses
         * pDialog2. The remaining links therefore run without a progress dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_settlment_list();
            pDialog2.dismiss();
        }
    }

    /**
     * A JSON error here ends the chain without a message, so no stores, units, details or outlet
     * rates are loaded.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    MenuSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");
                    settlment_list.add(new StringWithTag(MenuSubCategoryName, MenuSubCategoryID, ""));
                }

                adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, settlment_list);
                spn_sub_cat.setAdapter(adap3);

            }
            get_store_List();
        } catch (JSONException e) {
        }
    }

    /**
     * Fourth link: stores for the consumption-from-store spinner.
     */
    public void get_store_List() {

        store_list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + Hotelid;
        new JsonReadTask_for_store_List().execute(path);
    }

    /**
     * Reads the store response into jsonResult20 for ListDrwaer_for_storelist.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult20 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_storelist();
        }
    }

    /**
     * Fills the store spinner from StorId and StoreName and then calls get_purchase_unit. Unlike
     * the other lists, the store adapter is set even when the result is empty. adap9 is therefore
     * never null afterwards, and the store selection loop can always run.
     */
    public void ListDrwaer_for_storelist() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult20);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {
                adap9 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
                spn_consumption_frm_store.setAdapter(adap9);
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    String StorId = jsonChildNode.optString("StorId");
                    String StoreName = jsonChildNode.optString("StoreName");
                    store_list.add(new StringWithTag(StoreName, StorId, ""));
                }

                adap9 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
                spn_consumption_frm_store.setAdapter(adap9);
            }
            get_purchase_unit();
        } catch (JSONException e) {
        }
    }


    /**
     * Requests the item mode stored for rc_menu_id, using the hotel id and the menu id.
     */
    private void get_item_mode() {

        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_menu_item_mode.php?hotel_id=" + Hotelid + "&menu_id=" + rc_menu_id;
        new JsonReadTask_for_item_mode().execute(path);
    }

    /**
     * Reads the item-mode response into jsonResultss.
     */
    private class JsonReadTask_for_item_mode extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultss = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (org.apache.http.client.ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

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
            ListDrwaer_for_itemmode_list();
        }
    }

    /**
     * Only sel_item_mode_id changes, taking the Item_Mode of the last result row. An empty result
     * leaves it as it was.
     */
    private void ListDrwaer_for_itemmode_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultss);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {

                getResources().getStringArray(R.array.item_mode);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    sel_item_mode_id = jsonChildNode.optString("Item_Mode");
                }

            }
        } catch (JSONException e) {
        }
    }

    /**
     * Requests the item's own fields together with its saved toppings (result2) and servings
     * (result3). It is reached from the purchase-unit parser and from the material sub-category
     * parser.
     */
    public void get_menu_details() {

        String path = "http://" + splash.ip_address + "/get_menu_details_customize.php?menu_id=" + rc_menu_id;
        new JsonReadTask_for_outlet_details().execute(path);
    }

    /**
     * Reads the details response into jsonResult8, which holds three arrays: result, result2 and
     * result3.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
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
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        /**
         * Parses the details, which starts the outlet request, and dismisses pDialog2. Dismissing
         * a dialog that is no longer showing has no effect.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }


    /**
     * Copies each field of the result row into shared fields and the form. It then selects the
     * saved names in the spinners, loads the image, copies the saved toppings and servings into
     * the local tables and starts the outlet-rate request. If result is empty the form keeps its
     * loaded state, but result2, result3 and the outlet request are still processed.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            final JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            JSONArray jsonMainNode3 = jsonResponse.optJSONArray("result3");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    MenuName = jsonChildNode.optString("MenuName");
                    MenuCode = jsonChildNode.optString("MenuCode");
                    MenuAlias = jsonChildNode.optString("MenuAlias");
                    DispalyIndex = jsonChildNode.optString("DispalyIndex");
                    ItemGroupname = jsonChildNode.optString("ItemGroupname");
                    MenuPrintingName = jsonChildNode.optString("MenuPrintingName");
                    cat_nm = jsonChildNode.optString("cat_nm");
                    sub_cat = jsonChildNode.optString("sub_cat");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    img_url = jsonChildNode.optString("img_url");

                    sel_item_mode_id = jsonChildNode.optString("item_mode");
                    menu_purchase_rate = jsonChildNode.optString("purchase_rate");
                    barcode = jsonChildNode.optString("barcode");
                    purchase_unit = jsonChildNode.optString("purchase_unit");
                    sale_unit = jsonChildNode.optString("unit");
                    conversion = jsonChildNode.optString("conversion_factor");
                    SecondaryUnit = jsonChildNode.optString("SecondaryUnit");
                    raw_cat = jsonChildNode.optString("raw_cat");
                    raw_sub_cat = jsonChildNode.optString("raw_sub_cat");
                    str_aps_val = jsonChildNode.optString("aps_value");

                    str_kitchen_value = jsonChildNode.optString("kitchen_value");
                    str_print_item_value = jsonChildNode.optString("print_item_value");
                    StockManagement = jsonChildNode.optString("StockManagement");
                    ReverseStock = jsonChildNode.optString("ReverseStock");
                    NegativeStock = jsonChildNode.optString("NegativeStock");
                    ConsumptionFromStore = jsonChildNode.optString("ConsumptionFromStore");
                    MinimumStock = jsonChildNode.optString("MinimumStock");
                    SaleUnit = jsonChildNode.optString("SaleUnit");
                    String description = jsonChildNode.optString("Description");
                    String multiple_serving = jsonChildNode.optString("MultipleServing");

                    // The printing name must be set after the item name. The item name's watcher
                    // copies the name into et_print_nm, and the setText on et_print_nm three lines
                    // later puts back the stored printing name.
                    et_item_nm.setText(MenuName);
                    et_item_code.setText(MenuCode);
                    et_alias.setText(MenuAlias);
                    et_print_nm.setText(MenuPrintingName);
                    et_display_indx.setText(DispalyIndex);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                    et_purchase_rate.setText(menu_purchase_rate);
                    et_description.setText(description);

                    // A stored conversion of "0" is shown as "1". A Production item saved with 0
                    // therefore reopens with 1 in the field, while Production still posts 0.
                    if (conversion.equals("0")) {
                        conversion = "1";
                    }
                    et_con_factor.setText(conversion);
                    et_barcode.setText(barcode);
                    et_mini_stock.setText(MinimumStock);

                    // item_mode "1" selects the Production entry of the item_mode array, and any
                    // other value, including "", selects Direct Sale. That selection fires the
                    // item-mode listener, which shows or hides the raw and purchase-unit sections.
                    String[] stItem = getResources().getStringArray(R.array.item_mode);
                    List<String> stList = Arrays.asList(stItem);
                    if (sel_item_mode_id.equals("1")) {
                        int sNo1 = stList.indexOf("Production");
                        spn_item_mode.setSelection(sNo1);
                    } else {
                        int sNo1 = stList.indexOf("Direct Sale");
                        spn_item_mode.setSelection(sNo1);
                    }


                    // Each flag is "1" for on. Any other value, including a missing field for
                    // which optString gives "", leaves its box unchecked.
                    if (StockManagement.equals("1")) {
                        chk_stock_management.setChecked(true);
                    } else {
                        chk_stock_management.setChecked(false);
                    }

                    if (ReverseStock.equals("1")) {
                        chk_reverse_stock_on_cancel.setChecked(true);
                    } else {
                        chk_reverse_stock_on_cancel.setChecked(false);
                    }

                    if (NegativeStock.equals("1")) {
                        chk_negative.setChecked(true);
                    } else {
                        chk_negative.setChecked(false);
                    }

                    // setChecked does not fire the click listener that normally toggles
                    // lay_customization, so the visibility is set here by hand.
                    if (multiple_serving.equals("1")) {
                        chk_multiple_ser.setChecked(true);
                        lay_customization.setVisibility(View.VISIBLE);
                    } else {
                        chk_multiple_ser.setChecked(false);
                        lay_customization.setVisibility(View.GONE);
                    }

                    // Selections match the trimmed saved name against each adapter item's toString
                    // and stop at the first match. A null adapter or any other exception is
                    // swallowed and leaves the spinner on its current item. For example, a saved
                    // store " Main Store " selects the item whose text is Main Store.
                    try {
                        for (int i1 = 0; i1 < adap9.getCount(); i1++) {
                            String s1 = adap9.getItem(i1).toString();
                            if (ConsumptionFromStore.trim().equals(s1)) {
                                spn_consumption_frm_store.setSelection(i1);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                    if (str_aps_val.equals("1")) {
                        chk_aps.setChecked(true);
                    } else {
                        chk_aps.setChecked(false);
                    }

                    if (str_kitchen_value.equals("1")) {
                        chk_kitchen_screen.setChecked(true);
                    } else {
                        chk_kitchen_screen.setChecked(false);
                    }

                    if (str_print_item_value.equals("1")) {
                        chk_print_this_item.setChecked(true);
                    } else {
                        chk_print_this_item.setChecked(false);
                    }

                    // Group, category and sub-category use the same name match. Each selection
                    // fires its listener, so sel_grp_id, sel_cat_id and sel_sub_cat_id take the
                    // matched item's tag.
                    try {
                        for (int i1 = 0; i1 < adap.getCount(); i1++) {
                            String s1 = adap.getItem(i1).toString();
                            if (ItemGroupname.trim().equals(s1)) {
                                spn_group.setSelection(i1);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                    try {
                        for (int i1 = 0; i1 < adap2.getCount(); i1++) {
                            String s1 = adap2.getItem(i1).toString();
                            if (cat_nm.trim().equals(s1)) {
                                spn_cat.setSelection(i1);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                    try {
                        for (int i1 = 0; i1 < adap3.getCount(); i1++) {
                            String s1 = adap3.getItem(i1).toString();
                            if (sub_cat.trim().equals(s1)) {
                                spn_sub_cat.setSelection(i1);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                    // The purchase unit and the sale unit are both searched in adap5, the adapter
                    // shared by spn_purchase_unit and spn_sale_un.
                    try {
                        for (int i1 = 0; i1 < adap5.getCount(); i1++) {
                            String s1 = adap5.getItem(i1).toString();
                            if (purchase_unit.trim().equals(s1)) {
                                spn_purchase_unit.setSelection(i1);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                    try {
                        for (int i1 = 0; i1 < adap5.getCount(); i1++) {
                            String s1 = adap5.getItem(i1).toString();
                            if (SaleUnit.trim().equals(s1)) {
                                spn_sale_un.setSelection(i1);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }


                }

                // A missing image arrives as "" or as the text null and leaves the image view
                // unchanged. Any other value is loaded by Picasso into img_target, and load
                // failures are ignored.
                if (img_url.trim().equals("") || (img_url.equals("null"))) {

                } else {
                    img_target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            img_menu.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    Picasso.get().load(img_url).into(img_target);
                }
            }

            // Each saved topping is inserted with the serving (ServingId) and section (SectionId)
            // it belongs to, so the toppings popup can look it up by serving and outlet.
            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = null;

                    jsonChildNode = jsonMainNode2.getJSONObject(i);

                    String ToppingId = jsonChildNode.optString("ToppingId");
                    String ToppingName = jsonChildNode.optString("ToppingName");
                    String Rate = jsonChildNode.optString("Rate");
                    String ToppingCat = jsonChildNode.optString("CategoryName");
                    String ServingId = jsonChildNode.optString("ServingId");
                    String ServingOutletId = jsonChildNode.optString("SectionId");

                    db.insert_topping(ToppingId, ToppingName, Rate, ToppingCat, ServingId, ServingOutletId);
                }
            }

            // Saved servings are inserted with their outlet name and id. display_servings groups
            // them by outlet, and check_serving uses the ids to keep them out of the servings
            // popup.
            if (jsonMainNode3.length() != 0) {
                for (int i = 0; i < jsonMainNode3.length(); i++) {
                    JSONObject jsonChildNode = null;

                    jsonChildNode = jsonMainNode3.getJSONObject(i);

                    String ServingId = jsonChildNode.optString("ServingID");
                    String ServingName = jsonChildNode.optString("ServingName");
                    String ServingRate = jsonChildNode.optString("Rate");
                    String ServingOutlet = jsonChildNode.optString("OutletName");
                    String ServingOutletId = jsonChildNode.optString("OutletID");

                    db.insert_serving(ServingId, ServingName, ServingRate, ServingOutlet, ServingOutletId);
                }
            }

            // The outlet rates are requested last, after the local tables hold this item's
            // toppings and servings, because the outlet parser redraws both selections.
            accessWebService_for_outlet_List();

        } catch (JSONException e) {
        }
    }

    /**
     * Requests every outlet with this item's rate. This endpoint takes the key hotelid, whereas
     * the list endpoints take hotel_id.
     */
    public void accessWebService_for_outlet_List() {
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_outlets.php?hotelid=" + Hotelid + "&menu_id=" + rc_menu_id;
        new JsonReadTask_for_outlet_List().execute(path);
    }

    /**
     * Reads the outlet-rate response into jsonResult5 for ListDrwaer_for_outlet_list.
     */
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_outlet_list();
        }
    }

    /**
     * Rebuilds the outlet table from scratch. It clears the rows, the ids and the rate fields,
     * adds the header row, then adds one numbered row per outlet with an editable rate. At the end
     * it redraws the selected toppings and servings from the local tables.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_outlets.removeAllViews();
        outlet_ids.clear();
        allEds.clear();
        init();
        final Bundle bundle = new Bundle();
        tbl_outlets.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    Outletid = jsonChildNode.optString("OutletID");
                    str_outlet_Name = jsonChildNode.optString("OutletName");
                    rate = jsonChildNode.optString("rate");

                    final TableRow tr = new TableRow(this);
                    tr.setPadding(0, 10, 0, 10);
                    tr.setBackgroundResource(R.drawable.row_border);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    // Row ids are the loop index, so rows 0, 2 and 4 get the row2 background and
                    // odd rows keep row_border.
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }
                    // Numbers are 1-based, so the first outlet shows 1.
                    TextView txt_sno = new TextView(this);
                    txt_sno.setText("" + (i + 1));
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);
                    tr.addView(txt_sno);

                    // This id view is never added to the row. Only outlet_ids carries the outlet
                    // id to the save.
                    final TextView txt_ourtlid = new TextView(this);
                    txt_ourtlid.setText(Outletid);
                    outlet_ids.add(Outletid);

                    TextView txt_outletname = new TextView(this);
                    txt_outletname.setText(str_outlet_Name);
                    txt_outletname.setTextColor(Color.BLACK);
                    txt_outletname.setGravity(Gravity.LEFT);
                    tr.addView(txt_outletname);

                    // The input type accepts digits and a decimal point. Select-all on focus lets
                    // the first keystroke replace the whole loaded rate.
                    final EditText et_menu_rate = new EditText(this);
                    et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_menu_rate.setText(rate);
                    et_menu_rate.setSelectAllOnFocus(true);
                    et_menu_rate.selectAll();
                    // An emptied rate field is reset to "0" so that every outlet posts a number.
                    // The reset re-enters this callback once with non-empty text and stops there.
                    // For example, deleting 120 leaves 0.
                    et_menu_rate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (et_menu_rate.getText().toString().trim().equals("")) {
                                et_menu_rate.setText("0");
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    // Added in the same order as outlet_ids, so the save handler can pair the two
                    // lists by index.
                    allEds.add(et_menu_rate);
                    tr.addView(et_menu_rate);

                    tbl_outlets.addView(tr);
                }
            }
            // These redraws come after the outlet request because the details step has just
            // inserted this item's toppings and servings into the local tables.
            display_toppings();
            display_servings();
        } catch (JSONException e) {
        }
    }

    /**
     * Adds the bold No, Name and Rate header row. ListDrwaer_for_outlet_list calls it right after
     * clearing the table, so the header is the first row.
     */
    public void init() {
        tbl_outlets.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);
        TextView tbl_sno = new TextView(this);
        tbl_sno.setText("No ");
        tbl_sno.setTextColor(Color.parseColor("#000000"));
        tbl_sno.setTypeface(tbl_sno.getTypeface(), Typeface.BOLD);
        tbl_sno.setGravity(Gravity.CENTER);
        tr.addView(tbl_sno);

        TextView tbl_out_name = new TextView(this);
        tbl_out_name.setText("Name ");
        tbl_out_name.setGravity(Gravity.LEFT);
        tbl_out_name.setTextColor(Color.parseColor("#000000"));
        tbl_out_name.setTypeface(tbl_out_name.getTypeface(), Typeface.BOLD);
        tr.addView(tbl_out_name);

        TextView tbl_rate_name = new TextView(this);
        tbl_rate_name.setText("Rate ");
        tbl_rate_name.setGravity(Gravity.LEFT);
        tbl_rate_name.setTextColor(Color.parseColor("#000000"));
        tbl_rate_name.setTypeface(tbl_rate_name.getTypeface(), Typeface.BOLD);
        tr.addView(tbl_rate_name);
        tbl_outlets.addView(tr);
    }

    /**
     * Builds the POST map from the fields the save handler filled and sends it to path10 through
     * HTTPURLConnection. It reads success from the URL-decoded JSON reply, and onPostExecute acts
     * on the result.
     */
    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        /**
         * pDialog3 is not cancelable, so the form cannot be touched until onPostExecute runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(modify_menu_customize.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("Hotelid", Hotelid);
            postDataParams.put("menu_nm", menu_nm);
            postDataParams.put("display_indx", display_indx);
            postDataParams.put("printing_nm", printing_nm);
            postDataParams.put("menu_code", menu_code);
            postDataParams.put("menu_alias", menu_alias);
            postDataParams.put("sel_cat_id", sel_cat_id);
            postDataParams.put("sel_grp_id", sel_grp_id);
            postDataParams.put("sel_sub_cat_id", sel_sub_cat_id);
            postDataParams.put("purchase_rate", menu_purchase_rate);
            postDataParams.put("purchase_unit", purchase_unit);
            postDataParams.put("barcode", barcode);
            postDataParams.put("item_mode", sel_item_mode_id);
            postDataParams.put("conversion_factor", conversion);
            postDataParams.put("unit", sale_unit);

            // With the secondary unit applicable, sunit repeats sale_unit. Otherwise it is "0".
            if (chk_secondary_unit_applicable.isChecked()) {
                postDataParams.put("sunit", sale_unit);
            } else {
                postDataParams.put("sunit", "0");
            }

            // Lists travel as their toString text. For example, outlet ids 3, 5 and 9 become "[3,
            // 5, 9]", and rates uses Arrays.toString to give the same form.
            postDataParams.put("outlet_ids", outlet_ids.toString());
            postDataParams.put("rates", Arrays.toString(rates));
            postDataParams.put("rc_menu_id", rc_menu_id);

            postDataParams.put("raw_cat", raw_sel_cat_id);
            postDataParams.put("raw_sub_cat", raw_sel_sub_cat_id);
            postDataParams.put("item_sale_unit", item_sale_unit);

            // The three display flags are read again from the checkboxes. Loading used setChecked,
            // which does not fire the click listeners that also set these values.
            if (chk_aps.isChecked()) {
                aps_value = "1";
            } else {
                aps_value = "0";
            }
            postDataParams.put("aps_value", aps_value);

            if (chk_kitchen_screen.isChecked()) {
                str_kitchen_screen_value = "1";
            } else {
                str_kitchen_screen_value = "0";
            }
            postDataParams.put("kitchen_value", str_kitchen_screen_value);

            if (chk_print_this_item.isChecked()) {
                str_print_this_item_value = "1";
            } else {
                str_print_this_item_value = "0";
            }

            postDataParams.put("print_item_value", str_print_this_item_value);

            postDataParams.put("stock_management", str_stock_management);
            postDataParams.put("reverse_stock_on_cancel", str_reverse_stock_on_cancel);
            postDataParams.put("negative", str_negative);
            postDataParams.put("store_id", sel_store_id);
            postDataParams.put("minimum_stock", minimum_stock);
            postDataParams.put("str_description", str_description);

            postDataParams.put("toppings_list", list_for_toppings.toString());
            postDataParams.put("serving_list", list_for_servings.toString());
            postDataParams.put("multiple_ser", multiple_ser);

            // ServerData returns the response text to this background thread, and the text is
            // decoded and parsed next.
            response = service.ServerData(path10, postDataParams);
            try {
                // The response is URL-decoded before parsing. A JSON or decoding error leaves
                // success at its previous value.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * With success 1 and no new image, the screen goes straight back to home with frg_flag
         * menu_cust. With a cropped image the upload runs first, keyed by rc_menu_id. Any other
         * success value shows Modification Failed and keeps the form open.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            if (success == 1) {

                // Both checks test for an empty path. A path set by a successful crop sends the
                // flow through the image upload.
                if (mediaPath.equals("") || mediaPath.isEmpty()) {

                    Toast.makeText(getApplicationContext(), "Modified Successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), home.class);
                    intent.putExtra("frg_flag", "menu_cust");
                    startActivity(intent);
                    finish();

                } else {
                    uploadMultipleFiles(rc_menu_id);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Modification Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the cropped image as multipart part file1, with the menu id as a text part, through
     * the Retrofit ApiConfig service. The menu data is already saved when this runs. A body with
     * success true or false returns to home with a matching toast, while a null body or a network
     * failure only shows Image Upload Failed and stays here.
     */
    private void uploadMultipleFiles(String su) {

        String fileName1 = "";

        if (!mediaPath.equals("")) {
            file1 = new File(mediaPath);
            requestBody1 = RequestBody.create(MediaType.parse("*/*"), file1);
            fileName1 = file1.getName();
        } else {
            // With no path an empty part is still sent, so the request always carries a file1
            // field.
            requestBody1 = RequestBody.create(null, "");
        }

        MultipartBody.Part file11 = MultipartBody.Part.createFormData("file1", fileName1, requestBody1);
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), su);

        ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ServerResponse> call = getResponse.uploadMulFile(file11, id);

        // enqueue runs the request asynchronously. Retrofit delivers onResponse and onFailure on
        // the Android main thread, so the toasts and startActivity calls can run directly.
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                ServerResponse serverResponse = response.body();
                Log.v("Response", String.valueOf(serverResponse));

                if (serverResponse != null) {
                    if (serverResponse.getSuccess()) {

                        Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "menu_cust");
                        startActivity(intent);
                        finish();
                    } else {

                        Toast.makeText(getApplicationContext(), "Modified Successfully, Image Upload Failed", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "menu_cust");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Log.v("Response", String.valueOf(serverResponse));
                    Toast.makeText(getApplicationContext(), "Image Upload Failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Image Upload Failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the units for both unit spinners and then, through ListDrwaer_for_punit_list, requests
     * the menu details. It is the fifth link of the load chain. It also runs after a new unit is
     * saved, which reloads the form from the server and calls insert_topping and insert_serving
     * again for the saved rows.
     */
    private void get_purchase_unit() {
        punit_list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + Hotelid;
        new JsonReadTask_for_punit_List().execute(path);
    }

    /**
     * Reads the unit response into jsonResults for ListDrwaer_for_punit_list.
     */
    private class JsonReadTask_for_punit_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_punit_list();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResults = inputStreamToString(response.getEntity().getContent()).toString();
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
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }
    }

    /**
     * Fills adap4 for spn_sale_unit from UnitId and UnitName. Unlike the purchase-unit parser, it
     * starts no further request.
     */
    private void ListDrwaer_for_unit_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    UnitId = jsonChildNode.optString("UnitId");
                    UnitName = jsonChildNode.optString("UnitName");
                    unit_list.add(new StringWithTag(UnitName, UnitId, ""));
                }

                adap4 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, unit_list);
                spn_sale_unit.setAdapter(adap4);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * One adapter serves both spinners, so they list the same units in the same order. The details
     * request runs after this even when no units came back.
     */
    private void ListDrwaer_for_punit_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResults);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    UnitId = jsonChildNode.optString("UnitId");
                    UnitName = jsonChildNode.optString("UnitName");
                    punit_list.add(new StringWithTag(UnitName, UnitId, ""));
                }

                adap5 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, punit_list);
                spn_purchase_unit.setAdapter(adap5);
                spn_sale_un.setAdapter(adap5);
            }
            get_menu_details();
        } catch (JSONException e) {
        }
    }

    /**
     * Loads material categories into spn_raw_cat and continues to material sub-categories, which
     * then request the menu details. It reuses the MenuCategoryID and MenuCategoryName fields as
     * scratch space.
     */
    public void get_cat_List_raw_cats() {
        print_list_raw_cat.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_material_cats.php?hotel_id=" + Hotelid;
        new JsonReadTask_for_print_List_raw_cats().execute(path);
    }

    /**
     * Reads the material-category response into jsonResult11.
     */
    private class JsonReadTask_for_print_List_raw_cats extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult11 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_print_list_raw_cal();
        }
    }

    /**
     * Each row adds one material category. The next request, for material sub-categories, runs
     * even when this list was empty.
     */
    public void ListDrwaer_for_print_list_raw_cal() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    print_list_raw_cat.add(new StringWithTag(MenuCategoryName, MenuCategoryID, ""));
                }

                adap_raw_sub = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_item, print_list_raw_cat);
                spn_raw_cat.setAdapter(adap_raw_sub);
            }
            get_cat_List_raw_sub_cats();
        } catch (JSONException e) {
        }

    }

    /**
     * The material sub-category endpoint takes the key hotelid.
     */
    public void get_cat_List_raw_sub_cats() {
        print_list_raw_sub_cat.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_material_sub_cat.php?hotelid=" + Hotelid;
        new JsonReadTask_for_print_List_raw_sub_cats().execute(path);
    }

    /**
     * Reads the material sub-category response into jsonResult12.
     */
    private class JsonReadTask_for_print_List_raw_sub_cats extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult12 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_print_list_raw_sub_cat();
        }
    }

    /**
     * Fills spn_raw_sub_cat and then requests the menu details, so on this path the details are
     * parsed with both material spinners populated.
     */
    public void ListDrwaer_for_print_list_raw_sub_cat() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult12);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    MenuSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");
                    print_list_raw_sub_cat.add(new StringWithTag(MenuSubCategoryName, MenuSubCategoryID, ""));
                }

                adap_raw_sub_cat = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, print_list_raw_sub_cat);
                spn_raw_sub_cat.setAdapter(adap_raw_sub_cat);

            }
            get_menu_details();
        } catch (JSONException e) {
        }
    }

    /**
     * Opens a non-cancelable dialog for adding a unit. The name field gets focus and the keyboard
     * once laid out, and each keystroke fetches matching unit names. Save sends the new unit, and
     * Close toggles the keyboard and dismisses.
     */
    public void alert_unit() {

        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.unit_pop, null);

        Button btn_close = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) view.findViewById(R.id.btn_m_grp_save);

        et_table_nm = (AutoCompleteTextView) view.findViewById(R.id.et_table_nm);

        // Posting defers the focus and showSoftInput calls until the view is attached, when they
        // can take effect.
        et_table_nm.post(new Runnable() {

            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) modify_menu_customize.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The typed text is URL-encoded here, so accessWebService_for_menu_table_Auto2 receives it
        // ready for the query string.
        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String linkname = et_table_nm.getText().toString().trim();
                String replace = linkname;
                try {
                    replace = URLEncoder.encode(replace, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto2(replace);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
        dialogbuilder.setView(view);
        dialogbuilder.setCancelable(false);
        m_grp_dailog = dialogbuilder.create();

        // Toggling hides the keyboard if it is showing before the dialog closes.
        btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                m_grp_dailog.dismiss();
            }
        });

        // An empty name is rejected with the Please Enter Category toast. Otherwise the trimmed
        // name is stored in unit_name and sent.
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast temp = Toast.makeText(modify_menu_customize.this, "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Please Enter Category");
                    temp.show();
                } else {
                    unit_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Encodes unit_name in place, so the field holds the encoded form afterwards; for example Half
     * Plate becomes Half+Plate. It then requests save_unit with the hotel and login ids.
     */
    public void accessWebService_table(String count) {

        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String user_idd = splash.loginPreferences.getString("login_id", "");

        try {
            unit_name = URLEncoder.encode(unit_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String path = "http://" + splash.ip_address + "/save_unit.php?unit_name=" + unit_name + "&hotel_id=" + Hotelid + "&user_id=" + user_idd;
        new JsonReadTask_for_save_menu().execute(path);
    }

    /**
     * Shows pDialog7 while the unit is saved and stores the reply in jsonResultsv.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(modify_menu_customize.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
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
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * Reads each result row's response. "X" means the unit already exists and keeps the dialog
     * open. Any other value closes the dialog, hides the keyboard and reloads the unit lists
     * through get_purchase_unit, which also reloads the menu details.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = null;
                jsonChildNode = jsonMainNode.getJSONObject(i);

                String ch = jsonChildNode.optString("response");

                if (ch.equals("X")) {
                    Toast temp = Toast.makeText(modify_menu_customize.this, "", Toast.LENGTH_SHORT  );
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("This Unit is Already Added");
                    temp.show();
                } else {
                    m_grp_dailog.dismiss();
                    Toast temp = Toast.makeText(modify_menu_customize.this, "", Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.setText("Unit Saved Successfully");
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    temp.show();
                    get_purchase_unit();
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * The name arrives already encoded from the dialog's watcher and goes straight into the
     * unit_auto query.
     */
    public void accessWebService_for_menu_table_Auto2(String name) {
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String unit_nm = name;

        String path = "http://" + splash.ip_address + "/unit_auto.php?Unit_Name=" + unit_nm + "&hotel_id=" + Hotelid;
        new JsonReadTask_for_med_nameAuto2().execute(path);
    }

    /**
     * Fetches unit-name suggestions into jsonResultmed2, one task per keystroke in the unit
     * dialog.
     */
    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed2 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_med_nameAuto2();
        }
    }

    /**
     * Uses the same de-duplication and sorting as the menu-name suggestions, taking UnitName. The
     * adapter goes onto et_table_nm, the field of the unit dialog opened most recently.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] sNo2 = new String[jsonMainNode.length()];
            List sno = new ArrayList();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode;
                jsonChildNode = jsonMainNode.getJSONObject(i);
                String sNo1 = jsonChildNode.optString("UnitName");
                sNo2[i] = sNo1;
                sno.add(sNo1);
            }
            List theListList = new ArrayList<>(new LinkedHashSet(sno));
            Collections.sort(theListList);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, theListList) {

                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    TextView tv = (TextView) view.findViewById(android.R.id.text1);

                    tv.setTextColor(Color.BLACK);

                    return view;
                }

            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                    String image_name = (String) arg0.getItemAtPosition(pos);
                    et_table_nm.setText(image_name.toString().trim());
                }

            });

        } catch (JSONException e) {

        }
    }


    /**
     * Opens a cancelable popup that lists all the hotel's toppings under category headers. Each
     * topping has an editable rate and a checkbox that adds or removes it at once for the serving
     * in sv_servingid and sv_outletid.
     */
    public void alert_toppings() {

        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.add_toppings_pop, null);
        Button btn_close = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) view.findViewById(R.id.btn_m_grp_save);
        tbl_toppings = (TableLayout)view.findViewById(R.id.tbl_toppings);

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
        dialogbuilder.setView(view);
        dialogbuilder.setCancelable(true);
        m_grp_dailog2 = dialogbuilder.create();

        btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_grp_dailog2.dismiss();
            }
        });

        // Save, like Close, only dismisses, because the checkboxes have already written their
        // changes to the local table.
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    m_grp_dailog2.dismiss();
            }
        });

        // The fetch starts before show, but its rows are drawn in onPostExecute, by which time
        // tbl_toppings already points at this popup's table.
        accessWebService_for_topp();

        m_grp_dailog2.setCanceledOnTouchOutside(true);
        m_grp_dailog2.show();
        // Clearing these flags and keeping the soft input visible let the rate fields inside the
        // dialog receive keyboard input.
        m_grp_dailog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        m_grp_dailog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * Clears the shared header list so that headers from an earlier popup cannot hide this popup's
     * headers.
     */
    public void accessWebService_for_topp() {

        alltext_views.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_topping_for_menu.php?hotelid=" + Hotelid;
        new JsonReadTask_for_outlet_List2().execute(path);
    }

    /**
     * Shows the non-cancelable pDialog16 while the hotel's toppings are fetched into jsonResult16.
     */
    private class JsonReadTask_for_outlet_List2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog16 = new ProgressDialog(modify_menu_customize.this);
            pDialog16.setMessage("Please wait...");
            pDialog16.setCancelable(false);
            pDialog16.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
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
            ListDrwaer_for_outlet_list2();
            pDialog16.dismiss();
        }

    }

    /**
     * Adds, for every topping, a category header and a Topping and Rate caption, followed by the
     * topping's row. A checkbox starts checked when the local table already holds this topping for
     * the current serving and outlet.
     */
    public void ListDrwaer_for_outlet_list2() {
        tbl_toppings.removeAllViews();
        tbl_toppings.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult16);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // With no toppings the table is hidden. The table was emptied first, so reopening the
            // popup draws its rows only once.
            if (jsonMainNode.length() == 0) {

                tbl_toppings.setVisibility(View.GONE);

            } else {

                tbl_toppings.setVisibility(View.VISIBLE);
                JSONObject jsonChildNode = null;

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    String ToppingId = jsonChildNode.optString("ToppingId");
                    String CategoryName = jsonChildNode.optString("CategoryName");
                    String ToppingName = jsonChildNode.optString("ToppingName");
                    String Rate = jsonChildNode.optString("Rate");

                    final TableRow tr = new TableRow(this);
                    tr.setPadding(15, 15, 0, 15);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    final TextView topid = new TextView(this);
                    topid.setText(ToppingId);

                    final TextView topcat = new TextView(this);
                    topcat.setBackgroundColor(Color.parseColor("#0f70b7"));
                    topcat.setText(CategoryName);
                    topcat.setTextColor(Color.WHITE);
                    topcat.setGravity(Gravity.CENTER);

                    TableRow tblCat = new TableRow(this);
                    tblCat.setPadding(0, 10, 0, 10);
                    tblCat.setBackgroundResource(R.drawable.row_border);

                    TextView tab_topping = new TextView(this);
                    tab_topping.setText("  Topping ");
                    tab_topping.setGravity(Gravity.LEFT);
                    tab_topping.setTextColor(Color.parseColor("#000000"));
                    tab_topping.setTypeface(tab_topping.getTypeface(), Typeface.BOLD);
                    tblCat.addView(tab_topping);

                    TextView tab_rate = new TextView(this);
                    tab_rate.setText("Rate ");
                    tab_rate.setGravity(Gravity.LEFT);
                    tab_rate.setTextColor(Color.parseColor("#000000"));
                    tab_rate.setTypeface(tab_rate.getTypeface(), Typeface.BOLD);
                    tblCat.addView(tab_rate);

                    tbl_toppings.addView(topcat);
                    tbl_toppings.addView(tblCat);

                    // Every pass overwrites the header's visibility, so the last entry in
                    // alltext_views decides. A header is hidden when its text equals the header
                    // added just before it. For example, toppings in categories Sauce, Sauce,
                    // Cheese show the Sauce header once and the Cheese header once.
                    for (int i2 = 0; i2 < alltext_views.size(); i2++) {
                        TextView topcat_one = alltext_views.get(i2);
                        String edt_val = topcat_one.getText().toString();
                        if (edt_val.equals(CategoryName)) {
                            topcat.setVisibility(View.GONE);
                            tblCat.setVisibility(View.GONE);
                        } else {
                            topcat.setVisibility(View.VISIBLE);
                            tblCat.setVisibility(View.VISIBLE);
                        }
                    }
                    // Every header is recorded, hidden or not, so the next topping is compared
                    // against it.
                    alltext_views.add(topcat);

                    TextView txt_topp = new TextView(this);
                    txt_topp.setText(ToppingName);
                    txt_topp.setTextColor(Color.BLACK);
                    txt_topp.setGravity(Gravity.LEFT);
                    tr.addView(txt_topp);

                    final EditText et_rate = new EditText(this);
                    et_rate.setText(Rate);
                    et_rate.setTextColor(Color.BLACK);
                    et_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_rate.setGravity(Gravity.LEFT);
                    tr.addView(et_rate);

                    CheckBox chk_add = new CheckBox(this);
                    chk_add.setGravity(Gravity.LEFT);

                    // The count is looked up with the current serving and outlet ids. These are ""
                    // when the popup was opened from btn_add_top before any serving's Toppings
                    // label was tapped.
                    int count = db.get_topping_count_with_ser(sv_servingid, sv_outletid, ToppingId);
                    if(count != 0){
                        chk_add.setChecked(true);
                    }else{
                        chk_add.setChecked(false);
                    }

                    // Checking needs a non-zero rate. An empty or non-numeric rate parses as 0,
                    // shows Please Enter Proper Rate and unchecks the box. A valid check inserts
                    // the topping with the typed rate under the current serving and outlet, and
                    // unchecking deletes it for that serving and outlet.
                    chk_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            float rate = 0;

                            if(chk_add.isChecked()){

                                try {
                                    rate = Float.parseFloat(et_rate.getText().toString().trim());
                                } catch (Exception e) {
                                }
                                if(rate == 0){
                                    Toast.makeText(modify_menu_customize.this, "Please Enter Proper Rate", Toast.LENGTH_SHORT).show();
                                    chk_add.setChecked(false);
                                }else {
                                    DatabaseHelper db = new DatabaseHelper(modify_menu_customize.this);
                                    db.insert_topping(topid.getText().toString().trim(), txt_topp.getText().toString().trim(), et_rate.getText().toString().trim(), topcat.getText().toString().trim(), sv_servingid , sv_outletid);
                                }
                            }else {
                                DatabaseHelper db = new DatabaseHelper(modify_menu_customize.this);
                                db.delete_topping(topid.getText().toString().trim(), sv_servingid, sv_outletid);
                            }
                        }
                    });
                    tr.addView(chk_add);

                    tbl_toppings.addView(tr);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Opens a cancelable popup of servings per outlet that are not yet chosen. The rate and
     * checkbox rules match the toppings popup.
     */
    public void alert_serving() {

        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.add_servings_pop, null);
        Button btn_close = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) view.findViewById(R.id.btn_m_grp_save);
        tbl_serving = (TableLayout)view.findViewById(R.id.tbl_serving);

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
        dialogbuilder.setView(view);
        dialogbuilder.setCancelable(true);
        m_grp_dailog3 = dialogbuilder.create();

        btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog3.dismiss();
            }
        });

        // Save closes the popup and redraws the chosen servings only when the local serving table
        // holds at least one row. With none, it shows Please Select Servings and stays open.
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                DatabaseHelper db = new DatabaseHelper(modify_menu_customize.this);
                int count = db.get_serving_count();
                if(count == 0){
                    Toast.makeText(modify_menu_customize.this, "Please Select Servings", Toast.LENGTH_SHORT).show();
                }else{
                    m_grp_dailog3.dismiss();
                    display_servings();
                }
            }
        });

        // The rows are drawn after show, once the servings request returns.
        accessWebService_for_ser();

        m_grp_dailog3.setCanceledOnTouchOutside(true);
        m_grp_dailog3.show();
        m_grp_dailog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        m_grp_dailog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * Uses the same alltext_views list as the toppings popup and clears it first.
     */
    public void accessWebService_for_ser() {

        alltext_views.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_servings_for_menu.php?hotelid=" + Hotelid;
        new JsonReadTask_for_outlet_List3().execute(path);
    }

    /**
     * Shows the non-cancelable pDialog17 while the servings of all outlets are fetched into
     * jsonResult14.
     */
    private class JsonReadTask_for_outlet_List3 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog17 = new ProgressDialog(modify_menu_customize.this);
            pDialog17.setMessage("Please wait...");
            pDialog17.setCancelable(false);
            pDialog17.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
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
            ListDrwaer_for_outlet_list3();
            pDialog17.dismiss();
        }

    }

    /**
     * Builds one row per serving offered by each outlet under outlet-name headers. The table is
     * hidden when the response has no servings at all.
     */
    public void ListDrwaer_for_outlet_list3() {
        tbl_serving.removeAllViews();
        tbl_serving.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult14);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                tbl_serving.setVisibility(View.GONE);
            } else {
                tbl_serving.setVisibility(View.VISIBLE);
                JSONObject jsonChildNode = null;

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    String OutletID = jsonChildNode.optString("OutletID");
                    String OutletName = jsonChildNode.optString("OutletName");
                    String ServingID = jsonChildNode.optString("ServingID");
                    String ServingName = jsonChildNode.optString("ServingName");
                    String Rate = jsonChildNode.optString("Rate");


                    // A serving that check_serving finds in the local table for this outlet is
                    // skipped, so the popup offers only servings not yet chosen, and no header is
                    // added for it.
                    int count = db.check_serving(ServingID, OutletID);
                    if(count == 0){

                        final TableRow tr = new TableRow(this);
                        tr.setPadding(15, 15, 0, 15);
                        tr.setId(i);
                        tr.setGravity(Gravity.CENTER_VERTICAL);

                        final TextView serid = new TextView(this);
                        serid.setText(ServingID);

                        final TextView outid = new TextView(this);
                        outid.setText(OutletID);

                        final TextView topcat = new TextView(this);
                        topcat.setBackgroundColor(Color.parseColor("#0f70b7"));
                        topcat.setText(OutletName);
                        topcat.setTextColor(Color.WHITE);
                        topcat.setGravity(Gravity.CENTER);

                        TableRow tblCat = new TableRow(this);
                        tblCat.setPadding(0, 10, 0, 10);
                        tblCat.setBackgroundResource(R.drawable.row_border);

                        TextView tab_serving = new TextView(this);
                        tab_serving.setText("  Serving ");
                        tab_serving.setGravity(Gravity.LEFT);
                        tab_serving.setTextColor(Color.parseColor("#000000"));
                        tab_serving.setTypeface(tab_serving.getTypeface(), Typeface.BOLD);
                        tblCat.addView(tab_serving);

                        TextView tab_rate = new TextView(this);
                        tab_rate.setText("Rate ");
                        tab_rate.setGravity(Gravity.LEFT);
                        tab_rate.setTextColor(Color.parseColor("#000000"));
                        tab_rate.setTypeface(tab_rate.getTypeface(), Typeface.BOLD);
                        tblCat.addView(tab_rate);

                        tbl_serving.addView(topcat);
                        tbl_serving.addView(tblCat);

                        // The header is hidden only when it matches the header added just before
                        // it, in the same way as the toppings popup.
                        for (int i2 = 0; i2 < alltext_views.size(); i2++) {
                            TextView topcat_one = alltext_views.get(i2);
                            String edt_val = topcat_one.getText().toString();
                            if (edt_val.equals(OutletName)) {
                                topcat.setVisibility(View.GONE);
                                tblCat.setVisibility(View.GONE);
                            } else {
                                topcat.setVisibility(View.VISIBLE);
                                tblCat.setVisibility(View.VISIBLE);
                            }
                        }
                        alltext_views.add(topcat);

                        TextView txt_serv = new TextView(this);
                        txt_serv.setText(ServingName);
                        txt_serv.setTextColor(Color.BLACK);
                        txt_serv.setGravity(Gravity.LEFT);
                        tr.addView(txt_serv);

                        final EditText et_rate = new EditText(this);
                        et_rate.setText(Rate);
                        et_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        et_rate.setTextColor(Color.BLACK);
                        et_rate.setGravity(Gravity.LEFT);
                        tr.addView(et_rate);

                        CheckBox chk_add = new CheckBox(this);
                        chk_add.setGravity(Gravity.LEFT);
                        // Checking needs a non-zero rate. A valid check inserts the serving with
                        // the typed rate, the outlet name and the outlet id. Unchecking deletes it
                        // by serving and outlet id.
                        chk_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                float rate = 0;

                                if(chk_add.isChecked()){

                                    try {
                                        rate = Float.parseFloat(et_rate.getText().toString().trim());
                                    } catch (Exception e) {
                                    }

                                    if(rate == 0){
                                        Toast.makeText(modify_menu_customize.this, "Please Enter Proper Rate", Toast.LENGTH_SHORT).show();
                                        chk_add.setChecked(false);
                                    }else {
                                        DatabaseHelper db = new DatabaseHelper(modify_menu_customize.this);
                                        db.insert_serving(serid.getText().toString().trim(), txt_serv.getText().toString().trim(), et_rate.getText().toString().trim(), topcat.getText().toString().trim(), outid.getText().toString().trim());
                                    }
                                }else {
                                    DatabaseHelper db = new DatabaseHelper(modify_menu_customize.this);
                                    db.delete_serving(serid.getText().toString().trim(), outid.getText().toString().trim());
                                }
                            }
                        });
                        tr.addView(chk_add);


                        tbl_serving.addView(tr);
                    }


                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Redraws the selected-toppings table from m_topping. Each row has an X that removes the
     * topping and redraws the table.
     */
    public void display_toppings(){
        tbl_sel_toppings.removeAllViews();
        alltext_views2.clear();
        final DatabaseHelper db = new DatabaseHelper(this);
        SQLiteDatabase db1 = db.getWritableDatabase();
        // GROUP BY on both columns collapses rows that share a category and a name into one. A
        // topping chosen for several servings is therefore listed once, with the rate of one of
        // its rows.
        String selectQuery = "SELECT  * FROM m_topping GROUP by ToppingCat,ToppingName";
        Cursor c = db1.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                // Rate is read as a float, so a stored 50 is shown as 50.0.
                final String ToppingId = c.getString(c.getColumnIndex("ToppingId"));
                String TopName = c.getString(c.getColumnIndex("ToppingName"));
                float Rate = c.getFloat(c.getColumnIndex("Rate"));
                String ToppingCat = c.getString(c.getColumnIndex("ToppingCat"));

                final TableRow tr = new TableRow(this);
                tr.setPadding(0, 15, 0, 15);
                tr.setBackgroundResource(R.drawable.row_border);
                tr.setId(c.getPosition());
                tr.setGravity(Gravity.CENTER_VERTICAL);
                // Row ids follow the cursor position, so rows 0, 2 and 4 get the row2 background.
                if (tr.getId() % 2 == 0) {
                    tr.setBackgroundResource(R.drawable.row2);
                }

                final TextView topping_id = new TextView(this);
                topping_id.setText(ToppingId);

                final TextView topping_cat = new TextView(this);
                topping_cat.setBackgroundColor(Color.parseColor("#0f70b7"));
                topping_cat.setText(ToppingCat);
                topping_cat.setTextColor(Color.WHITE);
                topping_cat.setGravity(Gravity.CENTER);

                TableRow tblCat = new TableRow(this);
                tblCat.setPadding(0, 10, 0, 10);
                tblCat.setBackgroundResource(R.drawable.row_border);

                TextView tab_srno = new TextView(this);
                tab_srno.setText(" ");
                tab_srno.setTextColor(Color.parseColor("#000000"));
                tab_srno.setTypeface(tab_srno.getTypeface(), Typeface.BOLD);
                tab_srno.setGravity(Gravity.CENTER);
                tblCat.addView(tab_srno);

                TextView tab_sno = new TextView(this);
                tab_sno.setText("No ");
                tab_sno.setGravity(Gravity.LEFT);
                tab_sno.setTextColor(Color.parseColor("#000000"));
                tab_sno.setTypeface(tab_sno.getTypeface(), Typeface.BOLD);
                tblCat.addView(tab_sno);

                TextView tab_topping = new TextView(this);
                tab_topping.setText("  Topping  ");
                tab_topping.setGravity(Gravity.LEFT);
                tab_topping.setTextColor(Color.parseColor("#000000"));
                tab_topping.setTypeface(tab_topping.getTypeface(), Typeface.BOLD);
                tblCat.addView(tab_topping);

                TextView tab_rate = new TextView(this);
                tab_rate.setText("Rate  ");
                tab_rate.setGravity(Gravity.LEFT);
                tab_rate.setTextColor(Color.parseColor("#000000"));
                tab_rate.setTypeface(tab_rate.getTypeface(), Typeface.BOLD);
                tblCat.addView(tab_rate);

                tbl_sel_toppings.addView(topping_cat);
                tbl_sel_toppings.addView(tblCat);

                // A category header is hidden when it matches the one added just before it, as in
                // the popups.
                for (int i2 = 0; i2 < alltext_views2.size(); i2++) {
                    TextView topcat_one = alltext_views2.get(i2);
                    String edt_val = topcat_one.getText().toString();
                    if (edt_val.equals(ToppingCat)) {
                        topping_cat.setVisibility(View.GONE);
                        tblCat.setVisibility(View.GONE);
                    } else {
                        topping_cat.setVisibility(View.VISIBLE);
                        tblCat.setVisibility(View.VISIBLE);
                    }
                }
                alltext_views2.add(topping_cat);

                TextView txt_x = new TextView(this);
                txt_x.setText("  X  ");
                txt_x.setPadding(20, 5, 20, 5);
                txt_x.setTypeface(txt_x.getTypeface(), Typeface.BOLD);
                txt_x.setGravity(Gravity.CENTER);
                txt_x.setTextColor(Color.parseColor("#0f70b7"));
                txt_x.setGravity(Gravity.CENTER);
                tr.addView(txt_x);
                // Deleting rebuilds the whole table through a recursive call, which also rebuilds
                // alltext_views2.
                txt_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String ToppingId = topping_id.getText().toString().trim();
                        // Only the topping id is passed here, while the popup's delete also passes
                        // the serving and outlet ids.
                        db.delete_topping(ToppingId);
                        display_toppings();
                    }
                });

                TextView txt_sno = new TextView(this);
                txt_sno.setText("" + (c.getPosition() + 1));
                txt_sno.setTextColor(Color.BLACK);
                txt_sno.setGravity(Gravity.LEFT);
                tr.addView(txt_sno);

                TextView txt_top = new TextView(this);
                txt_top.setText(TopName+"   ");
                txt_top.setTextColor(Color.BLACK);
                txt_top.setGravity(Gravity.LEFT);
                tr.addView(txt_top);

                TextView txt_rate = new TextView(this);
                txt_rate.setText(""+Rate);
                txt_rate.setTextColor(Color.BLACK);
                txt_rate.setGravity(Gravity.LEFT);
                tr.addView(txt_rate);

                tbl_sel_toppings.addView(tr);

            } while (c.moveToNext());
        }
        // Closes the cursor and the database this method opened through its own DatabaseHelper.
        c.close();
        db1.close();
    }

    /**
     * Redraws the chosen servings from m_serving under green outlet headers. Each row offers an X
     * that deletes that serving for its outlet and a Toppings label that points the toppings popup
     * at it.
     */
    public void display_servings(){
        tbl_sel_servings.removeAllViews();
        alltext_views3.clear();

        final DatabaseHelper db = new DatabaseHelper(this);
        SQLiteDatabase db1 = db.getWritableDatabase();
        // Grouping by outlet name and serving name shows each serving once per outlet name.
        String selectQuery = "SELECT  * FROM m_serving GROUP by ServingOutlet,ServingName";
        Cursor c = db1.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                final String ServingId = c.getString(c.getColumnIndex("ServingId"));
                String SerName = c.getString(c.getColumnIndex("ServingName"));
                float ServingRate = c.getFloat(c.getColumnIndex("ServingRate"));
                String ServingOutlet = c.getString(c.getColumnIndex("ServingOutlet"));
                String ServingOutletId = c.getString(c.getColumnIndex("ServingOutletId"));

                final TableRow tr = new TableRow(this);
                tr.setPadding(0, 15, 0, 15);
                tr.setBackgroundResource(R.drawable.row_border);
                tr.setId(c.getPosition());
                tr.setGravity(Gravity.CENTER_VERTICAL);
                if (tr.getId() % 2 == 0) {
                    tr.setBackgroundResource(R.drawable.row2);
                }

                // The serving and outlet ids are kept in views that are never displayed, so the
                // click handlers can read them back.
                final TextView Serving_id = new TextView(this);
                Serving_id.setText(ServingId);

                final TextView Outlet_id = new TextView(this);
                Outlet_id.setText(ServingOutletId);

                final TextView Serving_cat = new TextView(this);
                Serving_cat.setBackgroundColor(Color.parseColor("#0fa466"));
                Serving_cat.setText(ServingOutlet);
                Serving_cat.setTextColor(Color.WHITE);
                Serving_cat.setGravity(Gravity.CENTER);

                TableRow tblCat = new TableRow(this);
                tblCat.setPadding(0, 10, 0, 10);
                tblCat.setBackgroundResource(R.drawable.row_border);

                TextView tab_srno = new TextView(this);
                tab_srno.setText(" ");
                tab_srno.setTextColor(Color.parseColor("#000000"));
                tab_srno.setTypeface(tab_srno.getTypeface(), Typeface.BOLD);
                tab_srno.setGravity(Gravity.CENTER);
                tblCat.addView(tab_srno);

                TextView tab_sno = new TextView(this);
                tab_sno.setText("No ");
                tab_sno.setGravity(Gravity.LEFT);
                tab_sno.setTextColor(Color.parseColor("#000000"));
                tab_sno.setTypeface(tab_sno.getTypeface(), Typeface.BOLD);

                TextView tab_topping = new TextView(this);
                tab_topping.setText("  Serving  ");
                tab_topping.setGravity(Gravity.LEFT);
                tab_topping.setTextColor(Color.parseColor("#000000"));
                tab_topping.setTypeface(tab_topping.getTypeface(), Typeface.BOLD);
                tblCat.addView(tab_topping);

                TextView tab_rate = new TextView(this);
                tab_rate.setText("Rate  ");
                tab_rate.setGravity(Gravity.LEFT);
                tab_rate.setTextColor(Color.parseColor("#000000"));
                tab_rate.setTypeface(tab_rate.getTypeface(), Typeface.BOLD);
                tblCat.addView(tab_rate);

                tbl_sel_servings.addView(Serving_cat);
                tbl_sel_servings.addView(tblCat);

                // A repeated outlet header is hidden only when it matches the header added just
                // before it.
                for (int i2 = 0; i2 < alltext_views3.size(); i2++) {
                    TextView topcat_one = alltext_views3.get(i2);
                    String edt_val = topcat_one.getText().toString();
                    if (edt_val.equals(ServingOutlet)) {
                        Serving_cat.setVisibility(View.GONE);
                        tblCat.setVisibility(View.GONE);
                    } else {
                        Serving_cat.setVisibility(View.VISIBLE);
                        tblCat.setVisibility(View.VISIBLE);
                    }
                }
                alltext_views3.add(Serving_cat);

                TextView txt_x = new TextView(this);
                txt_x.setText("  X  ");
                txt_x.setPadding(20, 5, 20, 5);
                txt_x.setTypeface(txt_x.getTypeface(), Typeface.BOLD);
                txt_x.setGravity(Gravity.CENTER);
                txt_x.setTextColor(Color.parseColor("#0f70b7"));
                txt_x.setGravity(Gravity.CENTER);
                tr.addView(txt_x);
                // Deletes this serving for its outlet and redraws the table. Toppings saved under
                // this serving are not touched by this call.
                txt_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String ServingId = Serving_id.getText().toString().trim();
                        String ServingOutletId = Outlet_id.getText().toString().trim();
                        db.delete_serving(ServingId, ServingOutletId);
                        display_servings();
                    }
                });

                TextView txt_sno = new TextView(this);
                txt_sno.setText("" + (c.getPosition() + 1));
                txt_sno.setTextColor(Color.BLACK);
                txt_sno.setGravity(Gravity.LEFT);

                TextView txt_top = new TextView(this);
                txt_top.setText(SerName+"   ");
                txt_top.setTextColor(Color.BLACK);
                txt_top.setGravity(Gravity.LEFT);
                tr.addView(txt_top);

                TextView txt_rate = new TextView(this);
                // ServingRate is a float, so a stored 80 is shown as 80.0 followed by three
                // spaces.
                txt_rate.setText(ServingRate+"   ");
                txt_rate.setTextColor(Color.BLACK);
                txt_rate.setGravity(Gravity.LEFT);
                tr.addView(txt_rate);

                TextView txt_touping = new TextView(this);
                txt_touping.setText("Toppings");
                txt_touping.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                txt_touping.setBackgroundColor(Color.parseColor("#0fa466"));
                txt_touping.setTextColor(Color.WHITE);
                txt_touping.setGravity(Gravity.LEFT);
                txt_touping.setPadding(5, 10, 5, 10);
                // Stores this row's serving and outlet ids in sv_servingid and sv_outletid before
                // opening the toppings popup, so its checkboxes read and write toppings for this
                // serving.
                txt_touping.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sv_servingid = Serving_id.getText().toString().trim();
                        sv_outletid = Outlet_id.getText().toString().trim();
                        alert_toppings();
                    }
                });
                tr.addView(txt_touping);

                TextView txt_others = new TextView(this);
                txt_others.setText("");
                txt_others.setTextColor(Color.WHITE);
                txt_others.setGravity(Gravity.LEFT);
                tr.addView(txt_others);

                tbl_sel_servings.addView(tr);

            } while (c.moveToNext());
        }
        // Releases the cursor and the database handle opened at the start of this method.
        c.close();
        db1.close();
    }
}
