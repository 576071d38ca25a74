/*
 * Shows the opening stock of a chosen store. On creation the fragment fetches the hotel's stores
 * into a spinner. Picking a store, including the spinner's own first selection once the adapter is
 * set, fetches that store's opening stock and redraws the table as a bold header plus one row per
 * product. Each AsyncTask writes its raw response into a field, and onPostExecute reads that field
 * on the main thread. The hotel id comes from splash.loginPreferences and the host from
 * splash.ip_address.
 */
package com.rn.countryliqurenew;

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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The opening stock of each product in a store, as the opening-stock vouchers recorded it. */
public class frg_prod_opening extends Fragment {

    Spinner spn_stores;
    TextView txt_notfound;
    TableLayout tbl_opening;
    /**
     * jsonResult4 holds the store-list response and jsonResult5 the opening-stock response; the
     * tasks return null, so these fields are the only channel to onPostExecute. sel_store_id is
     * the tag of the store picked last.
     */
    String jsonResult4 = "", jsonResult5 = "", sel_store_id = "";
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_prod_opening, container, false);

        spn_stores = (Spinner) rootView.findViewById(R.id.spn_stores);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_opening = (TableLayout) rootView.findViewById(R.id.tbl_opening);

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the StorId stored when the store list was built, so the query below
                // carries the server's store id and not the label.
                sel_store_id = ((StringWithTag) parent.getItemAtPosition(position)).tag.toString();
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                // Every selection starts its own task. All of them write jsonResult5, and each one
                // draws whatever that field holds when its onPostExecute runs.
                new JsonReadTask_for_opening_List().execute("http://" + splash.ip_address + "/get_prod_opening.php?hotel_id="
                        + hotel_id + "&store_id=" + sel_store_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_store_List().execute("http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id);
        return rootView;
    }

    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The response is kept in the field rather than returned, which is why onPostExecute
            // ignores its result argument.
            jsonResult4 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Expects {"result":[...]}; each entry contributes StoreName as the visible label
                // and StorId as the tag.
                JSONArray jsonMainNode = new JSONObject(jsonResult4).optJSONArray("result");
                // Cleared first so that a repeated load replaces the stores instead of appending
                // duplicates.
                store_list.clear();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    store_list.add(new StringWithTag(jsonChildNode.optString("StoreName"), jsonChildNode.optString("StorId"), ""));
                }
                // Setting a non-empty adapter makes the spinner select position 0 and fire
                // onItemSelected, so the first store's opening stock loads without a tap. With no
                // stores, nothing is selected and no table is drawn.
                spn_stores.setAdapter(new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, store_list));
            } catch (JSONException e) {
            }
        }
    }

    private class JsonReadTask_for_opening_List extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResult5 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_opening_list();
        }
    }

    public void ListDrwaer_for_opening_list() {
        // The table is emptied before init() re-adds the header, so each redraw shows exactly one
        // header row.
        tbl_opening.removeAllViews();
        init();
        tbl_opening.setStretchAllColumns(true);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult5).optJSONArray("result");
            // An empty result hides the table and shows the not-found text instead of a
            // header-only table.
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_opening.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_opening.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    TableRow rows = new TableRow(getContext());
                    rows.setPadding(0, 15, 0, 15);
                    rows.setBackgroundResource(R.drawable.row_border);
                    rows.setId(i);
                    rows.setGravity(Gravity.CENTER_VERTICAL);
                    // The row id is its index, so even indexes (0, 2, 4…) swap row_border for row2
                    // and rows alternate; the first data row, at index 0, gets row2.
                    if (rows.getId() % 2 == 0) {
                        rows.setBackgroundResource(R.drawable.row2);
                    }
                    // i + 1 + "" adds before concatenating, so the serial is 1-based: i = 9 gives
                    // "10", not "91". The five cells follow the header order in init().
                    String[] cells = {i + 1 + "", jsonChildNode.optString("MenuName"), jsonChildNode.optString("Qty"),
                            jsonChildNode.optString("Unit"), jsonChildNode.optString("Amount")};
                    for (String cell : cells) {
                        TextView txt = new TextView(getContext());
                        txt.setText(cell);
                        txt.setTextColor(Color.BLACK);
                        rows.addView(txt);
                    }
                    tbl_opening.addView(rows);
                }
            }
        } catch (JSONException e) {
            // A malformed response is shown the same way as an empty one.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_opening.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the bold header row; its five labels must stay in step with the five cells of each
     * data row.
     */
    public void init() {
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        String[] heads = {"No ", "Product ", "Opening Qty ", "Unit ", "Amount "};
        for (String head : heads) {
            TextView label = new TextView(getContext());
            label.setText(head);
            label.setTextColor(Color.BLACK);
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            tr_head.addView(label);
        }
        tbl_opening.addView(tr_head);
    }
}
