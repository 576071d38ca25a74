/*
 * Lists the purchases between two dates with a bold grand total and opens a tapped purchase in
 * PurchaseMaster. onCreate sets both date labels to today and loads the list at once. The two date
 * layouts open one shared picker, flag records which label it updates, and Load builds the query
 * from the two labels. JsonReadTask_for_purchase_List fetches the reply into jsonResult5 behind a
 * progress dialog, then ListDrwaer_for_purchase_list redraws the table from it.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase register: the purchases of a date range, as frg_transfer lists transfers. A row opens the purchase in
 * PurchaseMaster read-only (from "register" hides Modify; flag_save_modify "modify" hides Save and loads it).
 */
public class purchase_register extends AppCompatActivity {
    /**
     * It is static so that other activities can read it without a reference to this screen.
     */
    static String flag_save_modify = "";
    Button btn_load, btn_reg_cls;
    TextView txt_notfound, txt_date_from, txt_date_to, txt_form_cap;
    LinearLayout lay_date_from, lay_date_to;
    TableLayout tbl_purchase;
    ProgressDialog pDialog5;
    DatePickerDialog dialogD = null;
    /**
     * flag is "from", "to" or "" and decides which date label showDate writes; it keeps its last
     * value after the picker closes.
     */
    String jsonResult5 = "", flag = "";
    /**
     * Today's date, captured once in onCreate and used as the picker's starting date. month is
     * zero-based, as Calendar returns it.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_register);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        txt_notfound = (TextView) findViewById(R.id.txt_notfound);
        txt_form_cap = (TextView) findViewById(R.id.txt_form_cap);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        tbl_purchase = (TableLayout) findViewById(R.id.tbl_report);
        txt_form_cap.setText("Purchase Register");

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "from";
                // The activity builds the picker through onCreateDialog on the first
                // showDialog(999) and reuses it afterwards.
                showDialog(999);
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "to";
                showDialog(999);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads using whatever the two date labels show at that moment.
                accessWebService_for_purchase_List();
            }
        });

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still "" here, so today's date goes into both labels, with the month shifted to
        // 1-based for display.
        showDate(year, month + 1, day);
        accessWebService_for_purchase_List();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the purchase a row opened: PurchaseMaster and material_transfer read this flag too when opened
        // from elsewhere, so it holds "modify" only while that purchase is being opened
        flag_save_modify = "";
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selYear, int selMonth, int selDay) {
            // The picker reports a zero-based month, which is shifted here to match the labels.
            showDate(selYear, selMonth + 1, selDay);
        }
    };

    private void showDate(int year, int month, int day) {
        // There is no zero padding: day 5 of the month at index 2 becomes 5-3- followed by the
        // year. This exact text is what goes to the server.
        String date = day + "-" + month + "-" + year;
        if (flag.equals("from")) {
            txt_date_from.setText(date);
        } else if (flag.equals("to")) {
            txt_date_to.setText(date);
        } else {
            txt_date_from.setText(date);
            txt_date_to.setText(date);
        }
    }

    public void accessWebService_for_purchase_List() {
        new JsonReadTask_for_purchase_List().execute(list_url());
    }

    String list_url() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        return "http://" + splash.ip_address + "/get_purchase_list.php?hotelid=" + hotel_id + "&fromdate="
                + txt_date_from.getText().toString().trim() + "&todate=" + txt_date_to.getText().toString().trim();
    }

    public void ListDrwaer_for_purchase_list() {
        tbl_purchase.removeAllViews();
        // The header row is added before parsing, so the headings stay in place even when the
        // parse fails.
        init();
        tbl_purchase.setStretchAllColumns(true);
        try {
            JSONArray jsonArray = new JSONObject(jsonResult5).optJSONArray("result");
            // An empty result hides the table and shows the "not found" label; a non-empty one
            // reverses both.
            if (jsonArray.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);
                double total = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // These are final so the click listener made in this pass of the loop keeps
                    // this row's id and supplier.
                    final String Purchase_id = jsonObject.optString("VoucherId");
                    final String supp_name = jsonObject.optString("supp_name");
                    String SubTotal = jsonObject.optString("SubTotal");

                    TableRow rows = new TableRow(this);
                    rows.setPadding(0, 15, 0, 15);
                    rows.setBackgroundResource(R.drawable.row_border);
                    rows.setId(i);
                    rows.setGravity(Gravity.CENTER_VERTICAL);
                    // Rows 0, 2, 4 and so on get row2 in place of the border, giving alternating
                    // shading.
                    if (rows.getId() % 2 == 0) {
                        rows.setBackgroundResource(R.drawable.row2);
                    }
                    rows.addView(cell(i + 1 + "", false));
                    rows.addView(cell(jsonObject.optString("Refference_No"), false));
                    rows.addView(cell(jsonObject.optString("Date"), false));
                    rows.addView(cell(supp_name, false));
                    rows.addView(cell(jsonObject.optString("InvoiceNo"), false));
                    rows.addView(cell(SubTotal, false));

                    // a row opens its purchase read-only
                    rows.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before startActivity so PurchaseMaster sees "modify" when it
                            // starts; onResume clears it when this screen comes back.
                            flag_save_modify = "modify";
                            Intent pass_purchase_popup = new Intent(purchase_register.this, PurchaseMaster.class);
                            pass_purchase_popup.putExtra("purchase_id", Purchase_id);
                            pass_purchase_popup.putExtra("delete_prod", "1");
                            pass_purchase_popup.putExtra("type", "modify");
                            // Supplier id, bill number and date go empty. PurchaseMaster gets the
                            // purchase id, along with delete_prod "1" and from "register".
                            pass_purchase_popup.putExtra("supp_id", "");
                            pass_purchase_popup.putExtra("supp_name", supp_name);
                            pass_purchase_popup.putExtra("bill_no", "");
                            pass_purchase_popup.putExtra("purch_date", "");
                            pass_purchase_popup.putExtra("from", "register");
                            startActivity(pass_purchase_popup);
                        }
                    });
                    tbl_purchase.addView(rows);
                    try {
                        // A SubTotal that does not parse adds nothing, while its text still shows
                        // in the row. For example, "1500" and "250.75" total 1750.75.
                        total = total + Double.parseDouble(SubTotal);
                    } catch (NumberFormatException e) {
                        total = total + 0;
                    }
                }
                TableRow tr1 = new TableRow(this);
                tr1.setPadding(0, 15, 0, 15);
                tr1.setBackgroundResource(R.drawable.row_border);
                // Four blank cells push the label and the sum under the Invoice No and Amount
                // columns of the six-column header.
                for (int k = 0; k < 4; k++) {
                    tr1.addView(cell("", true));
                }
                tr1.addView(cell("TOTAL:", true));
                tr1.addView(cell(String.format("%.2f", total), true));
                tbl_purchase.addView(tr1);
            }
        } catch (JSONException e) {
        }
    }

    TextView cell(String text, boolean bold) {
        TextView tv = new TextView(this);
        // The two trailing spaces act as the gap between columns.
        tv.setText(text + "  ");
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.LEFT);
        if (bold) {
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        }
        return tv;
    }

    public void init() {
        tbl_purchase.setBackgroundColor(Color.WHITE);
        TableRow rowHeader = new TableRow(this);
        rowHeader.setPadding(0, 10, 0, 10);
        rowHeader.setBackgroundResource(R.drawable.row_border);
        String[] headings = {" No.", "Ref. No.", "Date", "Supplier", "Invoice No", "Amount"};
        for (String heading : headings) {
            rowHeader.addView(cell(heading, true));
        }
        tbl_purchase.addView(rowHeader);
    }

    private class JsonReadTask_for_purchase_List extends AsyncTask<String, Void, String> {
        /**
         * The dialog cannot be cancelled and stays up until onPostExecute dismisses it after
         * drawing.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(purchase_register.this);
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // jsonResult5 changes only when a reply is read, so after a network error the
                // table is redrawn from the previous reply.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    // Lines are joined without breaks, and on a read error the text read so far is
                    // kept.
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Drawing happens before the dismiss, so the dialog also covers the table rebuild.
            ListDrwaer_for_purchase_list();
            pDialog5.dismiss();
        }
    }
}
