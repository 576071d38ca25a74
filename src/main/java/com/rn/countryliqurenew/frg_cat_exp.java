/*
 * Lists a hotel's expense categories in a numbered table and lets each one be added or renamed
 * through a single dialog. onCreateView loads the list from get_all_cat_exp. Each row's modify
 * icon, like the New button, opens alert_table, whose Save sends the name to save_cat_exp; unless
 * the server answers "X", it then closes the dialog and reloads the list. While the user types in
 * the dialog, each text change asks cat_exp_auto for matching names and fills the field's
 * drop-down. Every request runs in an AsyncTask that stores the body in a field and then calls the
 * matching ListDrwaer method on the main thread.
 */
package com.rn.countryliqurenew;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/** Expense category master: the list, a new category and renaming one, in a dialog. */
public class frg_cat_exp extends Fragment {
    /**
     * Rebuilt on every list load: a bold header with No and Category, then one row per category
     * holding its number, name and modify icon.
     */
    TableLayout tbl_cat;
    Button btn_new_cat;
    TextView txt_notfound;
    /**
     * Name field of the dialog now open; each alert_table call points it at the new dialog's
     * field.
     */
    AutoCompleteTextView et_table_nm;
    /**
     * Dialog opened last by alert_table; a successful save reply dismisses it.
     */
    AlertDialog m_grp_dailog;
    /**
     * CategoryId and CategoryName are overwritten for each row while drawing. table_name holds the
     * typed name, and it holds the URL-encoded form once accessWebService_table has run.
     */
    String CategoryId = "", CategoryName = "", table_name = "";
    /**
     * Raw replies: jsonResult5 for the list, jsonResultsv for a save and jsonResultmed for
     * suggestions.
     */
    String jsonResult5 = "", jsonResultsv = "", jsonResultmed = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_cat_exp, container, false);
        btn_new_cat = (Button) view.findViewById(R.id.btn_new_cat);
        txt_notfound = (TextView) view.findViewById(R.id.txt_notfound);
        tbl_cat = (TableLayout) view.findViewById(R.id.tbl_cat);

        btn_new_cat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" marks a new category, and the empty name leaves the field blank.
                alert_table("0", "");
            }
        });

        accessWebService_for_cat_List();
        return view;
    }

    public void accessWebService_for_cat_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_cat_List().execute(url);
    }

    private class JsonReadTask_for_cat_List extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Stores the body in the shared field for onPostExecute; the null that is returned is
            // not used.
            jsonResult5 = read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips drawing if the fragment has lost its context while the request ran.
            if (getContext() == null) {
                return;
            }
            ListDrwaer_for_cat_list();
        }
    }

    public void ListDrwaer_for_cat_list() {
        tbl_cat.removeAllViews();
        init();
        // Stretching lets the three columns share the full width.
        tbl_cat.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty "result" array shows the not-found text and hides the table. A
            // body that is not JSON lands in the empty catch and leaves the header-only table as
            // it is.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_cat.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_cat.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The index is used as the id, so rows 0, 2, 4, ... get row2 and the others
                    // keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView tx = new TextView(getContext());
                    // Numbering starts at 1; for example, the third row shows "3".
                    tx.setText("" + (i + 1));
                    tx.setTextColor(Color.BLACK);
                    tx.setGravity(Gravity.CENTER);
                    row.addView(tx);

                    // CategoryId and CategoryName change on every pass, so each row keeps its own
                    // copies in these final views for the modify icon's listener. stoerid is never
                    // added to the row.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(CategoryId);

                    final TextView nbame = new TextView(getContext());
                    nbame.setText(CategoryName);
                    nbame.setTextColor(Color.BLACK);
                    nbame.setGravity(Gravity.LEFT);
                    row.addView(nbame);

                    final ImageView modi = new ImageView(getContext());
                    modi.setImageResource(R.drawable.modify);
                    modi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the dialog with this row's id, so Save renames this category
                            // rather than adding a new one.
                            alert_table(stoerid.getText().toString().trim(), nbame.getText().toString().trim());
                        }
                    });
                    row.addView(modi);
                    tbl_cat.addView(row);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Header row; it has no cell over the modify-icon column.
     */
    public void init() {
        tbl_cat.setBackgroundColor(Color.WHITE);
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
        name.setText("Category ");
        name.setGravity(Gravity.LEFT);
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        row.addView(name);
        tbl_cat.addView(row);
    }

    /** The category dialog: table_id "0" adds a category, another id renames that one. */
    public void alert_table(final String table_id, String name) {
        View aa = getLayoutInflater().inflate(R.layout.cat_exp_pop, null);
        Button btn_reg_cls = (Button) aa.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) aa.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) aa.findViewById(R.id.et_table_nm);
        // The name is set before the watcher is added, so prefilling a rename does not fire a
        // suggestion request.
        et_table_nm.setText(name);
        et_table_nm.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change starts its own cat_exp_auto request with the trimmed, URL-encoded
                // text, and whichever request finishes last decides the suggestions. Clearing the
                // field sends an empty name.
                String name11 = et_table_nm.getText().toString().trim();
                try {
                    name11 = URLEncoder.encode(name11, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto(name11);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setView(aa);
        alertDialog.setCancelable(false);
        m_grp_dailog = alertDialog.create();
        btn_reg_cls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_grp_dailog.dismiss();
            }
        });
        btn_m_grp_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or spaces-only name only shows the toast and sends nothing; the dialog
                // stays open.
                if ((et_table_nm.getText().toString().trim()).equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {
                    // Kept in a field because accessWebService_table reads it from there.
                    table_name = et_table_nm.getText().toString().trim();
                    accessWebService_table(table_id);
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void accessWebService_table(String table_id) {
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            // Encoded in place so that spaces and symbols survive the query string; for example,
            // "Tea & Snacks" becomes "Tea+%26+Snacks". table_name keeps the encoded form
            // afterwards.
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // table_id "0" stands for a new category, and the login id is sent as user_id.
        String url = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" +
                table_name + "&hotel_id=" + hotelId + "&user_id=" + login_id + "&table_id=" + table_id;
        new JsonReadTask_for_save_menu().execute(url);
    }

    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResultsv = read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getContext() == null) {
                return;
            }
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * Each result entry carries a response code. "X" means the name is already taken, and the
     * dialog stays open for another try. Any other value dismisses the dialog, shows the saved
     * message and reloads the list. A body that is not JSON is swallowed with no message.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                String response = jsonMainNode.getJSONObject(i).optString("response");
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (response.equals("X")) {
                    toast.setText("This Category is Already Added");
                } else {
                    m_grp_dailog.dismiss();
                    toast.setText("Category Saved Successfully");
                    accessWebService_for_cat_List();
                }
                toast.show();
            }
        } catch (JSONException e) {
        }
    }

    public void accessWebService_for_menu_table_Auto(String name11) {
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" + name11 + "&hotel_id=" + hotelId;
        new JsonReadTask_for_med_nameAuto().execute(url);
    }

    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResultmed = read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getContext() == null) {
                return;
            }
            ListDrwaer_for_med_nameAuto();
        }
    }

    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // Built anew for each reply, so earlier suggestions are dropped.
            List<String> menu_list = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                menu_list.add(jsonMainNode.getJSONObject(i).optString("Name"));
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, menu_list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1, the drop-down can open after a single typed character.
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(dataAdapter);
        } catch (JSONException e) {
        }
    }

    /**
     * Posts to the full URL with no body and joins the reply's lines without separators. Failures
     * are only printed, so the caller gets what was read, often an empty string, which the later
     * JSON parsing rejects.
     */
    private String read(String url) {
        StringBuilder answer = new StringBuilder();
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            HttpResponse response = httpclient.execute(httppost);
            InputStream is = response.getEntity().getContent();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String rLine;
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer.toString();
    }
}
