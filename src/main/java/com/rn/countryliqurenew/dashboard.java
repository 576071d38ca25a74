/*
 * Hosts the dashboard fragments in content_frame. onCreate clears the stored table id and name,
 * shows only the tabs whose rights flag in home is "1", and opens frg_dash. Each tab click builds
 * a new fragment and swaps it in with show; the bills and menu-wise tabs then click that
 * fragment's lay_top.
 */
package com.rn.countryliqurenew;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

// The dashboard: outlet tiles for orders without a table (frg_dash), and the summary, bills and
// menu-wise tabs the user's rights allow.
public class dashboard extends AppCompatActivity {
    TextView txt_tab_dash, txt_tab_summary, txt_tab_bills, txt_tab_menuwise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // an order taken here belongs to no table
        splash.loginPrefsEditor.putString("table_id", "");
        splash.loginPrefsEditor.putString("table_name", "");
        // commit writes the preferences synchronously before onCreate goes on.
        splash.loginPrefsEditor.commit();

        txt_tab_dash = (TextView) findViewById(R.id.txt_tab_dash);
        txt_tab_summary = (TextView) findViewById(R.id.txt_tab_summary);
        txt_tab_bills = (TextView) findViewById(R.id.txt_tab_bills);
        txt_tab_menuwise = (TextView) findViewById(R.id.txt_tab_menuwise);
        // A flag other than exactly "1" hides the tab, and a hidden tab cannot be clicked.
        txt_tab_summary.setVisibility(home.str_summary_tab.equals("1") ? View.VISIBLE : View.GONE);
        txt_tab_bills.setVisibility(home.str_bill_tab.equals("1") ? View.VISIBLE : View.GONE);
        txt_tab_menuwise.setVisibility(home.str_menuwise_tab.equals("1") ? View.VISIBLE : View.GONE);

        txt_tab_dash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new frg_dash());
            }
        });
        txt_tab_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new frg_summary());
            }
        });
        txt_tab_bills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frg_bill bills = new frg_bill();
                show(bills);
                // Depends on show having finished the transaction, since lay_top is touched on the
                // very next line.
                bills.lay_top.performClick();
            }
        });
        txt_tab_menuwise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frg_menuwise menuwise = new frg_menuwise();
                show(menuwise);
                menuwise.lay_top.performClick();
            }
        });

        show(new frg_dash());
    }

    private void show(Fragment fragment) {
        // commitNow runs the replacement before returning instead of queueing it, which lets the
        // tab handlers use the new fragment's views right away; the previous fragment is removed
        // each time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
    }
}
