/*
 * Manages a hotel's Serving records on a remote server. It fetches the active servings and shows
 * them in a table, opens a dialog to add or edit one (name with server-driven autocomplete, rate,
 * display index and a category from a spinner), asks before deleting or reactivating, and can list
 * the deleted ones. Each server call runs the same way: a method builds a URL from
 * splash.ip_address plus query parameters, and an AsyncTask posts it and writes the raw body into
 * its own jsonResult field. The task's onPostExecute then passes control to a ListDrwaer_ method
 * that parses that field on the UI thread; for delete and reactivate it handles the result itself.
 * The fields flag_save_modify, str_action and sel_cat_id carry the user's choices from the dialogs
 * to those callbacks. A successful save, delete or reactivation replaces the fragment with a new
 * instance, which reloads the table.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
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
 * Fragment whose fields also pass data from requests to their parsers: each jsonResult string is
 * written by one AsyncTask class and read by one callback, and the dialog widgets are rebound
 * every time a dialog opens.
 */
public class frg_ser extends Fragment {
    ScrollView main_scroll;
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;
    Button btn_new_menu_k_cat, btn_view_deleted;
    TableLayout tbl_menu_k_cat, tbl_menu_k_cat_deleted;
    LinearLayout lay_del;
    TextView txt_notfound, txt_notfound_deleted, txt_del;
    /**
     * rc_display_in starts as "1" and is the display index the add dialog prefills.
     * ListDrwaer_for_outlet_list overwrites it with each row's display_in, so after a load it
     * holds the last row's value: rows with 1, 2 and 5 leave "5".
     */
    String DisplayIndex_fr_details = "", rc_display_in = "1", display_index = "", MenuCategoryName_fr_details = "", get_menu_k_cat_nm = "", rc_MenuCategoryName = "";
    /**
     * flag_save_modify is "save" when the add dialog opens and "modify" when a row's edit icon is
     * tapped. accessWebService_kitchen_cat uses it to pick the endpoint, and
     * ListDrwaer_for_save_menu uses it to pick which dialog to dismiss and which toast to show.
     */
    String str_MenuCategoryID = "", MenuCategoryID = "", MenuCategoryName = "", flag_save_modify = "";
    /**
     * jsonResult10 holds the raw details response and jsonResult8 the deleted-list response; each
     * is written in doInBackground and parsed after onPostExecute starts.
     */
    String ModifiedDate = "", modif_name = "", CreatedDate = "",  created_name = "", rc_MenuMenuCategoryName = "", jsonResult10 = "", det_str_outlet_Name = "", det_Outletid = "", jsonResult8 = "";
    /**
     * str_action is "delete" or "active". It is sent to the server and then read again by
     * JsonReadTask_for_delete to choose the toast, so it must stay unchanged while that request
     * runs. jsonResultsv holds the save or modify response.
     */
    String str_action = "", MenuMenuCategoryName = "", MenuMenuCategoryID = "", menu_k_cat_name = "", jsonResultsv = "";
    /**
     * jsonResultmed receives autocomplete matches and jsonResult9 the delete or activate response.
     */
    String jsonResultmed = "", jsonResult9 = "", display_in = "", settl_Name = "", settl_id = "", jsonResult7 = "";
    String display_indx = "", print_Name = "", princ_id = "", jsonResult6 = "", isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "";
    /**
     * jsonResult5 receives the active serving list that ListDrwaer_for_outlet_list draws.
     */
    String type_id = "", Name = "", outlet_name = "", pass_type_id = "", jsonResult5 = "", Outletid = "", str_outlet_Name = "";
    Spinner spn_cat;
    /**
     * Rebound to the views of whichever dialog opened last. The autocomplete and details callbacks
     * write through these references, so a response that arrives after another dialog has opened
     * is written into the newer dialog.
     */
    AutoCompleteTextView et_menu_k_cat_nm;
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    EditText et_display_indx, et_rate;
    TextView txt_cr_name, txt_cr_date, txt_md_name, txt_md_date;
    private JSONObject json;
    private HTTPURLConnection service;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    /**
     * Reassigned by both the category parser and the details parser; only the adapter built in
     * ListDrwaer_spn_outlet_list is attached to the spinner.
     */
    ArrayAdapter<StringWithTag> adap;
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success = 0;
    String CategoryName = "", topping_rate = "";
    /**
     * jsonResult11 holds the category response for the spinner. sel_cat_id comes from the selected
     * spinner item's tag and is sent as cat_id on save or modify; if no item has ever been
     * selected, it keeps its last value.
     */
    String jsonResult11 = "", sel_cat_id = "";
    /**
     * Spinner items, each a StringWithTag made from a MenuCategoryName and its MenuCategoryID.
     * get_cat_List clears the list before each reload, and ListDrwaer_spn_outlet_list appends to
     * it.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen and starts loading the active list; the deleted list is fetched only
        // when its button is tapped. The view is returned before the request finishes, so the
        // table fills in later from onPostExecute.
        View rootview = inflater.inflate(R.layout.frg_ser, container, false);

        main_scroll = (ScrollView) rootview.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) rootview.findViewById(R.id.lay_del);
        btn_new_menu_k_cat = (Button) rootview.findViewById(R.id.btn_new_menu_k_cat);
        txt_notfound = (TextView) rootview.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootview.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootview.findViewById(R.id.txt_del);

        tbl_menu_k_cat = (TableLayout) rootview.findViewById(R.id.tbl_menu_k_cat);
        tbl_menu_k_cat_deleted = (TableLayout) rootview.findViewById(R.id.tbl_menu_k_cat_deleted);
        btn_view_deleted = (Button) rootview.findViewById(R.id.btn_view_deleted);

        // Starts the table empty; ListDrwaer_for_outlet_list clears it again before it redraws.
        tbl_menu_k_cat.removeAllViews();

        btn_new_menu_k_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens so that accessWebService_kitchen_cat and
                // ListDrwaer_for_save_menu treat the result as a new record.
                flag_save_modify = "save";
                alert_menu_k_cat();



            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_menu_k_cat_List();

            }
        });


        accessWebService_for_menu_k_cat_List();


        return rootview;
    }


//...........get deleted menu_k_cat list...........


    public void accessWebService_for_deleted_menu_k_cat_List() {

        String hotelId = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_deleted_ser.php?hotelid=" + hotelId;


        // The task shows a blocking progress dialog and calls ListDrwaer_for_deteted_outlet_list
        // when the response is in.
        JsonReadTask_for_deleted_outlet_List t12b = new JsonReadTask_for_deleted_outlet_List();
        t12b.execute(url);

    }


    //...............deteted Menu_k_cat   drawer..............

    public void ListDrwaer_for_deteted_outlet_list() {

        // Redraws the deleted table from jsonResult8: it clears the table, adds the bold header
        // row through init2, then adds one row per result entry with a running number, the name
        // and an activate icon.
        tbl_menu_k_cat_deleted.removeAllViews();

        init2();
        tbl_menu_k_cat_deleted.setStretchAllColumns(true);


        // If the body is not valid JSON, the exception is swallowed: the table keeps only the
        // header row, its visibility is unchanged and no message is shown.
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            // An empty result array hides the table and shows the not-found text instead.
            if (jsonMainNode.length() == 0) {

                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_menu_k_cat_deleted.setVisibility(View.GONE);
            } else {

                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_menu_k_cat_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {


                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);


                    // These ids go into fields that each iteration overwrites, so every row has to
                    // keep its own copy; the stoerid TextView below holds that copy for the click
                    // listener.
                    str_MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    rc_MenuCategoryName = jsonChildNode.optString("MenuCategoryName");

                    final TableRow nerow = new TableRow(getContext());
                    nerow.setPadding(0, 15, 0, 15);
                    nerow.setBackgroundResource(R.drawable.row2);
                    // Row ids are the zero-based index. Even ids also get row2 here, so every
                    // deleted row ends up with the same background.
                    nerow.setId(i);
                    nerow.setGravity(Gravity.CENTER_VERTICAL);

                    if (nerow.getId() % 2 == 0) {

                        nerow.setBackgroundResource(R.drawable.row2);  // no need of alternate row coloring

                    }
                    TextView tv_no = new TextView(getContext());
                    // The displayed number is one-based: the first entry (i = 0) shows 1.
                    final int j = i + 1;

                    tv_no.setText("" + j);
                    tv_no.setTextColor(Color.BLACK);
                    tv_no.setGravity(Gravity.CENTER);

                    nerow.addView(tv_no);

                    // Never added to the row. It only stores this row's MenuCategoryID, so the
                    // listener reads the right id after the loop has moved the shared field on.
                    final TextView stoerid = new TextView(getContext());

                    stoerid.setText(str_MenuCategoryID);


                    TextView tv_name = new TextView(getContext());

                    tv_name.setText(rc_MenuCategoryName);
                    tv_name.setTextColor(Color.BLACK);
                    tv_name.setGravity(Gravity.LEFT);

                    nerow.addView(tv_name);


//........................ICON ADD...........................................


                    ImageView icon_modify = new ImageView(getContext());
                    icon_modify.setImageResource(R.drawable.active);
                    icon_modify.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The id is read when the icon is tapped and goes first to a
                            // confirmation dialog, not straight to the server.
                            String pass_cat_id = stoerid.getText().toString().trim();

                            alert_active(pass_cat_id);
                        }
                    });

                    nerow.addView(icon_modify);
                    tbl_menu_k_cat_deleted.addView(nerow);

                } // end of for
            }
            // Applies the same visibility rule again, then scrolls to the deleted section so the
            // list the user asked for comes into view.
            tbl_menu_k_cat_deleted.setVisibility(jsonMainNode.length() == 0 ? View.GONE : View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
        }

    }

    /**
     * Asks before reactivating. The button in the positive slot is labelled Cancel and only closes
     * the dialog. The negative slot, labelled Yes, sets str_action to "active" and sends the
     * request.
     */
    public void alert_active(final String pass_cat_id) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

        builder.setMessage("Are Sure to Active this Serving ?");


        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                str_action = "active";

                accessWebService_for_delete_menu_k_cat(pass_cat_id, str_action);

                dialog.dismiss();

            }
        });


        android.app.AlertDialog alert = builder.create();
        alert.show();


    }


    /**
     * Posting the scroll to the UI thread's queue runs it after the pending layout pass, when
     * lay_del's top already reflects the rows just added.
     */
    private void focusOnView() {
        final ScrollView sc = main_scroll;
        final View vw = lay_del;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                sc.scrollTo(0, vw.getTop());
            }
        });
    }


    /**
     * Header row for the deleted table. It is called right after removeAllViews, so the header is
     * always the table's first row.
     */
    public void init2() {
        tbl_menu_k_cat_deleted.setBackgroundColor(Color.WHITE);
        TableRow nrow = new TableRow(getContext());
        nrow.setPadding(0, 10, 0, 10);
        nrow.setBackgroundResource(R.drawable.row_border);


        TextView tv_no = new TextView(getContext());
        tv_no.setText("No ");
        tv_no.setTextColor(Color.parseColor("#000000"));
        tv_no.setTypeface(tv_no.getTypeface(), Typeface.BOLD);
        tv_no.setGravity(Gravity.CENTER);
        nrow.addView(tv_no);


        TextView tv_name = new TextView(getContext());
        tv_name.setText("Name ");
        tv_name.setGravity(Gravity.LEFT);
        tv_name.setTextColor(Color.parseColor("#000000"));
        tv_name.setTypeface(tv_name.getTypeface(), Typeface.BOLD);
        nrow.addView(tv_name);


        tbl_menu_k_cat_deleted.addView(nrow);
    }


//...........get serving list...........


    public void accessWebService_for_menu_k_cat_List() {

        String hotelId = splash.loginPreferences.getString("hotel_id", "");

        // Built the same way as the deleted request but against get_all_ser.php; hotelId is
        // appended unencoded, and the response feeds ListDrwaer_for_outlet_list.
        String url = "http://" + splash.ip_address + "/get_all_ser.php?hotelid=" + hotelId;


        JsonReadTask_for_outlet_List t12b = new JsonReadTask_for_outlet_List();
        t12b.execute(url);

    }


    //...............serving   drawer..............

    public void ListDrwaer_for_outlet_list() {

        // Redraws the active table from jsonResult5: header through init, then for each entry a
        // number, the name, an edit icon and a delete icon.
        tbl_menu_k_cat.removeAllViews();

        init();
        tbl_menu_k_cat.setStretchAllColumns(true);


        try {

            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            if (jsonMainNode.length() == 0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_menu_k_cat.setVisibility(View.GONE);
            } else {

                txt_notfound.setVisibility(View.GONE);
                tbl_menu_k_cat.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {


                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);


                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    // Each row's display_in overwrites rc_display_in, which later prefills the
                    // display index for a new serving.
                    rc_display_in = jsonChildNode.optString("display_in");

                    final TableRow nerow = new TableRow(getContext());
                    nerow.setPadding(0, 15, 0, 15);
                    nerow.setBackgroundResource(R.drawable.row_border);
                    nerow.setId(i);
                    nerow.setGravity(Gravity.CENTER_VERTICAL);

                    // Alternates backgrounds: rows 0, 2 and 4 get row2, while rows 1 and 3 keep
                    // row_border.
                    if (nerow.getId() % 2 == 0) {

                        nerow.setBackgroundResource(R.drawable.row2);

                    }
                    TextView tv_no = new TextView(getContext());
                    final int j = i + 1;

                    tv_no.setText("" + j);
                    tv_no.setTextColor(Color.BLACK);
                    tv_no.setGravity(Gravity.CENTER);

                    nerow.addView(tv_no);

                    // Kept off the row only to hold this row's id, because MenuCategoryID is
                    // overwritten by the next iteration before any tap happens.
                    final TextView stoerid = new TextView(getContext());

                    stoerid.setText(MenuCategoryID);


                    TextView tv_name = new TextView(getContext());

                    tv_name.setText(MenuCategoryName);
                    tv_name.setTextColor(Color.BLACK);
                    tv_name.setGravity(Gravity.LEFT);

                    nerow.addView(tv_name);


//........................ICON ADD...........................................

                    ImageView icon_modify = new ImageView(getContext());
                    icon_modify.setImageResource(R.drawable.modify);
                    icon_modify.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Marks the dialog as an edit before it opens, so the save button's
                            // request goes to modify_ser.php with this row's id.
                            flag_save_modify = "modify";
                            String pass_cat_id = stoerid.getText().toString().trim();

                            alert_modify_menu_k_cat(pass_cat_id);
                        }
                    });

                    nerow.addView(icon_modify);

                    ImageView icon_delete = new ImageView(getContext());
                    icon_delete.setImageResource(R.drawable.delete);
                    icon_delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            String pass_cat_id = stoerid.getText().toString().trim();
                            // Deleting also goes through a confirmation dialog first.
                            alert_delete(pass_cat_id);
                        }
                    });

                    nerow.addView(icon_delete);
                    tbl_menu_k_cat.addView(nerow);

                } // end of for
            }


        } catch (JSONException e) {
            // A body that is not valid JSON, including the empty initial value when the request
            // failed, leaves only the header row and shows this toast.
            Toast.makeText(getContext(), "Unable to load Servings, please try again", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Laid out like alert_active: Cancel sits in the positive slot, and the Yes button in the
     * negative slot sets str_action to "delete" and sends the request.
     */
    public void alert_delete(final String paas_cat_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

        builder.setMessage("Are Sure to delete this Serving ?");


        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                str_action = "delete";

                accessWebService_for_delete_menu_k_cat(paas_cat_id, str_action);

                dialog.dismiss();

            }
        });


        android.app.AlertDialog alert = builder.create();
        alert.show();


    }

    /**
     * Delete and reactivate share one endpoint, told apart by the action parameter. Neither value
     * is URL-encoded: cat_id comes from a row's MenuCategoryID and action is one of two fixed
     * words.
     */
    public void accessWebService_for_delete_menu_k_cat(String cat_id, String action) {

        String url = "http://" + splash.ip_address + "/delete_or_active_ser.php?cat_id=" + cat_id + "&action=" + action;


        JsonReadTask_for_delete t12b = new JsonReadTask_for_delete();
        t12b.execute(url);

    }

    /**
     * Opens the edit dialog for one serving. It binds the serving_modi views into the shared
     * fields and wires up the spinner, the autocomplete and the buttons. It then starts two
     * requests, for the category list and the serving's details, whose parsers fill the dialog
     * after it is shown.
     */
    public void alert_modify_menu_k_cat(final String str_cat_id) {
        View view = getLayoutInflater().inflate(R.layout.serving_modi, null);
        Button btn_back = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) view.findViewById(R.id.btn_m_grp_save);
        et_menu_k_cat_nm = (AutoCompleteTextView) view.findViewById(R.id.et_menu_k_cat_nm);
        et_display_indx = (EditText) view.findViewById(R.id.et_display_indx);
        txt_cr_name = (TextView) view.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) view.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) view.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) view.findViewById(R.id.txt_md_date);
        spn_cat = (Spinner) view.findViewById(R.id.spn_cat);
        et_rate = (EditText) view.findViewById(R.id.et_rate);
        //....Category
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag must be integer text. parseInt normalises it ("07" becomes "7"), and a
                // non-numeric tag throws; the result is stored in sel_cat_id for the save request.
                int sel_tag_id = Integer.parseInt(((StringWithTag) parent.getItemAtPosition(position)).tag.toString());
                sel_cat_id = Integer.toString(sel_tag_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        et_menu_k_cat_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // the search text is URL-encoded in accessWebService_for_menu_k_cat_Auto
                String str_match = et_menu_k_cat_nm.getText().toString().trim();
                // Every text change sends a fresh autocomplete request, including a setText call
                // from the details parser or from picking a suggestion.
                accessWebService_for_menu_k_cat_Auto(str_match);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the dialog opens; the back button and a successful save
        // toggle it again with SHOW_IMPLICIT.
        inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

        // Clears and reloads outlet_list. Its parser attaches the spinner adapter, and the details
        // parser can preselect a category only once that list has been filled.
        get_cat_List();

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setView(view);
        // Cannot be cancelled with back or an outside touch, so it closes only through its back
        // button or a successful save.
        mBuilder.setCancelable(false);
        m_modi_grp_dailog = mBuilder.create();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                m_modi_grp_dailog.dismiss();

            }

        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rate that fails to parse stays 0 and gets the same message as an empty or zero
                // rate: "abc", "" and "0" all prompt for a rate, while "12.5" passes. Negative
                // values also pass this check.
                float ser_rate = 0;
                try {
                    ser_rate = Float.parseFloat(et_rate.getText().toString().trim());
                } catch (Exception e) {

                }

                if (et_menu_k_cat_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Serving");
                    toast.show();

                } else if (ser_rate == 0) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Rate");
                    toast.show();
                    et_rate.requestFocus();

                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                } else {
                    // Values are copied into fields because accessWebService_kitchen_cat reads
                    // them from there. The rate goes out as typed, not as the parsed float, so
                    // "012.50" is sent unchanged.
                    menu_k_cat_name = et_menu_k_cat_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    topping_rate = et_rate.getText().toString().trim();;

                    // Passes the edited serving's id as ser_id.
                    accessWebService_kitchen_cat(str_cat_id);
                }
            }
        });

        // Sent right after get_cat_List and runs alongside it; the category preselection in the
        // details parser works only if the category response has already arrived.
        get_menu_k_cat_details(str_cat_id);
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);

        m_modi_grp_dailog.show();
    }


    /**
     * Fetches one serving's details behind a progress dialog, then calls
     * ListDrwaer_for_outlet_details.
     */
    public void get_menu_k_cat_details(String cat_id) {

        String url = "http://" + splash.ip_address + "/get_ser_details.php?cat_id=" + cat_id;

        JsonReadTask_for_outlet_details t12b = new JsonReadTask_for_outlet_details();
        t12b.execute(url);


    }

    /**
     * Fills the edit dialog from jsonResult10. An empty result array leaves the fields blank. With
     * several entries, each overwrites the one before, so the last entry wins. A parse error is
     * ignored.
     */
    public void ListDrwaer_for_outlet_details() {


        try {

            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {


                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // Setting the name below also fires the dialog's text watcher, and with it an
                    // autocomplete request.
                    MenuCategoryName_fr_details = jsonChildNode.optString("MenuCategoryName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    DisplayIndex_fr_details = jsonChildNode.optString("DisplayIndex");
                    //....Category
                    CategoryName = jsonChildNode.optString("CategoryName");
                    String Rate = jsonChildNode.optString("Rate");


                    et_menu_k_cat_nm.setText(MenuCategoryName_fr_details);
                    et_display_indx.setText(DisplayIndex_fr_details);
                    et_rate.setText(Rate);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);

                } // end of for

                // preselect the serving's category in the spinner
                adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, outlet_list);
                // Matches on displayed text: the trimmed CategoryName is compared with each item's
                // toString. The adapter built here is not attached to the spinner; the index still
                // applies because the spinner's adapter wraps the same outlet_list. If nothing
                // matches, or the list is still empty, the spinner keeps its current selection.
                for (int i = 0; i < adap.getCount(); i++) {
                    if (CategoryName.trim().equals(adap.getItem(i).toString())) {
                        spn_cat.setSelection(i);
                        break;
                    }
                }

            }


        } catch (JSONException e) {
        }
    }


    /**
     * Header row for the active table, built the same way as init2 and called right after
     * removeAllViews.
     */
    public void init() {
        tbl_menu_k_cat.setBackgroundColor(Color.WHITE);
        TableRow nrow = new TableRow(getContext());
        nrow.setPadding(0, 10, 0, 10);
        nrow.setBackgroundResource(R.drawable.row_border);


        TextView tv_no = new TextView(getContext());
        tv_no.setText("No ");
        tv_no.setTextColor(Color.parseColor("#000000"));
        tv_no.setTypeface(tv_no.getTypeface(), Typeface.BOLD);
        tv_no.setGravity(Gravity.CENTER);
        nrow.addView(tv_no);


        TextView tv_name = new TextView(getContext());
        tv_name.setText("Name ");
        tv_name.setGravity(Gravity.LEFT);
        tv_name.setTextColor(Color.parseColor("#000000"));
        tv_name.setTypeface(tv_name.getTypeface(), Typeface.BOLD);
        nrow.addView(tv_name);


        tbl_menu_k_cat.addView(nrow);
    }

    //........save serving---------

    public void alert_menu_k_cat() {
        // Opens the add dialog. Unlike the edit dialog it loads no details: the display index
        // comes from rc_display_in and the spinner from get_cat_List.
        View view = getLayoutInflater().inflate(R.layout.serving, null);
        Button btn_back = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) view.findViewById(R.id.btn_m_grp_save);
        et_menu_k_cat_nm = (AutoCompleteTextView) view.findViewById(R.id.et_menu_k_cat_nm);
        et_display_indx = (EditText) view.findViewById(R.id.et_display_indx);
        // Before the list has loaded this is "1"; after a list whose last row has display_in 4, it
        // is "4".
        et_display_indx.setText(rc_display_in);
        spn_cat = (Spinner) view.findViewById(R.id.spn_cat);
        et_rate = (EditText) view.findViewById(R.id.et_rate);

        et_menu_k_cat_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // the search text is URL-encoded in accessWebService_for_menu_k_cat_Auto
                String str_match = et_menu_k_cat_nm.getText().toString().trim();
                accessWebService_for_menu_k_cat_Auto(str_match);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //....Category
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int sel_tag_id = Integer.parseInt(((StringWithTag) parent.getItemAtPosition(position)).tag.toString());
                sel_cat_id = Integer.toString(sel_tag_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setView(view);
        mBuilder.setCancelable(false);
        m_grp_dailog = mBuilder.create();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                m_grp_dailog.dismiss();

            }

        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the same validation as the edit dialog, except that here each rejected
                // field also takes the focus.
                float ser_rate = 0;
                try {
                    ser_rate = Float.parseFloat(et_rate.getText().toString().trim());
                } catch (Exception e) {

                }
                if (et_menu_k_cat_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Serving");
                    toast.show();


                    et_menu_k_cat_nm.requestFocus();
                } else if (ser_rate == 0) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Rate");
                    toast.show();
                    et_rate.requestFocus();

                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                    et_display_indx.requestFocus();
                } else {
                    menu_k_cat_name = et_menu_k_cat_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    topping_rate = et_rate.getText().toString().trim();;

                    // Sent with ser_id "0", where the edit dialog passes the row's id instead.
                    accessWebService_kitchen_cat("0");
                }
            }
        });

        // Started after spn_cat is bound, so that ListDrwaer_spn_outlet_list can attach its
        // adapter to this dialog's spinner.
        get_cat_List();

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Empties outlet_list before the request is sent, so the list stays empty until the response
     * is parsed. No progress dialog is shown.
     */
    public void get_cat_List() {
        outlet_list.clear();
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_ser_cat.php?hotelid=" + hotelId;
        JsonReadTask_for_spn_outlet_list t12b = new JsonReadTask_for_spn_outlet_list();
        t12b.execute(url);


    }

    /**
     * Appends one StringWithTag per category, with the name as text and MenuCategoryID as tag,
     * then attaches a fresh adapter. A parse error is ignored, and the spinner keeps whatever
     * adapter it already had.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            if (jsonMainNode.length() == 0) {

                // An empty result still attaches an adapter over the list get_cat_List just
                // cleared, leaving the spinner with no items.
                adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);

            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {


                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    String CategoryID2 = jsonChildNode.optString("MenuCategoryID").toString();
                    String CategoryName2 = jsonChildNode.optString("MenuCategoryName").toString();
                    outlet_list.add(new StringWithTag(CategoryName2, CategoryID2, ""));

                } // end of for
                adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);

            }
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the save or modify request from the fields the save button set. hotel_id, user_id,
     * ser_id and sel_cat_id are appended as they are; only the name, display index and rate are
     * URL-encoded.
     */
    public void accessWebService_kitchen_cat(String cat_id) {

        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String user_id2 = splash.loginPreferences.getString("login_id", "");
        String url = "";
        // Display index and rate are encoded into local copies, so the fields keep the raw text.
        // If encoding fails, the raw values are sent.
        String enc_display_index = display_index;
        String enc_rate = topping_rate;
        try {
            enc_display_index = URLEncoder.encode(display_index, "UTF-8");
            enc_rate = URLEncoder.encode(topping_rate, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The two branches differ only in the endpoint; both send the same parameters.
        if (flag_save_modify.equals("save")) {
            try {
                // Encoded in place, so "Half Peg" becomes "Half+Peg" in the field itself. The save
                // button reassigns the field from the text box before every call, so each request
                // encodes the raw name once.
                menu_k_cat_name = URLEncoder.encode(menu_k_cat_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://" + splash.ip_address + "/save_menu_ser.php?menu_k_cat_name=" + menu_k_cat_name + "&hotel_id=" + hotelId + "&user_id=" + user_id2 + "&ser_id=" + cat_id + "&display_index=" + enc_display_index + "&ser_rate="+ enc_rate +"&cat_id="+ sel_cat_id;


        } else {
            try {
                menu_k_cat_name = URLEncoder.encode(menu_k_cat_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://" + splash.ip_address + "/modify_ser.php?menu_k_cat_name=" + menu_k_cat_name + "&hotel_id=" + hotelId + "&user_id=" + user_id2 + "&ser_id=" + cat_id + "&display_index=" + enc_display_index + "&ser_rate="+ enc_rate + "&cat_id="+ sel_cat_id;

        }


        JsonReadTask_for_save_menu t12b = new JsonReadTask_for_save_menu();
        t12b.execute(url);


    }

    /**
     * Interprets jsonResultsv. getJSONArray throws when the result array is missing, so a missing
     * array, an empty body or a non-JSON body all end in the catch and its failure toast.
     */
    public void ListDrwaer_for_save_menu() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("result");


            for (int i = 0; i < jsonMainNode.length(); i++) {


                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");

                // "X" shows the duplicate message and leaves the dialog open for correction. Any
                // other response closes whichever dialog flag_save_modify points to, shows a toast
                // and reloads.
                if (response.equals("X")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("This Serving is Already Added");
                    toast.show();


                } else {
                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    } else {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }


                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Serving Saved Successfully");
                    } else {
                        toast.setText("Serving Modified Successfully");
                    }


                    toast.show();


                    // Replacing this fragment with a new instance rebuilds every field, so the
                    // tables, rc_display_in and flag_save_modify all start fresh.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, new frg_ser());
                    transaction.commit();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to save Serving, please try again", Toast.LENGTH_SHORT).show();
        }
    }

//..........search ... serving names for autocomplete.............

    public void accessWebService_for_menu_k_cat_Auto(String str_match) {

        // Called on every keystroke from either dialog's text watcher. No progress dialog is
        // shown, so typing is not blocked.
        String hotelId = splash.loginPreferences.getString("hotel_id", "");

        // For example, "half peg" becomes "half+peg"; if encoding fails, the raw text is sent.
        try {
            str_match = URLEncoder.encode(str_match, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/ser_auto.php?menu_k_cat_name=" + str_match + "&hotel_id=" + hotelId;


        JsonReadTask_for_med_nameAuto t12b = new JsonReadTask_for_med_nameAuto();
        t12b.execute(url);

    }

    /**
     * Rebuilds the suggestion adapter from jsonResultmed, reading each entry's cat_name. A parse
     * error is ignored and the previous suggestions stay.
     */
    public void ListDrwaer_for_med_nameAuto() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            String[] lv_arr = new String[jsonMainNode.length()];


            ArrayList<String> list = new ArrayList<String>();



            for (int i = 0; i < jsonMainNode.length(); i++) {


                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);


                lv_arr[i] = jsonChildNode.optString("cat_name");
                list.add(lv_arr[i]);

            }
            // The LinkedHashSet drops duplicates and keeps each first occurrence, so
            // ["peg","Bottle","peg"] becomes ["peg","Bottle"].
            List<String> assetList = new ArrayList<String>(new LinkedHashSet<String>(list));

            // Natural String order is case-sensitive, so capitals sort first: ["peg","Bottle"]
            // becomes ["Bottle","peg"].
            Collections.sort(assetList);

            // getView is overridden only to force black text on the item views.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, assetList) {
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextColor(Color.BLACK);
                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 lets suggestions appear after a single typed character.
            et_menu_k_cat_nm.setThreshold(1);

            et_menu_k_cat_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            // Registered again on every response. Picking a suggestion writes it back with
            // setText, which fires the text watcher and one more autocomplete request.
            et_menu_k_cat_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Leading and trailing spaces are trimmed from the picked suggestion before it
                    // is written back.
                    String selected = parent.getItemAtPosition(position).toString().trim();
                    et_menu_k_cat_nm.setText(selected);


                }
            });


        } catch (JSONException e) {
        }


    }

    /**
     * Posts the URL with no body, since the parameters are in the query string. It stores the
     * reply in jsonResult8 and returns null; onPostExecute reads the field, not the result.
     * Network errors are only printed, leaving jsonResult8 at its earlier value.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();


            pDialog5 = new ProgressDialog(getContext());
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
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Joins lines with no separator, which is enough for a JSON body. Decoding uses the
         * platform default charset, and a read error ends the loop and returns what was read so
         * far.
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
            // Draws the rows first and dismisses the blocking progress dialog afterwards, so the
            // user cannot interact while rows are being added.
            ListDrwaer_for_deteted_outlet_list();

            pDialog5.dismiss();

        }
    }

    /**
     * Same request and reading pattern as the deleted-list task, writing jsonResult5 for
     * ListDrwaer_for_outlet_list.
     */
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();


            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Same line-joining reader as the deleted-list task.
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
            ListDrwaer_for_outlet_list();

            // Dismissed only after the table has been redrawn.
            pDialog6.dismiss();

        }
    }

    /**
     * The only task that checks the HTTP status; it handles its own result instead of calling a
     * ListDrwaer_ method.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();


            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                // A status other than 200 clears jsonResult9, so onPostExecute treats the call as
                // failed even if the server sent a body.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) jsonResult9 = "";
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
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses first, then stops if the fragment is no longer attached, since getContext
            // and getActivity return null at that point.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            // An empty or whitespace-only body shows the failure toast and leaves the list as it
            // is. The body is never parsed, so any other text counts as success.
            if (jsonResult9.trim().equals("")) {
                Toast.makeText(getContext(), "Unable to update Serving, please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            // str_action is read here after the request, so the toast reflects the action that was
            // last confirmed.
            if (str_action.equals("delete")) {
                toast.setText("Serving Deleted Successfully");
            } else {
                toast.setText("Serving Activated Successfully");
            }


            toast.show();


            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, new frg_ser());
            transaction.commit();


        }
    }

    /**
     * Details request behind its own progress dialog; the result goes to jsonResult10 for
     * ListDrwaer_for_outlet_details.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();


            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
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
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Fills the dialog before removing the progress dialog, so the user cannot edit
            // half-filled fields.
            ListDrwaer_for_outlet_details();

            pDialog8.dismiss();

        }
    }

    /**
     * Category request with no progress dialog; the spinner fills whenever the response arrives.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult11 = inputStreamToString(response.getEntity().getContent()).toString();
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
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parses into outlet_list and attaches the adapter to whichever spn_cat is bound at
            // that moment.
            ListDrwaer_spn_outlet_list();

        }
    }

    /**
     * Save or modify request behind a blocking progress dialog; the result goes to jsonResultsv.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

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
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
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
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses first, then skips parsing if detached, because ListDrwaer_for_save_menu
            // needs getActivity for the keyboard and the fragment transaction.
            pDialog7.dismiss();
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_save_menu();

        }
    }

    /**
     * Autocomplete request with no progress dialog. Several can be in flight while the user types,
     * all writing jsonResultmed.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Each finishing task rebuilds the adapter from whatever jsonResultmed holds at that
            // moment, which may come from a different keystroke's request.
            ListDrwaer_for_med_nameAuto();

        }
    }
}
