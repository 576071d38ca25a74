/*
 * Edits one existing menu item, chosen by the menu_id intent extra, by loading lookup lists and
 * the item's saved values from PHP endpoints and posting the edited form back. Loading is a chain:
 * each AsyncTask stores its raw reply in its own jsonResult field, and the matching ListDrwaer
 * method parses it on the UI thread, fills a spinner or the form, then starts the next request, in
 * the order groups, categories, sub-categories, stores, units, menu details and outlet rates.
 * Saving validates the form, copies values into fields read by PostDataTOServer_save_menu, and may
 * then upload a cropped image. A popup adds new units and reloads the unit lists.
 */
package com.rn.countryliqurenew;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
 * Fields act as shared state between the UI listeners, the loader chain and the save task; most
 * hold whatever the most recent step wrote, so a field is only meaningful after the step that sets
 * it has run.
 */
public class modify_menu extends AppCompatActivity {
    EditText et_print_nm, et_display_indx, et_purchase_rate, et_barcode,
            et_item_code, et_alias, et_mini_stock, et_con_factor, et_con_factor_stk, et_conversion_factor;

    Spinner spn_group, spn_cat, spn_sub_cat;

    TextView txt_cr_GroupName;
    ImageView img_add_new;
    TextView txt_del;
    TextView txt_p_unit, txt_s_unit, txt_p_unit_stk, txt_s_unit_stk, txt_cr_date, txt_md_GroupName, txt_md_date, txt_notfound, txt_cr_name, txt_md_name, txt_notfound_deleted;
    Spinner spn_purchase_unit, spn_sale_un, spn_item_mode;
    Button btn_reg_cls, btn_menu_save;

    /**
     * Name field of the unit popup; alert_unit reassigns it for every popup it builds, and the
     * unit suggestion drawer attaches its adapter to whichever popup was built last.
     */
    AutoCompleteTextView et_table_nm;

    /**
     * Unit popup built by alert_unit; its close button and ListDrwaer_for_save_menu dismiss it, so
     * it must exist before either of them runs.
     */
    AlertDialog m_grp_dailog;

    CheckBox chk_aps, chk_kitchen_screen, chk_print_this_item, chk_secondary_unit_applicable, chk_multiple_ser,
            chk_negative, chk_reverse_stock_on_cancel, chk_stock_management;

    /**
     * Raw reply of the store request; each request type writes its own jsonResult field, so each
     * drawer method parses only the reply of its own task.
     */
    String jsonResult20 = "";
    String flag = "";
    /**
     * Id of the item being edited, taken from the launching intent; it keys the details, item mode
     * and outlet requests, is posted back as rc_menu_id and is sent with the image upload.
     */
    String rc_menu_id = "";
    String MenuCategoryName = "";
    String ModifiedDate = "";
    String MenuSubCategoryName = "";
    String CreatedDate = "";
    String created_GroupName = "";
    String rc_MenuGroupGroupName = "";
    String jsonResult10 = "";
    String det_str_outlet_GroupName = "";
    String det_Outletid = "";
    String jsonResult8 = "";
String str_action="";
    String MenuGroupGroupName = "";
    String MenuGroupID = "";
    String menu_g_nm = "";
    String jsonResultsv = "";

    AlertDialog m_modi_grp_dailog;

    ScrollView main_scroll;
    TableLayout tbl_m_grps, tbl_m_grp_deleted, tbl_outlets;
    String jsonResultmed = "";
    String jsonResult9 = "";
    String display_in = "";
    String settl_GroupName = "";
    String MenuSubCategoryID = "";
    String jsonResult7 = "";
    String display_indx = "";
    String print_GroupName = "";
    String MenuCategoryID = "";
    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid = "";
    String jsonResult4 = "";
    String GroupID = "";
    String GroupName = "";
    String outlet_GroupName = "";
    String pass_GroupID = "";
    String jsonResult5 = "";
    String Outletid = "";
    String jsonResult = "";
    String str_outlet_GroupName = "";
    String jsonResults = "";
    /**
     * pDialog2 covers the first steps of the loading chain, pDialog3 the item save and pDialog7
     * the unit save; the others are not shown by this code.
     */
    ProgressDialog pDialog3, pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;
    /**
     * adap, adap2, adap3, adap5 and adap9 are searched by the details step to select saved values,
     * so they are null until their loaders have run; each lookup there catches the resulting
     * exception on its own.
     */
    ArrayAdapter<StringWithTag> adap, adap2, adap3, adap4, adap5, adap9, adap_raw_sub,adap_raw_sub_cat;
    String UnitId = "";
    String UnitName = "";
    ProgressDialog pDialog2;
    /**
     * Backing lists for the group, category, sub-category, sale unit and purchase unit spinners;
     * each loader clears its list before requesting, so a reload replaces the entries rather than
     * appending to them.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    List<StringWithTag> unit_list = new ArrayList<StringWithTag>();
    List<StringWithTag> punit_list = new ArrayList<StringWithTag>();
    private JSONObject json;
    /**
     * Built once when the activity object is created, so it uses whatever splash.ip_address holds
     * at that moment and not at save time.
     */
    private String path10 = "http://" + splash.ip_address + "/modify_menu_new.php";

    EditText et_description;
    AutoCompleteTextView et_item_nm;
    /**
     * Set by the save task from the reply's success key; it starts at 0 and is only changed when
     * the reply parses, so a failed parse leaves the previous value for onPostExecute to act on.
     */
    int success = 0;
    String minimum_stock = "";
    String str_negative = "";
    String str_reverse_stock_on_cancel = "";
    String str_stock_management = "";
    String sel_store_id = "";
    String MinimumStock = "";
    String ConsumptionFromStore = "";
    String NegativeStock = "";
    String ReverseStock = "";
    String StockManagement = "";
    String str_print_item_value = "";
    String str_kitchen_value = "";
    String aps_value = "";
    String str_aps_val = "";
    String SecondaryUnit = "";

    /**
     * Created fresh by the save click just before the save task starts; the task's doInBackground
     * calls it, so the assignment has to come first.
     */
    private HTTPURLConnection service;
    LinearLayout lay_raw, lay_del, lay_purch_unit, lay_stock;
    String jsonResult11 = "";
    Spinner spn_raw_cat, spn_raw_sub_cat, spn_sale_unit;
    String raw_sel_sub_cat_id = "";
    String raw_sel_cat_id = "";
String MenuPrintingName="";
    ImageView img_add_new2,img_menu;
    /**
     * Kept in a field because Picasso holds Target objects only weakly; a target held in a local
     * variable could be collected before the bitmap arrives and the image would never be set.
     */
    private Target img_target;
    String rate = "";
    String str_outlet_Name = "";
    String modif_name = "";
    String created_name = "";
    String sub_cat = "";
    String cat_nm = "";
    String ItemGroupname = "";
    String DispalyIndex = "";
    String MenuAlias = "";
    String MenuCode = "";
    String MenuName = "";
    String sel_sub_cat_id = "";
    String sel_cat_id = "";
    String sel_grp_id = "";
    String Hotelid = "";
    String user_id = "";
    String outlet_name = "";
    String menu_nm = "";
    String printing_nm = "";
    String menu_code = "";
    String menu_alias = "";
    String sel_item_mode_id = "";
    String barcode = "";
    String menu_purchase_rate = "";
    String purchase_unit = "";
    String conversion = "";
    String sale_unit = "";
    String jsonResultss = "";
    /**
     * outlet_ids and allEds receive one entry per outlet row in the same loop pass, so index i of
     * both lists refers to the same outlet; rates is rebuilt from allEds on each save and posted
     * beside outlet_ids.
     */
    List<String> outlet_ids = new ArrayList<String>();
    List<String> outlet_rate = new ArrayList<String>();
    List<EditText> allEds = new ArrayList<EditText>();
    String[] rates;
    String jsonResult12 = "";
    String img_url = "";
    /**
     * File path of the cropped image; empty until a crop succeeds, and after a successful save the
     * image upload runs only when this is non-empty.
     */
    String mediaPath="";
    int menu_id = 0;
    Button btn_select_img;
    String s_unit_stk = "";
    String p_unit_stk = "";
    String conversion_factor_stk = "";
    String multiple_ser = "";
    String jsonResultmed2 = "";
    String unit_name = "";
    /**
     * Picked image waiting for the storage permission answer; onRequestPermissionsResult starts
     * the crop only when this is non-null.
     */
    private Uri mCropImageUri;
/**
 * Start at "0" so an untouched checkbox posts 0; the save task reads both checkboxes again before
 * posting anyway.
 */
String str_kitchen_screen_value="0";
String str_print_this_item_value="0";
    String raw_sub_cat = "";
    String raw_cat = "";
    String str_menu_id = "";

    List<StringWithTag> print_list_raw_cat = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list_raw_sub_cat = new ArrayList<StringWithTag>();
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    File file1;
    RequestBody requestBody1;
    String str_description = "";
    Spinner spn_consumption_frm_store;
    String sel_item_mode_name = "";

    String str_sale_unit = "";
    String SaleUnit = "";
    String item_sale_unit = "";
String sel_sale_unit_id="";


    /**
     * Binds the views, wires listeners that copy spinner selections into the sel_ fields and other
     * id fields, and starts the loading chain as its last step, so every listener is in place
     * before any adapter is set and fires its first selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_menu);
        // getStringExtra returns null when the extra is missing, and the request URLs built from
        // this field then carry the text "null".
        rc_menu_id = getIntent().getStringExtra("menu_id");

        spn_group = (Spinner) findViewById(R.id.spn_group);
        spn_cat = (Spinner) findViewById(R.id.spn_cat);
        spn_sub_cat = (Spinner) findViewById(R.id.spn_sub_cat);
        spn_sale_unit = (Spinner) findViewById(R.id.spn_sale_unit);
        spn_purchase_unit = (Spinner) findViewById(R.id.spn_purchase_unit);
        spn_item_mode = (Spinner) findViewById(R.id.spn_item_mode);
        spn_raw_cat = (Spinner) findViewById(R.id.spn_raw_cat);
        spn_raw_sub_cat = (Spinner) findViewById(R.id.spn_raw_sub_cat);

        tbl_outlets = (TableLayout) findViewById(R.id.tbl_outlets);

        // Starts the outlet table empty; ListDrwaer_for_outlet_list clears it again before adding
        // its header row and the outlet rows.
        tbl_outlets.removeAllViews();

        chk_secondary_unit_applicable = (CheckBox) findViewById(R.id.chk_secondary_unit_applicable);
        img_add_new = (ImageView) findViewById(R.id.img_add_new);

        chk_aps = (CheckBox) findViewById(R.id.chk_aps);
        chk_kitchen_screen = (CheckBox) findViewById(R.id.chk_kitchen_screen);
        chk_print_this_item = (CheckBox) findViewById(R.id.chk_print_this_item);
        btn_menu_save = (Button) findViewById(R.id.btn_menu_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        et_description = (EditText) findViewById(R.id.et_description);
        et_item_nm = (AutoCompleteTextView) findViewById(R.id.et_item_nm);
        et_print_nm = (EditText) findViewById(R.id.et_print_nm);
        et_display_indx = (EditText) findViewById(R.id.et_display_indx);
        et_purchase_rate = (EditText) findViewById(R.id.et_purchase_rate);

        et_barcode = (EditText) findViewById(R.id.et_barcode);
        et_purchase_rate = (EditText) findViewById(R.id.et_purchase_rate);

        et_con_factor_stk = (EditText) findViewById(R.id.et_con_factor_stk);
        txt_p_unit_stk = (TextView) findViewById(R.id.txt_p_unit_stk);
        txt_s_unit_stk = (TextView) findViewById(R.id.txt_s_unit_stk);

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

        chk_multiple_ser = (CheckBox) findViewById(R.id.chk_multiple_ser);
        spn_sale_un = (Spinner) findViewById(R.id.spn_sale_un);

        txt_s_unit = (TextView) findViewById(R.id.txt_s_unit);
        txt_p_unit = (TextView) findViewById(R.id.txt_p_unit);

        lay_raw = (LinearLayout) findViewById(R.id.lay_raw);

        lay_purch_unit = (LinearLayout) findViewById(R.id.lay_purch_unit);
        img_add_new2 = (ImageView) findViewById(R.id.img_add_new2);
        et_con_factor = (EditText) findViewById(R.id.et_con_factor);
        spn_consumption_frm_store = (Spinner) findViewById(R.id.spn_consumption_frm_store);
        // Stores the selected store id. The parse and format round trip turns a tag such as "05"
        // into "5" and throws NumberFormatException for a non-numeric tag; the other id spinners
        // below follow the same pattern.
        spn_consumption_frm_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ABC = (StringWithTag) adapterView.getItemAtPosition(i);
                int sel_item_id = Integer.parseInt(ABC.tag.toString());
                sel_store_id = Integer.toString(sel_item_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Both add icons open the same unit popup; a unit saved there reloads the unit spinners.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_unit();
            }
        });
        // Keeps aps_value in step with the checkbox on each click; the save task recomputes it
        // from the checkbox, so the posted value reflects the box at save time.
        chk_aps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_aps.isChecked()) {
                    aps_value = "1";
                } else {
                    aps_value = "0";
                }
            }
        });
        // Same pattern for the kitchen screen flag: "1" when checked, "0" when not.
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

        // Same pattern for the print flag, kept in str_print_this_item_value.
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

        // Starts the pick-then-crop sequence that ends in onActivityResult setting mediaPath.
        btn_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(v);
            }
        });

        // sel_grp_id stays empty until a group is selected, and the save button refuses to save
        // while it is empty.
        spn_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ABC = (StringWithTag) adapterView.getItemAtPosition(i);
                int sel_item_id = Integer.parseInt(ABC.tag.toString());
                sel_grp_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // sel_cat_id is filled the same way and is checked by the save button after the group.
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ABC = (StringWithTag) adapterView.getItemAtPosition(i);
                int sel_item_id = Integer.parseInt(ABC.tag.toString());
                sel_cat_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // sel_sub_cat_id is filled the same way and is the last id the save button checks.
        spn_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ABC = (StringWithTag) adapterView.getItemAtPosition(i);
                int sel_item_id = Integer.parseInt(ABC.tag.toString());
                sel_sub_cat_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Raw material category id; the save task posts it as raw_cat and sends an empty string if
        // nothing was ever selected.
        spn_raw_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ABC = (StringWithTag) adapterView.getItemAtPosition(i);
                int sel_item_id = Integer.parseInt(ABC.tag.toString());
                raw_sel_cat_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Raw material sub-category id, posted as raw_sub_cat.
        spn_raw_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ABC = (StringWithTag) adapterView.getItemAtPosition(i);
                int sel_item_id = Integer.parseInt(ABC.tag.toString());
                raw_sel_sub_cat_id = Integer.toString(sel_item_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Only the enabled state of spn_sale_unit changes here; the save task separately posts
        // sale_unit as sunit when this box is checked and "0" when it is not.
        chk_secondary_unit_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (chk_secondary_unit_applicable.isChecked()) {
                    spn_sale_unit.setEnabled(true);
                } else {
                    spn_sale_unit.setEnabled(false);
                }
            }
        });


        // sale_unit is posted as unit and, with the secondary unit box checked, also as sunit; the
        // details step also writes it from the saved unit value.
        spn_sale_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ABC = (StringWithTag) adapterView.getItemAtPosition(i);
                int sel_item_id = Integer.parseInt(ABC.tag.toString());
                sale_unit = Integer.toString(sel_item_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Records the selected sale unit's id and shows its label beside both conversion factor
        // fields; the save handler takes item_sale_unit from this spinner's selected item text,
        // and s_unit_stk from txt_s_unit_stk, which is filled here.
        spn_sale_un.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ABC = (StringWithTag) adapterView.getItemAtPosition(i);
                int sel_item_id = Integer.parseInt(ABC.tag.toString());
                sel_sale_unit_id = Integer.toString(sel_item_id);
                txt_s_unit.setText(ABC.string);
                txt_s_unit_stk.setText(ABC.string);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // purchase_unit receives the id here, but the save handler replaces it with the selected
        // item's text, or with an empty string for Production, before posting; txt_p_unit shows
        // the label.
        spn_purchase_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ABC = (StringWithTag) adapterView.getItemAtPosition(i);
                int sel_item_id = Integer.parseInt(ABC.tag.toString());
                purchase_unit = Integer.toString(sel_item_id);
                txt_p_unit.setText(ABC.string);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Compares the selected text with "Production" from the item_mode array; Production hides
        // the raw material and purchase unit sections and any other mode shows them.
        spn_item_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (spn_item_mode.getSelectedItem().toString().trim().equals("Production")) {
                    lay_raw.setVisibility(View.GONE);
                    lay_purch_unit.setVisibility(View.GONE);
                } else {
                    lay_raw.setVisibility(View.VISIBLE);
                    lay_purch_unit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        img_add_new2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_unit();
            }
        });


        // Every change copies the trimmed name into the printing name field and sends one
        // suggestion request, so typing "Rum" sends three requests, for "R", "Ru" and "Rum".
        // Setting et_item_nm from code triggers this watcher too.
        et_item_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str_menu_nm = et_item_nm.getText().toString().trim();
                et_print_nm.setText(str_menu_nm);
                accessWebService_for_menu_Auto(str_menu_nm);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        // Validation runs in a fixed order and stops at the first failure, showing a centred toast
        // and, for text fields, moving focus; only when every check passes are the form values
        // copied into fields and the save task started.
        btn_menu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String str_mode = spn_item_mode.getSelectedItem().toString().trim();
                float conversion_factor = 0;
                float purchase_rate = 0;

                // Unparsable or blank input counts as 0, so "abc" or "" in the factor or rate
                // field fails the Direct Sale checks below.
                try {
                    conversion_factor = Float.parseFloat(et_con_factor.getText().toString().trim());
                } catch (Exception ex) {
                    conversion_factor = 0;
                }
                try {
                    purchase_rate = Float.parseFloat(et_purchase_rate.getText().toString().trim());
                } catch (Exception ex) {
                    purchase_rate = 0;
                }
                if (chk_multiple_ser.isChecked()) {
                    multiple_ser = "1";
                } else {
                    multiple_ser = "0";
                }

                // Name, printing name and display index are required for every mode; values are
                // trimmed first, so a field of only spaces counts as empty.
                if (et_item_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Item Name");
                    toast.show();
                    et_item_nm.requestFocus();
                } else if (et_print_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Printing Name");
                    toast.show();
                    et_print_nm.requestFocus();
                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                    et_display_indx.requestFocus();
                } else if (str_mode.equals("Direct Sale") && conversion_factor == 0) {
                    Toast toast = Toast.makeText(modify_menu.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Conversion Factor");
                    toast.show();
                    et_con_factor.requestFocus();
                } else if (str_mode.equals("Direct Sale") && purchase_rate == 0) {
                    Toast toast = Toast.makeText(modify_menu.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Purchase Rate");
                    toast.show();
                    et_purchase_rate.requestFocus();
                } else if (sel_grp_id.trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Item Group");
                    toast.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                } else if (sel_sub_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Sub Category");
                    toast.show();
                }

                else

                {
                    // Hotel and login ids come from the shared login preferences; a missing key
                    // yields an empty string, which is then posted as is.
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

                    purchase_unit = spn_purchase_unit.getSelectedItem().toString().trim();

                    str_sale_unit = spn_sale_un.getSelectedItem().toString().trim();
                    sel_item_mode_id = spn_item_mode.getSelectedItem().toString().trim();
                    item_sale_unit=spn_sale_un.getSelectedItem().toString().trim();
                    str_description = et_description.getText().toString().trim();
                    sel_item_mode_name = spn_item_mode.getSelectedItem().toString().trim();
                    // Production items are posted with item_mode "1", conversion "0", no purchase
                    // unit and rate "0"; any other mode posts "2" with the entered values.
                    // Example: Direct Sale with factor 12 and rate 450 posts item_mode "2",
                    // conversion_factor "12" and purchase_rate "450".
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

                    // Stock conversion data is posted as entered, and the two stock unit labels
                    // are read from their TextViews as currently displayed.
                    conversion_factor_stk = et_con_factor_stk.getText().toString().trim();
                    p_unit_stk = txt_p_unit_stk.getText().toString().trim();
                    s_unit_stk = txt_s_unit_stk.getText().toString().trim();

                    flag = "YES";

                    if (flag.equals("NO")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                        toast.setText("Please Enter Proper Rate");
                        toast.show();

                    } else {
                        service = new HTTPURLConnection();
                        // One rate per outlet row in table order, taken untrimmed, so rates[i]
                        // pairs with outlet_ids.get(i) when the task builds its form.
                        rates = new String[allEds.size()];
                        for (int i = 0; i < allEds.size(); i++) {
                            EditText et_rate = allEds.get(i);
                            rates[i] = et_rate.getText().toString();

                        }

                        minimum_stock = et_mini_stock.getText().toString().trim();
                        // Each stock checkbox becomes "1" or "0"; the task posts these strings
                        // directly without reading the boxes again.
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


                        // Runs its request on a background thread; the values it posts were copied
                        // into fields above, so later edits to the form do not change this save.
                        new PostDataTOServer_save_menu().execute();

                    }


                }
            }
        });

        // Starts the loading chain; every later step is triggered from the previous step's drawer
        // method.
        get_group_spinner();
    }

    /**
     * Fetches units into unit_list for spn_sale_unit from the same endpoint that get_purchase_unit
     * uses; ListDrwaer_for_unit_list handles the reply and starts no further request.
     */
    private void get_sale_unit_spinner() {

        unit_list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + hotel_id;

        new JsonReadTask_for_unit_List().execute(path);
    }

    /**
     * Opens the cropper library's image chooser; its result returns to onActivityResult with
     * PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }

    /**
     * Handles two steps: a picked image starts the crop, after a storage permission request if the
     * library says one is needed, and a crop result shows the image and records its file path in
     * mediaPath for the later upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                // The request code 0 is not checked in onRequestPermissionsResult, which relies on
                // mCropImageUri being set just before this call.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                ((ImageView) findViewById(R.id.img_menu)).setImageURI(result.getUri());
                // This path decides, after a successful save, whether the image upload runs.
                mediaPath = FilePath.getPath(getApplicationContext(), result.getUri());

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A failed crop leaves mediaPath unchanged, so an image from an earlier successful
                // crop would still be uploaded.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Crops only when the first requested permission was granted and a picked image is waiting;
     * any other outcome shows a cancel toast and nothing is cropped.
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
     * Opens the crop screen for the given image with multi-touch enabled; its result arrives with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * URL-encodes the typed name so spaces and symbols survive the query string, for example "Old
     * Monk" becomes "Old+Monk"; if encoding fails the raw text is sent.
     */
    public void accessWebService_for_menu_Auto(String grp_name) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            grp_name = URLEncoder.encode(grp_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String path = "http://" + splash.ip_address + "/menu_auto.php?menu_name=" + grp_name + "&hotel_id=" + hotel_id;

        new JsonReadTask_for_med_GroupNameAuto().execute(path);


    }


    /**
     * Turns the suggestion reply into a sorted list of distinct names and attaches it to
     * et_item_nm; a parse failure leaves the previous suggestions in place.
     */
    public void ListDrwaer_for_med_GroupNameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] valueArr = new String[jsonMainNode.length()];
            ArrayList<String> values = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String MenuName = jsonChildNode.optString("MenuName");
                valueArr[i] = MenuName;
                values.add(MenuName);

            }
            // LinkedHashSet drops repeated names before sorting, so ["Gin", "Beer", "Gin"] becomes
            // ["Beer", "Gin"]; the sort is case-sensitive, so capitalised names come before
            // lowercase ones.
            List<String> newTempList = new ArrayList<String>(new LinkedHashSet(values));
            Collections.sort(newTempList);
            // getView forces black text on each row, whatever colour the default row layout would
            // give.
            ArrayAdapter<String> Arrayadapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, newTempList) {

                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    TextView tv = (TextView) view.findViewById(android.R.id.text1);

                    tv.setTextColor(Color.BLACK);

                    return view;
                }

            };

            Arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_item_nm.setThreshold(1);        //will start working from first character
            et_item_nm.setAdapter(Arrayadapter);
            Arrayadapter.notifyDataSetChanged();
            // Choosing a suggestion writes it back into the field, which fires the name watcher
            // again, copying it into the printing name and sending one more request.
            et_item_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String selectedGrp = adapterView.getItemAtPosition(i).toString().trim();
                    et_item_nm.setText(selectedGrp);
                }
            });

        } catch (JSONException e) {


        }
    }

    /**
     * First step of the chain; its task shows pDialog2 before requesting the groups for the
     * logged-in hotel.
     */
    public void get_group_spinner() {

        list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_groups.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_unset_List().execute(path);
    }

    /**
     * Fills the group spinner and moves the chain on to categories. The display index field is
     * overwritten with each group's display_index, so the last group's value stays until the menu
     * details replace it. Categories are requested even when the group list is empty, but not when
     * the reply fails to parse.
     */
    public void ListDrwaer_for_unsett_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    GroupID = jsonChildNode.optString("GroupID");
                    GroupName = jsonChildNode.optString("GroupName");
                    display_in = jsonChildNode.optString("display_index");
                    et_display_indx.setText(display_in);

                    list.add(new StringWithTag(GroupName, GroupID, ""));
                }
                // Setting the adapter makes the spinner select its first entry, which fires the
                // group listener and sets sel_grp_id.
                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list);
                spn_group.setAdapter(adap);

            }
            get_cat_List();
        } catch (JSONException e) {
        }
    }


    /**
     * Second step: clears print_list, which backs the category spinner, and requests the
     * categories.
     */
    public void get_cat_List() {

        print_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_cats.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_print_List().execute(path);
    }

    /**
     * Fills the category spinner. The sub-category request is made only inside the non-empty
     * branch, so an empty category list or a parse failure ends the chain here, before the
     * sub-category step that dismisses pDialog2.
     */
    public void ListDrwaer_for_print_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");

                    print_list.add(new StringWithTag(MenuCategoryName, MenuCategoryID, ""));


                }
                adap2 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, print_list);
                spn_cat.setAdapter(adap2);
                get_sub_cat_List();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Third step: clears settlment_list, which backs the sub-category spinner, and requests the
     * sub-categories.
     */
    public void get_sub_cat_List() {

        settlment_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_sub_cat.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_settl_List().execute(path);

    }

    /**
     * Fills the sub-category spinner, then requests stores whether or not any sub-categories came
     * back.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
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
     * Fourth step: clears store_list and requests the stores of the hotel.
     */
    public void get_store_List() {

        store_list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String path = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_store_List().execute(path);

    }

    /**
     * Sets the store adapter in both branches, so the spinner gets an adapter, possibly empty,
     * before the details step tries to select a store; then moves on to the units.
     */
    public void ListDrwaer_for_storelist() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult20);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr == 0) {
                adap9 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
                spn_consumption_frm_store.setAdapter(adap9);
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String store_id = jsonChildNode.optString("StorId");
                    String store_nm = jsonChildNode.optString("StoreName");
                    store_list.add(new StringWithTag(store_nm, store_id, ""));
                }
                adap9 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
                spn_consumption_frm_store.setAdapter(adap9);
            }

            get_purchase_unit();

        } catch (JSONException e) {
        }
    }

    /**
     * Requests the saved item mode for rc_menu_id; ListDrwaer_for_itemmode_list copies it into
     * sel_item_mode_id.
     */
    private void get_item_mode() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String path = "http://" + splash.ip_address + "/get_menu_item_mode.php?hotel_id=" + hotel_id + "&menu_id=" + rc_menu_id;
        new JsonReadTask_for_item_mode().execute(path);
    }

    /**
     * Requests the saved values of rc_menu_id; this runs after every lookup list has loaded, so
     * the saved names can be matched against the adapters.
     */
    public void get_menu_details() {

        String path = "http://" + splash.ip_address + "/get_menu_details.php?menu_id=" + rc_menu_id;
        new JsonReadTask_for_outlet_details().execute(path);
    }

    /**
     * Copies the saved item into the form. Spinners are matched by comparing a saved value with
     * each adapter item's toString, which is why every lookup list must already be loaded. After
     * the rows, the image is loaded and the outlet rates are requested.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // With several rows in the reply, each overwrites the previous one, so the
                    // last row's values end up in the fields and the form.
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
                    String menu_conv_stk = jsonChildNode.optString("conversion_factor_stk");
                    String s_un_stk = jsonChildNode.optString("s_unit_stk");

                    // Setting the item name fires the name watcher, which copies it into the
                    // printing name and sends a suggestion request; the printing name is set
                    // afterwards so the saved printing name wins.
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
                    // A stored conversion factor of "0" is shown as "1", so a Production item
                    // saved with 0 reopens with 1 in both factor fields.
                    if (conversion.equals("0")) {
                        conversion = "1";
                    }
                    if (menu_conv_stk.equals("0")) {
                        menu_conv_stk = "1";
                    }

                    et_con_factor.setText(conversion);
                    et_barcode.setText(barcode);
                    et_mini_stock.setText(MinimumStock);

                    et_con_factor_stk.setText(menu_conv_stk);

                    // Mode "1" selects the Production entry of the item_mode array and any other
                    // value, including an empty one, selects Direct Sale; a changed selection
                    // fires the mode listener, which shows or hides the raw and purchase unit
                    // sections.
                    String array_spinner[] = getResources().getStringArray(R.array.item_mode);

                    if (sel_item_mode_id.equals("1")) {
                        int sel_index = Arrays.asList(array_spinner).indexOf("Production");
                        spn_item_mode.setSelection(sel_index);
                    } else {
                        int sel_index = Arrays.asList(array_spinner).indexOf("Direct Sale");
                        spn_item_mode.setSelection(sel_index);
                    }


                    // The three stock flags are checked only for the exact value "1"; anything
                    // else, including an empty string, leaves the box unchecked.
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

                    try {
                        // ConsumptionFromStore is compared with each store item's toString; when
                        // nothing matches, the spinner keeps its current selection and
                        // sel_store_id keeps the id from that selection.
                        for (int j = 0; j < adap9.getCount(); j++) {
                            if (ConsumptionFromStore.trim().equals(adap9.getItem(j).toString())) {
                                spn_consumption_frm_store.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception ex) {

                    }

                    // setChecked does not fire the click listeners, so aps_value and the other
                    // flag strings stay as they were; the save task reads these checkboxes
                    // directly, so the posted values still match the boxes.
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

                    // Group, category and sub-category are matched the same way; each try block
                    // only skips its own spinner when its adapter has not been created.
                    try {
                        for (int j = 0; j < adap.getCount(); j++) {
                            if (ItemGroupname.trim().equals(adap.getItem(j).toString())) {
                                spn_group.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception ex) {

                    }

                    try {
                        for (int j = 0; j < adap2.getCount(); j++) {
                            if (cat_nm.trim().equals(adap2.getItem(j).toString())) {
                                spn_cat.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception ex) {

                    }

                    try {
                        for (int j = 0; j < adap3.getCount(); j++) {
                            if (sub_cat.trim().equals(adap3.getItem(j).toString())) {
                                spn_sub_cat.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception ex) {

                    }


                    // The purchase and sale unit spinners share adap5, so the same unit list is
                    // searched twice, once for purchase_unit and once for SaleUnit.
                    try {
                        for (int j = 0; j < adap5.getCount(); j++) {
                            if (purchase_unit.trim().equals(adap5.getItem(j).toString())) {
                                spn_purchase_unit.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception ex) {

                    }
                    try {
                        for (int j = 0; j < adap5.getCount(); j++) {
                            if (SaleUnit.trim().equals(adap5.getItem(j).toString())) {
                                spn_sale_un.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception ex) {

                    }


                }
                if (!img_url.trim().equals("") || img_url.equals("null")) {
                    img_target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Called on the main thread when Picasso delivers the bitmap; a failed
                            // load leaves img_menu as it was.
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
            // Requested even when the details reply had no rows, as long as it parsed.
            accessWebService_for_outlet_List();

        } catch (JSONException e) {
        }
    }

    /**
     * This endpoint takes hotelid rather than hotel_id, and the menu id so each outlet's rate for
     * this item can be returned.
     */
    public void accessWebService_for_outlet_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_outlets.php?hotelid=" + hotel_id + "&menu_id=" + rc_menu_id;

        new JsonReadTask_for_outlet_List().execute(path);
    }


    /**
     * Rebuilds the outlet table: a header row from init, then one row per outlet with its number,
     * name and an editable rate. Each outlet id goes into outlet_ids instead of being shown, and
     * each rate field goes into allEds in the same pass.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_outlets.removeAllViews();
        init();
        Bundle b = new Bundle();
        // Stretches all columns so the number, name and rate columns share the full table width.
        tbl_outlets.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Outletid = jsonChildNode.optString("OutletID");
                    str_outlet_Name = jsonChildNode.optString("OutletName");
                    rate = jsonChildNode.optString("rate");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 10, 0, 10);
                    row.setBackgroundResource(R.drawable.row_border);
                    // Row ids are the loop index, so even rows (0, 2, 4 and so on) get the row2
                    // background and odd rows keep row_border, giving alternating stripes.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView tp2 = new TextView(this);
                    // Displayed numbers start at 1, so the first outlet shows "1" although its row
                    // id is 0.
                    tp2.setText("" + (i + 1));
                    tp2.setTextColor(Color.BLACK);
                    tp2.setGravity(Gravity.CENTER);
                    row.addView(tp2);

                    final TextView txt_Outletid = new TextView(this);
                    txt_Outletid.setText(Outletid);
                    outlet_ids.add(Outletid);

                    final TextView tp3 = new TextView(this);
                    tp3.setText(str_outlet_Name);
                    tp3.setTextColor(Color.BLACK);
                    tp3.setGravity(Gravity.LEFT);
                    row.addView(tp3);

                    final EditText et_menu_rate = new EditText(this);
                    // Number keypad with a decimal point, so a rate such as 125.50 can be typed.
                    et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_menu_rate.setText(rate);

                    // Selecting the whole text on focus makes typing replace the rate instead of
                    // appending to it.
                    et_menu_rate.setSelectAllOnFocus(true);
                    et_menu_rate.selectAll();
                    et_menu_rate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (et_menu_rate.getText().toString().trim().equals("")) {
                                et_menu_rate.setText("0");
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    // Added in the same pass as the outlet id, keeping both lists aligned by
                    // position.
                    allEds.add(et_menu_rate);
                    row.addView(et_menu_rate);

                    tbl_outlets.addView(row);

                }
            }
        } catch (JSONException e) {


        }
    }

    /**
     * Adds the bold header row; it has no rate field and does not enter allEds or outlet_ids, so
     * both lists still start at the first outlet.
     */
    public void init() {
        tbl_outlets.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView tv1 = new TextView(this);
        tv1.setText("No ");
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tv1.setGravity(Gravity.CENTER);
        row.addView(tv1);

        TextView txt_outletid = new TextView(this);
        txt_outletid.setText("Name ");
        txt_outletid.setGravity(Gravity.LEFT);
        txt_outletid.setTextColor(Color.parseColor("#000000"));
        txt_outletid.setTypeface(txt_outletid.getTypeface(), Typeface.BOLD);
        row.addView(txt_outletid);

        TextView tv3 = new TextView(this);
        tv3.setText("Rate ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row.addView(tv3);

        tbl_outlets.addView(row);
    }

    /**
     * Sends the chosen image as multipart part "file1" together with the given text value through
     * Retrofit. It is called after a successful save with rc_menu_id; with no image, an empty body
     * and an empty file name are sent instead.
     */
    private void uploadMultipleFiles(String path) {
        String file_name = "";
        if (!mediaPath.equals("")) {
            file1 = new File(mediaPath);
            requestBody1 = RequestBody.create(MediaType.parse("*/*"), file1);
            file_name = file1.getName();

        } else {
            requestBody1 = RequestBody.create(null, "");
        }
        MultipartBody.Part file_fileToUpload = MultipartBody.Part.createFormData("file1", file_name, requestBody1);
        RequestBody simole_path = RequestBody.create(MediaType.parse("text/plain"), path);
        ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ServerResponse> call = getResponse.uploadMulFile(file_fileToUpload, simole_path);
        // enqueue runs the request off the UI thread and delivers the callbacks on the main
        // thread, so the toast and screen change below are allowed there.
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                ServerResponse serverResponse = response.body();
                Log.v("Response", String.valueOf(serverResponse));
                // Any non-null reply body leads back to the home screen on its menu tab; a null
                // body is only logged, and onFailure does nothing, so a network failure leaves the
                // user on this screen.
                if (serverResponse != null) {
                    if (serverResponse.getSuccess()) {
                        Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                        Intent go_pur = new Intent(getApplicationContext(), home.class);
                        go_pur.putExtra("frg_flag", "menu");
                        startActivity(go_pur);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                        Intent go_pur = new Intent(getApplicationContext(), home.class);
                        go_pur.putExtra("frg_flag", "menu");
                        startActivity(go_pur);
                        finish();
                    }
                } else {
                    Log.v("Response", String.valueOf(serverResponse));
                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reads the item mode reply; with several rows, only the last row's Item_Mode stays in
     * sel_item_mode_id.
     */
    private void ListDrwaer_for_itemmode_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultss);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                String array_spinner[] = getResources().getStringArray(R.array.item_mode);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    sel_item_mode_id = jsonChildNode.optString("Item_Mode");
                }
            }
        } catch (JSONException e) {
        }
    }


    /**
     * Fills spn_sale_unit from the unit reply; no further request follows, so this step is not
     * part of the loading chain.
     */
    private void ListDrwaer_for_unit_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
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
     * Clears and reloads the unit list shared by the purchase and sale unit spinners. When the
     * reply parses, its drawer continues with get_menu_details, so calling this after a unit is
     * added also refills the whole form and outlet table from the server.
     */
    private void get_purchase_unit() {

        punit_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + hotel_id;

        new JsonReadTask_for_punit_List().execute(path);
    }

    private void ListDrwaer_for_punit_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResults);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    UnitId = jsonChildNode.optString("UnitId");
                    UnitName = jsonChildNode.optString("UnitName");
                    punit_list.add(new StringWithTag(UnitName, UnitId, ""));
                }

                // One adapter for two spinners, so both show the same units, and the details step
                // searches adap5 for both saved values.
                adap5 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, punit_list);
                spn_purchase_unit.setAdapter(adap5);
                spn_sale_un.setAdapter(adap5);

            }
            // Reached even when no units came back, so the details still load with empty unit
            // spinners.
            get_menu_details();
        } catch (JSONException e) {
        }
    }

    /**
     * Requests material categories for the raw category spinner; its drawer then requests material
     * sub-categories.
     */
    public void get_cat_List_raw_cats() {

        print_list_raw_cat.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_spn_material_cats.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_print_List_raw_cats().execute(path);
    }

    /**
     * Fills spn_raw_cat using the application context instead of the activity, then continues with
     * the material sub-categories whether or not any categories came back.
     */
    public void ListDrwaer_for_print_list_raw_cal() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult11);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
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
     * Material sub-categories, again keyed by hotelid rather than hotel_id.
     */
    public void get_cat_List_raw_sub_cats() {

        print_list_raw_sub_cat.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_material_sub_cat.php?hotelid=" + hotel_id;
        new JsonReadTask_for_print_List_raw_sub_cats().execute(path);
    }

    /**
     * Fills spn_raw_sub_cat, then requests the menu details, which refill the form from the server
     * copy.
     */
    public void ListDrwaer_for_print_list_raw_sub_cat() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult12);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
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

    /***************** POP UP for UNIT  Insert *****************/

    public void alert_unit() {

        // Builds the add-unit popup: a name field with suggestions from unit_auto.php, a close
        // button and a save button. The popup cannot be cancelled, so only the close button or a
        // successful save dismisses it.
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.unit_pop, null);


        Button btn_reg_cls = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) promptsView.findViewById(R.id.btn_m_grp_save);

        et_table_nm = (AutoCompleteTextView) promptsView.findViewById(R.id.et_table_nm);
        // Posted so the focus request and keyboard call run after the view has been laid out
        // rather than during inflation.
        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                // The name is URL-encoded here because accessWebService_for_menu_table_Auto2 puts
                // its argument into the URL unchanged.
                String menu_grp = et_table_nm.getText().toString().trim();
                try {
                    menu_grp = URLEncoder.encode(menu_grp, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto2(menu_grp);
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });


        // Closing Pop Up
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // toggleSoftInput flips the keyboard's current state rather than hiding it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);


                m_grp_dailog.dismiss();
            }
        });


        // Saving Unit

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A blank name is rejected with a toast before any request is made, and the popup
                // stays open.
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_menu.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {

                    // unit_name is set first because accessWebService_table reads the field, not
                    // its parameter, to build the request.
                    unit_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }


        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setView(promptsView);

        // Together with setCanceledOnTouchOutside(false), the back key and taps outside do not
        // close the popup.
        alertDialogBuilder.setCancelable(false);

        m_grp_dailog = alertDialogBuilder.create();
        // show it
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();

    }
    /******************** Inserting UNITS*******************/


    public void accessWebService_table(String unit_id) {

        // unit_name is encoded in place, so after this call the field holds the encoded form, for
        // example "Half Bottle" becomes "Half+Bottle". The reply reaches ListDrwaer_for_save_menu
        // through jsonResultsv.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            unit_name = URLEncoder.encode(unit_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String path = "http://" + splash.ip_address + "/save_unit.php?unit_name=" + unit_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id;

        new JsonReadTask_for_save_menu().execute(path);

    }

    /******************** Unit save result ***********************************/

    public void ListDrwaer_for_save_menu() {

        // A row whose response is "X" means the unit already exists and keeps the popup open; any
        // other response closes it, hides the keyboard and reloads the units, which also reloads
        // the menu details.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");
                if (response.equals("X")) {
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("This Unit is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.setText("Unit Saved Successfully");
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                    get_purchase_unit();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * grp_name must already be URL-encoded, since it is placed in the query as Unit_Name without
     * further encoding.
     */
    public void accessWebService_for_menu_table_Auto2(String grp_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String path = "http://" + splash.ip_address + "/unit_auto.php?Unit_Name=" + grp_name + "&hotel_id=" + hotel_id;

        new JsonReadTask_for_med_nameAuto2().execute(path);
    }

    /**
     * Same steps as the item name suggestions but for the popup's name field, built with the
     * activity as context; a parse failure leaves the previous suggestions.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] valueArr = new String[jsonMainNode.length()];
            ArrayList<String> values = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String UnitName = jsonChildNode.optString("UnitName");

                valueArr[i] = UnitName;
                values.add(UnitName);
            }
            List<String> newTempList = new ArrayList<String>(new LinkedHashSet(values));
            Collections.sort(newTempList);
            ArrayAdapter<String> Arrayadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, newTempList) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);

                    tv.setTextColor(Color.BLACK);

                    return view;
                }

            };

            Arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_table_nm.setThreshold(1);        //will start working from first character
            et_table_nm.setAdapter(Arrayadapter);
            Arrayadapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String selectedGrp = adapterView.getItemAtPosition(i).toString().trim();
                    et_table_nm.setText(selectedGrp);

                }
            });

        } catch (JSONException e) {


        }
    }

    /**
     * ********* Json post for Menu detail save  *
     */
    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        /**
         * Reply text returned by ServerData; it stays empty until doInBackground sets it.
         */
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the form stays blocked until onPostExecute
            // dismisses it.
            pDialog3 = new ProgressDialog(modify_menu.this);

            // Showing progress dialog
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Builds the POST form from fields set by the save click; each key carries one form
            // value as a string.
            postDataParams = new HashMap<String, String>();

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
            // The secondary unit is the same sale_unit value as unit when the box is checked;
            // otherwise "0" is sent.
            if (chk_secondary_unit_applicable.isChecked()) {
                postDataParams.put("sunit", sale_unit);
            } else {
                postDataParams.put("sunit", "0");
            }
            // Both lists are sent in the bracketed form from toString, so outlet ids 3 and 7 with
            // rates 120 and 95 become "[3, 7]" and "[120, 95]"; position ties each rate to its
            // outlet.
            postDataParams.put("outlet_ids", outlet_ids.toString());
            postDataParams.put("rates", Arrays.toString(rates));
            postDataParams.put("rc_menu_id", rc_menu_id);
            postDataParams.put("raw_cat", raw_sel_cat_id);
            postDataParams.put("raw_sub_cat", raw_sel_sub_cat_id);
            postDataParams.put("item_sale_unit", item_sale_unit);
            // The three display flags are read from their checkboxes again here, so they match the
            // boxes at the moment the task runs.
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
            postDataParams.put("multiple_ser", multiple_ser);
            postDataParams.put("conversion_factor_stk", conversion_factor_stk);
            postDataParams.put("p_unit_stk", p_unit_stk);
            postDataParams.put("s_unit_stk", s_unit_stk);


            // ServerData sends the collected params to path10 and returns the reply text, which is
            // URL-decoded before parsing.
            response = service.ServerData(path10, postDataParams);

            try {
                // Only a reply that parses and contains an integer success changes the success
                // field; otherwise the previous value stays and onPostExecute acts on it.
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

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog3.isShowing())
                pDialog3.dismiss();

            // Only success 1 leaves the screen: without a picked image it goes straight to the
            // home screen's menu tab, otherwise the image upload does so when it gets a reply. Any
            // other result only closes the dialog and keeps the form.
            if (success == 1) {
                if(mediaPath.equals("") && mediaPath.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Modified Successfully", Toast.LENGTH_LONG).show();
                    Intent go_pur = new Intent(getApplicationContext(), home.class);
                    go_pur.putExtra("frg_flag","menu");
                    startActivity(go_pur);
                    finish();
                }
                else {
                    uploadMultipleFiles(rc_menu_id);
                }
            }
        }
    }

    /**
     * Fetches item name suggestions into jsonResultmed. Tasks started with execute run one at a
     * time in order, so a burst of keystrokes queues its requests one after another.
     */
    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The query sits in the URL, yet the request is sent as POST with no body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);

                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Joins the reply's lines without separators; an IOException mid-read returns what was
         * read so far, which then usually fails to parse.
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
            ListDrwaer_for_med_GroupNameAuto(); // fills the item name suggestions
        }
    }

    //******************  For Group List  ******************
    private class JsonReadTask_for_unset_List extends AsyncTask<String, Void, String> {

        /**
         * pDialog2 opens here and stays up through the category and sub-category steps; it is
         * dismissed after the sub-category drawer and again after the details drawer.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog2 = new ProgressDialog(modify_menu.this);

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

                // If the request throws, jsonResult4 keeps its previous value, which is empty on
                // first load, and the drawer's parse then fails, so the chain stops.
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

            // Runs on the UI thread, which the drawer needs because it sets adapters and text.
            ListDrwaer_for_unsett_list(); // to display the spinner details
        }
    }


    //******************  For Category List  ******************
    private class JsonReadTask_for_print_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Category reply; on failure the field keeps its old value and the drawer's parse
                // decides whether the chain goes on.
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

            ListDrwaer_for_print_list(); // to display the spinner details
        }
    }

    //******************  For Sub Category List  ******************
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Sub-category reply for the third step of the chain.
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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


            ListDrwaer_for_settlment_list(); // to display the spinner details
            // Dismissed after the drawer has already sent the store request, so the rest of the
            // chain runs without a dialog.
            pDialog2.dismiss();
        }
    }

    //******************  For Store List  ******************
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Store reply, parsed by ListDrwaer_for_storelist, which continues with the units.
                jsonResult20 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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


            ListDrwaer_for_storelist(); // to display the spinner details

        }
    }


    private class JsonReadTask_for_item_mode extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_itemmode_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);

                // Item mode reply, read into sel_item_mode_id by its drawer; no further request
                // follows.
                jsonResultss = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

    //******************  For Menu Details  ******************
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Menu details reply, parsed by ListDrwaer_for_outlet_details to fill the form.
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

            ListDrwaer_for_outlet_details(); // fills the form with the menu details
            // Second dismiss of pDialog2; on a dialog that is no longer showing it has no effect.
            pDialog2.dismiss();
        }
    }


    //******************  For Outlet List  ******************
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Outlet reply with each outlet's id, name and rate for this item.
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

            ListDrwaer_for_outlet_list(); // fills the outlet rate table
        }
    }

    //******************  For Unit List  ******************
    private class JsonReadTask_for_unit_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_unit_list(); // to display the spinner details
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Unit reply for spn_sale_unit only; ListDrwaer_for_unit_list starts no further
                // request.
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

    //******************  For Purchase/Sale Unit List  ******************
    private class JsonReadTask_for_punit_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_punit_list(); // to display the spinner details
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Unit reply shared by the purchase and sale unit spinners; its drawer continues
                // with the menu details.
                jsonResults = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

    private class JsonReadTask_for_print_List_raw_cats extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Material category reply, drawn into spn_raw_cat.
                jsonResult11 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

            ListDrwaer_for_print_list_raw_cal(); // to display the spinner details
        }
    }

    private class JsonReadTask_for_print_List_raw_sub_cats extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Material sub-category reply; its drawer then requests the menu details.
                jsonResult12 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

            ListDrwaer_for_print_list_raw_sub_cat(); // to display the spinner details
        }
    }


    //******************  For Unit Save  ******************
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

        /**
         * pDialog7 covers only the unit save request and is created anew for each save.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog7 = new ProgressDialog(modify_menu.this);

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

                // Unit save reply, checked row by row for the duplicate marker "X".
                jsonResultsv = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            // Dismissed before the reply is handled, so a duplicate-unit toast appears with the
            // popup still open and no progress dialog.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu(); // handles the unit save result

        }
    }

    /**
     * Fetches unit name suggestions for the popup into jsonResultmed2, queued like the other tasks
     * started with execute.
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

                // On failure jsonResultmed2 keeps the previous reply, so the drawer would show the
                // earlier suggestions again.
                jsonResultmed2 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

            ListDrwaer_for_med_nameAuto2(); // fills the unit name suggestions
        }
    }


}
