/*
 * Lists the hotel's raw menu items and opens the raw-item form for a new one. onCreateView starts
 * JsonReadTask_for_raw_List, which blocks the screen with a progress dialog, fetches
 * search_raw_menu with an empty search_param, and then calls ListDrwaer_for_raw_list. That method
 * rebuilds the table as a header plus one row per item. The list is fetched only from
 * onCreateView, so a saved item appears only after this view is created again.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_raw_item extends Fragment {

    Button btn_new_raw;
    TextView txt_notfound;
    TableLayout tbl_raw;
    ProgressDialog pDialog6;
    /**
     * Raw response text, written in doInBackground and parsed on the main thread after the task
     * finishes.
     */
    String jsonResult5 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_raw_item, container, false);

        btn_new_raw = (Button) rootView.findViewById(R.id.btn_new_raw);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_raw = (TableLayout) rootView.findViewById(R.id.tbl_raw);

        btn_new_raw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), menu_form_raw.class);
                // The form is started with from=new and no item id.
                i.putExtra("from", "new");
                startActivity(i);
            }
        });

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_raw_List().execute("http://" + splash.ip_address + "/search_raw_menu.php?hotel_id=" + hotel_id + "&search_param=");
        return rootView;
    }

    private class JsonReadTask_for_raw_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            // Not cancelable, so the table cannot be touched until the response has been drawn.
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
            // The dialog is dismissed before drawing, so it also closes when parsing fails.
            pDialog6.dismiss();
            ListDrwaer_for_raw_list();
        }
    }

    public void ListDrwaer_for_raw_list() {
        tbl_raw.removeAllViews();
        init();
        tbl_raw.setStretchAllColumns(true);
        try {
            // getJSONArray throws when "result" is missing or not an array, so such a response
            // goes to the catch and shows the not-found text.
            JSONArray jsonMainNode = new JSONObject(jsonResult5).getJSONArray("result");
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_raw.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_raw.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    TableRow rows = new TableRow(getContext());
                    rows.setPadding(0, 15, 0, 15);
                    rows.setBackgroundResource(R.drawable.row_border);
                    rows.setId(i);
                    rows.setGravity(Gravity.CENTER_VERTICAL);
                    // Even indexes get the row2 background, giving alternating rows starting with
                    // row 0.
                    if (rows.getId() % 2 == 0) {
                        rows.setBackgroundResource(R.drawable.row2);
                    }
                    // Six cells, with a 1-based serial (i = 0 gives "1"), in the same order as the
                    // six headers in init().
                    String[] cells = {i + 1 + "", jsonChildNode.optString("MenuName"), jsonChildNode.optString("CatName"),
                            jsonChildNode.optString("SubCatName"), jsonChildNode.optString("Unit"), jsonChildNode.optString("PurchaseRate")};
                    for (String cell : cells) {
                        TextView txt = new TextView(getContext());
                        txt.setText(cell);
                        txt.setTextColor(Color.BLACK);
                        rows.addView(txt);
                    }
                    tbl_raw.addView(rows);
                }
            }
        } catch (JSONException e) {
            // A parse failure is shown as "not found", the same as an empty list.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_raw.setVisibility(View.GONE);
        }
    }

    /**
     * Header row for the six columns; it is re-added on every redraw after removeAllViews.
     */
    public void init() {
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        String[] heads = {"No ", "Name ", "Category ", "Sub Category ", "Unit ", "Rate "};
        for (String head : heads) {
            TextView label = new TextView(getContext());
            label.setText(head);
            label.setTextColor(Color.BLACK);
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            tr_head.addView(label);
        }
        tbl_raw.addView(tr_head);
    }
}
