/*
 * Shows the hotel's accounts as table rows with modify and delete icons, and on request a second
 * table of deleted accounts that can be re-activated. Each server call runs in its own AsyncTask,
 * which posts to a URL built from splash.ip_address and leaves the raw body in a field
 * (jsonResult5, jsonResult8 or jsonResult9). A ListDrwaer method then parses that body on the UI
 * thread into TableRows. Delete and activate both go through a confirmation dialog and then
 * accessWebService_for_delete_table, with str_action set first so the completion toast names the
 * action. On success the fragment replaces itself with a new instance, which refetches the account
 * list.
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

public class frg_account extends Fragment {

    /**
     * Each task owns one of these dialogs so its onPostExecute can dismiss the one its
     * onPreExecute showed: pDialog4 for delete/activate, pDialog5 for the deleted list and
     * pDialog6 for the account list.
     */
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;

    Button btn_new_paymode;

    Spinner spn_StettlementSetting;

    TableLayout tbl_paymodes,tbl_paymode_deleted;

    AlertDialog m_grp_dailog,m_modi_grp_dailog;

    AutoCompleteTextView et_paymode_nm;
    EditText et_display_indx;

    private HTTPURLConnection service;
    private JSONObject json;

    ArrayAdapter<StringWithTag> adap;

    Spinner spn_outlet;

    String flag_save_modify="";
    String ModifiedDate = "";
    String modif_name = "";

    String CreatedDate = "";
    String created_name = "";

    /**
     * jsonResult5, jsonResult8 and jsonResult9 hold response bodies written by the background
     * tasks and read by the drawing code or returned as the task result.
     */
    String rc_PayName = "",jsonResult10="";
    /**
     * str_action is set to "delete" or "active" just before the delete/activate request and read
     * again in JsonReadTask_for_delete.onPostExecute to choose the toast text.
     */
    String det_str_TableName="",det_TableID="" ,jsonResult8="",str_action="";
    String PayName="",Modeid="",paymode_name="",jsonResultsv="",jsonResultmed="" ,jsonResult9="",display_in="",settl_Name="" ,settl_id="";
    String jsonResult7="",display_indx="",OutletName="" ,det_Pay_id="";
    String jsonResult6="",isplay_indx ="",Statusid="",BalanceAmount="",Typeid="";
    String jsonResult4="",type_id="",Name="",pass_type_id="";
    String jsonResult5="",det_str_PayName="";
    int success = 0;

    LinearLayout lay_del;
    String outlet_name="",sel_outlet_id="",display_index="",rc_display_in="1";

    TextView txt_del,txt_notfound,txt_notfound_deleted;
    ScrollView main_scroll;

    TextView txt_md_name,txt_md_date,txt_cr_date,txt_cr_name;
    Button btn_view_deleted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_account, container, false);
        main_scroll=(ScrollView)view.findViewById(R.id.main_scroll);
        lay_del=(LinearLayout)view.findViewById(R.id.lay_del);

        btn_new_paymode=(Button)view.findViewById(R.id.btn_new_paymode);
        txt_notfound=(TextView) view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted=(TextView) view.findViewById(R.id.txt_notfound_deleted);
        txt_del=(TextView) view.findViewById(R.id.txt_del);

        tbl_paymodes=(TableLayout)view.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted=(TableLayout)view.findViewById(R.id.tbl_paymode_deleted);

        btn_view_deleted=(Button)view.findViewById(R.id.btn_view_deleted);

        // Clears any rows before the first fetch fills the table.
        tbl_paymodes.removeAllViews();

        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // account_master is opened with from_flg set to "new".
                Intent intent = new Intent(getContext(), account_master.class);
                intent.putExtra("from_flg","new");
                startActivity(intent);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The deleted list is fetched only when this button is pressed, not when the view
                // is created.
                accessWebService_for_deleted_List();
            }
        });

        // Runs every time the view is created, including for the fresh instance made after a
        // delete or activate.
        accessWebService_for_paymode_List();

        return view;
    }


    // web service for deleted accounts
    public void accessWebService_for_deleted_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");

        // Scoped to the saved hotel_id; an empty string is sent when none is stored.
        String ReportURL = "http://" + splash.ip_address + "/get_deleted_accounts.php?hotel_id="+hotel_id;

        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        // passes values for the urls string array
        task.execute(new String[]{ReportURL});
    }


    public void ListDrwaer_for_deteted_outlet_list() {

        // The table is cleared before init2 adds the header, so the header is always the first row
        // and repeated presses do not stack rows.
        tbl_paymode_deleted.removeAllViews();
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);
        try {
            // jsonResult8 is not reset per request, so a failed fetch redraws the last successful
            // response or, if there was none, parses "" and shows the toast.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty "result" array hides the table and shows the not-found text.
            if (jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    det_Pay_id= jsonChildNode.optString("AccountId");
                    det_str_PayName = jsonChildNode.optString("AccountName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row2);
                    // The row id is its index, so the even-id check alternates rows; in this table
                    // both paths use row2, so every row gets the same background.
                    tbrow.setId(i);

                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView indxtxt = new TextView(getContext());
                    indxtxt.setText("" + (i + 1));
                    indxtxt.setTextColor(Color.BLACK);
                    indxtxt.setGravity(Gravity.CENTER);
                    tbrow.addView(indxtxt);

                    // This view is never added to the row; it only stores this row's id for the
                    // click handler. det_Pay_id is overwritten on each pass, so reading the field
                    // at click time would give the last row's id.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Pay_id);

                    TextView mode_nm = new TextView(getContext());
                    mode_nm.setText(det_str_PayName);
                    mode_nm.setTextColor(Color.BLACK);
                    mode_nm.setGravity(Gravity.LEFT);
                    tbrow.addView(mode_nm);

                    ImageView act=new ImageView(getContext());
                    act.setImageResource(R.drawable.active);
                    act.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String account_id = stoerid.getText().toString().trim();
                            alert_active(account_id);
                        }
                    });

                    tbrow.addView(act);

                    tbl_paymode_deleted.addView(tbrow);


                }
            }
            // The deleted section is revealed and scrolled to only after a successful parse; a
            // JSONException only shows the toast.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load deleted accounts", Toast.LENGTH_SHORT).show();
        }


    }

    // scrolls down to the deleted accounts section
    private void focusOnView(){
        // Posting defers the scroll until the current UI work finishes, so lay_del's position can
        // reflect the rows just added.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // lay_del.getTop() is measured within the scroll content, so this brings the
                // deleted section to the top of the view.
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    public void alert_active(final String pass_paymode_id){

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to Active this ACCOUNT ?");

        // The positive slot is labelled "Cancel" and only dismisses; confirming is the negative
        // slot labelled "Yes".
        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

            }
        });

        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Set before the request because the completion toast reads str_action to word its
                // message.
                str_action ="active";
                accessWebService_for_delete_table(pass_paymode_id,str_action);
                arg0.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    // web service
    public void accessWebService_for_paymode_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id","");

        // Fetches the account list for the saved hotel_id; the body lands in jsonResult5.
        String ReportURL = "http://" + splash.ip_address + "/get_all_account.php?hotel_id="+hotel_id;

        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        // passes values for the urls string array
        task.execute(new String[]{ReportURL});
    }

    public void ListDrwaer_for_outlet_list() {

        // Clearing before init adds the header keeps the header as the only non-data row on each
        // redraw.
        tbl_paymodes.removeAllViews();
        init();
        tbl_paymodes.setStretchAllColumns(true);
        try {
            // If the fetch failed, jsonResult5 still holds "" or the previous body, so either the
            // toast appears or the old list is redrawn.
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Modeid= jsonChildNode.optString("AccountId");
                    PayName = jsonChildNode.optString("AccountName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // Example: i=0 gives id 0, which is even, so the row gets row2; i=1 keeps
                    // row_border; i=2 gets row2 again, giving alternating rows.
                    tbrow.setId(i);

                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView indxtxt = new TextView(getContext());
                    indxtxt.setText("" + (i + 1));
                    indxtxt.setTextColor(Color.BLACK);
                    indxtxt.setGravity(Gravity.CENTER);
                    tbrow.addView(indxtxt);

                    // Same per-row id carrier as in the deleted table; Modeid is reused on every
                    // pass, so the listeners below read the id from this view instead.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Modeid);

                    TextView mode_nm = new TextView(getContext());
                    mode_nm.setText(PayName);
                    mode_nm.setTextColor(Color.BLACK);
                    mode_nm.setGravity(Gravity.LEFT);
                    tbrow.addView(mode_nm);

                    ImageView modi=new ImageView(getContext());
                    modi.setImageResource(R.drawable.modify);
                    modi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String account_id = stoerid.getText().toString().trim();
                            // modify_account receives the row's id under the key "account_id".
                            Intent i = new Intent(getActivity(), modify_account.class);
                            i.putExtra("account_id", account_id);
                            startActivity(i);
                        }
                    });
                    tbrow.addView(modi);

                    // delete
                    ImageView del=new ImageView(getContext());
                    del.setImageResource(R.drawable.delete);
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String account_id = stoerid.getText().toString().trim();
                            // Deletion happens only after confirmation in alert_delete.
                            alert_delete(account_id);
                        }
                    });
                    tbrow.addView(del);

                    tbl_paymodes.addView(tbrow);

                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load accounts", Toast.LENGTH_SHORT).show();
        }
    }


    // if click delete
    public void alert_delete(final String pass_paymode_id){

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this ACCOUNT ?");

        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

            }
        });

        // As in alert_active, "Yes" is in the negative slot; it sends the "delete" action.
        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                str_action ="delete";
                accessWebService_for_delete_table(pass_paymode_id,str_action);
                arg0.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    public void init() {

        // Builds the bold "No" and "Name" header row; callers clear the table first, so this row
        // stays on top of the data rows.
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow rowOperatorLabel = new TableRow(getContext());
        rowOperatorLabel.setPadding(0, 10, 0, 10);
        rowOperatorLabel.setBackgroundResource(R.drawable.row_border);

        TextView no = new TextView(getContext());
        no.setText("No ");
        no.setTextColor(Color.parseColor("#000000"));
        no.setTypeface(no.getTypeface(), Typeface.BOLD);
        no.setGravity(Gravity.CENTER);
        rowOperatorLabel.addView(no);

        TextView Name = new TextView(getContext());
        Name.setText("Name ");
        Name.setGravity(Gravity.LEFT);
        Name.setTextColor(Color.parseColor("#000000"));
        Name.setTypeface(Name.getTypeface(), Typeface.BOLD);
        rowOperatorLabel.addView(Name);

        tbl_paymodes.addView(rowOperatorLabel);

    }

    public void accessWebService_for_delete_table(String acc_id,String pass_str_action) {
        // Unlike the list URLs, this one carries only the account id and the action, which is
        // "delete" or "active" from the two alert methods.
        String ReportURL = "http://" + splash.ip_address + "/delete_or_active_account.php?acc_id="+acc_id+"&action="+pass_str_action;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        // passes values for the urls string array
        task.execute(new String[]{ReportURL});

    }

    public void init2() {

        // Same header as init, but for the deleted-accounts table.
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        TableRow rowOperatorLabel = new TableRow(getContext());
        rowOperatorLabel.setPadding(0, 10, 0, 10);
        rowOperatorLabel.setBackgroundResource(R.drawable.row_border);

        TextView no = new TextView(getContext());
        no.setText("No ");
        no.setTextColor(Color.parseColor("#000000"));
        no.setTypeface(no.getTypeface(), Typeface.BOLD);
        no.setGravity(Gravity.CENTER);
        rowOperatorLabel.addView(no);

        TextView Name = new TextView(getContext());
        Name.setText(" Name ");
        Name.setGravity(Gravity.LEFT);
        Name.setTextColor(Color.parseColor("#000000"));
        Name.setTypeface(Name.getTypeface(), Typeface.BOLD);
        rowOperatorLabel.addView(Name);

        tbl_paymode_deleted.addView(rowOperatorLabel);

    }


    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made non-cancelable so it stays up until onPostExecute dismisses it.
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected String doInBackground(String... urls) {


            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is read before the status check, but it is returned only for HTTP 200;
                // any other status or an exception returns null, which onPostExecute reports as a
                // failure.
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                // Any 200 response counts as success; the body's content is not inspected.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return jsonResult9;
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                // Each task builds its own client, so its connection manager is shut down here
                // once the request ends.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                // Lines are joined with no separator; a read error keeps any partial text, because
                // the catch below is empty.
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

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the detach check, so the dialog closes even when the fragment has
            // left its activity.
            pDialog4.dismiss();
            // getActivity() is null once the fragment is detached, and the toast and fragment
            // transaction below both need it.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getContext(), "Request failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Showing result message
            Toast toast=Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            // Any action other than "delete" is reported as an activation.
            if(str_action.equals("delete"))
            {
                toast.setText("ACCOUNT Deleted Successfully");
            }else{//active
                toast.setText("ACCOUNT Activated Successfully");
            }
            toast.show();

            // reload this fragment
            FragmentManager fragmentManager;
            FragmentTransaction fragmentTransaction ;
            Fragment mFragment=null;
            fragmentManager = getActivity().getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            // The fragment replaces itself with a fresh instance in content_frame; that instance's
            // onCreateView refetches the account list, and the deleted table stays hidden until it
            // is asked for again.
            mFragment = new frg_account();
            fragmentTransaction.replace(R.id.content_frame, mFragment);
            fragmentTransaction.commit();
        }
    }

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
        protected String doInBackground(String... urls) {


            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // jsonResult8 is not cleared first, so a failed request leaves the previous body
                // in place.
                jsonResult8= inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // Always returns null; the drawing code reads jsonResult8 instead.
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
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // When the fragment is detached it skips drawing, since the row views need a context.
            if (getActivity() == null) {
                return;
            }
            // The rows are drawn before the progress dialog is dismissed.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    // connect to the server
    //convert json to string
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... urls) {


            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // jsonResult5 is not cleared first, so a failed request leaves its earlier value
                // for ListDrwaer_for_outlet_list.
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
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            // Parses jsonResult5 into the account table on the UI thread and then closes the
            // dialog.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

}
