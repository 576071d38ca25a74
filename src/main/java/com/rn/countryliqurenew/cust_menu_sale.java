/*
 * Runs the item-wise sale report for one customer. The customer row is shown and a button opens
 * search_cust_for_rpt. Loading is refused until a customer id is present, and params() adds that
 * id to the request.
 */
package com.rn.countryliqurenew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

// The item-wise sale of one customer (menuwise_rpt's rows): the customer is picked in search_cust_for_rpt, which
// writes its id and name into txt_cust_id and txt_cust_name.
public class cust_menu_sale extends menuwise_rpt {
    static TextView txt_cust_id, txt_cust_name;
    Button btn_select_cust;

    {
        report = "report_menu_custwise_sale";
        title = "Customer Menu Sale";
        pdf_name = "Customer_menu_sale_report.pdf";
    }

    @Override
    String params() {
        // Read at request time, so it uses whatever id the search screen last wrote.
        return "&customer_id=" + txt_cust_id.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txt_cust_id = (TextView) findViewById(R.id.txt_cust_id);
        txt_cust_name = (TextView) findViewById(R.id.txt_cust_name);
        btn_select_cust = (Button) findViewById(R.id.btn_select_cust);
        lay_cust.setVisibility(View.VISIBLE);

        btn_select_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cust_menu_sale.this, search_cust_for_rpt.class);
                intent.putExtra("from_flg", "cust_menu_sale");
                startActivity(intent);
            }
        });
        // Set after super.onCreate, this replaces any click listener already on btn_load, since a
        // view holds only one; an empty id only shows a toast.
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txt_cust_id.getText().toString().trim().equals("")) {
                    Toast.makeText(cust_menu_sale.this, "Please Select Customer", Toast.LENGTH_SHORT).show();
                } else {
                    accessWebService_for_menuwise_sale_report();
                }
            }
        });
    }
}
