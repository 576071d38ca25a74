/*
 * Shows a hotel's menu items in two tables: active items grouped under sub-category headers, and
 * deleted items with an icon that reactivates them. Each list is loaded by an AsyncTask that posts
 * to a server URL built from splash.ip_address and the stored hotel_id. The task stores the raw
 * reply in a String field, and the drawing method parses it on the UI thread. Deleting or
 * reactivating runs a third task, then replaces this fragment with a new frg_menu so the lists are
 * rebuilt. Fields such as MenuID, MenuName and str_action are shared scratch state that the loops
 * and callbacks overwrite.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns both menu tables and the network tasks that fill them; the tasks write their
 * results into fields rather than returning them.
 */
public class frg_menu_modify extends Fragment {

    private static final String KEY_MOVIE_TITLE = "key_title";

    ScrollView main_scroll;
    LinearLayout lay_del,lay_search_menu;
    String flag_save_modify = "";

    AutoCompleteTextView et_table_nm;
    EditText et_display_indx;
    String ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "",
            rc_TableName="",jsonResult10="",det_str_TableName = "",det_TableID="",jsonResult8="",str_action="",
            TableName="",TableID="";

    String table_name = "", jsonResultsv = "", jsonResultmed = "", jsonResult9 = "";

    ProgressDialog pDialog6, pDialog4, pDialog2, pDialog5,pDialog7,pDialog8;

    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    private HTTPURLConnection service;
    private JSONObject json;

    String display_in = "", settl_Name = "", settl_id = "", jsonResult7 = "", display_indx = "",
            OutletName = "", OutletID = "", jsonResult6 = "", isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "",
            type_id = "", Name = "", pass_type_id = "",
            jsonResult5 = "",str_TableName = "";

    Button btn_new_menu,btn_view_deleted;
    /**
     * Static, so it outlives this fragment's view; onDestroyView clears it only when it still
     * points at this instance's button.
     */
    static Button btn_get_menus;

    TableLayout tbl_menus,tbl_menu_deleted;

    TextView txt_cr_date, txt_cr_name, txt_md_date, txt_md_name,txt_notfound,txt_notfound_deleted,txt_del;

    List<StringWithTag> list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap;
    Spinner spn_outlet, spn_StettlementSetting;
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();

    /**
     * Built once when the fragment object is created, from the value of splash.ip_address at that
     * moment.
     */
    private String path10 = "http://" + splash.ip_address  + "/save_outlet.php";
    int success = 0;

    String Discount="",TopSellig = "",MenuImageUrl="",Description = "",MenuType="",Recommended = "" ,SubCaterory = "",det_str_MenuName = "",det_MenuID = ""
            ,MenuName = "",MenuID = "";

    String outlet_name = "", sel_outlet_id = "",display_index = "",rc_display_in = "1";

    /**
     * Every sub-category header view created in the current drawing pass, hidden or not; the next
     * rows check it to decide whether a header repeats.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.frg_menu_modify, container, false
        );

        main_scroll =(ScrollView) rootView.findViewById(R.id.main_scroll);
        lay_del =(LinearLayout) rootView.findViewById(R.id.lay_del);

        lay_search_menu =(LinearLayout) rootView.findViewById(R.id.lay_search_menu);

        btn_new_menu =(Button) rootView.findViewById(R.id.btn_new_menu);
        txt_notfound =(TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted =(TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del =(TextView) rootView.findViewById(R.id.txt_del);

        tbl_menus = (TableLayout) rootView.findViewById(R.id.tbl_menus);
        tbl_menu_deleted = (TableLayout) rootView.findViewById(R.id.tbl_menu_deleted);
        btn_view_deleted =(Button) rootView.findViewById(R.id.btn_view_deleted);
        btn_get_menus =(Button) rootView.findViewById(R.id.btn_get_menus);

        // Clears the active table before the first load fills it.
        tbl_menus.removeAllViews();

        // Opens the form for a new menu item in a separate activity; this fragment's tables are
        // not refreshed when it returns.
        btn_new_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),menu_form.class);
                startActivity(intent);

            }
        });

        // Fetches and draws the deleted-items table on demand; it is not loaded when the view is
        // created.
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_deleted_menu_List();
            }
        });

        // The search layout acts as a button that opens the search screen.
        lay_search_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),search_menu.class);
                startActivity(intent);
            }
        });
        // Reloads the active menu list; the same listener runs on the first load and on any later
        // click.
        btn_get_menus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_menu_List();
            }
        });
        // Triggers the first load of the active list through the listener above, so the load path
        // stays the same as a manual refresh.
        btn_get_menus.performClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Compares references so that a static button already reassigned by a newer view of this
        // fragment is left alone.
        if (getView() != null && btn_get_menus == getView().findViewById(R.id.btn_get_menus)) {
            btn_get_menus = null;
        }
        super.onDestroyView();
    }

    /*Deleted item list*/
    public void accessWebService_for_deleted_menu_List() {
        // The hotel id comes from the shared login preferences; a missing key yields an empty id
        // in the query string.
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String final_url = "http://"+splash.ip_address+"/get_deleted_menu.php?hotelid="+hotelid;
        new JsonReadTask_for_deleted_outlet_List().execute(final_url);
    }

    /**
     * Fetches the deleted items; doInBackground always returns null and leaves the body in
     * jsonResult8 for ListDrwaer_for_deteted_outlet_list.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot act on the screen until onPostExecute dismisses
            // it.
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        /**
         * Runs off the UI thread and sends a POST with no body; the hotel id travels in the URL
         * query.
         */
        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);
            try {
                HttpResponse response = client.execute(post);
                // The HTTP status code is not checked here, so any body the server returns is
                // handed to the JSON parser.
                jsonResult8 = inputStreamToString(response.getEntity().getContent())
                        .toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                // An empty string on failure makes new JSONObject throw in the drawing method,
                // which then shows the "Unable to load menus" toast.
                jsonResult8 = "";
            } catch (IOException e) {
                e.printStackTrace();
                jsonResult8 = "";
            }
            // Releases the connections of this one-off client, since a new client is created for
            // every request.
            client.getConnectionManager().shutdown();
            return null;
        }

        /**
         * Joins all lines with no separators, which is enough for a JSON reply; a read error ends
         * the loop and returns whatever was read so far.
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
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        /**
         * Runs on the UI thread, so the table can be rebuilt here before the progress dialog is
         * closed.
         */
        protected void onPostExecute(String result) {
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted-items table from jsonResult8: header row, then one row per element of
     * the "result" array, then a scroll to that section.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        // Removes the previous rows first; without this each refresh would append a second header
        // and duplicate rows.
        tbl_menu_deleted.removeAllViews();
        init2();

        tbl_menu_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            // optJSONArray returns null when the key is missing or is not an array, so both cases
            // show the "not found" text.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_menu_deleted.setVisibility(View.GONE);
            } else{
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_menu_deleted.setVisibility(View.VISIBLE);
                txt_del.setVisibility(View.VISIBLE);

                // Each row shows a serial number starting at 1 (element 0 shows "1"), the menu
                // name and an activate icon.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    det_MenuID = jsonChildNode.optString("MenuID");
                    det_str_MenuName = jsonChildNode.optString("MenuName");
                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row2);
                    // The row id is the loop index, so rows 0, 2 and 4 match the even-id test; in
                    // this table both branches use the same row2 background.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    int cn = i + 1;
                    final TextView sno = new TextView(getContext());
                    sno.setText(cn + "");
                    sno.setTextColor(Color.BLACK);
                    sno.setGravity(Gravity.CENTER);
                    tr.addView(sno);

                    // Never added to the row; it only carries this row's menu id to the click
                    // listener, because the det_MenuID field is overwritten on every loop pass.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_MenuID);

                    TextView t4v = new TextView(getContext());
                    t4v.setText(det_str_MenuName);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    tr.addView(t4v);

            /*imgview for activate*/
                    ImageView img_del =new ImageView(getContext());
                    img_del.setImageResource(R.drawable.active);
                    // Asks for confirmation before reactivating the item whose id this row's
                    // hidden TextView holds.
                    img_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pass_m_id = stoerid.getText().toString().trim();
                            alert_active(pass_m_id);
                        }
                    });
                    tr.addView(img_del);

                    tbl_menu_deleted.addView(tr);
                }
            }
            // Runs on both the empty and the filled branch, so the screen jumps to the deleted
            // section even when nothing was found.
            focusOnView();
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load menus", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmation dialog for reactivation; "Yes" is registered as the negative button, so it is
     * the button that starts the request.
     */
    public void alert_active(final String pass_m_id){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

        builder.setMessage("Are you sure to Active this SALE ITEM ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Sets the shared str_action field before starting the task, because the task's
        // onPostExecute reads that field to pick its messages.
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                str_action  = "active";
                accessWebService_for_delete_item(pass_m_id,str_action);
                dialog.dismiss();
            }
        });

// Create the AlertDialog
        android.app.AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Posts the scroll to the main thread's queue so it runs after the current message, by which
     * time the new rows may have been laid out and lay_del's top position is up to date.
     */
    private void focusOnView(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Scrolls vertically only; the x offset stays 0.
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /*header row of the deleted menu table*/
    public void init2() {
        // Adds the header row of the deleted table; it has two labels while data rows have three
        // cells, so the icon column has no heading.
        tbl_menu_deleted.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView lblsno = new TextView(getContext());
        lblsno.setText("No ");
        lblsno.setTextColor(Color.parseColor("#000000"));
        lblsno.setTypeface(lblsno.getTypeface(), Typeface.BOLD);
        lblsno.setGravity(Gravity.CENTER);
        row.addView(lblsno);

        TextView lblvatnum = new TextView(getContext());
        lblvatnum.setText("Name ");
        lblvatnum.setGravity(Gravity.LEFT);
        lblvatnum.setTextColor(Color.parseColor("#000000"));
        lblvatnum.setTypeface(lblvatnum.getTypeface(), Typeface.BOLD);
        row.addView(lblvatnum);

        tbl_menu_deleted.addView(row);

    }

    /*Active Item list*/

    public void accessWebService_for_menu_List() {
        // Same hotel_id lookup as the deleted list, sent to a different server script.
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String final_url = "http://"+splash.ip_address+"/get_all_menus_for_modify.php?hotelid="+hotelid;
        new JsonReadTask_for_outlet_List().execute(final_url);
    }

    /**
     * Fetches the active items; like the deleted task it returns null and passes the body through
     * jsonResult5.
     */
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        /**
         * Failures leave jsonResult5 empty, which the drawing method turns into the load-error
         * toast.
         */
        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult5 = inputStreamToString(response.getEntity().getContent())
                        .toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                jsonResult5 = "";
            } catch (IOException e) {
                e.printStackTrace();
                jsonResult5 = "";
            }
            client.getConnectionManager().shutdown();
            return null;
        }

        /**
         * Same line-joining reader as the other tasks; line breaks in the reply are dropped.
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
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        /**
         * Draws the table before dismissing the dialog, so the user never sees a stale table
         * without the dialog over it.
         */
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the active table from jsonResult5, grouping consecutive and repeated sub-categories
     * under one visible header.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_menus.removeAllViews();
        // Must be cleared with the table; otherwise headers from the previous load would hide
        // every header in the new one.
        alltext_views.clear();
        init();

        tbl_menus.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            // A missing or empty "result" array hides the table and shows txt_notfound instead.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_menus.setVisibility(View.GONE);
            } else{
                txt_notfound.setVisibility(View.GONE);
                tbl_menus.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // These fields hold only the current element's values and are overwritten on
                    // each pass; the listeners below read from views, not from them.
                    MenuID = jsonChildNode.optString("MenuID");
                    MenuName = jsonChildNode.optString("MenuName");

                    SubCaterory = jsonChildNode.optString("SubCaterory");
                    Recommended = jsonChildNode.optString("Recommended");
                    MenuType = jsonChildNode.optString("MenuType");

                    Description = jsonChildNode.optString("Description");
                    MenuImageUrl = jsonChildNode.optString("MenuImageUrl");
                    TopSellig = jsonChildNode.optString("TopSellig");
                    Discount = jsonChildNode.optString("Discount");

                    // Each item adds up to three children to the table: a header view, a spacer
                    // row and the data row, in that order.
                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 25, 0, 25);
                    tr.setBackgroundResource(R.drawable.row_border);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    // Even loop indices get the row2 background and odd ones keep row_border,
                    // which gives alternating row colours.
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }


                    // A header is created for every item and then hidden when it repeats, so its
                    // position in the table is fixed before the visibility check.
                    final TextView tbl_head = new TextView(getContext());
                    tbl_head.setBackgroundColor(Color.parseColor("#0f70b7"));
                    tbl_head.setText(SubCaterory);
                    tbl_head.setTextColor(Color.WHITE);
                    tbl_head.setGravity(Gravity.CENTER);

                    TableRow tr1 = new TableRow(getContext());
                    tr1.setPadding(0, 10, 0, 10);
                    tr1.setBackgroundResource(R.drawable.row_border);

                    // Header and spacer go in before the data row so a visible header sits above
                    // the first item of its sub-category.
                    tbl_menus.addView(tbl_head);
                    tbl_menus.addView(tr1);



                    // hide the sub-category header when it was already shown or is blank
                    boolean hide_head = tbl_head.getText().toString().trim().equals("");
                    // Linear scan over all earlier headers; for sub-categories "Drinks", "Drinks",
                    // "Snacks", the second "Drinks" finds the first and is hidden, while "Snacks"
                    // stays visible.
                    for(int k =0;k < alltext_views.size();k++) {
                        if(alltext_views.get(k).getText().toString().equals(SubCaterory)){
                            hide_head = true;
                        }
                    }
                    // The spacer row follows the header, so a hidden header never leaves an empty
                    // gap.
                    tbl_head.setVisibility(hide_head ? View.GONE : View.VISIBLE);
                    tr1.setVisibility(hide_head ? View.GONE : View.VISIBLE);
                    // Added even when hidden, so the list keeps one entry per item, in table
                    // order.
                    alltext_views.add(tbl_head);


                    int cn = i + 1;
                    final TextView sno = new TextView(getContext());
                    sno.setText(cn + "");
                    sno.setTextColor(Color.BLACK);
                    sno.setGravity(Gravity.CENTER);
                    tr.addView(sno);

                    // Not added to the row; it only keeps this row's MenuID for the click
                    // listener, because the MenuID field changes on each pass.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(MenuID);

                    final TextView t4v = new TextView(getContext());
                    t4v.setText(MenuName);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    tr.addView(t4v);

                    TextView Recom = new TextView(getContext());
                    // A value of exactly "No" is drawn in red; any other text, including an empty
                    // one, is drawn in black.
                    if (Recommended.equals("No"))
                        Recom.setTextColor(Color.RED);
                    else
                        Recom.setTextColor(Color.BLACK);
                    Recom.setText(Recommended);
                    Recom.setGravity(Gravity.CENTER);
                    tr.addView(Recom);

                    TextView cost = new TextView(getContext());
                    cost.setText(MenuType);
                    cost.setTextColor(Color.BLACK);
                    cost.setGravity(Gravity.CENTER);
                    tr.addView(cost);



                    // Description, image and top-selling cells follow the same rule: an exact "No"
                    // is drawn red, anything else black.
                    TextView Descrip = new TextView(getContext());
                    Descrip.setText(Description);
                    if (Description.equals("No"))
                        Descrip.setTextColor(Color.RED);
                    else
                        Descrip.setTextColor(Color.BLACK);
                    Descrip.setGravity(Gravity.CENTER);
                    tr.addView(Descrip);

                    TextView MenuImage = new TextView(getContext());
                    MenuImage.setText(MenuImageUrl);
                    if (MenuImageUrl.equals("No"))
                        MenuImage.setTextColor(Color.RED);
                    else
                        MenuImage.setTextColor(Color.BLACK);
                    MenuImage.setGravity(Gravity.CENTER);
                    tr.addView(MenuImage);

                    TextView TopSelli = new TextView(getContext());
                    TopSelli.setText(TopSellig);
                    if (TopSellig.equals("No"))
                        TopSelli.setTextColor(Color.RED);
                    else
                        TopSelli.setTextColor(Color.BLACK);
                    TopSelli.setGravity(Gravity.CENTER);
                    tr.addView(TopSelli);

                    // Discount is shown as received, with no red highlight.
                    TextView dis = new TextView(getContext());
                    dis.setText(Discount);
                    dis.setTextColor(Color.BLACK);
                    dis.setGravity(Gravity.LEFT);
                    tr.addView(dis);

                    // Tapping a row opens the update screen with this row's id and name, read from
                    // the captured views rather than the shared fields.
                    tr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String menu_id = stoerid.getText().toString().trim();
                            String menu_name = t4v.getText().toString().trim();
                            Intent intent = new Intent(getContext(),update_menu.class);
                            intent.putExtra("menu_id",menu_id);
                            intent.putExtra("menu_name",menu_name);
                            startActivity(intent);
                        }
                    });

                    tbl_menus.addView(tr);

                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load menus", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same dialog as alert_active but sends action "delete"; again "Yes" is the negative button
     * and starts the request.
     */
    public void alert_delete(final String pass_m_id){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

        builder.setMessage("Are you sure to delete this SALE ITEM ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                str_action  = "delete";
                accessWebService_for_delete_item(pass_m_id,str_action);
                dialog.dismiss();
            }
        });

// Create the AlertDialog
        android.app.AlertDialog dialog = builder.create();

        dialog.show();
    }

    /*delete or activate webservice*/
    public void accessWebService_for_delete_item(String pass_m_id,String str_action) {
        // The id and action go into the query string as given, without URL encoding; the
        // str_action parameter here hides the field of the same name.
        final String final_url ="http://"+splash.ip_address+"/delete_or_active_menu.php?menu_id=" +
                pass_m_id+ "&action=" +str_action;
        new JsonReadTask_for_delete().execute(final_url);
    }

    /*for deleting or activating a menu item*/
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        /**
         * The dialog is stored in pDialog4 so onPostExecute can dismiss it; it cannot be cancelled
         * while the request runs.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        /**
         * Returns the body only for an HTTP 200 reply; any other status or an exception returns
         * null, which onPostExecute reports as a failure.
         */
        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);
            // Starts as null so every path except a 200 reply signals failure.
            String body = null;
            try {
                HttpResponse response = client.execute(post);
                jsonResult9 = inputStreamToString(response.getEntity().getContent())
                        .toString();
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) body = jsonResult9;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            client.getConnectionManager().shutdown();
            // Shuts down the client whether or not the request failed, since the catch blocks do
            // not return early.
            return body;
        }

        /**
         * Same line-joining reader as in the list tasks.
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
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        /**
         * The dialog is dismissed first so it is closed even when the fragment is no longer
         * attached.
         */
        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            // Without an attached activity there is no fragment manager for the transaction below,
            // so the method stops here.
            if (getActivity() == null)
                return;
            // One toast is reused for every outcome and centred on screen; its text is set below.
            Toast t = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            // The message depends on the str_action field, which the confirmation dialog set
            // before the task started.
            if (result == null) {
                t.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                t.show();
                return;
            }
            // Any action other than "delete" is reported as an activation.
            if(str_action.equals("delete"))
                t.setText("MENU Deleted Successfully");
            else
                t.setText("MENU Activated Successfully");

            t.show();

            // Replaces the content frame with a new frg_menu, so both tables are rebuilt by the
            // next load instead of being edited here.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new frg_menu());
            fragmentTransaction.commit();
        }
    }

    /*header row of the menu table*/
    public void init() {
        // Adds the eight-column header row of the active table; it must be added before the data
        // rows because the table shows children in insertion order.
        tbl_menus.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView lblsno = new TextView(getContext());
        lblsno.setText(" No  ");
        lblsno.setTextColor(Color.parseColor("#000000"));
        lblsno.setTypeface(lblsno.getTypeface(), Typeface.BOLD);
        lblsno.setGravity(Gravity.CENTER);
        row.addView(lblsno);

        TextView lblvatnum = new TextView(getContext());
        lblvatnum.setText("Name ");
        lblvatnum.setGravity(Gravity.LEFT);
        lblvatnum.setTextColor(Color.parseColor("#000000"));
        lblvatnum.setTypeface(lblvatnum.getTypeface(), Typeface.BOLD);
        row.addView(lblvatnum);

        TextView lblvatnum1 = new TextView(getContext());
        lblvatnum1.setText("Recommended    ");
        lblvatnum1.setGravity(Gravity.LEFT);
        lblvatnum1.setTextColor(Color.parseColor("#000000"));
        lblvatnum1.setTypeface(lblvatnum1.getTypeface(), Typeface.BOLD);
        row.addView(lblvatnum1);

        TextView lblvatnum2 = new TextView(getContext());
        lblvatnum2.setText("MenuType    ");
        lblvatnum2.setGravity(Gravity.LEFT);
        lblvatnum2.setTextColor(Color.parseColor("#000000"));
        lblvatnum2.setTypeface(lblvatnum2.getTypeface(), Typeface.BOLD);
        row.addView(lblvatnum2);

        TextView lblvatnum3 = new TextView(getContext());
        lblvatnum3.setText("Description    ");
        lblvatnum3.setGravity(Gravity.LEFT);
        lblvatnum3.setTextColor(Color.parseColor("#000000"));
        lblvatnum3.setTypeface(lblvatnum3.getTypeface(), Typeface.BOLD);
        row.addView(lblvatnum3);

        TextView lblvatnum4 = new TextView(getContext());
        lblvatnum4.setText("Image    ");
        lblvatnum4.setGravity(Gravity.LEFT);
        lblvatnum4.setTextColor(Color.parseColor("#000000"));
        lblvatnum4.setTypeface(lblvatnum4.getTypeface(), Typeface.BOLD);
        row.addView(lblvatnum4);

        TextView lblvatnum5 = new TextView(getContext());
        lblvatnum5.setText("TopSelling   ");
        lblvatnum5.setGravity(Gravity.LEFT);
        lblvatnum5.setTextColor(Color.parseColor("#000000"));
        lblvatnum5.setTypeface(lblvatnum5.getTypeface(), Typeface.BOLD);
        row.addView(lblvatnum5);

        TextView lblvatnum6 = new TextView(getContext());
        lblvatnum6.setText("Discount  ");
        lblvatnum6.setGravity(Gravity.LEFT);
        lblvatnum6.setTextColor(Color.parseColor("#000000"));
        lblvatnum6.setTypeface(lblvatnum6.getTypeface(), Typeface.BOLD);
        row.addView(lblvatnum6);


        // Added after removeAllViews in ListDrwaer_for_outlet_list, so exactly one header row sits
        // at the top of each rebuilt table.
        tbl_menus.addView(row);

    }

}
