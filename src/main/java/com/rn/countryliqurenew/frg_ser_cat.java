/*
 * Lets a user list, add, rename, reorder, delete and reactivate categories for the hotel id kept
 * in the login preferences. It does this by sending query-string requests to the server host in
 * splash.ip_address and drawing the JSON replies into tables and dialogs. Each call follows one
 * pattern: an accessWebService_* method builds the URL, an AsyncTask reads the response body on a
 * background thread into a String field, and onPostExecute hands over to a ListDrwaer_* method
 * that parses that field on the UI thread. The add and modify dialogs share the edit-text fields
 * and flag_save_modify with the save and auto-complete paths, so whichever dialog was built last
 * is the one they read and write. After a successful save, delete or reactivation, the fragment
 * replaces itself with a new instance, and that instance reloads the active list.
 */
package com.rn.countryliqurenew;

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
import android.view.View.OnClickListener;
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import static android.content.Context.INPUT_METHOD_SERVICE;

public class frg_ser_cat extends Fragment {
    /**
     * tbl_menu_k_cat shows the active categories and tbl_menu_k_cat_deleted the deleted ones; each
     * table is emptied and rebuilt from scratch on every response for it.
     */
    TableLayout tbl_menu_k_cat, tbl_menu_k_cat_deleted;
    /**
     * Reassigned to the name field of whichever dialog, add or modify, was created last; the
     * details and suggestion responses write into whatever view this points at.
     */
    AutoCompleteTextView et_menu_k_cat_nm;
    EditText et_display_indx;
    Button btn_new_menu_k_cat, btn_view_deleted;
    TextView txt_notfound, txt_notfound_deleted;
    LinearLayout lay_del;
    /**
     * m_grp_dailog is the add dialog and m_modi_grp_dailog the modify dialog;
     * ListDrwaer_for_save_menu dismisses one of them according to flag_save_modify.
     */
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    /**
     * Several of these carry values from one step to the next. rc_display_in ends up holding the
     * display_in of the last active row and seeds the add dialog's index field. flag_save_modify
     * ("save" or "modify") picks the endpoint and the dialog to close. str_action ("delete" or
     * "active") picks the toast text. menu_k_cat_name and display_index carry the checked dialog
     * input into the save request.
     */
    String DisplayIndex_fr_details = "", rc_display_in = "1", display_index = "", MenuCategoryName_fr_details = "", get_menu_k_cat_nm = "", rc_MenuCategoryName = "", str_MenuCategoryID = "", MenuCategoryID = "", MenuCategoryName = "",
            flag_save_modify = "", modif_name = "", ModifiedDate = "", created_name = "", CreatedDate = "", rc_MenuMenuCategoryName = "", str_outlet_Name = "", str_action = "",
            det_str_outlet_Name = "", menu_k_cat_name = "", MenuMenuCategoryName = "", MenuMenuCategoryID = "",
            Outletid = "", display_in = "", BalanceAmount = "", Statusid = "", Typeid = "",
            type_id = "", Name = "", outlet_name = "", pass_type_id = "" , det_Outletid = "",
            settl_Name = "", settl_id = "", display_indx = "", print_Name = "", princ_id = "", isplay_indx = "";
    String jsonResult4 = "", jsonResult6 = "", jsonResult7 = "";

    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();

    /**
     * Each task creates and dismisses its own non-cancelable wait dialog: pDialog6 for the active
     * list, pDialog5 for the deleted list, pDialog4 for delete or reactivate, pDialog8 for
     * category details and pDialog7 for save or modify.
     */
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;

    private JSONObject json;
    private HTTPURLConnection service;

    /**
     * Creator and modifier labels of the modify dialog, filled from the details response.
     */
    TextView txt_cr_name, txt_cr_date, txt_md_name, txt_md_date, txt_del;
    /**
     * main_scroll and lay_del are used by focusOnView to scroll the deleted-category section into
     * view.
     */
    ScrollView main_scroll;
    private String path10 = "http://"+splash.ip_address+"/save_outlet.php";
    int success = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.frg_ser_cat,container,false);
        main_scroll = (ScrollView)view.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) view.findViewById(R.id.lay_del);
        btn_new_menu_k_cat = (Button) view.findViewById(R.id.btn_new_menu_k_cat);
        txt_notfound = (TextView) view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) view.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) view.findViewById(R.id.txt_del);
        tbl_menu_k_cat = (TableLayout) view.findViewById(R.id.tbl_menu_k_cat);
        tbl_menu_k_cat_deleted = (TableLayout) view.findViewById(R.id.tbl_menu_k_cat_deleted);
        btn_view_deleted = (Button)view.findViewById(R.id.btn_view_deleted);

        // Clears any rows left in the active table before the list request redraws the header and
        // rows.
        tbl_menu_k_cat.removeAllViews();

        btn_new_menu_k_cat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag makes accessWebService_kitchen_cat use the save endpoint and makes
                // ListDrwaer_for_save_menu close m_grp_dailog on success.
                flag_save_modify = "save";
                alert_menu_k_cat();
            }
        });

        btn_view_deleted.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the second table with deleted categories, which focusOnView then scrolls
                // into view.
                accessWebService_for_deleted_menu_k_cat_List();
            }
        });

        // The active list is fetched each time the view is created, including after the fragment
        // replaces itself with a new instance following a change.
        accessWebService_for_menu_k_cat_List();
        return view;
    }

    /**
     * Requests the deleted categories for the stored hotel_id; if no id is stored, the query value
     * is sent empty.
     */
    public void accessWebService_for_deleted_menu_k_cat_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_deleted_ser_cat.php?hotelid=" + hotel_id;
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{url});
    }

    /**
     * Raw body of the deleted-list response, written on the background thread and parsed later by
     * ListDrwaer_for_deteted_outlet_list on the UI thread.
     */
    String jsonResult8 = "";
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        @Override
        protected String doInBackground(String...params) {
            // The request is a POST with no body, and every parameter travels in the URL query
            // string.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is stored in a field rather than returned, and onPostExecute reads the
                // field and ignores its argument. If ClientProtocolException or IOException is
                // thrown, the field keeps the text it held before.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            }

            catch (IOException e) {
                e.printStackTrace();
            }

            finally {
                // Shutting the connection manager down in finally releases the connection whether
                // the request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Joins the lines with no separator, so "{\"result\":" and "[]}" become "{\"result\":[]}".
         * Line breaks in JSON are only whitespace, so parsing is unaffected. An IOException part
         * way through returns the text read up to that point.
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
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread: the table is redrawn first and the wait dialog is removed
            // afterwards.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted table from jsonResult8: a header row, then one row per entry with its
     * one-based position, its name and a reactivate icon. A body that is not JSON is swallowed by
     * the catch, which leaves only the header that init2 added.
     */
    public void ListDrwaer_for_deteted_outlet_list(){
        tbl_menu_k_cat_deleted.removeAllViews();
        init2();
        tbl_menu_k_cat_deleted.setStretchAllColumns(true);
        try{

            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty "result" array shows txt_notfound_deleted and hides the table, including
            // its header row.
            if(jsonMainNode.length()==0){
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_menu_k_cat_deleted.setVisibility(View.GONE);
            }else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_menu_k_cat_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i <jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // These fields are overwritten on every pass of the loop, so each row keeps
                    // its own id in a TextView for its click handler.
                    str_MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    rc_MenuCategoryName = jsonChildNode.optString("MenuCategoryName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row2);
                    // Row ids are the zero-based loop positions, so rows with id 0, 2, 4 pass the
                    // even check.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView tx = new TextView(getContext());
                    // The visible number is one-based: the entry at index 0 shows "1".
                    tx.setText("" + (i + 1));
                    tx.setTextColor(Color.BLACK);
                    tx.setGravity(Gravity.CENTER);
                    row.addView(tx);

                    // Never added to the row. It only holds this row's id, so the listener gets
                    // the id from this pass instead of the shared field, which by click time holds
                    // the last row's id.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(""+str_MenuCategoryID);

                    final TextView nbame = new TextView(getContext());
                    nbame.setText(rc_MenuCategoryName);
                    nbame.setTextColor(Color.BLACK);
                    nbame.setGravity(Gravity.LEFT);
                    row.addView(nbame);

                    final ImageView active = new ImageView(getContext());
                    active.setImageResource(R.drawable.active);
                    active.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_cat_id = stoerid.getText().toString().trim();
                            alert_active(pass_cat_id);
                        }
                    });
                    row.addView(active);
                    tbl_menu_k_cat_deleted.addView(row);
                }
            }
            // Reached for both an empty and a non-empty result, so the deleted section is scrolled
            // to in either case.
            focusOnView();
        }catch(JSONException e)	{}
    }

    /**
     * Confirms reactivation of one category. The "Yes" button is registered as the negative button
     * and sends the request with action "active". The positive button, labelled "Cancel", only
     * closes the dialog.
     */
    public void alert_active(final String pass_cat_id){
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getContext());
        dialogBuilder.setMessage("Are Sure to Active this CATEGORY ?");
        dialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // str_action is a field, so JsonReadTask_for_delete reads it when the request
                // finishes to choose its toast text.
                str_action = "active";
                accessWebService_for_delete_menu_k_cat(pass_cat_id, str_action);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Posting to a Handler queues the scroll as a separate message, so it runs after the current
     * drawing method has returned rather than in the middle of it.
     */
    private void focusOnView(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Adds the bold "No" and "Name" header. Callers clear the table first, so each redraw starts
     * with exactly one header row.
     */
    public void init2(){
        tbl_menu_k_cat_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView no = new TextView(getContext());
        no.setText("No ");
        no.setTextColor(Color.parseColor("#000000"));
        no.setTypeface(no.getTypeface(), Typeface.BOLD);
        no.setGravity(Gravity.CENTER);
        row.addView(no);

        TextView name = new TextView(getContext());
        name.setText("Name ");
        name.setGravity(Gravity.LEFT);
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        row.addView(name);
        tbl_menu_k_cat_deleted.addView(row);
    }

    /**
     * Works like the deleted-list request, but fetches the active categories into jsonResult5 for
     * ListDrwaer_for_outlet_list.
     */
    public void accessWebService_for_menu_k_cat_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_all_ser_cat.php?hotelid=" + hotel_id;
        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(new String[]{url});
    }

    /**
     * Raw body of the active-list response, passed from the background thread to
     * ListDrwaer_for_outlet_list through this field.
     */
    String jsonResult5 = "";
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String...params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // If the request fails, the field keeps its earlier text. For a new fragment that
                // text is "", which fails to parse and leaves only the header.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // The table is drawn before the wait dialog is dismissed, both on the UI thread.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the active table from jsonResult5: the header, then for each entry its position,
     * its name, a modify icon and a delete icon.
     */
    public void ListDrwaer_for_outlet_list(){
        tbl_menu_k_cat.removeAllViews();
        init();
        tbl_menu_k_cat.setStretchAllColumns(true);
        try{

            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty array shows txt_notfound and hides the table along with its header.
            if(jsonMainNode.length()==0){
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_menu_k_cat.setVisibility(View.GONE);
            }else {
                txt_notfound.setVisibility(View.GONE);
                tbl_menu_k_cat.setVisibility(View.VISIBLE);
                for (int i = 0; i <jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    // Overwritten on every row, so after the loop rc_display_in holds the last
                    // row's value. For example, rows with display_in 1, 2 and 5 leave "5", which
                    // alert_menu_k_cat puts into the add dialog. An empty result leaves it as it
                    // was ("1" for a new fragment), and a row without the key gives "".
                    rc_display_in = jsonChildNode.optString("display_in");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    // row_border is the base background, and the even-id check below switches even
                    // rows to row2.
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView tx = new TextView(getContext());
                    tx.setText("" + (i + 1));
                    tx.setTextColor(Color.BLACK);
                    tx.setGravity(Gravity.CENTER);
                    row.addView(tx);

                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(""+MenuCategoryID);

                    final TextView nbame = new TextView(getContext());
                    nbame.setText(MenuCategoryName);
                    nbame.setTextColor(Color.BLACK);
                    nbame.setGravity(Gravity.LEFT);
                    row.addView(nbame);

                    final ImageView modi = new ImageView(getContext());
                    modi.setImageResource(R.drawable.modify);
                    modi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the modify path, so the save step uses the modify endpoint and
                            // closes m_modi_grp_dailog.
                            flag_save_modify = "modify";
                            String cat_id = stoerid.getText().toString().trim();
                            alert_modify_menu_k_cat(cat_id);
                        }
                    });
                    row.addView(modi);

                    final ImageView del = new ImageView(getContext());
                    del.setImageResource(R.drawable.delete);
                    del.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the id from this row's hidden TextView, for the same reason as
                            // the modify handler.
                            String paas_cat_id = stoerid.getText().toString().trim();
                            alert_delete(paas_cat_id);
                        }
                    });
                    row.addView(del);
                    tbl_menu_k_cat.addView(row);
                }
            }
        }catch(JSONException e)	{}
    }

    /**
     * Confirms deletion. As in alert_active, "Yes" is the negative button and sends the request,
     * this time with action "delete".
     */
    public void alert_delete(final String paas_cat_id){
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getContext());
        dialogBuilder.setMessage("Are Sure to delete this CATEGORY ?");
        dialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                str_action = "delete";
                accessWebService_for_delete_menu_k_cat(paas_cat_id, str_action);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * One endpoint handles both deletion and reactivation, told apart by the action parameter. The
     * cat_id is put into the URL exactly as read from the row.
     */
    public void accessWebService_for_delete_menu_k_cat(String cat_id, String action) {
        String url = "http://"+splash.ip_address+"/delete_or_active_ser_cat.php?cat_id=" + cat_id + "&action=" + action;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{url});
    }

    String jsonResult9 = "";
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
        protected String doInBackground(String...params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                // The body is returned only for a 200 status. Any other status, or an exception,
                // falls through to null, which onPostExecute reports as a failure.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return jsonResult9;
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
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            // If the fragment was detached while the request ran, there is no activity to show a
            // toast in or to swap fragments in, so it stops once the dialog is dismissed.
            if (getActivity() == null) return;
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            if (result == null) {
                // On failure the wording follows str_action: "delete" gives the delete message,
                // and any other value gives the activate message.
                toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                toast.show();
                return;
            }
            if(str_action.equals("delete")) {
                toast.setText("CATEGORY Deleted Successfully");
            }else{
                toast.setText("CATEGORY Activated Successfully");
            }
            toast.show();
            // Replacing the fragment with a new instance runs onCreateView again, which reloads
            // the active list.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_ser_cat());
            ft.commit();
        }
    }

    /**
     * Builds the modify dialog for one category. It requests the category's current details, which
     * fill the fields when they arrive. Save checks the name and then the index, and sends both
     * with this category's id. Assigning et_menu_k_cat_nm and et_display_indx here points the
     * shared fields at this dialog's views.
     */
    public void alert_modify_menu_k_cat(final String str_cat_id) {
        LayoutInflater li = getLayoutInflater();
        final View reg_dialogue = li.inflate(R.layout.ser_cat_modi, null);
        Button btn_reg_cls = (Button) reg_dialogue.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) reg_dialogue.findViewById(R.id.btn_m_grp_save);
        et_menu_k_cat_nm = (AutoCompleteTextView) reg_dialogue.findViewById(R.id.et_menu_k_cat_nm);
        et_display_indx = (EditText) reg_dialogue.findViewById(R.id.et_display_indx);
        txt_cr_name = (TextView) reg_dialogue.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) reg_dialogue.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) reg_dialogue.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) reg_dialogue.findViewById(R.id.txt_md_date);

        // Every change to the text starts a suggestion request with the trimmed, URL-encoded text,
        // for example "Hot Food" is sent as "Hot+Food". This includes the change made when the
        // details response sets the name.
        et_menu_k_cat_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String get_nm = et_menu_k_cat_nm.getText().toString().trim();
                try {
                    get_nm = URLEncoder.encode(get_nm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_k_cat_Auto(get_nm);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Forces the soft keyboard open for typing. The close button and a successful save toggle
        // it back with HIDE_IMPLICIT_ONLY.
        InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder alert_drawer_adb = new AlertDialog.Builder(getContext());
        alert_drawer_adb.setView(reg_dialogue);
        alert_drawer_adb.setCancelable(false);
        m_modi_grp_dailog = alert_drawer_adb.create();

        // Started before the dialog is shown. The reply reaches the views through the shared
        // fields, so they stay blank until it returns.
        get_menu_k_cat_details(str_cat_id);

        btn_reg_cls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the index, so when both are empty the missing name is
                // reported.
                if(et_menu_k_cat_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Topping Category");
                    toast.show();
                }else if(et_display_indx.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                }else {
                    menu_k_cat_name = et_menu_k_cat_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    // The existing category id goes with the modify request, unlike the "0" the
                    // add dialog sends.
                    accessWebService_kitchen_cat(str_cat_id);
                }
            }
        });
        // Together with setCancelable(false), this stops the back key and outside taps from
        // closing the dialog, so it closes through its close button or a successful save.
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    /**
     * Requests the stored name, display index, creator, modifier and their dates for one category;
     * ListDrwaer_for_outlet_details puts them into the modify dialog.
     */
    public void get_menu_k_cat_details(String cat_id){
        String url = "http://"+splash.ip_address+"/get_ser_cat_details.php?cat_id=" + cat_id;
        JsonReadTask_for_outlet_details task = new JsonReadTask_for_outlet_details();
        task.execute(new String[]{url});
    }

    String jsonResult10 = "";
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
        protected String doInBackground(String...params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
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
     * Copies each entry into the modify dialog's views in turn, so with several entries the last
     * one's values remain, and an empty array leaves the views blank. A body that is not JSON is
     * swallowed by the catch.
     */
    public void ListDrwaer_for_outlet_details(){
        try{
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode.length()!=0){
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuCategoryName_fr_details = jsonChildNode.optString("MenuCategoryName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    DisplayIndex_fr_details = jsonChildNode.optString("DisplayIndex");

                    // Setting the name here also fires the text watcher, which starts a suggestion
                    // request for the loaded name.
                    et_menu_k_cat_nm.setText(MenuCategoryName_fr_details);
                    et_display_indx.setText(DisplayIndex_fr_details);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }
            }
        }catch(JSONException e)	{}
    }

    /**
     * Adds the same bold "No" and "Name" header as init2, but to the active table.
     */
    public void init(){
        tbl_menu_k_cat.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView no = new TextView(getContext());
        no.setText("No ");
        no.setTextColor(Color.parseColor("#000000"));
        no.setTypeface(no.getTypeface(), Typeface.BOLD);
        no.setGravity(Gravity.CENTER);
        row.addView(no);

        TextView name = new TextView(getContext());
        name.setText("Name ");
        name.setGravity(Gravity.LEFT);
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        row.addView(name);
        tbl_menu_k_cat.addView(row);
    }

    /**
     * Builds the add dialog. Save checks the name and then the index, and sends them with category
     * id "0". Assigning et_menu_k_cat_nm and et_display_indx here points the shared fields at this
     * dialog's views.
     */
    public void alert_menu_k_cat() {
        LayoutInflater li = getLayoutInflater();
        final View reg_dialogue = li.inflate(R.layout.ser_cat_pop, null);
        Button btn_reg_cls = (Button) reg_dialogue.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) reg_dialogue.findViewById(R.id.btn_m_grp_save);
        et_menu_k_cat_nm = (AutoCompleteTextView) reg_dialogue.findViewById(R.id.et_menu_k_cat_nm);
        et_display_indx = (EditText) reg_dialogue.findViewById(R.id.et_display_indx);
        // Prefills the index with the display_in of the last row from the most recent active-list
        // load.
        et_display_indx.setText(rc_display_in);

        et_menu_k_cat_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String get_nm = et_menu_k_cat_nm.getText().toString().trim();
                try {
                    get_nm = URLEncoder.encode(get_nm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_k_cat_Auto(get_nm);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder alert_drawer_adb = new AlertDialog.Builder(getContext());
        alert_drawer_adb.setView(reg_dialogue);
        alert_drawer_adb.setCancelable(false);
        m_grp_dailog = alert_drawer_adb.create();

        btn_reg_cls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_menu_k_cat_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Topping");
                    toast.show();
                }else if(et_display_indx.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                }else {
                    menu_k_cat_name = et_menu_k_cat_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    // "0" is sent as the category id for a new entry.
                    accessWebService_kitchen_cat("0");
                }
            }
        });
        // As in the modify dialog, back and outside taps are blocked, so the close button or a
        // successful save ends the dialog.
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Chooses the save or modify endpoint from flag_save_modify, and both get the same parameters.
     * Only the name is URL-encoded, in place, so the field holds the encoded form afterwards. Each
     * save click reads the name again from the text box, so the encoding does not build up across
     * clicks.
     */
    public void accessWebService_kitchen_cat(String cat_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        String url = "";
        if(flag_save_modify.equals("save")) {
            try {
                menu_k_cat_name = URLEncoder.encode(menu_k_cat_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://" + splash.ip_address + "/save_menu_ser_cat.php?menu_k_cat_name=" + menu_k_cat_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&cat_id="+cat_id+"&display_index=" + display_index;
        }else{
            try {
                menu_k_cat_name = URLEncoder.encode(menu_k_cat_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://" + splash.ip_address + "/modify_ser_cat.php?menu_k_cat_name=" + menu_k_cat_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&cat_id="+cat_id+"&display_index=" + display_index;
        }
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        // Clearing the previous body means a failed request leaves "" behind. That fails to parse
        // and gives the "Unable to reach server" toast instead of acting on an old reply.
        jsonResultsv = "";
        task.execute(new String[]{url});
    }

    String jsonResultsv = "";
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
        protected String doInBackground(String...params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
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
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Here the wait dialog is dismissed before the reply is handled, so any toast or new
            // dialog appears after it has gone.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * Reads the save reply. An entry whose response is "X" gets the already-added toast, and the
     * dialog stays open so the name can be changed. Any other entry closes the dialog chosen by
     * flag_save_modify, hides the keyboard, shows the success toast and reloads by replacing the
     * fragment.
     */
    public void ListDrwaer_for_save_menu(){
        try{

            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i <jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                if (jsonChildNode.optString("response").equals("X")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {
                    // The same flag that chose the endpoint decides which dialog is closed and
                    // which success text is shown.
                    if(flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }else{
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    if(flag_save_modify.equals("save")){
                        toast.setText("Category Saved Successfully");
                    }else{
                        toast.setText("Category Modified Successfully");
                    }
                    toast.show();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, new frg_ser_cat());
                    ft.commit();
                }
            }
        }catch(JSONException e)	{
            // Reached when the body is empty or not JSON, for example after the request failed and
            // jsonResultsv stayed "".
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setText("Unable to reach server, please try again");
            toast.show();
        }
    }

    /**
     * Asks the server for category names matching the typed text for this hotel. The caller has
     * already URL-encoded the text. Each change to the text starts a new task, and each one that
     * finishes redraws the suggestions from jsonResultmed.
     */
    public void accessWebService_for_menu_k_cat_Auto(String menu_k_cat_name){
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/ser_cat_auto.php?menu_k_cat_name=" + menu_k_cat_name + "&hotel_id=" + hotel_id ;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{url});
    }

    String jsonResultmed = "";
    /**
     * No wait dialog is shown, so typing is not blocked while suggestions load.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String...params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }

    /**
     * Turns the reply into a sorted suggestion list with no duplicates. For example, "Soups",
     * "Drinks", "Soups" pass through the LinkedHashSet as "Soups", "Drinks" and are then sorted to
     * "Drinks", "Soups". The adapter is attached to whichever name field was built last. A body
     * that is not JSON is swallowed, which leaves the previous suggestions in place.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] cat_names = new String[jsonMainNode.length()];
            ArrayList<String> cat_list = new ArrayList<>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                cat_names[i] = jsonChildNode.optString("cat_name");
                cat_list.add(cat_names[i]);
            }
            final List<String> menu_list = new ArrayList<>(new LinkedHashSet<String>(cat_list));
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list) {
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    // Sets black text on every suggestion row built from the adapter.
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions as soon as one character has been typed.
            et_menu_k_cat_nm.setThreshold(1);
            et_menu_k_cat_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Picking a suggestion writes its trimmed text back into the field, which fires the
            // watcher and starts another suggestion request.
            et_menu_k_cat_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selection = parent.getItemAtPosition(position).toString().trim();
                    et_menu_k_cat_nm.setText(selection);
                }
            });
        } catch (JSONException e) {}
    }

}
