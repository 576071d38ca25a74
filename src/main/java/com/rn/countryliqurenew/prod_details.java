/*
 * Edits one product line of a purchase. It fetches the product's purchase rate, unit and discount
 * along with the hotel's stores, and recalculates amount, taxable value and total whenever a
 * number field changes. On Add or Modify it writes the line through DatabaseHelper and returns to
 * PurchaseMaster. In modify mode the saved local line is read after the server defaults, so its
 * values replace them and its store is reselected by name.
 */
package com.rn.countryliqurenew;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One purchase line: quantity, rate, discount, GST and store, kept in the local m_purchase_prod, then back to PurchaseMaster. */
public class prod_details extends AppCompatActivity {

    TextView et_prod_nm, txt_unit, txt_amount, txt_taxable, txt_total;
    EditText et_qty, et_rate, et_disc_amt, et_igst_amt, et_cgst_amt, et_sgst_amt, et_other;
    Spinner spn_stores;
    Button btn_add;
    DatabaseHelper db;
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap3;
    /**
     * Besides the product fields, these hold the purchase header from the caller, which goes back
     * unchanged on save.
     */
    String prod_id = "", prod_nm = "", action_type = "", purch_id = "", supp_id = "", supp_name = "", bill_no = "", purch_date = "";
    /**
     * sel_store_id stays "" until the spinner reports a selection, and saving is refused while it
     * is empty. store_local holds the saved store name used to reselect the store in modify mode.
     */
    String sel_store_id = "", store_nm = "", jsonResult7 = "", jsonResultmed = "", store_local = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_details);

        Intent myintent = getIntent();
        prod_id = myintent.getStringExtra("prod_id");
        prod_nm = myintent.getStringExtra("prod_nm");
        action_type = myintent.getStringExtra("type");
        purch_id = myintent.getStringExtra("purch_id");
        supp_id = myintent.getStringExtra("supp_id");
        supp_name = myintent.getStringExtra("supp_name");
        bill_no = myintent.getStringExtra("bill_no");
        purch_date = myintent.getStringExtra("purch_date");

        et_prod_nm = findViewById(R.id.et_prod_nm);
        txt_unit = findViewById(R.id.txt_unit);
        txt_amount = findViewById(R.id.txt_amount);
        txt_taxable = findViewById(R.id.txt_taxable);
        txt_total = findViewById(R.id.txt_total);
        et_qty = findViewById(R.id.et_qty);
        et_rate = findViewById(R.id.et_rate);
        et_disc_amt = findViewById(R.id.et_disc_amt);
        et_igst_amt = findViewById(R.id.et_igst_amt);
        et_cgst_amt = findViewById(R.id.et_cgst_amt);
        et_sgst_amt = findViewById(R.id.et_sgst_amt);
        et_other = findViewById(R.id.et_other);
        spn_stores = findViewById(R.id.spn_stores);
        btn_add = findViewById(R.id.btn_add);

        et_prod_nm.setText(prod_nm);
        // Any type other than "new" is treated as a change to an existing line.
        btn_add.setText(action_type.equals("new") ? "Add" : "Modify");

        // One watcher is shared by all seven number fields. Every edit reruns cal_amount,
        // including text set by code.
        TextWatcher amounts = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        for (EditText et : new EditText[]{et_qty, et_rate, et_disc_amt, et_igst_amt, et_cgst_amt, et_sgst_amt, et_other}) {
            et.addTextChangedListener(amounts);
        }

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                store_nm = swt.string;
                sel_store_id = swt.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty quantity is rejected here; a quantity that does not parse counts
                // as 0 through num. Rate, discount and tax fields may be blank.
                if (et_qty.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(prod_details.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    toast.show();
                } else if (sel_store_id.equals("")) {
                    Toast toast = Toast.makeText(prod_details.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Store");
                    toast.show();
                } else {
                    save_line();
                }
            }
        });

        db = new DatabaseHelper(prod_details.this);
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_prod().execute("http://" + splash.ip_address + "/get_product_details.php?prod_id=" + prod_id,
                "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id);
    }

    /**
     * Reads a field as a float and returns 0 for empty or unparsable text, so partial input such
     * as "-" never throws; for example " 12.5 " gives 12.5.
     */
    static float num(TextView field) {
        try {
            return Float.parseFloat(field.getText().toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Amount = qty x rate; taxable = amount - discount; total = taxable + IGST + CGST + SGST + other. */
    public void cal_amount() {
        // For example, qty 10 and rate 25 give amount 250.00. A discount of 10 then gives taxable
        // 240.00, and CGST 6, SGST 6 and other 0 give total 252.00.
        float amount = num(et_qty) * num(et_rate);
        float taxable = amount - num(et_disc_amt);
        txt_amount.setText(String.format("%.2f", amount));
        txt_taxable.setText(String.format("%.2f", taxable));
        txt_total.setText(String.format("%.2f", taxable + num(et_igst_amt) + num(et_cgst_amt) + num(et_sgst_amt) + num(et_other)));
    }

    /**
     * Returns part as a percentage of the base, to two decimals; for example per(6, 240) is
     * "2.50". A zero base returns "0" instead of the Infinity or NaN that float division would
     * give.
     */
    static String per(float part, float of) {
        return of == 0 ? "0" : String.format("%.2f", part * 100 / of);
    }

    public void save_line() {
        // Recomputing first makes the shown amount, taxable and total match the current fields
        // before they are read back.
        cal_amount();
        // These are read back from the two-decimal text, so the percentages below use the rounded
        // amounts.
        float amount = num(txt_amount), taxable = num(txt_taxable);
        // The values run in this order: quantity, rate, amount, discount percent and amount,
        // taxable, then percent and amount for IGST, CGST and SGST, then other charges and total.
        // The discount percent is taken of the amount and each tax percent of the taxable value; a
        // discount of 10 on 250 gives "4.00". Amounts are written as float text, so a typed 10
        // becomes "10.0".
        String[] values = {et_qty.getText().toString().trim(), et_rate.getText().toString().trim(), txt_amount.getText().toString(),
                per(num(et_disc_amt), amount), "" + num(et_disc_amt), txt_taxable.getText().toString(), per(num(et_igst_amt), taxable),
                "" + num(et_igst_amt), per(num(et_cgst_amt), taxable), "" + num(et_cgst_amt), per(num(et_sgst_amt), taxable),
                "" + num(et_sgst_amt), "" + num(et_other), txt_total.getText().toString()};
        long result;
        if (action_type.equals("new")) {
            result = db.insert_prod(prod_id, prod_nm, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7],
                    values[8], values[9], values[10], values[11], values[12], values[13], txt_unit.getText().toString().trim(), sel_store_id, store_nm);
        } else {
            result = db.insert_prod_modified(prod_id, prod_nm, values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                    values[7], values[8], values[9], values[10], values[11], values[12], values[13], txt_unit.getText().toString().trim(),
                    sel_store_id, store_nm);
        }
        // A result of zero or less leaves the screen open with no message.
        if (result > 0) {
            Intent intent = new Intent(prod_details.this, PurchaseMaster.class);
            intent.putExtra("delete_prod", "0");
            intent.putExtra("purchase_id", purch_id);
            intent.putExtra("type", action_type);
            intent.putExtra("supp_id", supp_id);
            intent.putExtra("supp_name", supp_name);
            intent.putExtra("bill_no", bill_no);
            intent.putExtra("purch_date", purch_date);
            intent.putExtra("from", "master");
            // CLEAR_TOP brings back an existing PurchaseMaster and closes the activities above it.
            // This return sends delete_prod "0" and from "master", where the register sends "1"
            // and "register".
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /** In modify mode the line's local values come back into the fields. */
    public void get_prod_Details_local() {
        SQLiteDatabase database = db.getWritableDatabase();
        // Looks up the line by product id and uses only the first match; with no match the fields
        // keep their current values.
        Cursor cursor = database.rawQuery("SELECT * FROM m_purchase_prod WHERE menu_id=?", new String[]{prod_id});
        if (cursor.moveToFirst()) {
            et_qty.setText(cursor.getString(cursor.getColumnIndex("menu_qty")));
            et_rate.setText(cursor.getString(cursor.getColumnIndex("menu_rate")));
            txt_unit.setText(cursor.getString(cursor.getColumnIndex("menu_unit")));
            et_disc_amt.setText(cursor.getString(cursor.getColumnIndex("disc_amount")));
            et_igst_amt.setText(cursor.getString(cursor.getColumnIndex("igst_amount")));
            et_cgst_amt.setText(cursor.getString(cursor.getColumnIndex("cgst_amount")));
            et_sgst_amt.setText(cursor.getString(cursor.getColumnIndex("sgst_amount")));
            et_other.setText(cursor.getString(cursor.getColumnIndex("other_amount")));
            // The store is kept by name, not id; it is matched against the spinner once the store
            // list exists.
            store_local = cursor.getString(cursor.getColumnIndex("store_name"));
        }
        cursor.close();
    }

    private class JsonReadTask_for_prod extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The two URLs are read one after the other: product details first, then the store
            // list.
            jsonResultmed = json_reader.read(params[0]);
            jsonResult7 = json_reader.read(params[1]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONArray jsonMainNode = new JSONObject(jsonResultmed).optJSONArray("result");
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // Each of these setText calls fires the watcher, so the amounts update as the
                    // defaults arrive. With several result rows the last one wins.
                    et_rate.setText(jsonChildNode.optString("PurchaseRate"));
                    txt_unit.setText(jsonChildNode.optString("Unit"));
                    et_disc_amt.setText(jsonChildNode.optString("ProductDiscount"));
                }
                // This sits in the same try as the product parse, so a failed product reply also
                // leaves the store list empty.
                JSONArray stores = new JSONObject(jsonResult7).optJSONArray("result");
                for (int i = 0; i < stores.length(); i++) {
                    JSONObject jsonChildNode = stores.getJSONObject(i);
                    store_list.add(new StringWithTag(jsonChildNode.optString("StoreName"), jsonChildNode.optString("StorId"), ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is set even after a parse failure. A non-empty list makes the spinner
            // select its first store, which fills sel_store_id.
            adap3 = new ArrayAdapter<StringWithTag>(prod_details.this, R.layout.spinner_item, store_list);
            spn_stores.setAdapter(adap3);
            if (!action_type.equals("new")) {
                // This runs after the server defaults were written, so the saved rate, discount
                // and taxes overwrite them.
                get_prod_Details_local();
                // Compares the text of each item with the saved store name. The loop does not stop
                // at a match, so with duplicate names the last one is selected.
                for (int i = 0; i < adap3.getCount(); i++) {
                    if (adap3.getItem(i).toString().equals(store_local)) {
                        spn_stores.setSelection(i);
                    }
                }
            }
        }
    }
}
