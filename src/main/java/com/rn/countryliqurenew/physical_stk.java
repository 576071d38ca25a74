/*
 * Lists the physical stock of the chosen store as a table, closed by a bold total of the amounts.
 * onCreate reuses the closing-stock layout, hides its date and new controls, and requests the
 * store list. JsonReadTask_for_stores fills the spinner with "All Stores" first. Each spinner
 * selection starts JsonReadTask_for_stock, and ListDrwaer_for_stock turns that task's reply in
 * jsonResult5 into rows.
 */
package com.rn.countryliqurenew;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Physical stock by store: what each item holds now, by the stock the vouchers and counts recorded, and its value. */
public class physical_stk extends AppCompatActivity {

    Spinner spn_stores;
    TextView txt_notfound, txt_form_cap;
    TableLayout tbl_list;
    /**
     * These hold the raw replies of the two tasks, because doInBackground returns null and
     * onPostExecute reads the replies from here.
     */
    String jsonResult4 = "", jsonResult5 = "";
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_closing_stock);

        spn_stores = findViewById(R.id.spn_stores);
        txt_notfound = findViewById(R.id.txt_notfound);
        txt_form_cap = findViewById(R.id.txt_form_cap);
        tbl_list = findViewById(R.id.tbl_list);
        txt_form_cap.setText("Physical Stock");
        findViewById(R.id.lay_dates).setVisibility(View.GONE);
        findViewById(R.id.btn_new).setVisibility(View.GONE);

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the store id; the "All Stores" entry carries "", so store_id goes out
                // empty for it.
                String store_id = ((StringWithTag) parent.getItemAtPosition(position)).tag.toString();
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                new JsonReadTask_for_stock().execute("http://" + splash.ip_address + "/physical_stock.php?hotel_id=" + hotel_id
                        + "&store_id=" + store_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_stores().execute("http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id);
    }

    private class JsonReadTask_for_stores extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResult4 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONArray jsonMainNode = new JSONObject(jsonResult4).optJSONArray("result");
                // This entry is added before the parsed stores, so it sits at position 0. Setting
                // the adapter makes the spinner report that first selection, which loads the stock
                // of all stores without a tap.
                store_list.add(new StringWithTag("All Stores", "", ""));
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    store_list.add(new StringWithTag(jsonChildNode.optString("StoreName"), jsonChildNode.optString("StorId"), ""));
                }
                spn_stores.setAdapter(new ArrayAdapter<StringWithTag>(physical_stk.this, R.layout.spinner_item, store_list));
            } catch (JSONException e) {
            }
        }
    }

    private class JsonReadTask_for_stock extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResult5 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_stock();
        }
    }

    public void ListDrwaer_for_stock() {
        // Clearing first makes each selection replace the previous table instead of adding to it.
        tbl_list.removeAllViews();
        TableRow tr_head = new TableRow(this);
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        for (String head : new String[]{"No ", "Item ", "Stock ", "Unit ", "Rate ", "Amount "}) {
            TextView label = new TextView(this);
            label.setText(head);
            label.setTextColor(Color.BLACK);
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            tr_head.addView(label);
        }
        tbl_list.addView(tr_head);
        tbl_list.setStretchAllColumns(true);
        double total = 0;
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult5).optJSONArray("result");
            // The "not found" label shows only for an empty result array; the header row stays
            // either way.
            txt_notfound.setVisibility(jsonMainNode.length() == 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                // optDouble falls back to 0 for a missing or non-numeric Amount. Such rows add
                // nothing to the total but still show their raw text.
                total += jsonChildNode.optDouble("Amount", 0);
                TableRow rows = new TableRow(this);
                rows.setPadding(0, 15, 0, 15);
                rows.setBackgroundResource(R.drawable.row_border);
                rows.setId(i);
                rows.setGravity(Gravity.CENTER_VERTICAL);
                // Rows 0, 2, 4 and so on get row2 in place of the border, giving alternating
                // shading; the id is the row index set just above.
                if (rows.getId() % 2 == 0) {
                    rows.setBackgroundResource(R.drawable.row2);
                }
                // i + 1 is added as a number before the string join, so the first row shows 1, not
                // 01.
                for (String cell : new String[]{i + 1 + "", jsonChildNode.optString("MenuName"), jsonChildNode.optString("Stock"),
                        jsonChildNode.optString("Unit"), jsonChildNode.optString("Rate"), jsonChildNode.optString("Amount")}) {
                    TextView txt = new TextView(this);
                    txt.setText(cell);
                    txt.setTextColor(Color.BLACK);
                    rows.addView(txt);
                }
                tbl_list.addView(rows);
            }
            // The total row is added only when there are rows. For example, amounts 120.5 and 79.5
            // give a last row reading Total with 200.00 under the Amount column.
            if (jsonMainNode.length() != 0) {
                TableRow rows = new TableRow(this);
                for (String cell : new String[]{"", "Total", "", "", "", String.format("%.2f", total)}) {
                    TextView txt = new TextView(this);
                    txt.setText(cell);
                    txt.setTextColor(Color.BLACK);
                    txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
                    rows.addView(txt);
                }
                tbl_list.addView(rows);
            }
        } catch (JSONException e) {
            // Reached when the reply is not valid JSON, an empty reply included; only the header
            // row is then shown.
            txt_notfound.setVisibility(View.VISIBLE);
        }
    }
}
