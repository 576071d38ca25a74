/*
 * Shows two tables of settlements for one bill passed in by intent: the entries under the server's
 * "result" key, each with an X to delete it, and the entries under its "cancelled" key, read-only.
 * Each table gets a header row and a total row. onCreate reads the bill extras and starts
 * JsonReadTask_for_bill_records. Its background thread stores the response body in jsonResult7,
 * and its onPostExecute then calls ListDrwaer_for_records_list to parse that field and build both
 * tables. Tapping an X opens alert_remove_settlment, whose YES button runs
 * JsonReadTask_for_delete; on an HTTP 200 reply it shows a toast and opens home.
 */
package com.rn.countryliqurenew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class settlment_cancel extends AppCompatActivity {

    /**
     * tbl_settlment_cancellations lists the "result" array with a delete cell per row;
     * tbl_set_cancelled lists the "cancelled" array without one.
     */
    TableLayout tbl_settlment_cancellations,tbl_set_cancelled;
    TextView txt_bill_no;

    /**
     * The first four are per-row scratch values, overwritten on each loop pass, so after drawing
     * they hold the last row's data. jsonResult7 and jsonResult8 carry response bodies from the
     * background threads to the UI-thread code.
     */
    String Settlementid="",SettlementDate="",PayName="",ReceivedAmount="",Billid="",BillNo="",jsonResult7="",jsonResult8="";
    Button btn_cls;

    /**
     * Each dialog is created in its task's onPreExecute and dismissed in its onPostExecute. Being
     * non-cancelable, it blocks the screen while a request runs.
     */
    ProgressDialog pDialog6,pDialog7;

    /**
     * Same scratch role as the fields above, but for the "cancelled" rows.
     */
    String can_Settlementid="",can_SettlementDate="",can_PayName="",can_ReceivedAmount="";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Intent i1 = getIntent();
        // The bill id goes into both server URLs; the bill number is only displayed.
        Billid = i1.getStringExtra("bill_id");
        BillNo = i1.getStringExtra("bill_no");

        // Must run before any findViewById, or those lookups find no views.
        setContentView(R.layout.activity_settlment_cancel);

        btn_cls = (Button) findViewById(R.id.btn_cls);
        tbl_settlment_cancellations = (TableLayout) findViewById(R.id.tbl_settlment_cancellations);
        tbl_set_cancelled = (TableLayout) findViewById(R.id.tbl_set_cancelled);

        txt_bill_no = (TextView)findViewById(R.id.txt_bill_no);
        txt_bill_no.setText(BillNo);




        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settlment_cancel.this.finish();
            }
        });

        // Runs once per onCreate; both tables stay empty until this request completes.
        accessWebService_for_bill_records();


    }

    public void accessWebService_for_bill_records() {
        String serverURL = "http://"+splash.ip_address+"/get_bill_records.php?bill_id="+Billid;
        JsonReadTask_for_bill_records task = new JsonReadTask_for_bill_records();
        // passes values for the urls string array
        task.execute(new String[] { serverURL });
    }

    /**
     * Fetches the bill's settlement records off the UI thread. The body is passed through the
     * jsonResult7 field rather than the return value, so onPostExecute does not read its argument.
     */
    private class JsonReadTask_for_bill_records extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog6 = new ProgressDialog(settlment_cancel.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A fresh client is made per request; the finally block shuts down its connection
            // manager whether the call succeeds or throws.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                StringBuilder body = inputStreamToString(response.getEntity().getContent());
                // A null body means reading failed part-way. Throwing here routes that case into
                // the same IOException catch as network errors, which leaves jsonResult7
                // unchanged.
                if (body == null) {
                    throw new IOException("Incomplete response");
                }
                // Stored whatever the HTTP status code was.
                jsonResult7 = body.toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                httpclient.getConnectionManager().shutdown();
            }
            // Always null; the data travels through jsonResult7 instead.
            return null;
        }

        /**
         * Joins lines with no separator, so lines {"a": and 1} become {"a":1}; JSON needs no
         * newlines. Returns null on a read error instead of partial text.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
                return null;
            }
            finally {
                try {
                    // Closing the reader also closes the wrapped stream. A failure here is ignored
                    // because the text has already been collected.
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the dialog goes away even when parsing ends in the
            // error toast.
            pDialog6.dismiss();
            ListDrwaer_for_records_list();
        }
    }// end async task


    /**
     * Parses jsonResult7 and rebuilds both tables. Each table is hidden when its array is empty;
     * otherwise it is cleared, given a header and one row per entry, and closed with a total row.
     * If the fetch failed and jsonResult7 is still "", the JSONObject constructor throws and only
     * the toast appears.
     */
    public void ListDrwaer_for_records_list() {


        try {

            JSONObject jsonResponse = new JSONObject(jsonResult7);

            // "result" feeds the deletable table and "cancelled" the read-only one.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("cancelled");


            if (jsonMainNode.length() == 0) {

                tbl_settlment_cancellations.setVisibility( View.GONE);

            } else {

                tbl_settlment_cancellations.setVisibility( View.VISIBLE);

                // Clearing first keeps a repeated call from stacking rows; the header is then
                // re-added by init.
                tbl_settlment_cancellations.removeAllViews();
                init();
                double tot = 0;

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);


                    Settlementid = jsonChildNode.optString("Settlementid");
                    SettlementDate = jsonChildNode.optString("SettlementDate");
                    PayName = jsonChildNode.optString("PayName");
                    ReceivedAmount= jsonChildNode.optString("ReceivedAmount");

                    // ReceivedAmount must be a numeric string; for example, "150.50" adds 150.5 to
                    // tot.
                    double total1 = Double.parseDouble(ReceivedAmount);

                    tot=tot+ total1;

                    TextView settlmnt_id;

                    TableRow tr = new TableRow(this);

                    tr.setPadding(5,15,5,15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // The row id is the array index and is used only for striping: even indices 0,
                    // 2, 4 replace row_border with row2, while odd ones keep row_border.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    if(tr.getId()%2==0){
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    // holds the settlement id for the delete action; not shown in the row
                    settlmnt_id = new TextView(this);
                    // A new TextView is made on each pass, so each row's listener captures that
                    // row's id. The shared Settlementid field cannot serve here, because later
                    // passes overwrite it.
                    settlmnt_id.setText(Settlementid);




                    TextView s_date= new TextView(this);
                    s_date.setText(SettlementDate);
                    s_date.setTextColor(Color.BLACK);
                    s_date.setGravity(Gravity.LEFT);
                    tr.addView(s_date);
                    TextView payn= new TextView(this);
                    payn.setText(PayName);
                    payn.setTextColor(Color.BLACK);
                    payn.setGravity(Gravity.LEFT);
                    tr.addView(payn);



                    // Final so that this row's click listener can read the amount shown in it.
                    final TextView t8v= new TextView(this);
                    t8v.setText(ReceivedAmount);
                    t8v.setTextColor(Color.BLACK);
                    t8v.setGravity(Gravity.LEFT);
                    tr.addView(t8v);


                    // This X cell is the row's delete control; it has no matching header column.
                    final TextView xv= new TextView(this);
                    xv.setText("X");
                    xv.setTypeface(null, Typeface.BOLD);
                    xv.setTextColor(Color.parseColor("#0f70b7") );
                    xv.setGravity(Gravity.LEFT);
                    xv.setTextSize(20);
                    tr.addView(xv);


                    xv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Reads the id and amount from this row's own views, trimmed, before
                            // asking for confirmation.
                            String settle_id = settlmnt_id.getText().toString().trim();
                            String settle_amt = t8v.getText().toString().trim();

                            alert_remove_settlment(settle_id,settle_amt);

                        }
                    });




                    // add the row to the bottom of the main
                    // tableLayout(Items tablelayout)

                    tbl_settlment_cancellations.addView(tr);


                }

                // The total row holds a label, an empty cell and the sum. The empty cell puts the
                // sum under the third column, "Amount"; for example, rows 150.50 and 49.50 show
                // 200.00.
                TableRow trow = new TableRow(this);
                trow.setPadding(0,10,0,10);
                trow.setBackgroundResource(R.drawable.row_border);

                TextView t7v= new TextView(this);
                t7v.setText(" TOTAL -  ");
                t7v.setTextColor(Color.parseColor("#000000"));
                t7v.setTypeface(t7v.getTypeface(), Typeface.BOLD);
                t7v.setGravity(Gravity.LEFT);

                trow.addView(t7v);



                TextView t1v= new TextView(this);
                t1v.setText("");

                t1v.setGravity(Gravity.LEFT);
                t1v.setTextColor(Color.parseColor("#000000") );
                t1v.setTypeface(t1v .getTypeface(), Typeface.BOLD);
                trow.addView(t1v);


                TextView t3v= new TextView(this);
                // Shown rounded to two decimals.
                t3v.setText(String.format("%.2f",tot));
                t3v.setGravity(Gravity.LEFT);
                t3v.setTextColor(Color.parseColor("#000000") );
                t3v.setTypeface(t3v .getTypeface(), Typeface.BOLD);
                trow.addView(t3v);


                tbl_settlment_cancellations.addView(trow);


            }

            // Mirrors the block above for the "cancelled" array, but its rows get no X cell, so
            // these entries cannot be deleted from this screen.
            if (jsonMainNode2.length() == 0) {

                tbl_set_cancelled.setVisibility( View.GONE);

            } else {

                tbl_set_cancelled.setVisibility( View.VISIBLE);

                tbl_set_cancelled.removeAllViews();
                init2();
                double tot = 0;

                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);


                    can_Settlementid = jsonChildNode.optString("Settlementid");
                    can_SettlementDate = jsonChildNode.optString("SettlementDate");
                    can_PayName = jsonChildNode.optString("PayName");
                    can_ReceivedAmount= jsonChildNode.optString("ReceivedAmount");

                    double total1 = Double.parseDouble(can_ReceivedAmount);

                    tot=tot+ total1;

                    TextView can_settlmnt_id;

                    TableRow tr = new TableRow(this);

                    tr.setPadding(5,15,5,15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    if(tr.getId()%2==0){
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    can_settlmnt_id = new TextView(this);
                    can_settlmnt_id.setText(can_Settlementid);




                    TextView can_s_date= new TextView(this);
                    can_s_date.setText(can_SettlementDate);
                    can_s_date.setTextColor(Color.BLACK);
                    can_s_date.setGravity(Gravity.LEFT);
                    tr.addView(can_s_date);

                    TextView can_payn= new TextView(this);
                    can_payn.setText(can_PayName);
                    can_payn.setTextColor(Color.BLACK);
                    can_payn.setGravity(Gravity.LEFT);
                    tr.addView(can_payn);



                    TextView can_t8v= new TextView(this);
                    can_t8v.setText(can_ReceivedAmount);
                    can_t8v.setTextColor(Color.BLACK);
                    can_t8v.setGravity(Gravity.LEFT);
                    tr.addView(can_t8v);


                    // add the row to the bottom of the main
                    // tableLayout(Items tablelayout)

                    tbl_set_cancelled.addView(tr);


                }

                TableRow trow = new TableRow(this);
                trow.setPadding(0,10,0,10);
                trow.setBackgroundResource(R.drawable.row_border);

                TextView can_t7v= new TextView(this);
                can_t7v.setText(" TOTAL -  ");
                can_t7v.setTextColor(Color.parseColor("#000000"));
                can_t7v.setTypeface(can_t7v.getTypeface(), Typeface.BOLD);
                can_t7v.setGravity(Gravity.LEFT);

                trow.addView(can_t7v);



                TextView can_t1v= new TextView(this);
                can_t1v.setText("");

                can_t1v.setGravity(Gravity.LEFT);
                can_t1v.setTextColor(Color.parseColor("#000000") );
                can_t1v.setTypeface(can_t1v .getTypeface(), Typeface.BOLD);
                trow.addView(can_t1v);


                TextView can_t3v= new TextView(this);
                can_t3v.setText(String.format("%.2f",tot));
                can_t3v.setGravity(Gravity.LEFT);
                can_t3v.setTextColor(Color.parseColor("#000000") );
                can_t3v.setTypeface(can_t3v .getTypeface(), Typeface.BOLD);
                trow.addView(can_t3v);


                tbl_set_cancelled.addView(trow);


            }


        }

        catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Enable to Connect",Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Asks for confirmation before deleting. The labels sit on swapped roles: the positive slot
     * shows NO and only dismisses, while the negative slot shows YES and starts the deletion with
     * the row's id and amount.
     */
    public void alert_remove_settlment(final String setttlmntid, final String received_amt) {

        AlertDialog.Builder builder = new AlertDialog.Builder(settlment_cancel.this);

        builder.setMessage("Are you sure to DELETE this Settlement ?");

        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                accessWebService_for_delete_settlment(setttlmntid,received_amt);

            }
        });

        AlertDialog alertDialog = builder.create();
        // Showing Alert Message
        alertDialog.show();
    }

    public void accessWebService_for_delete_settlment(String setttlmntid,String received_amt) {
        // Sends the settlement id, this activity's bill id and the row's amount (as rec_amt) in
        // the query string.
        String serverURL = "http://"+splash.ip_address+"/delete_settlment.php?setttlmntid="+setttlmntid+"&bill_id="+Billid+"&rec_amt="+received_amt;
        settlment_cancel.JsonReadTask_for_delete task = new settlment_cancel.JsonReadTask_for_delete();
        // passes values for the urls string array
        task.execute(new String[] { serverURL });
    }

    /**
     * Sends the delete request off the UI thread and returns the body only for a 200 reply.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog7 = new ProgressDialog(settlment_cancel.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                StringBuilder body = inputStreamToString(response.getEntity().getContent());
                if (body == null) {
                    throw new IOException("Incomplete response");
                }
                jsonResult8 = body.toString();
                // Any other status, or a caught exception, falls through to the final return null,
                // which onPostExecute reports as a failure.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return jsonResult8;
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
                return null;
            }
            finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            // A null result covers non-200 replies, unreadable bodies and network errors alike.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Unable to delete settlement" , Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Settlement Deleted Successfully" , Toast.LENGTH_SHORT).show();

            // On success this opens home with frg_flag "No"; the tables on this screen are not
            // redrawn.
            Intent i = new Intent(getApplicationContext(), home.class);
            i.putExtra("frg_flag", "No");
            startActivity(i);
        }
    }// end async task



    /**
     * Builds the header for the "result" table with three columns matching the visible data cells:
     * date, pay mode and amount.
     */
    public void init() {

        tbl_settlment_cancellations.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView tv = new TextView(this);
        tv.setText(" DateTime ");
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setGravity(Gravity.LEFT);
        row.addView(tv);

        TextView tv1 = new TextView(this);
        tv1.setText("Paymode ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        row.addView(tv1);


        TextView tv3 = new TextView(this);
        tv3.setText("Amount  ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row.addView(tv3);


        // finally add the created row to tablelayout
        tbl_settlment_cancellations.addView(row);


    }


    /**
     * Same header as init, but for the "cancelled" table.
     */
    public void init2() {

        tbl_set_cancelled.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView tv = new TextView(this);
        tv.setText(" DateTime ");
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setGravity(Gravity.LEFT);
        row.addView(tv);

        TextView tv1 = new TextView(this);
        tv1.setText("Paymode ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        row.addView(tv1);


        TextView tv3 = new TextView(this);
        tv3.setText("Amount  ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row.addView(tv3);


        // finally add the created row to tablelayout
        tbl_set_cancelled.addView(row);


    }


}
