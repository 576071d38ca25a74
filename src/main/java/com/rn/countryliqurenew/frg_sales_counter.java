/*
 * Maintains the hotel's sales counters. onCreateView loads get_all_counters and draws one row per
 * counter with modify and delete icons. Adding and modifying share alert_counter: a valid name is
 * trimmed, URL-encoded and posted to save_counter with the counter id, "0" for a new one. Any
 * response other than "X" closes the dialog and replaces this fragment in content_frame with a
 * fresh instance, which reloads the list. Deleting asks for confirmation, posts
 * delete_or_active_counter, and reloads the same way on an HTTP 2xx status. flag_save_modify is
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Sales-counter master: the counters that the account and customer forms pick; add, modify and delete them. */
public class frg_sales_counter extends Fragment {

    /**
     * The currently open add/modify dialog, kept in a field so the save-result handler can close
     * it.
     */
    AlertDialog m_grp_dailog;
    Button btn_new_counter;
    TextView txt_notfound;
    TableLayout tbl_counters;
    EditText et_counter_nm;
    ProgressDialog pDialog6, pDialog7;

    /**
     * jsonResult5 holds the list response and jsonResultsv the save response; both are written on
     * the background thread and parsed after it finishes.
     */
    String jsonResult5 = "", jsonResultsv = "";
    /**
     * flag_save_modify is "save" or "modify" and picks the success toast. counter_name holds the
     * trimmed name, which becomes URL-encoded once it is sent.
     */
    String flag_save_modify = "", str_action = "", counter_name = "";
    /**
     * Overwritten for every row while the list is drawn, so after drawing they hold the last row's
     * values.
     */
    String CounterId = "", CounterName = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_sales_counter, container, false);

        btn_new_counter = (Button) rootView.findViewById(R.id.btn_new_counter);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_counters = (TableLayout) rootView.findViewById(R.id.tbl_counters);

        btn_new_counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_save_modify = "save";
                // A new counter uses id "0" and an empty prefilled name.
                alert_counter("0", "");
            }
        });

        accessWebService_for_counter_List();

        return rootView;
    }

    public void alert_counter(final String pass_counter_id, String pass_name) {
        View promptView = getLayoutInflater().inflate(R.layout.counter_pop, null);

        Button btnCancelDiaFragtag = promptView.findViewById(R.id.btn_reg_cls);
        Button btnAddDiaFragtag = promptView.findViewById(R.id.btn_counter_save);
        et_counter_nm = (EditText) promptView.findViewById(R.id.et_counter_nm);
        // Prefilled with the current name when modifying, and empty when adding.
        et_counter_nm.setText(pass_name);

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptView);
        // With setCancelable(false) here and setCanceledOnTouchOutside(false) below, only the
        // Cancel button or a successful save closes the dialog.
        alert.setCancelable(false);
        m_grp_dailog = alert.create();

        btnCancelDiaFragtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_grp_dailog.dismiss();
            }
        });

        btnAddDiaFragtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blank or whitespace-only name is rejected with a toast and the dialog stays
                // open; for example, "  " trims to "".
                if (et_counter_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Counter Name");
                    toast.show();
                } else {
                    // Kept in a field because accessWebService_counter reads the name from there
                    // rather than from a parameter.
                    counter_name = et_counter_nm.getText().toString().trim();
                    accessWebService_counter(pass_counter_id);
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void accessWebService_counter(String pass_counter_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // Encoding keeps spaces and '&' from breaking the query: "Bar & Grill" becomes
            // "Bar+%26+Grill". The field itself is replaced by the encoded form.
            counter_name = URLEncoder.encode(counter_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // All parameters travel in the query string; the POST sent for it has no body.
        String path = "http://" + splash.ip_address + "/save_counter.php?counter_name=" + counter_name + "&hotel_id=" + hotel_id + "&counter_id=" + pass_counter_id;
        new JsonReadTask_for_save_counter().execute(path);
    }

    private class JsonReadTask_for_save_counter extends AsyncTask<String, Void, String> {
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
                // If the request throws, jsonResultsv keeps its earlier value, which starts as "".
                // Parsing "" then throws and shows the retry toast.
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
            // The progress dialog closes before the result is handled, whatever the outcome.
            pDialog7.dismiss();
            ListDrwaer_for_save_counter();
        }
    }

    public void ListDrwaer_for_save_counter() {
        try {
            JSONObject json = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = json.optJSONArray("result");
            // Each entry in "result" gives its own toast.
            for (int i = 0; i < jsonMainNode.length(); i++) {
                String response = jsonMainNode.getJSONObject(i).optString("response");
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // "X" leaves the dialog open so the name can be changed; any other response counts
                // as a success.
                if (response.equals("X")) {
                    toast.setText("This Counter is Already Added");
                    toast.show();
                } else {
                    // The dialog is dismissed only on success, before the fragment is replaced.
                    m_grp_dailog.dismiss();
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Counter Saved Successfully");
                    } else {
                        toast.setText("Counter Modified Successfully");
                    }
                    toast.show();
                    // A new frg_sales_counter replaces this one, so onCreateView runs again and
                    // reloads the list; this instance's fields are discarded.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, new frg_sales_counter());
                    ft.commit();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to save counter, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    public void accessWebService_for_counter_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urls = "http://" + splash.ip_address + "/get_all_counters.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_counter_List().execute(urls);
    }

    private class JsonReadTask_for_counter_List extends AsyncTask<String, Void, String> {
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
            // The table is drawn first and the progress dialog is dismissed afterwards.
            ListDrwaer_for_counter_list();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_counter_list() {
        // After the table is cleared, init() re-adds the header, so repeated loads never stack
        // headers.
        tbl_counters.removeAllViews();
        init();
        tbl_counters.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = json.optJSONArray("result");

            // An empty list shows the not-found text but leaves the table visible with only its
            // header.
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    CounterId = jsonChildNode.optString("CounterId");
                    CounterName = jsonChildNode.optString("CounterName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView counter = new TextView(getContext());
                    counter.setText("" + (i + 1));
                    counter.setTextColor(Color.BLACK);
                    counter.setGravity(Gravity.CENTER);
                    row.addView(counter);

                    TextView name = new TextView(getContext());
                    name.setText(CounterName);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    row.addView(name);

                    // Final copies tie each row's listeners to that row. A click reads these
                    // values, not CounterId and CounterName, which by then hold the last row's
                    // values.
                    final String pass_counter_id = CounterId, pass_name = CounterName;
                    ImageView view = new ImageView(getContext());
                    view.setImageResource(R.drawable.modify);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is set before the dialog opens, so a later save reports
                            // "Modified".
                            flag_save_modify = "modify";
                            alert_counter(pass_counter_id, pass_name);
                        }
                    });
                    row.addView(view);

                    ImageView view1 = new ImageView(getContext());
                    view1.setImageResource(R.drawable.delete);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete first asks for confirmation in alert_delete.
                            alert_delete(pass_counter_id);
                        }
                    });
                    row.addView(view1);

                    tbl_counters.addView(row);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load counters, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    public void alert_delete(final String pass_counter_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this COUNTER ?");
        // The positive slot carries "Cancel" and the negative slot carries "Yes"; only the "Yes"
        // handler sends the delete.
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
                // str_action is set to "delete" just before it goes into the query with the
                // counter id.
                String urls = "http://" + splash.ip_address + "/delete_or_active_counter.php?counter_id=" + pass_counter_id + "&action=" + str_action;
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
                // Success is judged only by the HTTP status, and the body is not read: 200 returns
                // "ok", while 404 or an exception returns null.
                int code = response.getStatusLine().getStatusCode();
                if (code >= 200 && code < 300) {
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
            // Returns if the fragment is no longer attached, because the toast and the fragment
            // replacement both need the activity.
            if (getActivity() == null) return;
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText("Unable to delete COUNTER, please try again");
                toast.show();
                return;
            }
            toast.setText("COUNTER Deleted Successfully");
            toast.show();
            // A fresh instance reloads the list without the deleted counter.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_sales_counter());
            ft.commit();
        }
    }

    public void init() {
        // The header row is rebuilt each time the list is drawn.
        tbl_counters.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        // Only two headers, while data rows have four cells, so the modify and delete icon columns
        // have no heading.
        String[] heads = {"No ", "Name "};
        for (String head : heads) {
            TextView text = new TextView(getContext());
            text.setText(head);
            text.setTextColor(Color.parseColor("#000000"));
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
            text.setGravity(Gravity.LEFT);
            row.addView(text);
        }
        tbl_counters.addView(row);
    }

    /**
     * Reads the whole stream into one string, joining lines without separators:
     * "{\"result\":\n[]}" becomes "{\"result\":[]}", which does not affect the JSON.
     */
    private static StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        // InputStreamReader without a charset uses the platform default, which is UTF-8 on
        // Android.
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        try {
            // A read error ends the loop, and whatever was read before it is returned.
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (IOException e) {
        } finally {
            try {
                // The reader is closed in finally, so the stream is released even after a read
                // error.
                rd.close();
            } catch (IOException e) {
            }
        }
        return answer;
    }
}
