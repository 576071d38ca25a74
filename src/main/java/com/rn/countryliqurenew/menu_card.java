/*
 * A menu browser for taking an order, with a sub-category list, a dish grid, a search box and a
 * cart bar, all backed by DatabaseHelper's local data. Each filter calls a DatabaseHelper query
 * that refills the static DatabaseHelper.dish_list, and show_dishes then rebuilds the grid from
 * that list, so the query must run before show_dishes. The back_flag extra records which screen
 * opened this one and decides where Back and the cart lead. The outlet name and table name shown
 * come from preferences.
 */
package com.rn.countryliqurenew;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class menu_card extends AppCompatActivity {
    /**
     * Static, so it can be set without a reference to this activity; it shows the cart's item
     * count.
     */
    static TextView txt_qty;
    TextView txt_outlet_name, txt_tbl_no, txt_all;
    EditText et_search;
    ListView list_sub_cats;
    GridView grid_dishes;
    LinearLayout lay_cart;
    DatabaseHelper db;
    String back_flag = "", outlet_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_card);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_qty = (TextView) findViewById(R.id.txt_qty);
        txt_outlet_name = (TextView) findViewById(R.id.txt_outlet_name);
        txt_tbl_no = (TextView) findViewById(R.id.txt_tbl_no);
        txt_all = (TextView) findViewById(R.id.txt_all);
        et_search = (EditText) findViewById(R.id.et_search);
        list_sub_cats = (ListView) findViewById(R.id.list_sub_cats);
        grid_dishes = (GridView) findViewById(R.id.grid_dishes);
        lay_cart = (LinearLayout) findViewById(R.id.lay_cart);

        // A missing extra becomes "home", so Back returns to the home screen.
        back_flag = getIntent().getStringExtra("back_flag");
        if (back_flag == null) {
            back_flag = "home";
        }
        // Every dish query is limited to this outlet id; if the preference is unset, "" is passed.
        outlet_id = splash.loginPreferences.getString("outlet_id", "");
        txt_outlet_name.setText(splash.loginPreferences.getString("outlet_name", ""));
        txt_tbl_no.setText(splash.loginPreferences.getString("table_name", ""));

        db = new DatabaseHelper(menu_card.this);

        db.getAll_local_sub_cats();
        // The adapter holds DatabaseHelper.sub_cats as the line above filled it, and clicks look
        // up that same list by position.
        sub_cat_adapter adapter = new sub_cat_adapter(DatabaseHelper.sub_cats, menu_card.this);
        list_sub_cats.setAdapter(adapter);
        list_sub_cats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sub_cats sub_cat = (sub_cats) DatabaseHelper.sub_cats.get(position);
                db.getAll_local_dishes_sub_cat("" + sub_cat.getsub_cat_id(), outlet_id);
                show_dishes();
            }
        });

        txt_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search box fires its watcher, which already reloads all dishes and
                // the grid; the next two lines load them again.
                et_search.setText("");
                db.getAll_local_dishes(outlet_id);
                show_dishes();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs a local query on every keystroke. An empty box restores the whole outlet
                // list instead of searching for "".
                String search = et_search.getText().toString().trim();
                if (search.equals("")) {
                    db.getAll_local_dishes(outlet_id);
                } else {
                    db.serach_dishes("", search, outlet_id);
                }
                show_dishes();
            }
        });

        lay_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart shows a centred toast and stays on the menu.
                if (db.get_item_count() == 0) {
                    Toast toast = Toast.makeText(menu_card.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Item");
                    toast.show();
                } else {
                    open_cart();
                }
            }
        });

        // The count shown when the screen opens; the grid then starts with every dish of the
        // outlet.
        txt_qty.setText("" + db.get_item_count());
        db.getAll_local_dishes(outlet_id);
        show_dishes();
    }

    public void show_dishes() {
        dish_adapter adapter = new dish_adapter((ArrayList<dishes>) DatabaseHelper.dish_list, menu_card.this);
        grid_dishes.setAdapter(adapter);
    }

    // The bill being viewed takes the items back; a table order goes to the cart, an order without a
    // table to the quick bill.
    public void open_cart() {
        Intent i;
        if (back_flag.equals("view_bill")) {
            i = new Intent(getApplicationContext(), view_bill.class);
            i.putExtra("get_local_data", "yes");
        } else if (splash.loginPreferences.getString("table_id", "").equals("")) {
            i = new Intent(getApplicationContext(), cart_direct_bill.class);
        } else {
            i = new Intent(getApplicationContext(), cart.class);
        }
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // "kot" returns to previous_kot, and "cart" or "view_bill" go back through open_cart so
        // that screen receives the picks. Any other flag goes to home.
        if (back_flag.equals("kot")) {
            Intent i = new Intent(getApplicationContext(), previous_kot.class);
            startActivity(i);
            finish();
        } else if (back_flag.equals("cart") || back_flag.equals("view_bill")) {
            open_cart();
        } else {
            Intent i = new Intent(getApplicationContext(), home.class);
            i.putExtra("frg_flag", "no");
            startActivity(i);
            finish();
        }
    }
}
