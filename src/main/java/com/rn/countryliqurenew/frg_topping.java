/*
 * Runs an Android screen that manages toppings on a remote server: it lists active toppings, shows
 * deleted ones, adds and modifies toppings, and deletes or reactivates them. Each server call
 * builds an http URL from splash.ip_address plus query parameters and runs an AsyncTask that posts
 * it. Most tasks store the raw reply in a jsonResult field, and their onPostExecute hands off to a
 * ListDrwaer_ method that parses the "result" JSON array and updates the views. The add and modify
 * dialogs share one set of widget fields, the spinner selection in sel_cat_id and the mode in
 * flag_save_modify, so the click handlers set the flag before a dialog opens. A successful save,
 * delete or activate replaces this fragment in content_frame with a fresh instance, whose
 * onCreateView loads the active list again.
 */
package com.rn.countryliqurenew;

import android.app.Activity;
import android.app.ProgressDialog;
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
import androidx.fragment.app.FragmentManager;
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
import java.util.Set;

import org.apache.http.HttpEntity;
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
 * Each jsonResult field is written in some task's doInBackground on a worker thread and read by
 * the ListDrwaer_ method that the matching onPostExecute calls on the main thread after that
 * write; the delete task is the exception and passes its reply back as a return value instead.
 */
public class frg_topping extends Fragment {
    private HTTPURLConnection service;
    /**
     * These widget fields are pointed at the views of whichever add or modify dialog was opened
     * last, so callbacks from earlier requests write into that latest dialog.
     */
    EditText et_rate, et_display_indx;
    /**
     * m_grp_dailog is the add dialog and m_modi_grp_dailog is the modify dialog;
     * ListDrwaer_for_save_menu picks which one to dismiss from flag_save_modify.
     */
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    LinearLayout lay_del;
    Button btn_new_menu_k_cat, btn_view_deleted;
    TextView txt_cr_date, txt_cr_name, txt_md_date, txt_md_name;
    TextView txt_notfound, txt_notfound_deleted, txt_del;
    TableLayout tbl_menu_k_cat_deleted, tbl_menu_k_cat;
    AutoCompleteTextView et_menu_k_cat_nm;
    ProgressDialog pDialog5, pDialog6, pDialog8, pDialog4, pDialog7, pDialog2;
    /**
     * rc_display_in starts at "1" and is overwritten by each active-list load; the add dialog
     * shows it as the default display index.
     */
    String DisplayIndex_fr_details = "", rc_display_in = "1", display_index = "";
    String MenuCategoryName_fr_details = "", get_menu_k_cat_nm = "", rc_MenuCategoryName = "", str_MenuCategoryID = "";
    String MenuCategoryID = "", MenuCategoryName = "";
    /**
     * flag_save_modify holds "save" (set by the new-topping button) or "modify" (set by a row's
     * modify icon); the URL choice and the post-save dialog handling both read it.
     */
    String flag_save_modify = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "";

    String rc_MenuMenuCategoryName = "", jsonResult11 = "", jsonResult10 = "", det_str_outlet_Name = "",
            det_Outletid = "";
    String jsonResult8 = "", str_action = "", MenuMenuCategoryName = "", MenuMenuCategoryID = "";
    String menu_k_cat_name = "", jsonResultsv = "", jsonResultmed = "", jsonResult9 = "", display_in = "";
    String settl_Name = "";
    String settl_id = "";
    String jsonResult7 = "";
    String display_indx = "";
    String print_Name = "";
    String princ_id = "";
    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid = "";
    String jsonResult4 = "";
    String type_id = "";
    String Name = "";
    String outlet_name = "";
    String pass_type_id = "";
    String jsonResult5 = "";
    String Outletid = "";
    String str_outlet_Name = "";
    Spinner spn_cat;
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    private JSONObject json;
    int success = 0;
    ScrollView main_scroll;
    String CategoryName = "", topping_rate = "";
    /**
     * Filled by the spinner listeners in both dialogs and sent as the cat_id query value on save
     * and modify; it stays "" until a spinner item is selected.
     */
    String sel_cat_id = "";
    /**
     * Backing list for the category spinner; get_cat_List clears it and ListDrwaer_spn_outlet_list
     * refills it from the server reply.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_topping, container, false);
        main_scroll = (ScrollView) view.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) view.findViewById(R.id.lay_del);
        btn_new_menu_k_cat = (Button) view.findViewById(R.id.btn_new_menu_k_cat);
        txt_notfound = (TextView) view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) view.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) view.findViewById(R.id.txt_del);
        tbl_menu_k_cat = (TableLayout) view.findViewById(R.id.tbl_menu_k_cat);
        tbl_menu_k_cat_deleted = (TableLayout) view.findViewById(R.id.tbl_menu_k_cat_deleted);
        btn_view_deleted = (Button) view.findViewById(R.id.btn_view_deleted);
        // Clears any rows the layout file placed in the table, so only rows built from the server
        // reply appear.
        tbl_menu_k_cat.removeAllViews();
        // Sets the mode before opening the dialog, because accessWebService_kitchen_cat and
        // ListDrwaer_for_save_menu branch on flag_save_modify after Save is pressed.
        btn_new_menu_k_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


        // Starts the active-list request as soon as the view exists; the returned view is on
        // screen before the reply arrives.
        accessWebService_for_menu_k_cat_List();
        return view;
    }

    /**
     * Requests deleted toppings for the hotel id kept in splash.loginPreferences ("" when absent).
     * Resetting jsonResult8 first means a failed request leaves empty text, which fails to parse
     * and ends in the error toast, rather than redrawing an older reply.
     */
    public void accessWebService_for_deleted_menu_k_cat_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String add = "http://" + splash.ip_address + "/get_deleted_topping.php?hotelid=" + hotel_id;
        jsonResult8 = "";
        new JsonReadTask_for_deleted_outlet_List().execute(add);
    }

    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancellable progress dialog blocks the screen until onPostExecute dismisses
            // it after the table is rebuilt.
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResult8 = (inputStreamToString(is)).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the client whether the
                // request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line breaks, so a multi-line reply is joined into one line, which JSON
         * parsing does not need; an IOException in mid-read is swallowed and the text read so far
         * is returned.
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
            // The table is rebuilt before the progress dialog is dismissed, so the user cannot tap
            // until the new rows exist.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }

    }

    /**
     * Rebuilds the deleted-toppings table from jsonResult8: it clears the table, adds the header
     * row from init2, then adds one row per entry holding a serial number, the name and an
     * activate icon; an empty array shows txt_notfound_deleted instead.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_menu_k_cat_deleted.removeAllViews();
        init2();
        tbl_menu_k_cat_deleted.setStretchAllColumns(true);
        try {
            // After a failed request jsonResult8 is still "", which new JSONObject rejects with
            // JSONException, so the catch below shows "Unable to load Toppings".
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");

            if (jsonArray.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_menu_k_cat_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_menu_k_cat_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                    // These fields are overwritten on every pass, so after the loop they hold the
                    // last row's values; each row keeps its own id in stoerid below.
                    str_MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    rc_MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row2);
                    // The row id is the loop index; both branches here pick row2, so every deleted
                    // row gets the same background.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }
                    TextView txt1 = new TextView(getContext());
                    txt1.setText((i + 1) + "");
                    txt1.setTextColor(Color.BLACK);
                    txt1.setGravity(Gravity.CENTER);
                    tr.addView(txt1);

                    // stoerid is never added to the row; it carries this row's MenuCategoryID so
                    // the click listener reads the right id after the loop has moved the field on.
                    // With ids 7 and 9, tapping the first row's icon passes "7".
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(str_MenuCategoryID);

                    TextView txt2 = new TextView(getContext());
                    txt2.setText("" + rc_MenuCategoryName);
                    txt2.setTextColor(Color.BLACK);
                    txt2.setGravity(Gravity.LEFT);
                    tr.addView(txt2);

                    ImageView img_active = new ImageView(getContext());
                    img_active.setImageResource(R.drawable.active);
                    img_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str_cat_id = stoerid.getText().toString().trim();
                            alert_active(str_cat_id);
                        }
                    });
                    tr.addView(img_active);
                    tbl_menu_k_cat_deleted.addView(tr);
                }
            }
            // Runs after the rows or the empty message are in place, so the scroll lands on the
            // deleted section with its current size.
            focusOnView();
        } catch (JSONException e) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("Unable to load Toppings");
            toast.show();
        }
    }

    /**
     * Asks before reactivating a topping. The positive button, labelled Cancel, only closes the
     * dialog; the negative button, labelled Yes, sets str_action to "active" and sends the request
     * through the same endpoint that delete uses.
     */
    public void alert_active(final String pass_cat_id) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

        builder.setMessage("Are Sure to Active this Topping ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // str_action is a field that JsonReadTask_for_delete reads in onPostExecute to
                // word its toast, so it is set before the request starts.
                str_action = "active";
                accessWebService_for_delete_menu_k_cat(pass_cat_id, str_action);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Posting to a main-thread Handler delays the scroll until the current work finishes, so
     * lay_del.getTop() is read after the newly added rows have been laid out.
     */
    private void focusOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Header row for the deleted table with bold "No" and "Name" cells; data rows have a third
     * cell for the icon, which has no heading.
     */
    public void init2() {
        tbl_menu_k_cat_deleted.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);
        TextView txt = new TextView(getContext());
        txt.setText("No ");
        txt.setTextColor(Color.parseColor("#000000"));
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        txt.setGravity(Gravity.CENTER);
        tr.addView(txt);
        TextView txt2 = new TextView(getContext());
        txt2.setText("Name ");
        txt2.setGravity(Gravity.LEFT);
        txt2.setTextColor(Color.parseColor("#000000"));
        txt2.setTypeface(txt2.getTypeface(), Typeface.BOLD);
        tr.addView(txt2);
        tbl_menu_k_cat_deleted.addView(tr);
    }


    /**
     * Requests active toppings for the stored hotel id. jsonResult5 is reset first, so a failed
     * request ends in the "Unable to load Toppings" toast rather than redrawing an older reply.
     */
    public void accessWebService_for_menu_k_cat_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String add = "http://" + splash.ip_address + "/get_all_topping.php?hotelid=" + hotel_id;
        jsonResult5 = "";
        new JsonReadTask_for_outlet_List().execute(add);
    }

    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task type owns its own progress dialog field, so one task's onPostExecute
            // dismisses only the dialog it showed.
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResult5 = (inputStreamToString(is)).toString();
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
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }

    }

    /**
     * Rebuilds the active table from jsonResult5: it adds the header from init, then per entry a
     * serial number, the name, a modify icon and a delete icon; an empty array shows txt_notfound
     * and hides the table.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_menu_k_cat.removeAllViews();
        init();
        tbl_menu_k_cat.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");

            if (jsonArray.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_menu_k_cat.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_menu_k_cat.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    // After the loop rc_display_in holds the last row's display_in, which the add
                    // dialog uses as its default. Rows with 3, 4 and 5 leave "5"; before any list
                    // loads it stays "1".
                    rc_display_in = jsonChildNode.optString("display_in");
                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    // Alternates backgrounds by index: i=0 gets row2, i=1 keeps row_border, i=2
                    // gets row2 again.
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }
                    TextView txt1 = new TextView(getContext());
                    txt1.setText((i + 1) + "");
                    txt1.setTextColor(Color.BLACK);
                    txt1.setGravity(Gravity.CENTER);
                    tr.addView(txt1);

                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(MenuCategoryID);

                    TextView txt2 = new TextView(getContext());
                    txt2.setText("" + MenuCategoryName);
                    txt2.setTextColor(Color.BLACK);
                    txt2.setGravity(Gravity.LEFT);
                    tr.addView(txt2);

                    ImageView img_modify = new ImageView(getContext());
                    img_modify.setImageResource(R.drawable.modify);
                    img_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the mode before the dialog opens, because the save path reads
                            // flag_save_modify to choose the modify URL and the dialog to close.
                            flag_save_modify = "modify";
                            String str_cat_id = stoerid.getText().toString().trim();
                            alert_modify_menu_k_cat(str_cat_id);
                        }
                    });
                    tr.addView(img_modify);

                    ImageView img_delete = new ImageView(getContext());
                    img_delete.setImageResource(R.drawable.delete);
                    img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the id from this row's stoerid, just like the modify icon, so
                            // each delete icon acts on its own row.
                            String paas_cat_id = stoerid.getText().toString().trim();
                            alert_delete(paas_cat_id);
                        }
                    });
                    tr.addView(img_delete);
                    tbl_menu_k_cat.addView(tr);
                }
            }
        } catch (JSONException e) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("Unable to load Toppings");
            toast.show();
        }
    }

    /**
     * Same button layout as alert_active: "Cancel" on the positive button only closes the dialog,
     * and "Yes" on the negative button sets str_action to "delete" before sending.
     */
    public void alert_delete(final String paas_cat_id) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

        builder.setMessage("Are Sure to delete this Topping ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                str_action = "delete";
                accessWebService_for_delete_menu_k_cat(paas_cat_id, str_action);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Delete and reactivate share this URL and differ only in the action value, "delete" or
     * "active"; the id is the MenuCategoryID the server sent in the list.
     */
    public void accessWebService_for_delete_menu_k_cat(String str_cat_id, String str_action) {
        String add = "http://" + splash.ip_address + "/delete_or_active_topping.php?cat_id=" + str_cat_id + "&action=" + str_action;
        new JsonReadTask_for_delete().execute(add);
    }

    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResult9 = (inputStreamToString(is)).toString();
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return jsonResult9;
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
            // The dialog is dismissed first so it never outlives the request; if the fragment has
            // been detached (getActivity is null), nothing else runs, because the toast and the
            // fragment transaction both need the activity.
            pDialog4.dismiss();
            if (getActivity() == null) return;
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            // null covers both a thrown exception and a non-200 status; the wording follows
            // str_action, so "active" gives the activate message.
            if (result == null) {
                toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                toast.show();
                return;
            }
            if (str_action.equals("delete")) {
                toast.setText("Topping Deleted Successfully");
            } else {
                toast.setText("Topping Activated Successfully");
            }
            toast.show();

            // reload this screen so the lists show the new state
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            frg_topping frag_topping = new frg_topping();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, frag_topping);
            fragmentTransaction.commit();
        }

    }

    /**
     * Builds the modify dialog for one topping: it wires the spinner and the name autocomplete,
     * starts the category and detail requests, then shows the dialog. A new view is inflated on
     * every call and the shared widget fields are repointed at it.
     */
    public void alert_modify_menu_k_cat(final String str_cat_id) {
        final View mView = getLayoutInflater().inflate(R.layout.topping_modi, null);
        final Button btn_cancel = (Button) mView.findViewById(R.id.btn_reg_cls);
        final Button btn_save = (Button) mView.findViewById(R.id.btn_m_grp_save);
        et_menu_k_cat_nm = (AutoCompleteTextView) mView.findViewById(R.id.et_menu_k_cat_nm);
        et_display_indx = (EditText) mView.findViewById(R.id.et_display_indx);
        txt_cr_name = (TextView) mView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) mView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) mView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) mView.findViewById(R.id.txt_md_date);
        spn_cat = (Spinner) mView.findViewById(R.id.spn_cat);
        et_rate = (EditText) mView.findViewById(R.id.et_rate);
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag outlet = (StringWithTag) parent.getItemAtPosition(position);


                // The tag is parsed as an int and turned back into text, so "07" becomes "7"; a
                // tag that is not a whole number throws NumberFormatException here.
                int ActualValue = Integer.parseInt(outlet.tag.toString());

                sel_cat_id = Integer.toString(ActualValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        et_menu_k_cat_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including setText calls made in code, sends a suggestion
                // request with the trimmed, URL-encoded text; replies update the adapter in
                // whatever order they arrive.
                String str_outlet_nme = encodeParam(et_menu_k_cat_nm.getText().toString().trim());
                accessWebService_for_menu_k_cat_Auto(str_outlet_nme);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputMethodManager inputMethodManager = (InputMethodManager)   getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up as the dialog opens; Cancel and a successful save toggle it
        // again with SHOW_IMPLICIT.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Clears outlet_list and requests the categories before the detail request below is sent,
        // but the two replies are asynchronous and can arrive in either order.
        get_cat_List();
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setView(mView);
        mBuilder.setCancelable(false);
        m_modi_grp_dailog = mBuilder.create();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate starts at 0 and stays 0 when parsing fails, so "", "abc" and "0" all
                // give "Please Enter Rate", while "12.5" passes. The checks run name, rate,
                // display index, and the first one that fails is the only message shown.
                float tot_rate = 0.00f;
                try {
                    tot_rate = Float.parseFloat(et_rate.getText().toString().trim());
                } catch (Exception e) {

                }
                if (et_menu_k_cat_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Topping");
                    toast.show();
                } else if(tot_rate == 0.00f){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Rate");
                    toast.show();
                    et_rate.requestFocus();
                }else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                } else {
                    // Copies the trimmed inputs into the fields that accessWebService_kitchen_cat
                    // reads; because they are copied again on every click, menu_k_cat_name starts
                    // as plain text each time, before that method encodes it in place.
                    menu_k_cat_name = et_menu_k_cat_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    topping_rate = et_rate.getText().toString().trim();
                    // In modify mode the topping's own id is sent as top_id.
                    accessWebService_kitchen_cat(str_cat_id);
                }
            }
        });
        get_menu_k_cat_details(str_cat_id);
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    /**
     * The detail request runs after the dialog is built but shows its own blocking progress dialog
     * until the fields are filled.
     */
    public void get_menu_k_cat_details(String str_cat_id) {
        String add = "http://" + splash.ip_address + "/get_topping_details.php?cat_id=" + str_cat_id;
        new JsonReadTask_for_outlet_details().execute(add);
    }

    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResult10 = (inputStreamToString(is)).toString();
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
            ListDrwaer_for_outlet_details();
            pDialog8.dismiss();
        }

    }

    /**
     * Fills the modify dialog from jsonResult10 with the name, display index, rate, creator and
     * modifier names and dates; with several entries the last one's values remain, and an empty
     * array leaves the fields blank.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray.length() == 0) {

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                    MenuCategoryName_fr_details = jsonChildNode.optString("MenuCategoryName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    DisplayIndex_fr_details = jsonChildNode.optString("DisplayIndex");
                    CategoryName = jsonChildNode.optString("CategoryName");
                    String Rate = jsonChildNode.optString("Rate");

                    // setText on the name field fires its TextWatcher, so loading the details also
                    // sends one autocomplete request.
                    et_menu_k_cat_nm.setText(MenuCategoryName_fr_details);
                    et_display_indx.setText(DisplayIndex_fr_details);
                    et_rate.setText(Rate);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }
                // Searches outlet_list for the entry whose string form equals the trimmed
                // CategoryName and selects that index in spn_cat. The search sees only what
                // outlet_list holds at this moment, so it can select an item only once the
                // category reply has been parsed.
                adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, outlet_list);
                for (int i = 0; i < adap.getCount(); i++) {
                    String comp = adap.getItem(i).toString();
                    if (CategoryName.trim().equals(comp)){
                        spn_cat.setSelection(i);
                        break;
                    }
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Header row for the active table, with bold "No" and "Name" cells above the serial and name
     * columns.
     */
    public void init() {
        tbl_menu_k_cat.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);
        TextView txt = new TextView(getContext());
        txt.setText("No ");
        txt.setTextColor(Color.parseColor("#000000"));
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        txt.setGravity(Gravity.CENTER);
        tr.addView(txt);
        TextView txt2 = new TextView(getContext());
        txt2.setText("Name ");
        txt2.setGravity(Gravity.LEFT);
        txt2.setTextColor(Color.parseColor("#000000"));
        txt2.setTypeface(txt2.getTypeface(), Typeface.BOLD);
        tr.addView(txt2);
        tbl_menu_k_cat.addView(tr);
    }

    /**
     * Builds the add dialog. It has the same validation and wiring as the modify dialog, but it
     * has no detail request and it prefills the display index from rc_display_in.
     */
    public void alert_menu_k_cat() {
        final View mView = getLayoutInflater().inflate(R.layout.topping, null);
        final Button btn_cancel = (Button) mView.findViewById(R.id.btn_reg_cls);
        final Button btn_save = (Button) mView.findViewById(R.id.btn_m_grp_save);
        et_menu_k_cat_nm = (AutoCompleteTextView) mView.findViewById(R.id.et_menu_k_cat_nm);
        et_display_indx = (EditText) mView.findViewById(R.id.et_display_indx);
        // Prefills the display index with the value the last list load left in rc_display_in, or
        // "1" if none has loaded.
        et_display_indx.setText(rc_display_in);
        spn_cat = (Spinner) mView.findViewById(R.id.spn_cat);
        et_rate = (EditText) mView.findViewById(R.id.et_rate);
        et_menu_k_cat_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_outlet_nme = encodeParam(et_menu_k_cat_nm.getText().toString().trim());
                accessWebService_for_menu_k_cat_Auto(str_outlet_nme);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag outlet = (StringWithTag) parent.getItemAtPosition(position);


                int ActualValue = Integer.parseInt(outlet.tag.toString());

                sel_cat_id = Integer.toString(ActualValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        InputMethodManager inputMethodManager = (InputMethodManager)   getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setView(mView);
        mBuilder.setCancelable(false);
        m_grp_dailog = mBuilder.create();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float tot_rate = 0.00f;
                try {
                    tot_rate = Float.parseFloat(et_rate.getText().toString().trim());
                } catch (Exception e) {

                }
                if (et_menu_k_cat_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Topping");
                    toast.show();
                    et_menu_k_cat_nm.requestFocus();
                } else if(tot_rate == 0.00f){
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
                    topping_rate = et_rate.getText().toString().trim();
                    // "0" stands in as the id of a new topping; it goes into the query as the
                    // first cat_id, followed by sel_cat_id as a second cat_id.
                    accessWebService_kitchen_cat("0");
                }
            }
        });
        // Category loading starts after the spinner listener is attached, so the listener sees the
        // selection that follows once the adapter is set.
        get_cat_List();
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void get_cat_List() {
        // Clearing before the request keeps a previous dialog's categories from piling up when the
        // new reply is appended.
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String add = "http://" + splash.ip_address + "/get_all_topping_cat.php?hotelid=" + hotel_id;
        new JsonReadTask_for_spn_outlet_list().execute(add);
    }

    /**
     * No progress dialog here; the spinner fills whenever the reply lands.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResult11 = (inputStreamToString(is)).toString();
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
            ListDrwaer_spn_outlet_list();

        }

    }

    /**
     * Appends one StringWithTag per entry of jsonResult11 to outlet_list, with the name as text,
     * the id as tag and an empty third argument, then attaches a fresh adapter to spn_cat. An
     * empty array attaches an adapter over the still-empty list.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");

            if (jsonArray.length() == 0) {
                adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);
            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                    String outlet_id = jsonChildNode.optString("MenuCategoryID");
                    String Name = jsonChildNode.optString("MenuCategoryName");

                    outlet_list.add(new StringWithTag(Name, outlet_id,""));
                }
                adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Builds the save or modify URL from the fields that the Save handler copied. The name is
     * encoded with URLEncoder in place, the display index and rate go through encodeParam, and the
     * hotel and user ids from preferences are appended as stored. For the name "Extra Cheese",
     * rate "20" and index "3", the query carries menu_k_cat_name=Extra+Cheese, display_index=3 and
     * topping_rate=20.
     */
    public void accessWebService_kitchen_cat( String str_cat_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        String add = "";
        // "save" selects save_menu_topping.php; any other value, including "", selects
        // modify_topping.php.
        if (flag_save_modify.equals("save")) {
            try {
                menu_k_cat_name = URLEncoder.encode(menu_k_cat_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            add = "http://" + splash.ip_address + "/save_menu_topping.php?menu_k_cat_name=" + menu_k_cat_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&cat_id=" + str_cat_id + "&display_index=" + encodeParam(display_index) + "&topping_rate="+encodeParam(topping_rate)+"&cat_id="+sel_cat_id;
        } else {
            try {
                menu_k_cat_name = URLEncoder.encode(menu_k_cat_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            add = "http://" + splash.ip_address + "/modify_topping.php?menu_k_cat_name=" + menu_k_cat_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&top_id=" + str_cat_id + "&display_index=" + encodeParam(display_index) + "&topping_rate="+encodeParam(topping_rate)+"&cat_id="+sel_cat_id;
        }

        new JsonReadTask_for_save_menu().execute(add);
    }

    /**
     * URL-encodes a value as UTF-8 form data, so spaces become "+" and "&" becomes "%26" and a
     * value cannot split the query: "Cheese & Corn" becomes "Cheese+%26+Corn". If the encoding
     * throws, the raw value is returned.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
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
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResultsv = (inputStreamToString(is)).toString();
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
            // The dialog is dismissed before the reply is parsed, so it is gone even when parsing
            // fails.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }

    }

    /**
     * Reads "response" from each entry of jsonResultsv. "X" shows "This Topping is Already Added"
     * and leaves the dialog open so the name can be changed; any other value closes the dialog
     * matching flag_save_modify, hides the keyboard, shows a success toast and reloads the
     * fragment. A reply that cannot be parsed changes nothing on screen.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                String response = jsonChildNode.optString("response");
                if (response.equals("X")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("This Topping is Already Added");
                    toast.show();
                } else {

                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } else {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Topping Saved Successfully");
                    } else {
                        toast.setText("Topping Modified Successfully");
                    }
                    toast.show();

                    // reload this screen so the list shows the saved topping
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Replacing the fragment with a new instance rebuilds its view, and
                    // onCreateView then fetches the active list again, so the saved topping
                    // appears.
                    frg_topping frag_topping = new frg_topping();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, frag_topping);
                    fragmentTransaction.commit();
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * The caller passes a name already encoded by encodeParam; the stored hotel id is appended as
     * it is.
     */
    public void accessWebService_for_menu_k_cat_Auto(String str_outlet_nme) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String add = "http://" + splash.ip_address + "/topping_auto.php?menu_k_cat_name=" + str_outlet_nme + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(add);
    }

    /**
     * No progress dialog, so typing can leave several of these requests running at once, each
     * writing jsonResultmed when it finishes.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResultmed = (inputStreamToString(is)).toString();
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
            ListDrwaer_for_med_nameAuto();

        }

    }

    /**
     * Turns jsonResultmed into the suggestion list for the name field, taking each entry's
     * "cat_name" and installing a new adapter on every reply.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            String[] str_array = new String[jsonArray.length()];
            List<String> menu_list = new ArrayList<String>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                String response = jsonChildNode.optString("cat_name");
                str_array[i] = response;
                menu_list.add(response);
            }
            // The duplicate removal keeps first occurrences, then the sort puts the strings in
            // their natural order: ["Olive","Cheese","Olive"] becomes ["Olive","Cheese"] and then
            // ["Cheese","Olive"]. Uppercase sorts before lowercase, so "Zest" comes before
            // "apple".
            Set<String> unique = new LinkedHashSet<String>(menu_list);
            menu_list = new ArrayList<String>(unique);
            Collections.sort(menu_list);
            // The getView override sets every suggestion row's text to black regardless of the
            // theme.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions from the first typed character.
            et_menu_k_cat_nm.setThreshold(1);
            et_menu_k_cat_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Picking a suggestion writes it into the field, and that fires the TextWatcher, which
            // sends one more suggestion request for the chosen text.
            et_menu_k_cat_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String item = parent.getItemAtPosition(position).toString().trim();
                    et_menu_k_cat_nm.setText(item);
                }
            });
        } catch (JSONException e) {

        }
    }

}
