/*
 * Builds a new menu item that can carry servings per outlet and toppings per serving, then posts
 * it to the server and uploads a cropped image against the id the server returns. onCreate starts
 * a chain of JsonReadTask look-ups: groups, categories, sub-categories, units, outlets, stores,
 * each started from the previous one's onPostExecute. The serving and topping dialogs write each
 * tick straight into the local database through pick_row's Picked callback. display_servings reads
 * those picks back, and its "Toppings" button sets sv_servingid and sv_outletid, which key every
 * topping row. save_menu validates the form, copies it into fields and starts
 * PostDataTOServer_save_menu, whose success value chooses between going home and uploading the
 * image.
 */
package com.rn.countryliqurenew;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

/* A new customisable item: as menu_form, plus the servings it offers per outlet and the toppings per serving,
 * picked into the local m_serving/m_topping tables and posted as serving_list/toppings_list. */
public class menu_form_customize extends AppCompatActivity {
    /**
     * et_table_nm has no view of its own in this layout. alert_unit sets it each time the unit
     * dialog opens, and the fallback branch of JsonReadTask.onPostExecute fills its suggestions.
     */
    AutoCompleteTextView et_item_nm, et_table_nm;
    EditText et_print_nm, et_display_indx, et_purchase_rate, et_barcode, et_item_code, et_alias, et_mini_stock,
            et_con_factor, et_description;
    Spinner spn_group, spn_cat, spn_sub_cat, spn_purchase_unit, spn_sale_un, spn_item_mode, spn_consumption_frm_store;
    CheckBox chk_aps, chk_kitchen_screen, chk_print_this_item, chk_multiple_ser, chk_negative,
            chk_reverse_stock_on_cancel, chk_stock_management;
    TextView txt_p_unit, txt_s_unit;
    ImageView img_add_new, img_add_new2, img_menu;
    Button btn_menu_save, btn_reg_cls, btn_select_img;
    LinearLayout lay_purch_unit, lay_customization;
    TableLayout tbl_outlets, tbl_sel_servings, tbl_serving, tbl_toppings;
    Button btn_add_ser;
    DatabaseHelper db;
    AlertDialog m_grp_dailog2, m_grp_dailog3;
    /**
     * These stay empty until a serving's "Toppings" button is tapped. They are read only when the
     * topping results arrive, so they must be set before alert_toppings starts its request.
     */
    String sv_servingid = "", sv_outletid = "";
    /**
     * Both lists are static, so every instance of this activity shares them. save_menu clears them
     * just before the helper's save readers run, and the background post sends their toString
     * text, such as "[a, b]".
     */
    static List list_for_toppings = new ArrayList();
    static List list_for_servings = new ArrayList();
    AlertDialog m_grp_dailog;
    ProgressDialog pDialog3;

    /**
     * The four sel_ ids are the tags of the spinner rows last reported selected. mediaPath stays
     * empty until a crop succeeds, and an empty mediaPath is what makes a save skip the image
     * upload.
     */
    String sel_grp_id = "", sel_cat_id = "", sel_sub_cat_id = "", sel_store_id = "", mediaPath = "", unit_name = "";
    /**
     * save_menu fills these on the UI thread before it starts the post task, and doInBackground
     * then reads them. Changing the form after pressing save does not change what is sent.
     */
    String Hotelid = "", user_id = "", menu_nm = "", display_indx = "", printing_nm = "", menu_code = "", menu_alias = "",
            menu_purchase_rate = "", purchase_unit = "", barcode = "", sel_item_mode_id = "", conversion = "",
            item_sale_unit = "", str_description = "", minimum_stock = "", multiple_ser = "0";
    /**
     * outlet_ids and allEds are parallel: index i holds an outlet's id and that outlet's rate box,
     * and ListDrwaer_for_outlet_list always adds or clears both together. outlet_ids also gates
     * the outlet request, so a reload of the units does not rebuild the rate table.
     */
    List<String> outlet_ids = new ArrayList<String>();
    List<EditText> allEds = new ArrayList<EditText>();
    /**
     * Copied from allEds in the same order as outlet_ids. Outlets [3, 7] with boxes "120" and
     * "95.5" post as "[3, 7]" and "[120, 95.5]".
     */
    String[] rates;
    /**
     * 0 means the save failed or its answer could not be read. Any other value is the new item's
     * id, which is passed on to the image upload.
     */
    int success = 0;
    /**
     * Holds the picked image while the read-storage permission is requested, so that
     * onRequestPermissionsResult can start the crop with it.
     */
    private Uri mCropImageUri;
    private HTTPURLConnection service;
    /**
     * Built once, when the activity is created, from the address splash holds at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_menu_customize_new.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_form_customize);

        et_item_nm = (AutoCompleteTextView) findViewById(R.id.et_item_nm);
        et_print_nm = (EditText) findViewById(R.id.et_print_nm);
        et_item_code = (EditText) findViewById(R.id.et_item_code);
        et_alias = (EditText) findViewById(R.id.et_alias);
        et_display_indx = (EditText) findViewById(R.id.et_display_indx);
        et_description = (EditText) findViewById(R.id.et_description);
        spn_group = (Spinner) findViewById(R.id.spn_group);
        spn_cat = (Spinner) findViewById(R.id.spn_cat);
        spn_sub_cat = (Spinner) findViewById(R.id.spn_sub_cat);
        spn_item_mode = (Spinner) findViewById(R.id.spn_item_mode);
        lay_purch_unit = (LinearLayout) findViewById(R.id.lay_purch_unit);
        et_purchase_rate = (EditText) findViewById(R.id.et_purchase_rate);
        spn_purchase_unit = (Spinner) findViewById(R.id.spn_purchase_unit);
        img_add_new = (ImageView) findViewById(R.id.img_add_new);
        et_con_factor = (EditText) findViewById(R.id.et_con_factor);
        txt_p_unit = (TextView) findViewById(R.id.txt_p_unit);
        spn_sale_un = (Spinner) findViewById(R.id.spn_sale_un);
        img_add_new2 = (ImageView) findViewById(R.id.img_add_new2);
        txt_s_unit = (TextView) findViewById(R.id.txt_s_unit);
        et_barcode = (EditText) findViewById(R.id.et_barcode);
        chk_aps = (CheckBox) findViewById(R.id.chk_aps);
        chk_kitchen_screen = (CheckBox) findViewById(R.id.chk_kitchen_screen);
        chk_print_this_item = (CheckBox) findViewById(R.id.chk_print_this_item);
        chk_multiple_ser = (CheckBox) findViewById(R.id.chk_multiple_ser);
        chk_stock_management = (CheckBox) findViewById(R.id.chk_stock_management);
        chk_reverse_stock_on_cancel = (CheckBox) findViewById(R.id.chk_reverse_stock_on_cancel);
        chk_negative = (CheckBox) findViewById(R.id.chk_negative);
        et_mini_stock = (EditText) findViewById(R.id.et_mini_stock);
        spn_consumption_frm_store = (Spinner) findViewById(R.id.spn_consumption_frm_store);
        tbl_outlets = (TableLayout) findViewById(R.id.tbl_outlets);
        btn_select_img = (Button) findViewById(R.id.btn_select_img);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        btn_menu_save = (Button) findViewById(R.id.btn_menu_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        lay_customization = (LinearLayout) findViewById(R.id.lay_customization);
        btn_add_ser = (Button) findViewById(R.id.btn_add_ser);
        tbl_sel_servings = (TableLayout) findViewById(R.id.tbl_sel_servings);
        // The helper's deleteAll calls run once, before any dialog can insert picks. The serving
        // count and display_servings therefore start from what these calls leave, not from an
        // earlier form.
        db = new DatabaseHelper(this);
        db.deleteAll_toppings();
        db.deleteAll_servings();

        // This only shows or hides the section. Servings already picked stay in the database and
        // are still read at save time, while multiple_ser follows the box.
        chk_multiple_ser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_customization.setVisibility(chk_multiple_ser.isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        // Each tap opens a fresh serving dialog. Picks made in earlier dialogs stay ticked because
        // every row's box is set from the database.
        btn_add_ser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_serving();
            }
        });

        // Each spinner row is a StringWithTag whose tag is the row's id. Android reports the first
        // row once an adapter is set, so these ids take the first row's tag without a touch and
        // stay empty only when a list came back empty.
        spn_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sel_grp_id = ((StringWithTag) adapterView.getItemAtPosition(i)).tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sel_cat_id = ((StringWithTag) adapterView.getItemAtPosition(i)).tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spn_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sel_sub_cat_id = ((StringWithTag) adapterView.getItemAtPosition(i)).tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spn_consumption_frm_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sel_store_id = ((StringWithTag) adapterView.getItemAtPosition(i)).tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // These two listeners only echo the chosen unit's name into the labels beside the
        // conversion fields. The names themselves are read again from the spinners at save time.
        spn_purchase_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txt_p_unit.setText(((StringWithTag) adapterView.getItemAtPosition(i)).string);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spn_sale_un.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txt_s_unit.setText(((StringWithTag) adapterView.getItemAtPosition(i)).string);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The mode is matched by its display text. save_menu compares against the same
        // "Production" and "Direct Sale" strings, so renaming an entry changes both the layout and
        // the saved mode.
        spn_item_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // a production item has no purchase rate, purchase unit or conversion factor
                lay_purch_unit.setVisibility(spn_item_mode.getSelectedItem().toString().trim().equals("Production") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Both buttons open the same unit dialog. A saved unit reloads one list that feeds both
        // the purchase and sale spinners.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_unit();
            }
        });
        img_add_new2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_unit();
            }
        });
        btn_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImage.startPickImageActivity(menu_form_customize.this);
            }
        });
        // Every keystroke sends a new suggestion request, and whichever reply arrives last sets
        // the adapter. Picking a suggestion calls setText, which fires this watcher again.
        et_item_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change overwrites the printing name with the item name, so a printing name
                // typed earlier is lost when the item name is edited.
                String str_menu_nm = et_item_nm.getText().toString().trim();
                et_print_nm.setText(str_menu_nm);
                try {
                    // The trimmed name is URL-encoded for the query, so "Veg Roll" is sent as
                    // "Veg+Roll".
                    str_menu_nm = URLEncoder.encode(str_menu_nm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                // The key "menu_auto" ends in "auto", so this look-up shows no progress dialog
                // while the user types.
                new JsonReadTask("menu_auto").execute("http://" + splash.ip_address + "/menu_auto.php?menu_name=" + str_menu_nm + "&hotel_id=" + hotel_id);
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
        // Saving never happens in this handler: save_menu validates first and returns early, with
        // a toast, on the first missing field.
        btn_menu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_menu();
            }
        });

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // First link of the look-up chain. Categories, sub-categories, units, outlets and stores
        // follow in that order from onPostExecute, each starting after the previous reply.
        new JsonReadTask("groups").execute("http://" + splash.ip_address + "/get_all_spn_groups.php?hotel_id=" + hotel_id);
    }

    public void save_menu() {
        // The mode text decides both which checks apply below and which item mode id is sent.
        String str_mode = spn_item_mode.getSelectedItem().toString().trim();
        // A field that is blank or not a number leaves its value at 0, so for Direct Sale "abc" is
        // reported as missing, just like an empty box.
        float conversion_factor = 0, purchase_rate = 0;
        try {
            conversion_factor = Float.parseFloat(et_con_factor.getText().toString().trim());
        } catch (Exception ex) {
        }
        try {
            purchase_rate = Float.parseFloat(et_purchase_rate.getText().toString().trim());
        } catch (Exception ex) {
        }
        String message = "";
        // The checks run in order and only the first failure is shown. With a name and a printing
        // name but no display index, the toast reads "Please Enter Display Index".
        if (et_item_nm.getText().toString().trim().equals("")) {
            message = "Please Enter Item Name";
        } else if (et_print_nm.getText().toString().trim().equals("")) {
            message = "Please Enter Printing Name";
        } else if (et_display_indx.getText().toString().trim().equals("")) {
            message = "Please Enter Display Index";
        } else if (str_mode.equals("Direct Sale") && conversion_factor == 0) {
            message = "Please Enter Conversion Factor";
        } else if (str_mode.equals("Direct Sale") && purchase_rate == 0) {
            message = "Please Enter Purchase Rate";
        } else if (sel_grp_id.trim().equals("")) {
            message = "Please Select Item Group";
        } else if (sel_cat_id.trim().equals("")) {
            message = "Please Select Category";
        } else if (sel_sub_cat_id.trim().equals("")) {
            message = "Please Select Sub Category";
        }
        // An empty message means every check passed. Otherwise nothing is copied or sent.
        if (!message.equals("")) {
            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(message);
            toast.show();
            return;
        }
        Hotelid = splash.loginPreferences.getString("hotel_id", "");
        user_id = splash.loginPreferences.getString("login_id", "");
        menu_nm = et_item_nm.getText().toString().trim();
        printing_nm = et_print_nm.getText().toString().trim();
        display_indx = et_display_indx.getText().toString().trim();
        menu_code = et_item_code.getText().toString().trim();
        menu_alias = et_alias.getText().toString().trim();
        barcode = et_barcode.getText().toString().trim();
        str_description = et_description.getText().toString().trim();
        minimum_stock = et_mini_stock.getText().toString().trim();
        // Check boxes are sent as "1" or "0". multiple_ser is posted even when no serving was
        // picked.
        multiple_ser = chk_multiple_ser.isChecked() ? "1" : "0";
        item_sale_unit = spn_sale_un.getSelectedItem() == null ? "" : spn_sale_un.getSelectedItem().toString().trim();
        // Production gets mode id "1" and zero or empty purchase values, whatever is typed in the
        // hidden boxes. Every other mode gets "2" and the typed values.
        if (str_mode.equals("Production")) {
            sel_item_mode_id = "1";
            conversion = "0";
            purchase_unit = "";
            menu_purchase_rate = "0";
        } else {
            sel_item_mode_id = "2";
            conversion = et_con_factor.getText().toString().trim();
            purchase_unit = spn_purchase_unit.getSelectedItem() == null ? "" : spn_purchase_unit.getSelectedItem().toString().trim();
            menu_purchase_rate = et_purchase_rate.getText().toString().trim();
        }
        // The boxes are read in the order they were built, so rates[i] belongs to
        // outlet_ids.get(i).
        rates = new String[allEds.size()];
        for (int i = 0; i < allEds.size(); i++) {
            rates[i] = allEds.get(i).getText().toString();
        }
        // Each static list is cleared right before its helper reader runs, so the lists hold only
        // what is there at this save.
        list_for_toppings.clear();
        db.getAll_toppings_for_save("s");
        list_for_servings.clear();
        db.getAll_serving_for_save("s");
        // A new connection object is made for every save and is used by the background post
        // through the service field.
        service = new HTTPURLConnection();
        // The task reads the fields set above from its background thread, so they must all be
        // assigned before this call.
        new PostDataTOServer_save_menu().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a pick, the crop starts at once unless the library says reading the image needs
        // the storage permission. In that case the URI is kept and the permission is requested
        // first.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            // Request code 0 is not checked by onRequestPermissionsResult, which resumes the crop
            // for any granted request while mCropImageUri is set.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                CropImage.activity(imageUri).setMultiTouchEnabled(true).start(this);
            }
        }
        // A crop that is cancelled, rather than failing, matches neither branch and leaves the
        // previous image and mediaPath unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                img_menu.setImageURI(result.getUri());
                // mediaPath is the file path the upload will read. The preview uses the cropped
                // URI directly.
                mediaPath = FilePath.getPath(getApplicationContext(), result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The crop resumes only when a URI is waiting and the first permission was granted.
        // Otherwise the image choice is dropped with a toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CropImage.activity(mCropImageUri).setMultiTouchEnabled(true).start(this);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /* one reader for the look-ups of this form; "what" names the drawer that shows the answer */
    private class JsonReadTask extends AsyncTask<String, Void, String> {
        /**
         * The key picked at construction, such as "groups", "cats" or "menu_auto", selects the
         * branch in onPostExecute that handles the reply.
         */
        String what;
        /**
         * Stays null for the auto-complete look-ups, which is why onPostExecute checks it before
         * dismissing.
         */
        ProgressDialog pDialog;

        JsonReadTask(String what) {
            this.what = what;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Any key ending in "auto" skips the blocking dialog, so suggestions can load while
            // the user keeps typing.
            if (!what.endsWith("auto")) {
                pDialog = new ProgressDialog(menu_form_customize.this);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The request is a POST whose parameters all travel in the URL query, with no body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The reply is read as a single string and handed to onPostExecute on the UI
                // thread.
                return inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This runs after the return value is computed as well as after a failure, so the
                // client is shut down on every path.
                httpclient.getConnectionManager().shutdown();
            }
            // On a network failure the reply is "". Each drawer's JSON parse then fails and is
            // swallowed, so a spinner gets an empty list and the outlet table keeps only its
            // header.
            return "";
        }

        /**
         * Lines are joined with no separator, which keeps a JSON reply intact. A read error keeps
         * whatever text was already read.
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
            // Dismissed before any drawer runs, so a drawer that starts the next look-up shows
            // that look-up's own dialog next.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            String hotel_id = splash.loginPreferences.getString("hotel_id", "");
            // The chain keeps going even when a reply is empty, so one failed look-up does not
            // stop the later spinners from loading.
            if (what.equals("groups")) {
                spinner(result, spn_group, "GroupID", "GroupName");
                new JsonReadTask("cats").execute("http://" + splash.ip_address + "/get_all_spn_cats.php?hotel_id=" + hotel_id);
            } else if (what.equals("cats")) {
                spinner(result, spn_cat, "MenuCategoryID", "MenuCategoryName");
                new JsonReadTask("sub_cats").execute("http://" + splash.ip_address + "/get_all_spn_sub_cat.php?hotel_id=" + hotel_id);
            } else if (what.equals("sub_cats")) {
                spinner(result, spn_sub_cat, "MenuSubCategoryID", "MenuSubCategoryName");
                // After sub-categories, the units request goes through get_units, the same call a
                // saved unit uses to refresh the unit spinners.
                get_units();
            } else if (what.equals("units")) {
                ArrayAdapter<StringWithTag> adap5 = spinner(result, spn_purchase_unit, "UnitId", "UnitName");
                spn_sale_un.setAdapter(adap5);
                // Outlets are fetched only while no outlet has been loaded. When a new unit
                // triggers a units reload, the rate table and the values typed into it are left
                // alone.
                if (outlet_ids.isEmpty()) {
                    new JsonReadTask("outlets").execute("http://" + splash.ip_address + "/get_all_outlets.php?hotelid=" + hotel_id + "&menu_id=0");
                }
            } else if (what.equals("outlets")) {
                ListDrwaer_for_outlet_list(result);
                new JsonReadTask("stores").execute("http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id);
            } else if (what.equals("stores")) {
                spinner(result, spn_consumption_frm_store, "StorId", "StoreName");
            } else if (what.equals("save_unit")) {
                ListDrwaer_for_save_unit(result);
            } else if (what.equals("servings")) {
                ListDrwaer_for_servings(result);
            } else if (what.equals("toppings")) {
                ListDrwaer_for_toppings(result);
            } else if (what.equals("menu_auto")) {
                ListDrwaer_for_auto(result, et_item_nm, "MenuName");
            } else {
                // Every key not named above, which here is "unit_auto", feeds the suggestions of
                // the unit dialog open at the time.
                ListDrwaer_for_auto(result, et_table_nm, "UnitName");
            }
        }
    }

    /**
     * Its reply refills both unit spinners through the "units" branch.
     */
    public void get_units() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask("units").execute("http://" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + hotel_id);
    }

    /* fills a spinner with the rows' names, tagged with their ids */
    public ArrayAdapter<StringWithTag> spinner(String jsonResult, Spinner spn, String idKey, String nameKey) {
        // Each row becomes a StringWithTag: the name is shown and the id is the tag. For
        // {"result":[{"GroupID":"4","GroupName":"Veg"}]} the spinner holds "Veg", tagged "4".
        List<StringWithTag> list = new ArrayList<StringWithTag>();
        try {
            // Any parse failure is swallowed, and the spinner gets the rows read so far, which is
            // an empty list when the reply is "".
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                list.add(new StringWithTag(jsonChildNode.optString(nameKey), jsonChildNode.optString(idKey), ""));
            }
        } catch (JSONException e) {
        }
        // Setting a new adapter replaces the spinner's rows and its selection, which in turn fires
        // the selection listener set in onCreate.
        ArrayAdapter<StringWithTag> adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list);
        spn.setAdapter(adap);
        // The adapter is returned so the units branch can give the sale-unit spinner the very same
        // list as the purchase-unit spinner.
        return adap;
    }

    /* one rate box per outlet */
    public void ListDrwaer_for_outlet_list(String jsonResult) {
        // The table, outlet_ids and allEds are all cleared together, so a rebuild never leaves ids
        // and rate boxes out of step.
        tbl_outlets.removeAllViews();
        outlet_ids.clear();
        allEds.clear();
        // A bold header row is added before the data rows, so data row i is at table index i + 1.
        tbl_outlets.setBackgroundColor(Color.WHITE);
        tbl_outlets.setStretchAllColumns(true);
        TableRow head = new TableRow(this);
        head.setPadding(0, 10, 0, 10);
        head.setBackgroundResource(R.drawable.row_border);
        for (String caption : new String[]{"No ", "Name ", "Rate "}) {
            TextView tv = new TextView(this);
            tv.setText(caption);
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            head.addView(tv);
        }
        tbl_outlets.addView(head);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                // The id is added before its row's box, and the box is added to allEds in the same
                // pass, which keeps both lists the same length.
                outlet_ids.add(jsonChildNode.optString("OutletID"));

                TableRow row = new TableRow(this);
                row.setPadding(0, 10, 0, 10);
                // Rows alternate between the two backgrounds: the first data row gets row2.
                row.setBackgroundResource(i % 2 == 0 ? R.drawable.row2 : R.drawable.row_border);
                row.setGravity(Gravity.CENTER_VERTICAL);
                TextView tp2 = new TextView(this);
                tp2.setText("" + (i + 1));
                tp2.setTextColor(Color.BLACK);
                tp2.setGravity(Gravity.CENTER);
                row.addView(tp2);
                TextView tp3 = new TextView(this);
                tp3.setText(jsonChildNode.optString("OutletName"));
                tp3.setTextColor(Color.BLACK);
                row.addView(tp3);
                final EditText et_menu_rate = new EditText(this);
                et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The box starts with the rate the server sends. The request asks with menu_id=0,
                // meaning no existing item.
                et_menu_rate.setText(jsonChildNode.optString("rate"));
                et_menu_rate.setSelectAllOnFocus(true);
                // Only the boxes go into allEds. save_menu reads their text as typed, with no
                // number check.
                allEds.add(et_menu_rate);
                row.addView(et_menu_rate);
                tbl_outlets.addView(row);
            }
        } catch (JSONException e) {
        }
    }

    public void ListDrwaer_for_auto(String jsonResult, final AutoCompleteTextView et, String nameKey) {
        try {
            // Names are read under the given key, so the item-name and unit look-ups share this
            // drawer and differ only in key and target field.
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            final List<String> names = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                names.add(jsonMainNode.getJSONObject(i).optString(nameKey));
            }
            // Sorted alphabetically. With a threshold of 1, suggestions appear after the first
            // typed character.
            Collections.sort(names);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et.setThreshold(1);
            et.setAdapter(adapter);
            // A picked suggestion is written back with setText, which fires the field's text
            // watcher and starts one more look-up; for the item name it also refreshes the
            // printing name.
            et.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    et.setText(adapterView.getItemAtPosition(i).toString());
                }
            });
        } catch (JSONException e) {
        }
    }

    /* a new unit, saved at once and offered by the unit spinners */
    public void alert_unit() {
        // Each open inflates a new dialog and reassigns et_table_nm and m_grp_dailog, so replies
        // always go to the latest dialog.
        View promptsView = getLayoutInflater().inflate(R.layout.unit_pop, null);
        Button btn_reg_cls = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) promptsView.findViewById(R.id.btn_m_grp_save);
        // Assigned before the watcher is added, because the "unit_auto" branch reads this field
        // when suggestions arrive.
        et_table_nm = (AutoCompleteTextView) promptsView.findViewById(R.id.et_table_nm);
        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                String unit = et_table_nm.getText().toString().trim();
                try {
                    unit = URLEncoder.encode(unit, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                // The key "unit_auto" ends in "auto", so suggestions load without a progress
                // dialog.
                new JsonReadTask("unit_auto").execute("http://" + splash.ip_address + "/unit_auto.php?Unit_Name=" + unit + "&hotel_id=" + hotel_id);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_grp_dailog.dismiss();
            }
        });
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blank name is refused with a toast and the dialog stays open.
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(menu_form_customize.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Unit");
                    toast.show();
                } else {
                    unit_name = et_table_nm.getText().toString().trim();
                    try {
                        unit_name = URLEncoder.encode(unit_name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    String user_id = splash.loginPreferences.getString("login_id", "");
                    // The dialog stays open until the reply arrives. ListDrwaer_for_save_unit
                    // closes it only when the unit was accepted.
                    new JsonReadTask("save_unit").execute("http://" + splash.ip_address + "/save_unit.php?unit_name=" + unit_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id);
                }
            }
        });
        // The dialog cannot be cancelled by back or by touching outside, so only its close button
        // or a successful save dismisses it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        m_grp_dailog = alertDialogBuilder.create();
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void ListDrwaer_for_save_unit(String jsonResult) {
        try {
            // Each row of the reply gets its own toast. A "response" of "X" keeps the dialog open
            // with the duplicate message.
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (jsonMainNode.getJSONObject(i).optString("response").equals("X")) {
                    toast.setText("This Unit is Already Added");
                } else {
                    m_grp_dailog.dismiss();
                    toast.setText("Unit Saved Successfully");
                    // After a save, the unit list is reloaded so the new unit appears in both
                    // spinners, while the outlet table is kept as it is.
                    get_units();
                }
                toast.show();
            }
        } catch (JSONException e) {
        }
    }

    /* back to home's customisable items */
    public void go_back() {
        // home is opened with frg_flag "menu_cust", and this form is finished so back does not
        // return to it.
        Intent go_menu = new Intent(getApplicationContext(), home.class);
        go_menu.putExtra("frg_flag", "menu_cust");
        startActivity(go_menu);
        finish();
    }

    private void uploadMultipleFiles(String menu_id) {
        // mediaPath must point to a readable file here. It is sent as part "file1" next to the
        // item id.
        File file1 = new File(mediaPath);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("*/*"), file1);
        MultipartBody.Part file_fileToUpload = MultipartBody.Part.createFormData("file1", file1.getName(), requestBody1);
        // The id goes as plain text, which ties the uploaded image to the item the save just
        // created.
        RequestBody simole_path = RequestBody.create(MediaType.parse("text/plain"), menu_id);
        ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ServerResponse> call = getResponse.uploadMulFile(file_fileToUpload, simole_path);
        // The callback runs on the main thread, so its toasts and go_back can touch the UI.
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // A non-success HTTP reply keeps the user on the form. The item itself was already
                // saved by the earlier post.
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Image Upload Failed", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                go_back();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // On a network failure the user also stays on the form with the image still
                // chosen.
                Toast.makeText(getApplicationContext(), "Image Upload Failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /* posts the new item; the answer's success is the new item's id */
    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the raw reply so doInBackground can decode and parse it.
         */
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(menu_form_customize.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Reset first, so a reply that cannot be read leaves 0, and 0 is reported as "Unable
            // to connect".
            success = 0;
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
            postDataParams.put("item_sale_unit", item_sale_unit);
            // Lists travel as their toString text. Outlets [3, 7] go as "[3, 7]", in the same
            // order as the rates string below.
            postDataParams.put("outlet_ids", outlet_ids.toString());
            postDataParams.put("rates", Arrays.toString(rates));
            postDataParams.put("aps_value", chk_aps.isChecked() ? "1" : "0");
            postDataParams.put("kitchen_value", chk_kitchen_screen.isChecked() ? "1" : "0");
            postDataParams.put("print_item_value", chk_print_this_item.isChecked() ? "1" : "0");
            postDataParams.put("stock_management", chk_stock_management.isChecked() ? "1" : "0");
            postDataParams.put("reverse_stock_on_cancel", chk_reverse_stock_on_cancel.isChecked() ? "1" : "0");
            postDataParams.put("negative", chk_negative.isChecked() ? "1" : "0");
            postDataParams.put("store_id", sel_store_id);
            postDataParams.put("minimum_stock", minimum_stock);
            postDataParams.put("str_description", str_description);
            postDataParams.put("multiple_ser", multiple_ser);
            postDataParams.put("toppings_list", list_for_toppings.toString());
            postDataParams.put("serving_list", list_for_servings.toString());
            // The reply is read from the connection object created in save_menu.
            response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded before parsing. {"success":57} yields 57, while a reply
                // with no "success" key throws and leaves 0.
                JSONObject json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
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
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            // 0 means no usable answer. Otherwise the item exists: with no image the form goes
            // home, and with one the image upload must succeed before going home.
            if (success == 0) {
                Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_LONG).show();
            } else if (mediaPath == null || mediaPath.equals("")) {
                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                go_back();
            } else {
                // The success value doubles as the new item's id, so 57 is uploaded as "57".
                uploadMultipleFiles(String.valueOf(success));
            }
        }
    }

    /* the servings of every outlet, to tick with their rates for this item */
    public void alert_serving() {
        // tbl_serving is reassigned on every open, so the servings reply fills whichever serving
        // dialog was opened last.
        View view = getLayoutInflater().inflate(R.layout.add_servings_pop, null);
        tbl_serving = (TableLayout) view.findViewById(R.id.tbl_serving);
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
        dialogbuilder.setView(view);
        // The dialog can be cancelled normally. Closing it keeps every tick, because each tick is
        // written to the database the moment it is made.
        m_grp_dailog3 = dialogbuilder.create();
        view.findViewById(R.id.btn_reg_cls).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_grp_dailog3.dismiss();
            }
        });
        view.findViewById(R.id.btn_m_grp_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save needs at least one serving in the database, counting picks from earlier
                // dialogs. It then redraws the picked list from the database.
                if (db.get_serving_count() == 0) {
                    Toast.makeText(menu_form_customize.this, "Please Select Servings", Toast.LENGTH_SHORT).show();
                } else {
                    m_grp_dailog3.dismiss();
                    display_servings();
                }
            }
        });
        // The dialog is shown right away and the table fills when the reply arrives.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask("servings").execute("http://" + splash.ip_address + "/get_all_servings_for_menu.php?hotelid=" + hotel_id);
        m_grp_dailog3.show();
    }

    public void ListDrwaer_for_servings(String jsonResult) {
        // Cleared first, so a late reply replaces the rows instead of adding duplicates.
        tbl_serving.removeAllViews();
        tbl_serving.setStretchAllColumns(true);
        // A heading is added only the first time an outlet name is seen, so rows fall under their
        // own outlet's heading only when the server sends each outlet's rows together.
        List<String> outlets_shown = new ArrayList<String>();
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                final String OutletID = jsonChildNode.optString("OutletID");
                final String OutletName = jsonChildNode.optString("OutletName");
                final String ServingID = jsonChildNode.optString("ServingID");
                final String ServingName = jsonChildNode.optString("ServingName");
                // Outlets are grouped by name, while the database keys servings by outlet id.
                if (!outlets_shown.contains(OutletName)) {
                    tbl_serving.addView(heading(OutletName, "#0f70b7"));
                    outlets_shown.add(OutletName);
                }
                // The box starts ticked when the database already has this serving for this
                // outlet. A tick stores the rate typed at that moment, and editing the rate later
                // changes nothing stored unless the box is unticked and ticked again.
                tbl_serving.addView(pick_row(ServingName, jsonChildNode.optString("Rate"), db.check_serving(ServingID, OutletID) != 0, new Picked() {
                    public void picked(boolean checked, String rate) {
                        if (checked) {
                            db.insert_serving(ServingID, ServingName, rate, OutletName, OutletID);
                        } else {
                            db.delete_serving(ServingID, OutletID);
                        }
                    }
                }));
            }
        } catch (JSONException e) {
        }
    }

    /* the toppings, to tick with their rates for the serving whose "Toppings" was tapped */
    public void alert_toppings() {
        // Opened from a serving's "Toppings" button. tbl_toppings is reassigned, so the reply
        // fills this dialog.
        View view = getLayoutInflater().inflate(R.layout.add_toppings_pop, null);
        tbl_toppings = (TableLayout) view.findViewById(R.id.tbl_toppings);
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
        dialogbuilder.setView(view);
        m_grp_dailog2 = dialogbuilder.create();
        View.OnClickListener close = new View.OnClickListener() {
            public void onClick(View v) {
                m_grp_dailog2.dismiss();
            }
        };
        view.findViewById(R.id.btn_reg_cls).setOnClickListener(close);
        // Save and close do the same thing, because each topping tick is already stored when it is
        // made.
        view.findViewById(R.id.btn_m_grp_save).setOnClickListener(close);
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask("toppings").execute("http://" + splash.ip_address + "/get_all_topping_for_menu.php?hotelid=" + hotel_id);
        m_grp_dailog2.show();
    }

    public void ListDrwaer_for_toppings(String jsonResult) {
        tbl_toppings.removeAllViews();
        tbl_toppings.setStretchAllColumns(true);
        List<String> cats_shown = new ArrayList<String>();
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                final String ToppingId = jsonChildNode.optString("ToppingId");
                final String CategoryName = jsonChildNode.optString("CategoryName");
                final String ToppingName = jsonChildNode.optString("ToppingName");
                if (!cats_shown.contains(CategoryName)) {
                    tbl_toppings.addView(heading(CategoryName, "#0f70b7"));
                    cats_shown.add(CategoryName);
                }
                // Toppings are keyed by topping, serving and outlet, so the same topping can be
                // ticked for one serving and not for another.
                boolean chosen = db.get_topping_count_with_ser(sv_servingid, sv_outletid, ToppingId) != 0;
                tbl_toppings.addView(pick_row(ToppingName, jsonChildNode.optString("Rate"), chosen, new Picked() {
                    public void picked(boolean checked, String rate) {
                        if (checked) {
                            db.insert_topping(ToppingId, ToppingName, rate, CategoryName, sv_servingid, sv_outletid);
                        } else {
                            db.delete_topping(ToppingId, sv_servingid, sv_outletid);
                        }
                    }
                }));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Called by pick_row only when a tick passes its rate check. Unticking always calls it, with
     * checked false.
     */
    interface Picked {
        void picked(boolean checked, String rate);
    }

    /**
     * Used for the outlet and category headings. The colour is a hex string passed to
     * Color.parseColor.
     */
    public TextView heading(String text, String colour) {
        TextView head = new TextView(this);
        head.setBackgroundColor(Color.parseColor(colour));
        head.setText(text);
        head.setTextColor(Color.WHITE);
        head.setGravity(Gravity.CENTER);
        return head;
    }

    /* a name, an editable rate and a check box; ticking needs a rate */
    public TableRow pick_row(String name, String rate, boolean checked, final Picked picked) {
        // The row shows the name, then an editable rate, then the check box. The rate the box
        // sends is the text at the moment it is clicked.
        TableRow tr = new TableRow(this);
        tr.setPadding(15, 15, 0, 15);
        tr.setGravity(Gravity.CENTER_VERTICAL);
        TextView txt_name = new TextView(this);
        txt_name.setText(name);
        txt_name.setTextColor(Color.BLACK);
        tr.addView(txt_name);
        final EditText et_rate = new EditText(this);
        et_rate.setText(rate);
        et_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tr.addView(et_rate);
        final CheckBox chk_add = new CheckBox(this);
        chk_add.setChecked(checked);
        chk_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or non-numeric rate parses as 0.
                float rate = 0;
                try {
                    rate = Float.parseFloat(et_rate.getText().toString().trim());
                } catch (Exception e) {
                }
                // Ticking with rate "0", "" or "abc" is undone with a toast and the callback is
                // not called. Ticking with "45.5" sends picked(true, "45.5").
                if (chk_add.isChecked() && rate == 0) {
                    Toast.makeText(menu_form_customize.this, "Please Enter Proper Rate", Toast.LENGTH_SHORT).show();
                    chk_add.setChecked(false);
                } else {
                    // When unticking, the rate is not checked and the callback receives false
                    // together with the current text.
                    picked.picked(chk_add.isChecked(), et_rate.getText().toString().trim());
                }
            }
        });
        tr.addView(chk_add);
        return tr;
    }

    /* the servings picked so far, by outlet; "Toppings" picks the toppings of one, X drops it */
    public void display_servings() {
        // Rebuilt from the database on every call, so it always shows exactly what is stored.
        tbl_sel_servings.removeAllViews();
        List<String> outlets_shown = new ArrayList<String>();
        SQLiteDatabase db1 = db.getWritableDatabase();
        // The table is read directly. Sorting by outlet then name puts each outlet's rows together
        // under one heading.
        Cursor c = db1.rawQuery("SELECT * FROM m_serving ORDER BY ServingOutlet, ServingName", null);
        while (c.moveToNext()) {
            final String ServingId = c.getString(c.getColumnIndex("ServingId"));
            final String ServingOutletId = c.getString(c.getColumnIndex("ServingOutletId"));
            String ServingOutlet = c.getString(c.getColumnIndex("ServingOutlet"));
            if (!outlets_shown.contains(ServingOutlet)) {
                tbl_sel_servings.addView(heading(ServingOutlet, "#0fa466"));
                outlets_shown.add(ServingOutlet);
            }
            TableRow tr = new TableRow(this);
            tr.setPadding(0, 15, 0, 15);
            // Stripes follow the cursor position across all outlets, not within each outlet.
            tr.setBackgroundResource(c.getPosition() % 2 == 0 ? R.drawable.row2 : R.drawable.row_border);
            tr.setGravity(Gravity.CENTER_VERTICAL);
            TextView txt_x = new TextView(this);
            txt_x.setText("  X  ");
            txt_x.setTextColor(Color.parseColor("#0f70b7"));
            txt_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // X removes this serving for this outlet from the database and redraws the
                    // whole list.
                    db.delete_serving(ServingId, ServingOutletId);
                    display_servings();
                }
            });
            tr.addView(txt_x);
            TextView txt_ser = new TextView(this);
            txt_ser.setText(c.getString(c.getColumnIndex("ServingName")));
            txt_ser.setTextColor(Color.BLACK);
            tr.addView(txt_ser);
            TextView txt_rate = new TextView(this);
            txt_rate.setText(c.getString(c.getColumnIndex("ServingRate")));
            txt_rate.setTextColor(Color.BLACK);
            tr.addView(txt_rate);
            TextView txt_touping = new TextView(this);
            txt_touping.setText("Toppings");
            txt_touping.setBackgroundColor(Color.parseColor("#0fa466"));
            txt_touping.setTextColor(Color.WHITE);
            txt_touping.setPadding(5, 10, 5, 10);
            txt_touping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ids must be set before alert_toppings, because the topping drawer reads
                    // them when the reply arrives and keys every check, insert and delete on them.
                    sv_servingid = ServingId;
                    sv_outletid = ServingOutletId;
                    alert_toppings();
                }
            });
            tr.addView(txt_touping);
            tbl_sel_servings.addView(tr);
        }
        c.close();
        db1.close();
    }
}
