/*
 * Shows today's bills by placing frg_bill in content_frame and, each time the activity starts,
 * clicking that fragment's lay_top view.
 */
package com.rn.countryliqurenew;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

// Today's bills: hosts frg_bill and loads its list through its own (right-checked) reload each time
// the screen comes up.
public class today_bills extends AppCompatActivity {
    frg_bill bills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_bills);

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

        // commitNow adds the fragment synchronously, so bills is attached before onStart runs
        // rather than on a later pass of the main loop.
        bills = new frg_bill();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, bills).commitNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs after super.onStart(), which also starts the attached fragment. Returning to
        // this screen from another one runs it again.
        bills.lay_top.performClick();
    }
}
