/*
 * Shows raw-material categories, or sub-categories when sub is true, in a table filled from a
 * server reply, and offers a dialog to add one. Each AsyncTask stores its raw reply in a String
 * field in doInBackground, and its onPostExecute calls the matching ListDrwaer method, which
 * parses that field on the UI thread. Saving validates the dialog, URL-encodes the name and sends
 * it to a save page. On success it replaces this fragment with a fresh instance of the same kind,
 * whose onCreateView reloads the list. In sub mode the dialog also loads the parent categories
 * into a spinner, and the chosen id goes with the save.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Raw-material categories; frg_material_sub lists their sub-categories with the same screen. */
public class frg_material_cat extends Fragment {

    /**
     * Set to true only by frg_material_sub's constructor, before onCreateView runs. It switches
     * the URLs, captions, JSON name key, third column and spinner.
     */
    boolean sub = false;
    Button btn_new_cat;
    TextView txt_notfound;
    TableLayout tbl_cats;
    EditText et_cat_nm;
    Spinner spn_cat;
    AlertDialog m_grp_dailog;
    ProgressDialog pDialog6, pDialog7;
    /**
     * Reply buffers shared between each task's background step and its drawer. cat_name holds the
     * trimmed, then URL-encoded, name. sel_cat_id is set only by the spinner listener and keeps
     * its last value across dialog openings.
     */
    String jsonResult5 = "", jsonResultsv = "", jsonResult6 = "", cat_name = "", sel_cat_id = "";
    /**
     * Spinner entries for the sub-category dialog; alert_cat clears them before each reload.
     */
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_material_cat, container, false);

        btn_new_cat = (Button) rootView.findViewById(R.id.btn_new_cat);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_cats = (TableLayout) rootView.findViewById(R.id.tbl_cats);
        btn_new_cat.setText(sub ? "New Sub Category" : "New Category");

        btn_new_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_cat();
            }
        });

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The category list comes from the same page that feeds the spinner, with hotel_id as the
        // parameter name. The sub-category page takes hotelid.
        new JsonReadTask_for_cat_List().execute(sub
                ? "http://" + splash.ip_address + "/get_all_material_sub_cat.php?hotelid=" + hotel_id
                : "http://" + splash.ip_address + "/get_all_spn_material_cats.php?hotel_id=" + hotel_id);
        return rootView;
    }

    /**
     * Inflates a new dialog on each call and repoints et_cat_nm and spn_cat to its views, so the
     * save handler and spinner drawer always act on the dialog now open.
     */
    public void alert_cat() {
        View promptView = getLayoutInflater().inflate(R.layout.material_cat_pop, null);
        Button btn_reg_cls = promptView.findViewById(R.id.btn_reg_cls);
        Button btn_cat_save = promptView.findViewById(R.id.btn_cat_save);
        et_cat_nm = promptView.findViewById(R.id.et_cat_nm);
        spn_cat = promptView.findViewById(R.id.spn_cat);
        et_cat_nm.setHint(sub ? "Sub Category Name" : "Category Name");
        // The parent-category picker exists only in sub mode; in category mode it is hidden and
        // never filled.
        spn_cat.setVisibility(sub ? View.VISIBLE : View.GONE);

        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                // The entry's tag holds the MenuCategoryID given to it in ListDrwaer_spn_cat_list.
                sel_cat_id = s.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptView);
        // The dialog cannot be closed by back or an outside touch; only the close button or a
        // successful save dismisses it.
        alert.setCancelable(false);
        m_grp_dailog = alert.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_grp_dailog.dismiss();
            }
        });

        btn_cat_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // Checks run in order: a blank name is rejected first, then, in sub mode only, an
                // empty category id.
                if (et_cat_nm.getText().toString().trim().equals("")) {
                    toast.setText(sub ? "Please Enter Sub Category Name" : "Please Enter Category Name");
                    toast.show();
                } else if (sub && sel_cat_id.equals("")) {
                    toast.setText("Please Select Category");
                    toast.show();
                } else {
                    // The trimmed name is stored fresh before each save, so the encoding in
                    // accessWebService_cat never runs twice on the same text.
                    cat_name = et_cat_nm.getText().toString().trim();
                    accessWebService_cat();
                }
            }
        });

        // The spinner is filled asynchronously after the dialog is built, so it stays empty until
        // the reply arrives.
        if (sub) {
            // Without the clear, each opening of the dialog would append the categories again and
            // duplicate them.
            cat_list.clear();
            String hotel_id = splash.loginPreferences.getString("hotel_id", "");
            new JsonReadTask_for_spn_cat().execute("http://" + splash.ip_address + "/get_all_spn_material_cats.php?hotel_id=" + hotel_id);
        }
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void accessWebService_cat() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            // Encodes in place for the query string; for example "Soft Drinks" becomes
            // "Soft+Drinks". If encoding fails, the raw name is sent as is.
            cat_name = URLEncoder.encode(cat_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = sub
                ? "http://" + splash.ip_address + "/save_material_sub_cat.php?sub_cat_name=" + cat_name + "&cat_id=" + sel_cat_id
                : "http://" + splash.ip_address + "/save_material_cat.php?cat_name=" + cat_name;
        // Both base URLs already carry a '?' query, so the hotel and user ids are added with '&'.
        new JsonReadTask_for_save_cat().execute(url + "&hotel_id=" + hotel_id + "&user_id=" + user_id);
    }

    /**
     * Parses the save reply and acts once for each element of "result". A response of "X" means
     * the name already exists and the dialog stays open. Any other value closes the dialog, toasts
     * success and reloads the screen.
     */
    public void ListDrwaer_for_save_cat() {
        try {
            JSONObject json = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = json.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                String response = jsonMainNode.getJSONObject(i).optString("response");
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (response.equals("X")) {
                    toast.setText(sub ? "This Sub Category is Already Added" : "This Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    toast.setText(sub ? "Sub Category Saved Successfully" : "Category Saved Successfully");
                    toast.show();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // The new instance must match the current mode, because the sub flag comes
                    // only from frg_material_sub's constructor.
                    ft.replace(R.id.content_frame, sub ? new frg_material_sub() : new frg_material_cat());
                    ft.commit();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to save, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one spinner entry per category, showing MenuCategoryName and tagged with
     * MenuCategoryID. The adapter is set only after every entry is added.
     */
    public void ListDrwaer_spn_cat_list() {
        try {
            JSONObject json = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = json.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                cat_list.add(new StringWithTag(jsonChildNode.optString("MenuCategoryName"), jsonChildNode.optString("MenuCategoryID"), ""));
            }
            spn_cat.setAdapter(new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, cat_list));
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load categories, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the table from jsonResult5: it clears old rows, adds the header from init, then
     * adds one row per element.
     */
    public void ListDrwaer_for_cat_list() {
        tbl_cats.removeAllViews();
        init();
        tbl_cats.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = json.optJSONArray("result");

            // An empty result hides the table and shows the not-found text instead.
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_cats.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_cats.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    TableRow rows = new TableRow(getContext());
                    rows.setPadding(0, 15, 0, 15);
                    rows.setBackgroundResource(R.drawable.row_border);
                    // The row id is the index and drives the striping. Even indexes (the 1st, 3rd
                    // and so on) swap row_border for row2.
                    rows.setId(i);
                    rows.setGravity(Gravity.CENTER_VERTICAL);
                    if (rows.getId() % 2 == 0) {
                        rows.setBackgroundResource(R.drawable.row2);
                    }

                    TextView sno = new TextView(getContext());
                    // Evaluated left to right: i + 1 is added as numbers before the ""
                    // concatenation, so i = 0 shows "1".
                    sno.setText(i + 1 + "");
                    sno.setTextColor(Color.BLACK);
                    sno.setGravity(Gravity.CENTER);
                    rows.addView(sno);

                    TextView name = new TextView(getContext());
                    // Sub-category rows show MenuSubCategoryName; category rows show
                    // MenuCategoryName.
                    name.setText(jsonChildNode.optString(sub ? "MenuSubCategoryName" : "MenuCategoryName"));
                    name.setTextColor(Color.BLACK);
                    rows.addView(name);

                    // In sub mode a third cell shows the parent category, matching the third
                    // header caption.
                    if (sub) {
                        TextView cat = new TextView(getContext());
                        cat.setText(jsonChildNode.optString("MenuCategoryName"));
                        cat.setTextColor(Color.BLACK);
                        rows.addView(cat);
                    }
                    tbl_cats.addView(rows);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load list, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    public void init() {
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        // The caption count must match the row cells: three in sub mode, two otherwise.
        String[] heads = sub ? new String[]{"No ", "Sub Category ", "Category "} : new String[]{"No ", "Category "};
        for (String head : heads) {
            TextView label = new TextView(getContext());
            label.setText(head);
            label.setTextColor(Color.BLACK);
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            tr_head.addView(label);
        }
        tbl_cats.addView(tr_head);
    }

    /**
     * Loads the list behind a non-cancelable progress dialog. The result passed to onPostExecute
     * is null and unused; the drawer reads jsonResult5 instead.
     */
    private class JsonReadTask_for_cat_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResult5 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog6.dismiss();
            ListDrwaer_for_cat_list();
        }
    }

    /**
     * Sends the save request behind its own progress dialog, then hands jsonResultsv to
     * ListDrwaer_for_save_cat.
     */
    private class JsonReadTask_for_save_cat extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResultsv = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            ListDrwaer_for_save_cat();
        }
    }

    /**
     * Runs without a progress dialog, because the add dialog is already open while categories
     * load.
     */
    private class JsonReadTask_for_spn_cat extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResult6 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_spn_cat_list();
        }
    }
}
