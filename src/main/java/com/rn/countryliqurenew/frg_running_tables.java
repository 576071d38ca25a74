/*
 * Shows a dashboard of the selected outlet's tables in a 3-column grid, along with the
 * running-table and active-order counts, an optional inline list of unsettled bills and a set of
 * tiles that open other screens. onCreateView binds the views, wires every listener, attaches the
 * grid adapter and starts the outlet request. The parsed outlet list fills the spinner, and a
 * spinner selection saves the outlet to splash.loginPreferences and requests that outlet's tables.
 * Each request runs in an AsyncTask whose doInBackground stores the raw response body in a field
 * (jsonResult5, jsonResult6 or jsonResult7). Its onPostExecute then parses that field on the UI
 * thread, so each parser depends on its task having run first.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class frg_running_tables extends Fragment {
    Spinner spn_outlets;
    RecyclerView RecyclerView_table;
    /**
     * Held in a static field, so it refers to the checkbox of the most recently created instance
     * of this fragment, not necessarily the one on screen.
     */
    static CheckBox chk_all_tbls;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    TableLayout tbl_unsettled;
    /**
     * Static like chk_all_tbls, so it points at the refresh layout inflated by the latest
     * onCreateView call.
     */
    static LinearLayout  lay_refresh;
    String Running_count = "";
    LinearLayout lay_unsettled_bills, lay_unsettled_bills_open, lay_order_count, lay_order_confirmation;
    TextView txt_running_count, txt_ord_count;
    LinearLayout lay_share_digital_menu;
    ProgressDialog pDialog6, pDialog7;
    RelativeLayout lay_purchase_reg, lay_today_menu;

    String TableStatus = "", TableName = "", TableID = "";
    String str_action = "", det_str_outlet_Name = "", det_Outletid = "";
    private TableAdapter block_adapter;
    private List<outlet_block> Block_List;
    /**
     * Set from the tabletime of the outlet picked in the spinner on every selection, and kept
     * across fragment instances because it is static.
     */
    static String table_turn_time = "";
    RelativeLayout lay_bills, lay_supp, lay_emp, lay_commom_stk, lay_purchase, lay_transfer,lay_receipt,
            lay_stock_diff, lay_profit, lay_phy, lay_add_expense, lay_make_inv;
    /**
     * Receives one "1" entry per table whose TableStatus is "1" in the latest table response; only
     * its size is used, as the running-table count.
     */
    List running_count;
    GifTextView img_ord;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_running_tables, container, false);
        Bundle bundle = this.getArguments();
            // The default comes from the "outlet_name" preference, which the spinner listener
            // writes, so the last chosen outlet is reselected after the outlet list loads; an
            // "outlet" argument in the bundle overrides it.
            rc_outlet = splash.loginPreferences.getString("outlet_name","");

        if (bundle != null) {
            rc_outlet = bundle.getString("outlet", rc_outlet);
        }

        spn_outlets = (Spinner) rootView.findViewById(R.id.spn_outlets);
        RecyclerView_table = (RecyclerView) rootView.findViewById(R.id.RecyclerView_table);
        chk_all_tbls = (CheckBox) rootView.findViewById(R.id.chk_all_tbls);
        tbl_unsettled = (TableLayout) rootView.findViewById(R.id.tbl_unsettled);
        txt_running_count = (TextView) rootView.findViewById(R.id.txt_running_count);
        txt_ord_count = (TextView) rootView.findViewById(R.id.txt_ord_count);
        lay_unsettled_bills = (LinearLayout) rootView.findViewById(R.id.lay_unsettled_bills);
        lay_unsettled_bills_open = (LinearLayout) rootView.findViewById(R.id.lay_unsettled_bills_open);
        lay_refresh =  (LinearLayout) rootView.findViewById(R.id.lay_refresh);
        lay_share_digital_menu =  (LinearLayout) rootView.findViewById(R.id.lay_share_digital_menu);
        lay_order_confirmation =  (LinearLayout) rootView.findViewById(R.id.lay_order_confirmation);
        lay_order_count =  (LinearLayout) rootView.findViewById(R.id.lay_order_count);

        lay_order_confirmation = (LinearLayout) rootView.findViewById(R.id.lay_order_confirmation);
        lay_purchase_reg =  (RelativeLayout) rootView.findViewById(R.id.lay_purchase_reg);
        lay_today_menu =  (RelativeLayout) rootView.findViewById(R.id.lay_today_menu);
        lay_make_inv =  (RelativeLayout) rootView.findViewById(R.id.lay_make_inv);
        lay_bills =  (RelativeLayout) rootView.findViewById(R.id.lay_bills);
        lay_supp =  (RelativeLayout) rootView.findViewById(R.id.lay_supp);
        lay_emp =  (RelativeLayout) rootView.findViewById(R.id.lay_emp);
        lay_commom_stk =  (RelativeLayout) rootView.findViewById(R.id.lay_commom_stk);
        lay_purchase =  (RelativeLayout) rootView.findViewById(R.id.lay_purchase);
        lay_receipt =  (RelativeLayout) rootView.findViewById(R.id.lay_receipt);
        lay_transfer =  (RelativeLayout) rootView.findViewById(R.id.lay_transfer);
        lay_stock_diff =  (RelativeLayout) rootView.findViewById(R.id.lay_stock_diff);
        lay_profit =  (RelativeLayout) rootView.findViewById(R.id.lay_profit);
        lay_phy =  (RelativeLayout) rootView.findViewById(R.id.lay_phy);
        lay_add_expense =  (RelativeLayout) rootView.findViewById(R.id.lay_add_expense);
        img_ord = (GifTextView) rootView.findViewById(R.id.img_ord);

        // Must exist before any table request, because accessWebService_for_table_List clears it
        // before sending.
        running_count = new ArrayList();

        // Tiles that only call startActivity keep this screen's activity underneath, so Back
        // returns here.
        lay_order_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), order_confirmation.class);
                startActivity(in);
            }
        });


        lay_make_inv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), main_closing_stock.class);
                startActivity(in);
            }
        });

        lay_bills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), today_bills.class);
                startActivity(in);
            }
        });
        // Routes through home with frg_flag "supplier_exp" and calls finish(), so the current
        // activity is removed and Back does not return to it.
        lay_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), home.class);
                in.putExtra("frg_flag", "supplier_exp");
                startActivity(in);
                getActivity().finish();
            }
        });
        // Same pattern as the supplier tile, with frg_flag "emp_exp".
        lay_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), home.class);
                in.putExtra("frg_flag", "emp_exp");
                startActivity(in);
                getActivity().finish();
            }
        });
        lay_commom_stk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), Common_stock_rpt.class);
                startActivity(in);
            }
        });
        lay_purchase_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), purchase_register.class);
                startActivity(in);
            }
        });
        lay_today_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), today_menuwise_sale.class);
                startActivity(in);
            }
        });
        // Goes through home with frg_flag "purchase" and finishes the current activity.
        lay_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), home.class);
                in.putExtra("frg_flag", "purchase");
                startActivity(in);
                getActivity().finish();
            }
        });
        // Goes through home with frg_flag "inward" and finishes the current activity.
        lay_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), home.class);
                in.putExtra("frg_flag", "inward");
                startActivity(in);
                getActivity().finish();
            }
        });
        // Goes through home with frg_flag "transfer" and finishes the current activity.
        lay_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), home.class);
                in.putExtra("frg_flag", "transfer");
                startActivity(in);
                getActivity().finish();
            }
        });
        lay_stock_diff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), sales_stock_diff.class);
                startActivity(in);
            }
        });
        lay_profit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), profit_report.class);
                startActivity(in);
            }
        });
        lay_phy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), physical_stk.class);
                startActivity(in);
            }
        });
        lay_add_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps content_frame to frg_expenses inside the same activity; addToBackStack is
                // never called, so Back does not bring this fragment back through the fragment
                // manager.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame,new frg_expenses());
                ft.commit();
            }
        });



        // Besides user picks, this fires when an adapter is set (position 0 is selected by
        // default) and on setSelection, so every outlet list load ends in a table request for the
        // selected outlet.
        spn_outlets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                OutletWithTag s = (OutletWithTag) parent.getItemAtPosition(pos);
                Object tag = s.tag;
                String s1 = s.string;
                String print_mode = s.printmode;
                // The tag must be a numeric string for Integer.parseInt; round-tripping it
                // normalises the id, e.g. "07" becomes outlet_id "7".
                int tag_id = Integer.parseInt(tag.toString());
                String s2 = s.tabletime;

                outlet_id = Integer.toString(tag_id);
                table_turn_time = s2;
                // The id, name and print mode are saved together and committed synchronously
                // before the request, so other screens reading these preferences see the outlet
                // just chosen.
                splash.loginPrefsEditor.putString("outlet_id", outlet_id);
                splash.loginPrefsEditor.putString("outlet_name", s1);
                splash.loginPrefsEditor.putString("outlet_print_mode", print_mode);
                splash.loginPrefsEditor.commit();
                accessWebService_for_table_List(outlet_id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        lay_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getActivity();
                ConnectivityManager cm = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // A refresh only reloads the outlet list; the tables are reloaded indirectly, when
                // the new adapter triggers a spinner selection.
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    accessWebService_for_outlet_List();
                } else {
                    // The toast is created with empty text and then filled in, so that setGravity
                    // can centre it before it is shown.
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Check Your Internet Connection");
                    toast.show();
                }

            }
        });



        lay_unsettled_bills_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), Unsettled_bills.class);
                startActivity(i);
            }
        });

        lay_share_digital_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent i = new Intent(getContext(), qr_menu_card.class);
                startActivity(i);
            }
        });


        // When checked, the spinner is disabled and the tables are requested with an empty
        // outlet_id, which makes the URL end in "&outlet_id=". When unchecked, the spinner is
        // enabled again and the tables are requested for the saved "outlet_id" preference, which
        // defaults to "0" if nothing has been saved.
        chk_all_tbls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chk_all_tbls.isChecked() == true) {
                    spn_outlets.setEnabled(false);
                    splash.loginPrefsEditor.putString("all_check","1");
                    splash.loginPrefsEditor.commit();
                    accessWebService_for_table_List("");
                } else {
                    spn_outlets.setEnabled(true);
                    splash.loginPrefsEditor.putString("all_check","0");
                    splash.loginPrefsEditor.commit();
                    outlet_id = splash.loginPreferences.getString("outlet_id","0");
                    accessWebService_for_table_List(outlet_id);
                }
            }
        });

        // Block_List is the list handed to TableAdapter; the table parser clears and refills this
        // same list object and calls notifyDataSetChanged on the adapter rather than creating a
        // new one.
        Block_List = new ArrayList<>();
        block_adapter = new TableAdapter(getContext(), Block_List);
        final GridLayoutManager manager;
        // Three table cells per grid row.
        manager = new GridLayoutManager(getContext(), 3);
        RecyclerView_table.setLayoutManager(manager);
        RecyclerView_table.setAdapter(block_adapter);

        // Only the outlet list is requested here; the table list follows from the spinner
        // selection that the filled adapter produces.
        accessWebService_for_outlet_List();
        return rootView;
    }

    public void accessWebService_for_table_List(String outlet_id) {
        Block_List.clear();
        running_count.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String url2 = "http://" + splash.ip_address + "/get_all_tables_new2.php?hotelid=" + hotel_id + "&outlet_id="+outlet_id;
        JsonReadTask_for_table_List task2 = new JsonReadTask_for_table_List();
        task2.execute(new String[]{url2});

    }

    /**
     * Shows a non-cancelable progress dialog for the duration of the request and dismisses it only
     * after ListDrwaer_for_table_list has parsed jsonResult7.
     */
    private class JsonReadTask_for_table_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Reset before each request, so a failed request leaves "" in the field; new
            // JSONObject("") then throws JSONException, which the parser catches to show "Unable
            // to Connect".
            jsonResult7 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // The body is handed over through jsonResult7, not through the return value, so
            // onPostExecute ignores its result parameter.
            return null;
        }

        /**
         * readLine drops line terminators, so the lines are concatenated without newlines; an
         * IOException during reading is swallowed, and whatever was read up to that point is
         * returned.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parsing runs before the dismiss call, so the dialog stays up until the grid and
            // counters have been updated.
            ListDrwaer_for_table_list();   // CALL FUNCTION ListDrwaer_for_table_list
            pDialog7.dismiss();
        }
    }


    /**
     * Reads "result" as the table rows and "result2" as the order-count rows from jsonResult7.
     * Each table row becomes an outlet_block in Block_List, and each TableStatus of "1" adds one
     * entry to running_count.
     */
    public  void ListDrwaer_for_table_list (){
        try {
            JSONObject jsonResponse2 = new JSONObject(jsonResult7);
            JSONArray jsonMainNode2 = jsonResponse2.optJSONArray("result");
            JSONArray jsonMainNode6 = jsonResponse2.optJSONArray("result2");
            if (jsonMainNode2.length() == 0)
            {
                // With no tables, the grid is refreshed to show the already-cleared list, and
                // txt_running_count keeps whatever text it had before.
                block_adapter.notifyDataSetChanged();
            }
            else
            {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    TableID = jsonChildNode2.optString("TableID");
                    TableName = jsonChildNode2.optString("TableName");
                    TableStatus = jsonChildNode2.optString("TableStatus");
                    String run_time = jsonChildNode2.optString("TableTime");
                    // Only the status "1" counts as running; statuses "1", "0", "1" give
                    // running_count a size of 2, and "2" is shown.
                    if (TableStatus.equals("1")) {
                        running_count.add(TableStatus);
                    }
                    outlet_block block_list = new outlet_block(TableName, TableID,
                            TableStatus,run_time);
                    Block_List.add(block_list);
                    block_adapter.notifyDataSetChanged();
                }
                txt_running_count.setText("" + running_count.size());
            }
            if (jsonMainNode6.length() == 0)
            {
                txt_ord_count.setText("0");
            }
            else
            {
                // Each pass overwrites active_order_count, so only the last entry counts; entries
                // "3" then "5" display "5".
                for (int i = 0; i < jsonMainNode6.length(); i++) {
                    JSONObject jsonChildNode6 = jsonMainNode6.getJSONObject(i);
                    active_order_count = jsonChildNode6.optString("active_order_count");

                }
                txt_ord_count.setText(active_order_count);

                // The order badge is hidden when the count is "0" or blank after trimming, and
                // shown for any other text.
                if (active_order_count.trim().equals("0") || active_order_count.trim().equals("")) {
                    lay_order_count.setVisibility(View.GONE);
                }
                else
                {
                    lay_order_count.setVisibility(View.VISIBLE);
                }

            }

        } catch (JSONException e) {
            // The list was cleared before the request, so this refresh empties the grid; the toast
            // is skipped when the fragment is no longer attached.
            block_adapter.notifyDataSetChanged();
            if (getContext() != null) {
                Toast.makeText(getContext(), "Unable to Connect", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * active_order_count keeps the last value parsed from "result2"; rc_outlet holds the outlet
     * name to reselect in the spinner.
     */
    String active_order_count = "",rc_outlet = "";

    /**
     * Clears outlet_list before the request, so the spinner is rebuilt from scratch; unlike the
     * table request, no progress dialog is shown.
     */
    public void accessWebService_for_outlet_List() {
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String url1 = "http://" + splash.ip_address + "/get_all_outlets_new.php?hotelid=" + hotel_id;
        JsonReadTask_for_outlet_List task1 = new JsonReadTask_for_outlet_List();
        task1.execute(new String[]{url1});

    }

    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Not reset before the request, so after a failed request the parser reads the
                // previous response body, or "" on the first run.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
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
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stops when the fragment has been detached, because the parser needs getContext() to
            // build the spinner adapter.
            if (getContext() == null) {
                return;
            }
            ListDrwaer_for_outlet_list();
        }
    }

    List<OutletWithTag> outlet_list = new ArrayList<>();
    String Outletid = "", str_outlet_Name = "", outlet_id = "";
    String jsonResult5 = "";
    String PrintingMode = "", OutletName = "", OutletID = "";
    public static ArrayAdapter<OutletWithTag> adap_outlet;

    /**
     * Fills the spinner from "result" in jsonResult5, reselects the outlet named by rc_outlet, and
     * then sets the visibility of the unsettled-bills, digital-menu and order-confirmation
     * sections from the static flags in home. Those flags are applied only when the JSON parses.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonResponse2 = new JSONObject(jsonResult5);
            JSONArray jsonMainNode2 = jsonResponse2.optJSONArray("result");
            if (jsonMainNode2.length() != 0)
            {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    OutletID = jsonChildNode2.optString("OutletID");
                    OutletName = jsonChildNode2.optString("OutletName");
                    PrintingMode = jsonChildNode2.optString("PrintingMode");
                    String s2 = jsonChildNode2.optString("TableTime");
                    outlet_list.add(new OutletWithTag(OutletName, OutletID, "", PrintingMode, s2));
                    // A new adapter over the growing outlet_list is built and set on every pass,
                    // so the adapter left after the loop shows all outlets; each setAdapter call
                    // can trigger a selection and a table request.
                    adap_outlet = new ArrayAdapter<OutletWithTag>(getContext(), R.layout.spinner_item, outlet_list);
                    spn_outlets.setAdapter(adap_outlet);
                }

                if (outlet_list.size() != 0) {
                    // restore the previously selected outlet
                    for (int i = 0; i < adap_outlet.getCount(); i++) {
                        if ( rc_outlet.trim().equals(adap_outlet.getItem(i).toString())){
                            spn_outlets.setSelection(i);
                            break;
                        }
                    }

                }

                // The order count is blanked here and filled in again when the table response is
                // parsed.
                txt_ord_count.setText("");
            }
            // When unsettled bills are loaded inline, accessWebService_for_unsettled_List hides
            // the open-list button. Otherwise the button's visibility follows
            // home.str_settlment_btn alone.
            if (home.str_load_unsettled_bills.equals("1")) {
                accessWebService_for_unsettled_List();
            }
            else
            {
                if (home.str_settlment_btn.equals("1")) {
                    lay_unsettled_bills_open.setVisibility(View.VISIBLE);
                }
                else
                {
                    lay_unsettled_bills_open.setVisibility(View.GONE);
                }
            }

            if (home.str_share_digital_menu.equals("1")) {
                lay_share_digital_menu.setVisibility(View.VISIBLE);
            }
            else
            {
                lay_share_digital_menu.setVisibility(View.GONE);
            }

            if (home.str_cust_ordering.equals("1")) {
                lay_order_confirmation.setVisibility(View.VISIBLE);
            }
            else
            {
                lay_order_confirmation.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // The toast uses getContext(), which onPostExecute has already checked for null before
            // calling this method.
            Toast.makeText(getContext(), "Unable to Connect", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The button that opens Unsettled_bills is hidden because this request shows the bills inline
     * in tbl_unsettled instead.
     */
    public void accessWebService_for_unsettled_List() {
        lay_unsettled_bills_open.setVisibility(View.GONE);
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url2 = "http://" + splash.ip_address + "/get_all_unsettled_bills.php?hotelid=" + hotel_id;
        JsonReadTask_for_unsetted_List task2 = new JsonReadTask_for_unsetted_List();
        task2.execute(new String[]{url2});

    }

    /**
     * Runs without a progress dialog; the body is left in jsonResult6 for
     * ListDrwaer_for_unsettld_list.
     */
    private class JsonReadTask_for_unsetted_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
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
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_unsettld_list();
        }
    }

    String jsonResult6 = "";
    String Statusid = "", BalanceAmount = "", Typeid = "";


    /**
     * Rebuilds tbl_unsettled from jsonResult6: it removes all rows, adds the header through
     * init(), then adds one row per bill. With an empty "result", the header is added but both the
     * table and its container are hidden.
     */
    public void ListDrwaer_for_unsettld_list() {
        tbl_unsettled.removeAllViews();
        init();
        tbl_unsettled.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse2 = new JSONObject(jsonResult6);
            JSONArray jsonMainNode2 = jsonResponse2.optJSONArray("result");
            if (jsonMainNode2.length() == 0) {
                tbl_unsettled.setVisibility(View.GONE);
                lay_unsettled_bills.setVisibility(View.GONE);
            }
            else
            {
                lay_unsettled_bills.setVisibility(View.VISIBLE);
                tbl_unsettled.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    // These fields are overwritten on every pass, so the click listeners below
                    // read each row's values from that row's own final TextViews, not from these
                    // fields.
                    Invoice_id = jsonChildNode2.optString("Invoice_id");
                    Invoice_No = jsonChildNode2.optString("Invoice_No");
                    outlet_nm = jsonChildNode2.optString("outlet_nm");
                    Bill_Amount = jsonChildNode2.optString("Bill_Amount");
                    Bal_Amount = jsonChildNode2.optString("Bal_Amount");
                    str_TableName = jsonChildNode2.optString("TableName");
                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index, and even indexes replace row_border with row2:
                    // rows 0, 2 and 4 get row2, while rows 1 and 3 keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                        // apply the linear layout(row) background drawable
                    }
                    TextView num = new TextView(getContext());
                    num.setText((i + 1) + "");
                    num.setTextColor(Color.BLACK);
                    num.setGravity(Gravity.CENTER);

                    // This TextView is never added to the row; it holds this row's Invoice_id for
                    // the PAY and VIEW listeners, which capture it as a final local.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Invoice_id);

                    final TextView invoice = new TextView(getContext());
                    invoice.setText(Invoice_No);
                    invoice.setTextColor(Color.BLACK);
                    invoice.setGravity(Gravity.CENTER);
                    // Data columns go in the order invoice, outlet, table, then a stacked bill and
                    // balance cell, followed by PAY and VIEW; the header row from init() labels
                    // only the first four.
                    row.addView(invoice);

                    final TextView outlet = new TextView(getContext());
                    outlet.setText(outlet_nm);
                    outlet.setTextColor(Color.BLACK);
                    outlet.setGravity(Gravity.LEFT);
                    row.addView(outlet);

                    TextView table = new TextView(getContext());
                    table.setText(str_TableName);
                    table.setTextColor(Color.BLACK);
                    table.setGravity(Gravity.LEFT);
                    row.addView(table);

                    // A vertical layout stacking two horizontal rows, "Bill- amount" and "Bal-
                    // amount", so both amounts share a single table column.
                    LinearLayout bil_bal_layout = new LinearLayout(getContext());
                    bil_bal_layout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout bil_lay = new LinearLayout(getContext());
                    bil_lay.setOrientation(LinearLayout.HORIZONTAL);
                    bil_bal_layout.setGravity(Gravity.LEFT);
                    bil_lay.setHorizontalGravity(Gravity.LEFT);
                    final TextView bill = new TextView(getContext());
                    bill.setText("Bill- ");
                    bill.setTextColor(Color.BLACK);
                    bil_lay.addView(bill);

                    final TextView bill_amt = new TextView(getContext());
                    bill_amt.setText(Bill_Amount);
                    bill_amt.setTextColor(Color.BLACK);
                    bill_amt.setGravity(Gravity.LEFT);
                    bil_lay.addView(bill_amt);

                    bil_bal_layout.addView(bil_lay);
                    bil_bal_layout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout bal_lay = new LinearLayout(getContext());
                    bal_lay.setOrientation(LinearLayout.HORIZONTAL);
                    bal_lay.setGravity(Gravity.LEFT);
                    TextView bal = new TextView(getContext());
                    bal.setText("Bal- ");
                    bal.setTextColor(Color.BLACK);
                    bal_lay.addView(bal);


                    final TextView bal_amt = new TextView(getContext());
                    bal_amt.setText(Bal_Amount);
                    bal_amt.setTextColor(Color.BLACK);
                    bal_amt.setGravity(Gravity.LEFT);
                    bal_lay.addView(bal_amt);

                    bil_bal_layout.addView(bal_lay);

                    row.addView(bil_bal_layout);

                    final TextView settled = new TextView(getContext());
                    settled.setText("PAY");
                    settled.setTypeface(null, Typeface.BOLD);
                    settled.setTextColor(Color.parseColor("#0f70b7"));
                    row.addView(settled);
                    // Opens settle with this row's trimmed bill amount, balance and invoice id,
                    // taken from the row's own TextViews, plus back_flag "home".
                    settled.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(getContext(), settle.class);
                            in.putExtra("bill_amount", bill_amt.getText().toString().trim());
                            in.putExtra("bal_amount", bal_amt.getText().toString().trim());
                            in.putExtra("bill_id", stoerid.getText().toString().trim());
                            in.putExtra("back_flag", "home");
                            startActivity(in);
                        }
                    });

                    final TextView view_bill = new TextView(getContext());
                    view_bill.setText("VIEW");
                    view_bill.setTypeface(null, Typeface.BOLD);
                    view_bill.setTextColor(Color.parseColor("#0f70b7"));
                    row.addView(view_bill);
                    // Opens view_bill with get_local_data "no"; the invoice id is also committed
                    // to the "bill_id" preference before the activity starts, so it is available
                    // through preferences as well as through the extra.
                    view_bill.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(getContext(), view_bill.class);
                            in.putExtra("get_local_data", "no");
                            in.putExtra("bill_id", stoerid.getText().toString().trim());
                            in.putExtra("bal_amount", bal_amt.getText().toString().trim());
                            splash.loginPrefsEditor.putString("bill_id", stoerid.getText().toString().trim());
                            splash.loginPrefsEditor.commit();
                            startActivity(in);
                        }
                    });
                    // add the row to the table
                    tbl_unsettled.addView(row);
                }
            }

        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fields the unsettled-bills parser fills with the values of the row it is currently building;
     * after the loop they hold the values of the last bill.
     */
    String jsonResult4 = "", type_id = "", Name = "";
    String outlet_name = "", pass_type_id = "";
    String jsonResult8 = "", jsonResult9 = "", display_in = "", settl_Name = "", settl_id = "";
    String jsonResult7 = "", display_indx = "";
    String print_Name = "", print_id = "", isplay_indx = "";
    String str_TableName = "", Bal_Amount = "", Bill_Amount = "",
            outlet_nm = "", Invoice_No = "", Invoice_id = "";

    /**
     * Adds the bold header row (Bill No., Section, Table, Bill Amount) to tbl_unsettled.
     * ListDrwaer_for_unsettld_list calls it right after removeAllViews, so the header always ends
     * up as the table's first row.
     */
    public void  init() {
        tbl_unsettled.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView no = new TextView(getContext());
        no.setText("Bill No. ");
        no.setTextColor(Color.parseColor("#000000"));
        no.setTypeface(no.getTypeface(), Typeface.BOLD);
        no.setGravity(Gravity.CENTER);
        row.addView(no);

        TextView  section= new TextView(getContext());
        section.setText("Section ");
        section.setGravity(Gravity.LEFT);
        section.setTextColor(Color.parseColor("#000000"));
        section.setTypeface(section.getTypeface(), Typeface.BOLD);
        row.addView(section);

        TextView  table= new TextView(getContext());
        table.setText("Table ");
        table.setGravity(Gravity.LEFT);
        table.setTextColor(Color.parseColor("#000000"));
        table.setTypeface(table.getTypeface(), Typeface.BOLD);
        row.addView(table);

        TextView  BillAmount= new TextView(getContext());
        BillAmount.setText("Bill Amount ");
        BillAmount.setGravity(Gravity.LEFT);
        BillAmount.setTextColor(Color.parseColor("#000000"));
        BillAmount.setTypeface(BillAmount.getTypeface(), Typeface.BOLD);
        row.addView(BillAmount);
        tbl_unsettled.addView(row);
    }

}
