/*
 * Shows the hotel's supplier ledgers in a table and opens the supplier forms from it. Each
 * onResume starts a background read of get_all_supplier, which stores the response text in
 * jsonResult5. Its onPostExecute then runs on the UI thread, dismisses the progress dialog and
 * redraws the table, so the drawer only ever sees a finished read. The table gets a bold header
 * row, then one numbered row per ledger with its name, its mobile number and a modify icon that
 * opens modify_supplier with that row's ledger id.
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

public class frg_supplier extends Fragment {

    Button btn_new_supplier;
    TextView txt_notfound;
    TableLayout tbl_supplier;
    ProgressDialog pDialog6;
    /**
     * The background read and the drawer share these fields: jsonResult5 holds the raw response,
     * and the other three are overwritten for each row while the table is built, so afterwards
     * they hold only the last row's values.
     */
    String jsonResult5 = "", supplierid = "", suppliername = "", mobile = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_supplier, container, false);

        btn_new_supplier = (Button) rootView.findViewById(R.id.btn_new_supplier);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_supplier = (TableLayout) rootView.findViewById(R.id.tbl_supplier);

        btn_new_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the "purchase" branch of the supplier form only finishes: back here, where onResume reloads
                Intent i = new Intent(getContext(), SupplierMaster_exp.class);
                i.putExtra("from_flg", "purchase");
                startActivity(i);
            }
        });
        return rootView;
    }

    /**
     * Loading here rather than in onCreateView fetches the list on first show and again on each
     * return from a supplier form, so new or changed ledgers appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        accessWebService_for_supplier_List();
    }

    private void accessWebService_for_supplier_List() {
        // If hotel_id is missing from the login preferences, the empty default is still sent as
        // the query value.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_supplier_List().execute("http://" + splash.ip_address + "/get_all_supplier.php?hotel_id=" + hotel_id);
    }

    private class JsonReadTask_for_supplier_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The fetch runs off the UI thread, and its text is kept in the field rather than
            // returned, so onPostExecute's result argument is always null.
            jsonResult5 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog6.dismiss();
            ListDrawer_for_supplier_list();
        }
    }

    private void ListDrawer_for_supplier_list() {
        // Clearing the table before init() adds the header keeps repeated reloads from stacking
        // old rows under a second header.
        tbl_supplier.removeAllViews();
        init();
        tbl_supplier.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonObject = json.optJSONArray("result");

            // A missing or empty result array shows the not-found text and hides the whole table,
            // header included.
            if (jsonObject == null || jsonObject.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_supplier.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_supplier.setVisibility(View.VISIBLE);

                for (int ch = 0; ch < jsonObject.length(); ch++) {
                    JSONObject jobj = jsonObject.getJSONObject(ch);
                    supplierid = jobj.optString("LedgerId");
                    suppliername = jobj.optString("LedgerName");
                    mobile = jobj.optString("MobileNo");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index, so even indexes are shaded: indexes 0, 2 and
                    // 4, shown as 1, 3 and 5, get row2, and the others keep row_border.
                    tbrow.setId(ch);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView no = new TextView(getContext());
                    // The integer addition is evaluated before the concatenation, so index 0
                    // displays "1", not "01".
                    no.setText(ch + 1 + "");
                    no.setTextColor(Color.BLACK);
                    no.setGravity(Gravity.CENTER);
                    tbrow.addView(no);

                    // holds the ledger id for the row's modify action; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(supplierid);

                    TextView name = new TextView(getContext());
                    name.setText(suppliername);
                    name.setTextColor(Color.BLACK);
                    tbrow.addView(name);

                    TextView mob = new TextView(getContext());
                    mob.setText(mobile);
                    mob.setTextColor(Color.BLACK);
                    tbrow.addView(mob);

                    ImageView modify = new ImageView(getContext());
                    modify.setImageResource(R.drawable.modify);
                    modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), modify_supplier.class);
                            // The id is read from this row's own TextView because the supplierid
                            // field holds the last row's id by the time a click happens.
                            i.putExtra("supplier_id", stoerid.getText().toString().trim());
                            startActivity(i);
                        }
                    });
                    tbrow.addView(modify);

                    tbl_supplier.addView(tbrow);
                }
            }
        } catch (JSONException e) {
            // Any parse failure, including an empty jsonResult5, is shown the same way as an empty
            // list.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_supplier.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a bold header whose three labels line up with the first three cells of each data row;
     * the modify column has no heading.
     */
    private void init() {
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        String[] heads = {"No ", "Supplier Name ", "Mobile No "};
        for (String head : heads) {
            TextView label = new TextView(getContext());
            label.setText(head);
            label.setTextColor(Color.BLACK);
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            tr_head.addView(label);
        }
        tbl_supplier.addView(tr_head);
    }
}
