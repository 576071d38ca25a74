/*
 * Lists the hotel's recipes and opens recipe_form either to create one or to modify a listed one.
 * onCreateView starts JsonReadTask_for_recipe_List, which shows a progress dialog, fetches
 * get_all_recipes, and then has ListDrwaer_for_recipe_list rebuild the table. Each row ends with a
 * modify icon bound to that row's RecepiId. Before each launch the static flag_save_modify is set
 * to "save" or "modify", so the mode chosen last can be read without an instance of this fragment.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_receipe extends Fragment {

    /**
     * Static and package-visible. It starts empty and afterwards holds the mode of the most recent
     * launch: "save" from the New button, "modify" from a row icon.
     */
    static String flag_save_modify = "";
    Button btn_new_recipe;
    TextView txt_notfound;
    TableLayout tbl_recipe;
    ProgressDialog pDialog6;
    String jsonResult5 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_receipe, container, false);

        btn_new_recipe = (Button) rootView.findViewById(R.id.btn_new_recipe);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_recipe = (TableLayout) rootView.findViewById(R.id.tbl_recipe);

        btn_new_recipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_save_modify = "save";
                // A new recipe is opened with rec_id "0", type "new" and the placeholder name
                // "Select Menu".
                open_recipe("0", "new", "Select Menu");
            }
        });

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_recipe_List().execute("http://" + splash.ip_address + "/get_all_recipes.php?hotel_id=" + hotel_id);
        return rootView;
    }

    /**
     * Every launch sends the same fixed extras (delete_prod "1", empty supp_id and bill_no), and
     * only rec_id, type and supp_name vary per call.
     */
    public void open_recipe(String rec_id, String type, String supp_name) {
        Intent intent = new Intent(getContext(), recipe_form.class);
        intent.putExtra("rec_id", rec_id);
        intent.putExtra("delete_prod", "1");
        intent.putExtra("type", type);
        intent.putExtra("supp_id", "");
        intent.putExtra("supp_name", supp_name);
        intent.putExtra("bill_no", "");
        startActivity(intent);
    }

    private class JsonReadTask_for_recipe_List extends AsyncTask<String, Void, String> {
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
            // Stored in a field because doInBackground returns null; the list drawer reads
            // jsonResult5 directly.
            jsonResult5 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before drawing so the dialog closes even when the response cannot be
            // parsed.
            pDialog6.dismiss();
            ListDrwaer_for_recipe_list();
        }
    }

    public void ListDrwaer_for_recipe_list() {
        tbl_recipe.removeAllViews();
        init();
        tbl_recipe.setStretchAllColumns(true);
        try {
            // optJSONArray returns null when "result" is absent, and the null check below treats
            // that the same as an empty list.
            JSONArray jsonMainNode = new JSONObject(jsonResult5).optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_recipe.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_recipe.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // Declared final so that each row's click listener captures its own recipe id
                    // instead of a shared variable.
                    final String rec_id = jsonChildNode.optString("RecepiId");

                    TableRow rows = new TableRow(getContext());
                    rows.setPadding(0, 15, 0, 15);
                    rows.setBackgroundResource(R.drawable.row_border);
                    rows.setId(i);
                    rows.setGravity(Gravity.CENTER_VERTICAL);
                    // Rows with even indexes (0, 2…) get row2, so the background alternates from
                    // the first row.
                    if (rows.getId() % 2 == 0) {
                        rows.setBackgroundResource(R.drawable.row2);
                    }
                    // Five text cells in header order; the serial is 1-based because i + 1 is
                    // computed before the string concatenation.
                    String[] cells = {i + 1 + "", jsonChildNode.optString("MenuName"), jsonChildNode.optString("RecepiDate"),
                            jsonChildNode.optString("items"), jsonChildNode.optString("Subtotal")};
                    for (String cell : cells) {
                        TextView txt = new TextView(getContext());
                        txt.setText(cell);
                        txt.setTextColor(Color.BLACK);
                        rows.addView(txt);
                    }

                    ImageView modify = new ImageView(getContext());
                    modify.setImageResource(R.drawable.modify);
                    modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flag_save_modify = "modify";
                            // Modify opens the form with this row's id, type "na" and an empty
                            // supp_name.
                            open_recipe(rec_id, "na", "");
                        }
                    });
                    // The icon is added after the five text cells, so it sits in a sixth column
                    // that has no header.
                    rows.addView(modify);
                    tbl_recipe.addView(rows);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON is shown as "not found" after the stack trace is printed.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_recipe.setVisibility(View.GONE);
        }
    }

    /**
     * Header row with five labels that match the text cells; it is rebuilt on each redraw.
     */
    public void init() {
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        String[] heads = {"No ", "Menu ", "Date ", "Items ", "Amount "};
        for (String head : heads) {
            TextView label = new TextView(getContext());
            label.setText(head);
            label.setTextColor(Color.BLACK);
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            tr_head.addView(label);
        }
        tbl_recipe.addView(tr_head);
    }
}
