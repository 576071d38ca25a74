/*
 * Lists menu items from the server for a purchase being entered, and refreshes the list as the
 * user types in the search box. Each text change URL-encodes the trimmed query and starts a
 * JsonReadTask_for_products. That task stores the response in the shared field jsonResult8, and
 * its onPostExecute redraws the whole table from that field. Because every redraw reads the same
 * field, the table shows the body most recently stored. Tapping a row starts prod_details with the
 * purchase details taken from this screen's intent, plus the item's id and name.
 */
package com.rn.countryliqurenew;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Product picker of a purchase: a row opens prod_details for one purchase line. */
public class search_product extends AppCompatActivity {

    EditText et_search;
    Button btn_add_new, btn_reg_cls;
    TableLayout tbl_products;
    /**
     * The purchase fields come from the launching intent and are forwarded unchanged with every
     * product chosen.
     */
    String purchase_id = "", supp_id = "", supp_name = "", bill_no = "", purch_date = "", jsonResult8 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);

        Intent intent = getIntent();
        purchase_id = intent.getStringExtra("purchase_id");
        supp_id = intent.getStringExtra("supp_id");
        supp_name = intent.getStringExtra("supp_name");
        bill_no = intent.getStringExtra("bill_no");
        purch_date = intent.getStringExtra("purch_date");

        et_search = findViewById(R.id.et_search);
        btn_add_new = findViewById(R.id.btn_add_new);
        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        tbl_products = findViewById(R.id.tbl_products);

        btn_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(search_product.this, menu_form_raw.class);
                myintent.putExtra("from", "search");
                startActivity(myintent);
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only onTextChanged does any work, so each inserted or deleted character sends a new
        // request.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a query of only spaces searches for "", the same as the
                // first load.
                accessWebService_for_products(et_search.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The first load uses an empty search, and the server's reply to it fills the initial
        // list.
        accessWebService_for_products("");
    }

    public void accessWebService_for_products(String search_param) {
        // The hotel id comes from shared preferences and is "" if it was never stored.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // URLEncoder turns a space into "+", so "old rum" becomes "old+rum". UTF-8 is always
            // supported, so the catch only keeps the raw text in theory.
            search_param = URLEncoder.encode(search_param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new JsonReadTask_for_products().execute("http://" + splash.ip_address + "/search_menu_new.php?hotel_id=" + hotel_id + "&search_param=" + search_param);
    }

    private class JsonReadTask_for_products extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // onPostExecute ignores the null result and reads the body from jsonResult8.
            jsonResult8 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_products();
        }
    }

    public void ListDrwaer_for_products() {
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult8).optJSONArray("result");
            // The table is cleared and the header rebuilt on every search, so results never
            // accumulate.
            tbl_products.removeAllViews();
            TableRow head = new TableRow(this);
            head.setPadding(0, 10, 0, 10);
            head.setBackgroundResource(R.drawable.row_border);
            // There are two header cells, but rows have three, because the "SELECT" column has no
            // title.
            for (String script : new String[]{" No. ", " Name "}) {
                TextView tv = new TextView(this);
                tv.setText(script);
                tv.setTextColor(Color.BLACK);
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                head.addView(tv);
            }
            tbl_products.addView(head);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                final String prod_id = jsonChildNode.optString("MenuId");
                final String prod_nm = jsonChildNode.optString("MenuName");

                TableRow row = new TableRow(this);
                row.setPadding(0, 25, 0, 25);
                row.setBackgroundResource(R.drawable.row_border);
                // Row ids run from 0, so even rows get the row2 shading, and the number shown is i
                // + 1.
                row.setId(i);
                row.setGravity(Gravity.CENTER_VERTICAL);
                if (row.getId() % 2 == 0) {
                    row.setBackgroundResource(R.drawable.row2);
                }
                for (String cell : new String[]{"" + (i + 1), prod_nm, "SELECT"}) {
                    TextView tv = new TextView(this);
                    tv.setText(cell);
                    tv.setTextColor(cell.equals("SELECT") ? Color.parseColor("#0f70b7") : Color.BLACK);
                    row.addView(tv);
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(search_product.this, prod_details.class);
                        intent.putExtra("prod_id", prod_id);
                        intent.putExtra("prod_nm", prod_nm);
                        // The mode is "modify" only when frg_purchase.flag_save_modify is exactly
                        // "modify"; any other value sends "new".
                        intent.putExtra("type", frg_purchase.flag_save_modify.equals("modify") ? "modify" : "new");
                        intent.putExtra("purch_id", purchase_id);
                        intent.putExtra("supp_id", supp_id);
                        intent.putExtra("supp_name", supp_name);
                        intent.putExtra("bill_no", bill_no);
                        intent.putExtra("purch_date", purch_date);
                        // The picker does not finish, so going back returns here to choose another
                        // product.
                        startActivity(intent);
                    }
                });
                tbl_products.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the table keeps whatever was drawn before the error.
            Toast.makeText(search_product.this, "Unable to load products", Toast.LENGTH_SHORT).show();
        }
    }
}
