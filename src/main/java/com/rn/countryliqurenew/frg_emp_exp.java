/*
 * Shows a fetched list of ledgers for the party type named by page and noun, and lets the user
 * open new and modify forms, delete a ledger, and view and restore deleted ones. onCreateView
 * wires the buttons and starts the active-list fetch. Each AsyncTask posts to a PHP endpoint on
 * splash.ip_address and stores the raw body in a jsonResult field on the background thread. Its
 * onPostExecute, on the main thread, hands that field to a drawer that rebuilds a TableLayout.
 * Delete and restore share one task and the str_action field, and after a successful change the
 * fragment replaces itself with a fresh instance of its own runtime class.
 */
package com.rn.countryliqurenew;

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
import android.widget.Button;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

/** Employee ledgers: the list, deleted ones restored, new and modify forms. */
public class frg_emp_exp extends Fragment
{
    // what the other ledger lists, which are this screen over their own parties, set in their constructors;
    // a list without a modify form shows no modify icon
    int layout = R.layout.frg_emp_exp;
    Class<?> new_form = EmployeeMaster_exp.class, modify_form = modify_emp_exp.class;
    String modify_key = "supplier_id", page = "emp_exp", noun = "Employee";

    ImageView btn_back;
    TextView txt_notfound,txt_del,txt_notfound_deleted;
    Button btn_new_supplier, btn_view_deleted;
    TableLayout tbl_supplier,tbl_supplier_deleted;
    LinearLayout lay_del;
    ScrollView main_scroll;
    /**
     * Raw response bodies written by the tasks' doInBackground and read in their onPostExecute:
     * jsonResult5 holds the active list, jsonResult8 the deleted list, and jsonResult9 a delete or
     * restore reply. A failed request leaves the previous body in place.
     */
    String det_str_UserName="",det_Userid="",jsonResult8="",jsonResult9="",jsonResult5="";
    /**
     * Either "delete" or "active". It is set by the confirm dialogs and read by
     * JsonReadTask_for_delete_supplier.onPostExecute to choose the toast, so it holds the last
     * confirmed action.
     */
    String str_action="";
    /**
     * Scratch values overwritten for each row while the active list is drawn; det_Userid and
     * det_str_UserName play the same role for the deleted list.
     */
    String supplierid="",suppliername="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // layout is whatever the subclass constructor set, so each ledger screen supplies its own
        // XML, and that XML must contain every id looked up below.
        View rootView = inflater.inflate(layout, container, false);

        btn_back = (ImageView) rootView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back navigates to the running tables screen only when home.str_direct_bill is
                // "0"; otherwise the tap does nothing.
                if (home.str_direct_bill.equals("0")) {

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, new frg_running_tables());
                    transaction.commit();

                }

            }
        });
        main_scroll=(ScrollView)rootView.findViewById(R.id.main_scroll);
        lay_del=(LinearLayout)rootView.findViewById(R.id.lay_del);
        btn_new_supplier = (Button)rootView. findViewById(R.id.btn_new_supplier);
        txt_notfound = (TextView)rootView.  findViewById(R.id.txt_notfound);
        txt_notfound_deleted=(TextView)rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del=(TextView)rootView.findViewById(R.id.txt_del);
        tbl_supplier = (TableLayout)rootView. findViewById(R.id.tbl_supplier);
        tbl_supplier_deleted=(TableLayout)rootView.findViewById(R.id.tbl_supplier_deleted);
        btn_view_deleted = (Button)rootView.findViewById(R.id.btn_view_deleted);

        // The table starts empty until the fetch returns. The drawer clears it again, so a second
        // draw never duplicates rows.
        tbl_supplier.removeAllViews();

        btn_new_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // from_flg "new" opens new_form empty, whereas the modify form instead receives
                // the ledger id under modify_key.
                Intent i = new Intent(getContext(), new_form);
                i.putExtra("from_flg", "new");
                startActivity(i);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_supplier_List();
            }
        });

        // Only the active list loads on open; the deleted list is fetched only when
        // btn_view_deleted is tapped.
        accessWebService_for_supplier_List();

        return rootView;
    }

    private void accessWebService_for_deleted_supplier_List() {

        // hotel_id defaults to "" when the preference is missing, and the request is still sent.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String webServiceUrl = "http://" + splash.ip_address + "/get_deleted_" + page + ".php?hotel_id=" + hotel_id;

        JsonReadTask_for_deleted_supplier_List task = new JsonReadTask_for_deleted_supplier_List();
        task.execute(new String[]{webServiceUrl});
    }

    /**
     * Fetches the deleted list into jsonResult8. The result parameter carries nothing, since
     * doInBackground always returns null and the body travels through the field.
     */
    private class JsonReadTask_for_deleted_supplier_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httpPost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null whatever happened. An exception only prints its stack trace, so the
            // drawer then parses whatever jsonResult8 held before, which is "" on the first call.
            return null;
        }

        /**
         * Joins lines without separators, so the body's line breaks vanish, which does not affect
         * JSON parsing. An IOException mid-read ends the loop and returns what was read so far.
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
        protected void onPostExecute(String result1) {

            // A fragment detached while the request ran has no activity or context, and the drawer
            // needs a context to build views, so the result is dropped.
            if (getActivity() == null) return;
            ListDrawer_for_deleted_supplier_list();
        }
    }

    private void accessWebService_for_supplier_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // Same pattern as the deleted list but with get_all_<page>.php, for example
        // get_all_emp_exp.php?hotel_id=<id> for this class.
        String webServiceUrl = "http://" + splash.ip_address + "/get_all_" + page + ".php?hotel_id=" + hotel_id;

        JsonReadTask_for_supplier_List task = new JsonReadTask_for_supplier_List();
        task.execute(new String[]{webServiceUrl});
    }

    /**
     * Fetches the active list into jsonResult5 and draws it. It is started from onCreateView, so
     * it runs on every opening and every self-replacement.
     */
    private class JsonReadTask_for_supplier_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httpPost);
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
        protected void onPostExecute(String result1) {

            if (getActivity() == null) return;
            ListDrawer_for_supplier_list();
        }
    }

    /**
     * Rebuilds tbl_supplier from a header row from init, then one row per element of the "result"
     * array. Each row holds a serial number, the name, a modify icon when a modify form exists,
     * and a delete icon.
     */
    private void ListDrawer_for_supplier_list() {

        tbl_supplier.removeAllViews();

        // The header is added before parsing, so on a parse failure the table keeps only the
        // header.
        init();

        tbl_supplier.setStretchAllColumns(true);

        try {

            // An empty or non-JSON body throws JSONException here. It is caught below with only a
            // stack trace, leaving the not-found text and table visibility as they were.
            JSONObject json_for_supplier_list = new JSONObject(jsonResult5);
            // optJSONArray returns null when "result" is missing or is not an array, and that case
            // is treated like an empty list.
            JSONArray jsonObject = json_for_supplier_list.optJSONArray("result");

            if (jsonObject == null || jsonObject.length() == 0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_supplier.setVisibility(View.GONE);

            } else {

                txt_notfound.setVisibility(View.GONE);
                tbl_supplier.setVisibility(View.VISIBLE);

                int ch = 0;

                while (ch < jsonObject.length()) {

                    JSONObject jobj = jsonObject.getJSONObject(ch);
                    supplierid = jobj.optString("LedgerId");
                    suppliername = jobj.optString("LedgerName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index. Even indexes take row2 and odd ones keep
                    // row_border, so rows 0, 2 and 4 share one background and rows 1, 3 and 5 the
                    // other.
                    tbrow.setId(ch);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {

                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView no = new TextView(getContext());
                    // The serial number is the index plus one, so the first row shows 1.
                    no.setText(ch + 1 + "");
                    no.setTextColor(Color.BLACK);
                    no.setGravity(Gravity.CENTER);
                    tbrow.addView(no);

                    // holds the ledger id for the row's actions; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // The id is captured in a per-row final view because supplierid is a field
                    // overwritten on every iteration. Reading the field in a click handler would
                    // give the last row's id.
                    stoerid.setText(supplierid);

                    TextView name = new TextView(getContext());
                    name.setText(suppliername);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);



                    tbrow.addView(name);

                    // A subclass may set modify_form to null, and then each row gets only the name
                    // and the delete icon.
                    if (modify_form != null) {
                    ImageView modify = new ImageView(getContext());
                    modify.setImageResource(R.drawable.modify);

                    modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getContext(), modify_form);
                            // The trimmed ledger id goes under modify_key, which is "supplier_id"
                            // here, so the modify form must read it by that name.
                            i.putExtra(modify_key, stoerid.getText().toString().trim());
                            startActivity(i);
                        }
                    });
                    tbrow.addView(modify);
                    }

                    ImageView delete = new ImageView(getContext());
                    delete.setImageResource(R.drawable.delete);

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String pass_usr_id = stoerid.getText().toString().trim();
                            // Nothing is sent until the dialog is confirmed.
                            alert_delete(pass_usr_id);
                        }
                    });

                    tbrow.addView(delete);

                    tbl_supplier.addView(tbrow);

                    ch++;
                }

            }

        } catch (JSONException ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before deleting. "Cancel" is registered as the positive button and
     * "Yes" as the negative one, so only the negative choice starts the delete.
     */
    private void alert_delete(final String pass_usr_id) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this " + noun.toLowerCase() + " ?");
        alertDialogBuilder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // str_action must be set before the request, because onPostExecute reads the
                // field, not this parameter, to word the toast.
                str_action = "delete";
                accessWebService_for_delete_supplier(pass_usr_id, str_action);

                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    private void accessWebService_for_delete_supplier(String pass_usr_id, String str_action) {

        // The same endpoint deletes or restores depending on action, and it carries no hotel_id.
        // Deleting ledger 12 here posts to
        // delete_or_active_emp_exp.php?ledger_id=12&action=delete.
        String webServiceUrl = "http://" + splash.ip_address + "/delete_or_active_" + page + ".php?ledger_id=" + pass_usr_id + "&action=" + str_action;

        JsonReadTask_for_delete_supplier task = new JsonReadTask_for_delete_supplier();
        task.execute(new String[]{webServiceUrl});
    }

    /**
     * Sends a delete or restore and reports the outcome. Unlike the list tasks, it returns the
     * body only on HTTP 200, so a null result means the change did not go through.
     */
    private class JsonReadTask_for_delete_supplier extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httpPost);
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // Any status other than 200, or an exception, falls through to null even when a
                // body was read.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return jsonResult9;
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
        protected void onPostExecute(String result1) {

            if (getActivity() == null) return;

            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            // A null result shows the failure message for the current str_action and leaves the
            // screen as it is.
            if (result1 == null) {
                toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                toast.show();
                return;
            }

            // The success text uses noun, so with "Employee" it reads "Employee Deleted
            // Successfully" or "Employee Activated Successfully".
            if (str_action.equals("delete")) {
                toast.setText(noun + " Deleted Successfully");
            } else {
                toast.setText(noun + " Activated Successfully");
            }

            toast.show();

            FragmentManager fragmentManager = (getActivity()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Instantiating the runtime class by name rebuilds the same subclass. Its no-argument
            // constructor resets the screen fields, so the replacement refetches its own active
            // list.
            Fragment fragment2 = Fragment.instantiate(getContext(), frg_emp_exp.this.getClass().getName());

            fragmentTransaction.replace(R.id.content_frame, fragment2);
            fragmentTransaction.commit();
        }
    }

    /**
     * Builds the header row for the active table, with the subclass's noun as the second column
     * title.
     */
    private void init() {

        tbl_supplier.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText("No. ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText(noun + " ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        tbl_supplier.addView(tbrow0);
    }

    /**
     * Mirrors ListDrawer_for_supplier_list for tbl_supplier_deleted. Each row gets a restore icon
     * and no modify or delete icons, and the drawer then scrolls to the deleted section.
     */
    private void ListDrawer_for_deleted_supplier_list() {

        tbl_supplier_deleted.removeAllViews();

        init2();

        tbl_supplier_deleted.setStretchAllColumns(true);

        try {

            JSONObject json_for_module_list = new JSONObject(jsonResult8);
            JSONArray jsonObject = json_for_module_list.optJSONArray("result");

            if (jsonObject == null || jsonObject.length() == 0) {

                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_supplier_deleted.setVisibility(View.GONE);

            } else {

                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_supplier_deleted.setVisibility(View.VISIBLE);

                int ch = 0;

                while (ch < jsonObject.length()) {

                    JSONObject jobj = jsonObject.getJSONObject(ch);
                    det_Userid = jobj.optString("LedgerId");
                    det_str_UserName = jobj.optString("LedgerName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row2);
                    tbrow.setId(ch);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);


                    if (tbrow.getId() % 2 == 0) {

                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView no = new TextView(getContext());
                    no.setText(ch + 1 + "");
                    no.setTextColor(Color.BLACK);
                    no.setGravity(Gravity.CENTER);
                    tbrow.addView(no);


                    // holds the ledger id for the row's action; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Userid);

                    TextView name = new TextView(getContext());
                    name.setText(det_str_UserName);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    tbrow.addView(name);

                    // The restore icon reads the row's own captured id, for the same reason as in
                    // the active list.
                    ImageView active = new ImageView(getContext());
                    active.setImageResource(R.drawable.active);
                    active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String pass_usr_id = stoerid.getText().toString().trim();

                            alert_active(pass_usr_id);

                        }
                    });

                    tbrow.addView(active);

                    tbl_supplier_deleted.addView(tbrow);

                    ch++;
                }

            }


            // Runs after both the empty and non-empty branches, so even an empty deleted list
            // scrolls into view. A parse failure skips the scroll.
            focusOnView();

        } catch (JSONException ex) {

            ex.printStackTrace();
        }
    }

    private void focusOnView() {
        // The scroll is posted to the main thread's queue so it happens after the new rows are
        // laid out and lay_del.getTop() has its final value.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Asks for the same kind of confirmation as alert_delete but is built with
     * android.app.AlertDialog. Confirming sends action "active" to the same endpoint.
     */
    private void alert_active(final String pass_usr_id) {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to active this " + noun.toLowerCase() + " ?");
        alertDialogBuilder.setPositiveButton("Cancel",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // As in alert_delete, the field is set first because the task's onPostExecute
                // reads it.
                str_action = "active";
                accessWebService_for_delete_supplier(pass_usr_id, str_action);

                dialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Builds the header row for the deleted table, with the same two columns as init.
     */
    private void init2() {

        tbl_supplier_deleted.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText(noun + " ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        tbl_supplier_deleted.addView(tbrow0);
    }

}
