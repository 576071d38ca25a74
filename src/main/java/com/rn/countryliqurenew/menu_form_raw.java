/*
 * Collects a raw material's name, purchase rate, category, sub-category and unit, and posts them
 * to save_menu_raw.php. onCreate starts one background read of three list URLs. When it ends, fill
 * builds each spinner's items, and the spinner listeners copy the chosen item's tag into
 * sel_cat_id, sel_sub_cat_id and sel_unit_id, which the save task then reads. Save starts only
 * after a non-blank name and a chosen unit. On a success value of 1 the screen closes, first
 * opening home with frg_flag menu_raw unless the from extra is search.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Creates a raw material; opened from the pickers ("from" search) it returns to them, else to the raw-item list. */
public class menu_form_raw extends AppCompatActivity {

    EditText et_menu_nm, et_purchase_rate;
    Spinner spn_raw_cat, spn_raw_sub_cat, spn_unit;
    Button btn_save, btn_reg_cls;
    /**
     * The sel_ ids start empty and only change when a spinner listener fires, so the unit check in
     * the save handler blocks saving until the unit spinner has reported a selection.
     */
    String str_from = "", sel_cat_id = "", sel_sub_cat_id = "", sel_unit_id = "";
    /**
     * Hold the raw answers of the three lookups; the background read writes them and onPostExecute
     * reads them on the UI thread.
     */
    String jsonResult5 = "", jsonResult6 = "", jsonResult7 = "";
    /**
     * Written by the save task from the server's success key; any value other than 1 is reported
     * as a duplicate name.
     */
    int success = 0;
    ProgressDialog pDialog2;
    private HTTPURLConnection service;
    /**
     * Built when the activity object is created, so it uses the value of splash.ip_address at that
     * moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_menu_raw.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_form_raw);

        // Null when the caller passes no extra; the save path compares with "search".equals, so
        // null acts like any caller other than search.
        str_from = getIntent().getStringExtra("from");
        service = new HTTPURLConnection();

        et_menu_nm = findViewById(R.id.et_menu_nm);
        et_purchase_rate = findViewById(R.id.et_purchase_rate);
        spn_raw_cat = findViewById(R.id.spn_raw_cat);
        spn_raw_sub_cat = findViewById(R.id.spn_raw_sub_cat);
        spn_unit = findViewById(R.id.spn_unit);
        btn_save = findViewById(R.id.btn_save);
        btn_reg_cls = findViewById(R.id.btn_reg_cls);

        // Each spinner item is a StringWithTag whose tag holds the server id, and that id is what
        // gets posted.
        spn_raw_cat.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sel_cat_id = ((StringWithTag) parent.getItemAtPosition(position)).tag.toString();
            }
        });
        spn_raw_sub_cat.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sel_sub_cat_id = ((StringWithTag) parent.getItemAtPosition(position)).tag.toString();
            }
        });
        spn_unit.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sel_unit_id = ((StringWithTag) parent.getItemAtPosition(position)).tag.toString();
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses trimmed text, so a name of only spaces is rejected as well as an
                // empty one.
                if (et_menu_nm.getText().toString().trim().equals("")) {
                    et_menu_nm.setError("Please Enter Name");
                    et_menu_nm.requestFocus();
                } else if (sel_unit_id.equals("")) {
                    Toast toast = Toast.makeText(menu_form_raw.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Unit");
                    toast.show();
                } else {
                    // A new task object is made per click because an AsyncTask instance can run
                    // only once.
                    new PostDataTOServer_save_raw().execute();
                }
            }
        });

        // Gives an empty string when no hotel is stored; the sub-category URL passes it as hotelid
        // while the other two use hotel_id.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_spinners().execute("http://" + splash.ip_address + "/get_all_spn_material_cats.php?hotel_id=" + hotel_id,
                "http://" + splash.ip_address + "/get_all_material_sub_cat.php?hotelid=" + hotel_id,
                "http://" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + hotel_id);
    }

    /**
     * Gives the three listeners an empty onNothingSelected, so each overrides only onItemSelected.
     */
    private abstract static class Selection implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** Fills a spinner from a list answer's id and name keys. */
    private void fill(Spinner spinner, String json, String id_key, String name_key) {
        List<StringWithTag> list = new ArrayList<StringWithTag>();
        // For {"result":[{"UnitId":"3","UnitName":"Kg"}]} with keys UnitId and UnitName, one item
        // shows Kg and carries tag 3; optString yields an empty string for a missing key, and a
        // parse error stops the loop but keeps the items already added.
        try {
            JSONArray jsonMainNode = new JSONObject(json).optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                list.add(new StringWithTag(jsonChildNode.optString(name_key), jsonChildNode.optString(id_key), ""));
            }
        } catch (JSONException e) {
        }
        // The adapter is set even when the list is empty, which leaves that spinner blank.
        spinner.setAdapter(new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list));
    }

    private class JsonReadTask_for_spinners extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The three reads run one after another on the same worker thread; results travel
            // through the fields, so the return value is unused.
            jsonResult5 = json_reader.read(params[0]);
            jsonResult6 = json_reader.read(params[1]);
            jsonResult7 = json_reader.read(params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after all three reads, so the three spinners are filled together.
            fill(spn_raw_cat, jsonResult5, "MenuCategoryID", "MenuCategoryName");
            fill(spn_raw_sub_cat, jsonResult6, "MenuSubCategoryID", "MenuSubCategoryName");
            fill(spn_unit, jsonResult7, "UnitId", "UnitName");
        }
    }

    public class PostDataTOServer_save_raw extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(menu_form_raw.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_id", splash.loginPreferences.getString("login_id", ""));
            postDataParams.put("Hotelid", splash.loginPreferences.getString("hotel_id", ""));
            postDataParams.put("menu_nm", et_menu_nm.getText().toString().trim());
            postDataParams.put("raw_cat", sel_cat_id);
            postDataParams.put("raw_sub_cat", sel_sub_cat_id);
            postDataParams.put("purchase_unit", sel_unit_id);
            postDataParams.put("purchase_rate", et_purchase_rate.getText().toString().trim());
            // ServerData posts the parameter map to save_menu_raw.php and returns the response
            // text.
            response = service.ServerData(path10, postDataParams);
            try {
                // The response is URL-decoded before parsing and must be a JSON object with an
                // integer success key.
                JSONObject json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
                // Marks parse failures so onPostExecute shows a retry message instead of trusting
                // a success value left from an earlier state.
                failed = true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog2.dismiss();
            // Checked in order: a failed parse, then success 1, and any other success value is
            // taken to mean the name already exists.
            if (failed) {
                Toast.makeText(menu_form_raw.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            } else if (success == 1) {
                Toast.makeText(menu_form_raw.this, "Raw Material Saved Successfully", Toast.LENGTH_SHORT).show();
                // When opened from a search the activity just closes back to its caller; otherwise
                // it opens home on the raw-item list before closing.
                if (!"search".equals(str_from)) {
                    Intent intent = new Intent(menu_form_raw.this, home.class);
                    intent.putExtra("frg_flag", "menu_raw");
                    startActivity(intent);
                }
                finish();
            } else {
                Toast.makeText(menu_form_raw.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
