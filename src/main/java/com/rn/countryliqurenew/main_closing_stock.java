/*
 * Requests the closing-stock entries for a range of dates and lets the user open one for changing
 * or start a new one. Both date boxes start at today, and tapping either opens a date picker. Load
 * builds a query from the hotel_id preference and the two dates, and a background task reads the
 * reply through json_reader into jsonResult5. When the task ends, ListDrwaer_for_list rebuilds the
 * table from that field, with one clickable row per entry carrying its inv_id. The list also loads
 * once on creation, because onCreate triggers Load's click.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The closing-stock counts of a date range; New makes one, a row opens it for modifying. */
public class main_closing_stock extends AppCompatActivity {

    static Button btn_load;
    Button btn_new;
    Spinner spn_stores;
    TextView txt_date_from, txt_date_to, txt_notfound;
    TableLayout tbl_list;
    ProgressDialog pDialog6;
    /**
     * The worker thread fills this and ListDrwaer_for_list reads it after the task ends; it is the
     * only channel between them.
     */
    String jsonResult5 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_closing_stock);

        btn_load = findViewById(R.id.btn_load);
        btn_new = findViewById(R.id.btn_new);
        spn_stores = findViewById(R.id.spn_stores);
        txt_date_from = findViewById(R.id.txt_date_from);
        txt_date_to = findViewById(R.id.txt_date_to);
        txt_notfound = findViewById(R.id.txt_notfound);
        tbl_list = findViewById(R.id.tbl_list);
        spn_stores.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        // Dates are written day-month-year with no zero padding. Calendar months are zero-based,
        // so a month index of 2 is written as 3. pick_date produces the same format, and the text
        // is sent to the server as it stands.
        String today = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        txt_date_from.setText(today);
        txt_date_to.setText(today);
        txt_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick_date(txt_date_from);
            }
        });
        txt_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick_date(txt_date_to);
            }
        });

        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(main_closing_stock.this, activity_closing_stock.class));
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                new JsonReadTask_for_List().execute("http://" + splash.ip_address + "/get_closing_stock_list.php?hotel_id=" + hotel_id
                        + "&fromdate=" + txt_date_from.getText().toString().trim() + "&todate=" + txt_date_to.getText().toString().trim());
            }
        });
        // Runs the Load handler so the list for today appears without a tap.
        btn_load.performClick();
    }

    /**
     * The picker always opens on the current date, not on the date already in the box.
     */
    void pick_date(final TextView date) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                date.setText(day + "-" + (month + 1) + "-" + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private class JsonReadTask_for_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(main_closing_stock.this);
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
            // Runs whether or not the request succeeded. If the reply is not valid JSON, the catch
            // below shows the not-found text under the header row.
            ListDrwaer_for_list();
        }
    }

    public void ListDrwaer_for_list() {
        // Clearing first stops repeated loads from stacking rows; the header row is added again
        // each time.
        tbl_list.removeAllViews();
        TableRow tr_head = new TableRow(this);
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        // These six headers match the six cells added to each row below, so changing one list
        // means changing the other.
        for (String head : new String[]{"No ", "Bill No ", "Date ", "Customer ", "Store ", "Amount "}) {
            TextView label = new TextView(this);
            label.setText(head);
            label.setTextColor(Color.BLACK);
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            tr_head.addView(label);
        }
        tbl_list.addView(tr_head);
        tbl_list.setStretchAllColumns(true);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult5).optJSONArray("result");
            txt_notfound.setVisibility(jsonMainNode.length() == 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                // Captured as a final per row so that each row's click listener opens its own
                // entry.
                final String inv_id = jsonChildNode.optString("inv_id");

                TableRow rows = new TableRow(this);
                rows.setPadding(0, 15, 0, 15);
                rows.setBackgroundResource(R.drawable.row_border);
                // The row id is its position and serves only for striping: positions 0, 2, 4 and
                // so on get row2 instead of row_border.
                rows.setId(i);
                rows.setGravity(Gravity.CENTER_VERTICAL);
                if (rows.getId() % 2 == 0) {
                    rows.setBackgroundResource(R.drawable.row2);
                }
                // The first cell is the 1-based position, so the fifth entry shows 5.
                for (String cell : new String[]{i + 1 + "", jsonChildNode.optString("Bill_no"), jsonChildNode.optString("Date"),
                        jsonChildNode.optString("Customer"), jsonChildNode.optString("StoreName"), jsonChildNode.optString("Amount")}) {
                    TextView txt = new TextView(this);
                    txt.setText(cell);
                    txt.setTextColor(Color.BLACK);
                    rows.addView(txt);
                }
                rows.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(main_closing_stock.this, modify_closeing_stock.class);
                        intent.putExtra("inv_id", inv_id);
                        startActivity(intent);
                    }
                });
                tbl_list.addView(rows);
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
        }
    }
}
