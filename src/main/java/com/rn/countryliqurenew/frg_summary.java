/*
 * Menu of six report and table tiles, each starting its own activity on click. Four tiles first
 * check a static permission string on home and open only when it equals "1", otherwise showing a
 * no-rights toast; the transfer and merge tiles open without any check.
 */
package com.rn.countryliqurenew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class frg_summary extends Fragment {

    LinearLayout lay_todays_bills,lay_menuwise_sale,lay_unsettled_bills;
    LinearLayout lay_table_transfer;
    LinearLayout lay_summery,lay_table_merge;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_summary, container, false);

        lay_summery=(LinearLayout) rootView.findViewById(R.id.lay_summery);
        lay_todays_bills=(LinearLayout) rootView.findViewById(R.id.lay_todays_bills);
        lay_menuwise_sale=(LinearLayout) rootView.findViewById(R.id.lay_menuwise_sale);
        lay_unsettled_bills=(LinearLayout)rootView.findViewById(R.id.lay_unsettled_bills);
        lay_table_transfer=(LinearLayout)rootView.findViewById(R.id.lay_table_transfer);
        lay_table_merge=(LinearLayout)rootView.findViewById(R.id.lay_table_merge);

        lay_summery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the summary only when home.str_summary_tab is exactly "1"; any other
                // value, such as "0" or an empty string, shows the toast instead.
                if (home.str_summary_tab.equals("1"))
                {
                    Intent Login = new Intent(getContext(), today_summery.class);
                    startActivity(Login);
                }
                else {
                    Toast.makeText(getContext(),"You don't have right to view this data",Toast.LENGTH_SHORT).show();
                }
            }
        });

        lay_todays_bills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Today's bills are gated by home.str_bill_tab in the same way.
                if (home.str_bill_tab.equals("1"))
                {
                    Intent Login = new Intent(getContext(), today_bills.class);
                    startActivity(Login);
                }
                else {
                    Toast.makeText(getContext(),"You don't have right to view this data",Toast.LENGTH_SHORT).show();
                }

            }
        });

        lay_menuwise_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Menu-wise sales are gated by home.str_menuwise_tab equalling "1".
                if (home.str_menuwise_tab.equals("1"))
                {
                    Intent Login = new Intent(getContext(), today_menuwise_sale.class);
                    startActivity(Login);
                }
                else {
                    Toast.makeText(getContext(),"You don't have right to view this data",Toast.LENGTH_SHORT).show();
                }

            }
        });

        lay_unsettled_bills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unsettled bills are gated by the settlement button flag rather than by a tab
                // flag.
                if (home.str_settlment_btn.equals("1"))
                {
                    Intent Login = new Intent(getContext(), Unsettled_bills.class);
                    startActivity(Login);
                }
                else {
                    Toast.makeText(getContext(),"You don't have right to view this data",Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Table transfer and the merge tile below start their activities with no permission check.
        lay_table_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Login = new Intent(getContext(), table_transfer.class);
                startActivity(Login);
            }
        });
        lay_table_merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent Login = new Intent(getContext(), merge_transfer.class);
                startActivity(Login);
            }
        });

        return rootView;
    }

}
