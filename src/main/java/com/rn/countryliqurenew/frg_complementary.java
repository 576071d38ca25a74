/*
 * Manages the hotel's complimentary reasons as a numbered table, with modify and delete icons on
 * each row and a New button above. The list is requested with an empty reason name. The shared
 * alert_reason dialog sends additions and renames to save_compli_reason, and alert_delete sends
 * deletions to delete_or_active_compli_reason. After a successful save or delete, the fragment
 * replaces itself with a new instance, which reloads the list from scratch. flag_save_modify is
 * set before the dialog opens and only chooses the success message.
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

/** Complimentary-reason master: the reasons compli_reasons_auto offers on complimentary bills; add, modify and delete them. */
public class frg_complementary extends Fragment {

    /**
     * Dialog opened last by alert_reason; a successful save reply closes it.
     */
    AlertDialog m_grp_dailog;
    Button btn_new_reason;
    TextView txt_notfound;
    TableLayout tbl_reasons;
    /**
     * Reason field of the open dialog; each alert_reason call replaces it.
     */
    EditText et_reason_nm;
    /**
     * pDialog6 covers the list load and pDialog7 a save; each is created in its task's
     * onPreExecute.
     */
    ProgressDialog pDialog6, pDialog7;

    /**
     * Raw replies: jsonResult5 for the list and jsonResultsv for a save.
     */
    String jsonResult5 = "", jsonResultsv = "";
    /**
     * flag_save_modify is "save" or "modify" and picks the success toast. str_action is set to
     * "delete" just before a delete request. reason_name holds the typed name, URL-encoded once a
     * save starts.
     */
    String flag_save_modify = "", str_action = "", reason_name = "";
    /**
     * Overwritten for each row while drawing; each row keeps its own copies for its listeners.
     */
    String reason_id = "", str_reason_name = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_complementary, container, false);

        btn_new_reason = (Button) rootView.findViewById(R.id.btn_new_reason);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_reasons = (TableLayout) rootView.findViewById(R.id.tbl_reasons);

        btn_new_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_save_modify = "save";
                // Id "0" with an empty name opens the dialog for a new reason.
                alert_reason("0", "");
            }
        });

        accessWebService_for_reason_List();

        return rootView;
    }

    /**
     * Builds a new dialog for one reason. pass_reason_id goes to the server unchanged, "0" for a
     * new reason, and pass_name prefills the field.
     */
    public void alert_reason(final String pass_reason_id, String pass_name) {
        View promptView = getLayoutInflater().inflate(R.layout.compli_reason_pop, null);

        Button btnCancelDiaFragtag = promptView.findViewById(R.id.btn_reg_cls);
        Button btnAddDiaFragtag = promptView.findViewById(R.id.btn_reason_save);
        et_reason_nm = (EditText) promptView.findViewById(R.id.et_reason_nm);
        et_reason_nm.setText(pass_name);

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
                // A blank or spaces-only reason only shows a toast; nothing is sent and the dialog
                // stays open.
                if (et_reason_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Reason");
                    toast.show();
                } else {
                    reason_name = et_reason_nm.getText().toString().trim();
                    accessWebService_reason(pass_reason_id);
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void accessWebService_reason(String pass_reason_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // Encoded in place for the query string; for example, "Staff meal" becomes
            // "Staff+meal".
            reason_name = URLEncoder.encode(reason_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String path = "http://" + splash.ip_address + "/save_compli_reason.php?reason_name=" + reason_name + "&hotel_id=" + hotel_id + "&reason_id=" + pass_reason_id;
        new JsonReadTask_for_save_reason().execute(path);
    }

    private class JsonReadTask_for_save_reason extends AsyncTask<String, Void, String> {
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
            // Cleared before the request so that a failed request leaves an empty body rather than
            // an earlier reply; the parser then rejects it and the retry toast appears.
            jsonResultsv = "";
            try {
                HttpResponse response = client.execute(post);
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
            // Dismissed first, so the progress dialog closes even when the fragment has already
            // left its activity.
            pDialog7.dismiss();
            if (getActivity() == null) return;
            ListDrwaer_for_save_reason();
        }
    }

    /**
     * Each reply entry carries a code. "X" means the name already exists and keeps the dialog
     * open. Any other code closes the dialog, shows a message chosen by flag_save_modify and swaps
     * in a new frg_complementary so that the list reloads.
     */
    public void ListDrwaer_for_save_reason() {
        try {
            JSONObject json = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = json.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                String response = jsonMainNode.getJSONObject(i).optString("response");
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (response.equals("X")) {
                    toast.setText("This Reason is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Reason Saved Successfully");
                    } else {
                        toast.setText("Reason Modified Successfully");
                    }
                    toast.show();
                    // Replacing the fragment with a new instance reruns onCreateView and the list
                    // load, instead of patching the table in place.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, new frg_complementary());
                    ft.commit();
                }
            }
        } catch (JSONException e) {
            // Reached when the body is empty or not JSON, for example after a transport error.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to save reason, please try again");
            toast.show();
        }
    }

    public void accessWebService_for_reason_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The name filter is sent empty, and hotel_id comes from the stored login.
        String urls = "http://" + splash.ip_address + "/compli_reasons_auto.php?reason_name=&hotel_id=" + hotel_id;
        new JsonReadTask_for_reason_List().execute(urls);
    }

    private class JsonReadTask_for_reason_List extends AsyncTask<String, Void, String> {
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
                // jsonResult5 is not cleared first, so it keeps its previous value if the request
                // fails.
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
            // Without an activity there is no context to build rows, so nothing is drawn.
            if (getActivity() == null) return;
            ListDrwaer_for_reason_list();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_reason_list() {
        // Cleared and given a new header on every load, so reloads never stack rows.
        tbl_reasons.removeAllViews();
        init();
        tbl_reasons.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = json.optJSONArray("result");

            // An empty list shows the not-found text but leaves the header-only table visible.
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    reason_id = jsonChildNode.optString("reason_id");
                    str_reason_name = jsonChildNode.optString("reason_name");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    // The row index is used as the id, which gives rows 0, 2, 4, ... the row2
                    // background.
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView counter = new TextView(getContext());
                    counter.setText("" + (i + 1));
                    counter.setTextColor(Color.BLACK);
                    counter.setGravity(Gravity.CENTER);
                    row.addView(counter);

                    TextView name = new TextView(getContext());
                    name.setText(str_reason_name);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    row.addView(name);

                    // Copied into finals so that each row's icons keep their own id and name; the
                    // fields are overwritten by the next row.
                    final String pass_reason_id = reason_id, pass_name = str_reason_name;
                    ImageView view = new ImageView(getContext());
                    view.setImageResource(R.drawable.modify);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the dialog as a rename so that the success toast says
                            // Modified.
                            flag_save_modify = "modify";
                            alert_reason(pass_reason_id, pass_name);
                        }
                    });
                    row.addView(view);

                    ImageView view1 = new ImageView(getContext());
                    view1.setImageResource(R.drawable.delete);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert_delete(pass_reason_id);
                        }
                    });
                    row.addView(view1);

                    tbl_reasons.addView(row);
                }
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), "Unable to load reasons", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks before deleting. The button labelled "Cancel" is the positive one and only closes the
     * dialog; the negative button, labelled "Yes", sends the delete.
     */
    public void alert_delete(final String pass_reason_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this REASON ?");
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
                // The reason id and the "delete" action go in the query string; the reply body is
                // never read.
                String urls = "http://" + splash.ip_address + "/delete_or_active_compli_reason.php?reason_id=" + pass_reason_id + "&action=" + str_action;
                new JsonReadTask_for_delete().execute(urls);
                arg0.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // Only an HTTP 200 status counts as success; any other status or a transport error
                // returns null.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return "ok";
                }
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
            // A null result from doInBackground shows the failure toast and keeps the current
            // list.
            if (result == null) {
                toast.setText("Unable to delete REASON");
                toast.show();
                return;
            }
            toast.setText("REASON Deleted Successfully");
            toast.show();
            // As after a save, a new instance replaces this one to reload the list.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_complementary());
            ft.commit();
        }
    }

    public void init() {
        tbl_reasons.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        // There are only two headers, so the modify and delete columns have none; all headers are
        // left-aligned.
        String[] heads = {"No ", "Name "};
        for (String head : heads) {
            TextView text = new TextView(getContext());
            text.setText(head);
            text.setTextColor(Color.parseColor("#000000"));
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
            text.setGravity(Gravity.LEFT);
            row.addView(text);
        }
        tbl_reasons.addView(row);
    }

    /**
     * Joins the lines without separators; an IOException during the read is ignored and the text
     * read so far is returned.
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
