/*
 * Manages the extra-charge list against the server. onCreateView requests
 * get_all_extra_charges.php for the logged-in hotel and draws one table row per charge, each with
 * a modify and a delete icon. The New button and every modify icon open the same dialog through
 * alert_charge, which checks the two fields and sends the charge to save_extra_charge.php. Delete
 * asks for confirmation, then calls delete_or_active_extra_charge.php. Network work runs in
 * AsyncTasks that leave the raw reply in a field, and the matching ListDrwaer method parses it on
 * the UI thread. After a successful save or delete, the fragment replaces itself with a new
 * instance, which reloads the list.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Extra-charge master: the charges the extra-charge pickers offer (name, value, fixed or percent); add, modify and delete them. */
public class frg_extra_charge extends Fragment {

    /**
     * Holds the dialog from the most recent alert_charge call. The save reply handler dismisses
     * it, so it must point at the dialog still on screen.
     */
    AlertDialog m_grp_dailog;
    Button btn_new_charge;
    TextView txt_notfound;
    TableLayout tbl_charges;
    EditText et_charge_nm, et_charge_val;
    /**
     * These belong to the current dialog and are rebound on each alert_charge call. The Save
     * listener reads these fields, not local copies.
     */
    CheckBox chk_percentage;
    ProgressDialog pDialog6, pDialog7;

    /**
     * The background tasks write the raw reply bodies here, and onPostExecute reads them:
     * jsonResult5 holds the charge list and jsonResultsv holds the save reply. If a request
     * throws, the field keeps whatever it held before.
     */
    String jsonResult5 = "", jsonResultsv = "";
    /**
     * flag_save_modify only picks the success message, "save" or "modify". charge_name, charge_val
     * and str_type carry the checked dialog input to accessWebService_charge.
     */
    String flag_save_modify = "", str_action = "", charge_name = "", charge_val = "", str_type = "";
    /**
     * ListDrwaer_for_charge_list overwrites these per-row values on every pass of its loop, so
     * after the loop they hold the last row's data.
     */
    String Charge_id = "", Charge_Name = "", Value = "", Type = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_extra_charge, container, false);

        btn_new_charge = (Button) rootView.findViewById(R.id.btn_new_charge);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_charges = (TableLayout) rootView.findViewById(R.id.tbl_charges);

        btn_new_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_save_modify = "save";
                // Id "0" and type "1" open an empty dialog with the percentage box unchecked. The
                // "0" is also what goes to the server as charge_id for a new charge.
                alert_charge("0", "", "", "1");
            }
        });

        // The list request starts each time the view is created, including after the fragment
        // replaces itself following a save or delete.
        accessWebService_for_charge_List();

        return rootView;
    }

    /**
     * Builds and shows the add/modify dialog, prefilled with the given values. The Save listener
     * captures pass_charge_id and sends it unchanged, so one dialog serves both the New button
     * ("0") and a row's modify icon (that row's Charge_id).
     */
    public void alert_charge(final String pass_charge_id, String pass_name, String pass_value, String pass_type) {
        View promptView = getLayoutInflater().inflate(R.layout.extra_charge_pop, null);

        Button btnCancelDiaFragtag = promptView.findViewById(R.id.btn_reg_cls);
        Button btnAddDiaFragtag = promptView.findViewById(R.id.btn_charge_save);
        et_charge_nm = (EditText) promptView.findViewById(R.id.et_charge_nm);
        et_charge_val = (EditText) promptView.findViewById(R.id.et_charge_val);
        et_charge_nm.setText(pass_name);
        et_charge_val.setText(pass_value);
        chk_percentage = (CheckBox) promptView.findViewById(R.id.chk_percentage);
        // Type "1" is a fixed amount and leaves the box unchecked; any other type checks it. This
        // matches the list, which adds a " %" suffix for every type except "1".
        chk_percentage.setChecked(!pass_type.equals("1"));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptView);
        alert.setCancelable(false);
        m_grp_dailog = alert.create();

        btnCancelDiaFragtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_grp_dailog.dismiss();
            }
        });

        btnAddDiaFragtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The name is checked before the value, so with both blank only the name message
                // shows. Because of trim(), input that is only whitespace counts as blank.
                if (et_charge_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Charge Name");
                    toast.show();
                } else if (et_charge_val.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Charge Value");
                    toast.show();
                } else {
                    charge_name = et_charge_nm.getText().toString().trim();
                    charge_val = et_charge_val.getText().toString().trim();
                    // Maps the checkbox back to a type code: checked sends "2", unchecked sends
                    // "1".
                    if (chk_percentage.isChecked()) {
                        str_type = "2";
                    } else {
                        str_type = "1";
                    }
                    // The dialog stays open here. It closes only when the reply arrives and does
                    // not report a duplicate.
                    accessWebService_charge(pass_charge_id);
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void accessWebService_charge(String pass_charge_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // Encodes the name in place, so charge_name holds the encoded form afterwards. Each
            // Save click first reads the name again from the text field, so a retry is not encoded
            // twice. On the UnsupportedEncodingException path the raw name is sent.
            charge_name = URLEncoder.encode(charge_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // All values travel in the query string of a POST that has no body. Only the name is
        // URL-encoded; charge_val and str_type are appended as they are.
        String path = "http://" + splash.ip_address + "/save_extra_charge.php?charge_name=" + charge_name + "&value=" + charge_val + "&type=" + str_type + "&hotel_id=" + hotel_id + "&charge_id=" + pass_charge_id;
        new JsonReadTask_for_save_charge().execute(path);
    }

    /**
     * Sends the save request behind a progress dialog that cannot be cancelled. The reply body
     * goes to jsonResultsv, not to the task result, which is always null.
     */
    private class JsonReadTask_for_save_charge extends AsyncTask<String, Void, String> {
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // Reads the whole body as one string. On a protocol or I/O error, jsonResultsv is
                // left as it was.
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // If the fragment is no longer attached to an activity, the reply is ignored. The
            // handler needs the activity for the fragment transaction.
            if (getActivity() == null) return;
            pDialog7.dismiss();
            ListDrwaer_for_save_charge();
        }
    }

    /**
     * Parses {"result":[{"response":...}]}. A response of "X" means the charge already exists: the
     * toast says so and the dialog stays open for correction. Any other value counts as success:
     * the dialog closes, the message follows flag_save_modify, and a fresh copy replaces the
     * fragment so the list reloads. A reply that is not valid JSON is caught silently, and the
     * only visible change is the closed progress dialog.
     */
    public void ListDrwaer_for_save_charge() {
        try {
            JSONObject json = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = json.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                String response = jsonMainNode.getJSONObject(i).optString("response");
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (response.equals("X")) {
                    toast.setText("This Charge is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Extra Charge Saved Successfully");
                    } else {
                        toast.setText("Extra Charge Modified Successfully");
                    }
                    toast.show();
                    // Replacing the fragment in content_frame discards this instance's view. The
                    // new instance's onCreateView fetches the list again.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, new frg_extra_charge());
                    ft.commit();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Lists the charges for the hotel id that login stored in splash.loginPreferences.
     */
    public void accessWebService_for_charge_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urls = "http://" + splash.ip_address + "/get_all_extra_charges.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_charge_List().execute(urls);
    }

    private class JsonReadTask_for_charge_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            ListDrwaer_for_charge_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the table from jsonResult5. It clears the table, adds the header row from init,
     * then adds one row per charge with number, name, value, a modify icon and a delete icon. Row
     * ids are the loop index, so rows 0, 2 and 4 (shown as 1, 3 and 5) get the row2 background and
     * the others keep row_border, which gives alternating stripes.
     */
    public void ListDrwaer_for_charge_list() {
        tbl_charges.removeAllViews();
        init();
        tbl_charges.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = json.optJSONArray("result");

            // A missing or empty result array shows the not-found text. The header row drawn by
            // init stays either way.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Charge_id = jsonChildNode.optString("Charge_id");
                    Charge_Name = jsonChildNode.optString("Charge_Name");
                    Value = jsonChildNode.optString("Value");
                    Type = jsonChildNode.optString("Type");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView counter = new TextView(getContext());
                    // Display numbers start at 1, so index 0 shows "1".
                    counter.setText("" + (i + 1));
                    counter.setTextColor(Color.BLACK);
                    counter.setGravity(Gravity.CENTER);
                    row.addView(counter);

                    TextView name = new TextView(getContext());
                    name.setText(Charge_Name);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    row.addView(name);

                    TextView per = new TextView(getContext());
                    // Example: Value "5" with Type "1" shows "5"; with Type "2" it shows "5 %".
                    per.setText(Type.equals("1") ? Value : Value + " %");
                    per.setTextColor(Color.BLACK);
                    per.setGravity(Gravity.RIGHT);
                    row.addView(per);

                    // Takes final copies of this row's values. The click listeners run later, when
                    // the shared fields hold the last row's data, so without these copies every
                    // icon would act on the last charge.
                    final String pass_charge_id = Charge_id, pass_name = Charge_Name, pass_value = Value, pass_type = Type;
                    ImageView view = new ImageView(getContext());
                    view.setImageResource(R.drawable.modify);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before the dialog opens, so the toast after saving reads
                            // "Modified".
                            flag_save_modify = "modify";
                            alert_charge(pass_charge_id, pass_name, pass_value, pass_type);
                        }
                    });
                    row.addView(view);

                    ImageView view1 = new ImageView(getContext());
                    view1.setImageResource(R.drawable.delete);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert_delete(pass_charge_id);
                        }
                    });
                    row.addView(view1);

                    tbl_charges.addView(row);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Asks for confirmation before deleting. The positive button is labelled "Cancel" and only
     * closes the dialog. The negative button, labelled "Yes", sends action=delete for the given
     * id.
     */
    public void alert_delete(final String pass_charge_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this CHARGE ?");
        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                str_action = "delete";
                // The id is the row's Charge_id, captured when the list was drawn. No hotel id is
                // sent with a delete.
                String urls = "http://" + splash.ip_address + "/delete_or_active_extra_charge.php?charge_id=" + pass_charge_id + "&action=" + str_action;
                new JsonReadTask_for_delete().execute(urls);
                arg0.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Runs without a progress dialog and never reads the reply body; only the HTTP status decides
     * the outcome.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // Returns "ok" only for status 200. Any other status, or a thrown exception, falls
                // through to null, which onPostExecute reports as a failure.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return "ok";
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText("Unable to delete, please try again");
                toast.show();
                return;
            }
            toast.setText("CHARGE Deleted Successfully");
            toast.show();
            // The same self-replacement as after a save, so the deleted charge disappears once the
            // list is fetched again.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_extra_charge());
            ft.commit();
        }
    }

    /**
     * Adds the bold header row. It has three labels, one each for the number, name and value
     * columns; the modify and delete icon columns have no heading.
     */
    public void init() {
        tbl_charges.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        String[] heads = {"No ", "Name ", "Value "};
        for (String head : heads) {
            TextView text = new TextView(getContext());
            text.setText(head);
            text.setTextColor(Color.parseColor("#000000"));
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
            text.setGravity(Gravity.LEFT);
            row.addView(text);
        }
        tbl_charges.addView(row);
    }

    /**
     * Joins the reply lines with no separator, which is enough for JSON replies. An IOException
     * partway through is ignored, and the text read so far is returned.
     */
    private static StringBuilder inputStreamToString(InputStream is) {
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
}
