/*
 * Keeps a simple named master list, the hotel's menu groups by default. It lists active rows,
 * shows deleted rows on request, creates or edits a row in a dialog with a name and a display
 * index, and deletes or re-activates rows after a confirmation. Layout ids, server page names,
 * JSON keys and texts all come from the fields at the top, and URLs and labels are built from
 * them; with page "menu_group" a deletion goes to delete_or_active_menu_group.php. Every request
 * runs through JsonReadTask, whose what tag routes the answer to one drawer. flag_save_modify,
 * str_action and the dialog's view fields are shared state: a click sets them before its request
 * and a drawer reads them when the answer returns.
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

/* Menu group master: the groups that the menu forms offer as the item's group. */
public class frg_menu_group extends Fragment {
    // what the other small masters, which are this screen over their own rows, set in their constructors
    int layout = R.layout.frg_menu_group, id_btn_new = R.id.btn_new_menu_grp, id_tbl = R.id.tbl_menu_grp,
            id_tbl_deleted = R.id.tbl_menu_grp_deleted;
    /**
     * page feeds every URL except the active list, which uses list_page followed by the hotel id.
     * id_key and name_key are the JSON keys read for each row, title fills the messages, and
     * save_prefix starts the create page name, e.g. save_menu_group.php.
     */
    String page = "menu_group", list_page = "get_all_spn_groups.php?hotel_id=", id_key = "GroupID", name_key = "GroupName",
            title = "Menu Group", hint = "Menu group name", save_prefix = "save_";
    TableLayout tbl_menu_grp, tbl_menu_grp_deleted;
    /**
     * These dialog views are reassigned each time alert_menu_grp opens a dialog, so the details,
     * auto and save handlers act on the most recently opened dialog.
     */
    AutoCompleteTextView et_menu_k_cat_nm;
    EditText et_display_indx;
    Button btn_new_menu_grp, btn_view_deleted;
    TextView txt_notfound, txt_notfound_deleted, txt_del, txt_cr_name, txt_cr_date, txt_md_name, txt_md_date;
    LinearLayout lay_del;
    ScrollView main_scroll;
    /**
     * Dismissed by the close button and by a successful save; a save answered with "X" leaves it
     * open.
     */
    AlertDialog m_grp_dailog;
    ProgressDialog pDialog6;
    /**
     * flag_save_modify is "save" or "modify": the button that opens the dialog sets it, and it is
     * read when building the save URL and the success text. rc_display_in is the display index
     * proposed in the dialog. menu_grp_name and display_index carry the dialog values to
     * accessWebService_save, which replaces them with their URL-encoded form.
     */
    String flag_save_modify = "", str_action = "", rc_display_in = "1", menu_grp_name = "", display_index = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        main_scroll = (ScrollView) view.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) view.findViewById(R.id.lay_del);
        btn_new_menu_grp = (Button) view.findViewById(id_btn_new);
        btn_view_deleted = (Button) view.findViewById(R.id.btn_view_deleted);
        txt_notfound = (TextView) view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) view.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) view.findViewById(R.id.txt_del);
        tbl_menu_grp = (TableLayout) view.findViewById(id_tbl);
        tbl_menu_grp_deleted = (TableLayout) view.findViewById(id_tbl_deleted);

        btn_new_menu_grp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_save_modify = "save";
                // "0" marks a new row: it selects the create layout, skips the details request and
                // is sent as cat_id on save.
                alert_menu_grp("0");
            }
        });
        btn_view_deleted.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                new JsonReadTask("deleted").execute("http://" + splash.ip_address + "/get_deleted_" + page + ".php?hotelid=" + hotel_id);
            }
        });

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The active list is requested at once; the tables are filled when onPostExecute runs.
        new JsonReadTask("list").execute("http://" + splash.ip_address + "/" + list_page + hotel_id);
        return view;
    }

    /* one reader for every call of this screen; "what" names the drawer that shows its answer */
    private class JsonReadTask extends AsyncTask<String, Void, String> {
        /**
         * One of "list", "deleted", "details", "save", "delete" or "auto"; any tag not matched
         * earlier falls into the auto branch of onPostExecute.
         */
        String what;

        JsonReadTask(String what) {
            this.what = what;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Autocomplete lookups run on every text change, so they show no blocking progress
            // dialog; every other call shows pDialog6, a field that each such task overwrites.
            if (!what.equals("auto")) {
                pDialog6 = new ProgressDialog(getContext());
                pDialog6.setMessage("Please wait...");
                pDialog6.setCancelable(false);
                pDialog6.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Only delete/activate calls check the status. For them null, not an empty string,
                // signals failure, so onPostExecute can tell a failure apart from an answer.
                if (what.equals("delete") && response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return null;
                return inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a protocol or I/O error, delete calls return null and all others an empty
            // string; the empty string makes the JSON parse in the drawers fail silently.
            return what.equals("delete") ? null : "";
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
            // A read error is ignored here, so whatever was read before it is returned.
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Mirrors onPreExecute: auto tasks never created a dialog, so there is none to
            // dismiss.
            if (!what.equals("auto")) {
                pDialog6.dismiss();
            }
            // A detached fragment has no activity, so the answer is dropped instead of touching
            // its views.
            if (getActivity() == null) {
                return;
            }
            if (what.equals("list")) {
                ListDrwaer_for_grp_list(result);
            } else if (what.equals("deleted")) {
                ListDrwaer_for_deleted_list(result);
            } else if (what.equals("details")) {
                ListDrwaer_for_details(result);
            } else if (what.equals("save")) {
                ListDrwaer_for_save(result);
            } else if (what.equals("delete")) {
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                // Any non-null body counts as success; its content is not checked.
                if (result == null) {
                    toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                    toast.show();
                    return;
                }
                toast.setText(str_action.equals("delete") ? title + " Deleted Successfully" : title + " Activated Successfully");
                toast.show();
                reload();
            } else {
                ListDrwaer_for_auto(result);
            }
        }
    }

    public void reload() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Instantiating by getClass().getName() recreates the running subclass rather than
        // frg_menu_group, so a master built on this screen reloads as itself. This needs a public
        // no-argument constructor.
        ft.replace(R.id.content_frame, Fragment.instantiate(getContext(), getClass().getName()));
        ft.commit();
    }

    public void ListDrwaer_for_grp_list(String jsonResult) {
        tbl_menu_grp.removeAllViews();
        header(tbl_menu_grp);
        tbl_menu_grp.setStretchAllColumns(true);
        try {
            // On a JSONException, for example an empty body after a failed request, the catch does
            // nothing: the table keeps only its header, and txt_notfound keeps its earlier
            // visibility.
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            txt_notfound.setVisibility(jsonMainNode.length() == 0 ? View.VISIBLE : View.GONE);
            tbl_menu_grp.setVisibility(jsonMainNode.length() == 0 ? View.GONE : View.VISIBLE);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                final String GroupID = jsonChildNode.optString(id_key);
                String GroupName = jsonChildNode.optString(name_key);
                // rc_display_in ends one above the row count: after three rows (i = 0..2) it is
                // "4", the index proposed for a new row. With no rows it keeps its earlier value,
                // "1" on a fresh screen.
                rc_display_in = "" + (i + 2);

                TableRow row = row(i, GroupName);
                ImageView modi = new ImageView(getContext());
                modi.setImageResource(R.drawable.modify);
                modi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before the dialog opens because accessWebService_save
                        // and ListDrwaer_for_save read it later.
                        flag_save_modify = "modify";
                        alert_menu_grp(GroupID);
                    }
                });
                row.addView(modi);
                ImageView del = new ImageView(getContext());
                del.setImageResource(R.drawable.delete);
                del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert_delete_or_active(GroupID, "delete");
                    }
                });
                row.addView(del);
                tbl_menu_grp.addView(row);
            }
        } catch (JSONException e) {
        }
    }

    public void ListDrwaer_for_deleted_list(String jsonResult) {
        tbl_menu_grp_deleted.removeAllViews();
        header(tbl_menu_grp_deleted);
        tbl_menu_grp_deleted.setStretchAllColumns(true);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            // txt_del is shown only after a successful parse; on a JSONException the deleted
            // section stays as it was.
            txt_del.setVisibility(View.VISIBLE);
            txt_notfound_deleted.setVisibility(jsonMainNode.length() == 0 ? View.VISIBLE : View.GONE);
            tbl_menu_grp_deleted.setVisibility(jsonMainNode.length() == 0 ? View.GONE : View.VISIBLE);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                final String GroupID = jsonChildNode.optString(id_key);
                TableRow row = row(i, jsonChildNode.optString(name_key));
                ImageView active = new ImageView(getContext());
                active.setImageResource(R.drawable.active);
                active.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert_delete_or_active(GroupID, "active");
                    }
                });
                row.addView(active);
                tbl_menu_grp_deleted.addView(row);
            }
            // Posted so the scroll runs after the current UI-thread work, giving the new rows a
            // chance to be laid out before lay_del's top is read.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    main_scroll.scrollTo(0, lay_del.getTop());
                }
            });
        } catch (JSONException e) {
        }
    }

    public TableRow row(int i, String name) {
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 15, 0, 15);
        // Even indexes use row2 and odd ones row_border, so the first row (index 0) gets row2.
        row.setBackgroundResource(i % 2 == 0 ? R.drawable.row2 : R.drawable.row_border);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView tx = new TextView(getContext());
        tx.setText("" + (i + 1));
        tx.setTextColor(Color.BLACK);
        tx.setGravity(Gravity.CENTER);
        row.addView(tx);
        TextView nbame = new TextView(getContext());
        nbame.setText(name);
        nbame.setTextColor(Color.BLACK);
        nbame.setGravity(Gravity.LEFT);
        row.addView(nbame);
        return row;
    }

    public void header(TableLayout table) {
        table.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        for (String caption : new String[]{"No ", "Name "}) {
            TextView tv = new TextView(getContext());
            tv.setText(caption);
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            row.addView(tv);
        }
        table.addView(row);
    }

    public void alert_delete_or_active(final String grp_id, final String action) {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getContext());
        // The title is uppercased inside the question, e.g. "Menu Group" becomes "MENU GROUP".
        dialogBuilder.setMessage(action.equals("delete") ? "Are Sure to delete this " + title.toUpperCase() + " ?" : "Are Sure to Active this " + title.toUpperCase() + " ?");
        // Cancel sits on the positive button and Yes on the negative one.
        dialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // str_action must be stored before the request, since the result toast reads it.
                // The id travels as cat_id and the chosen action is passed in the query.
                str_action = action;
                new JsonReadTask("delete").execute("http://" + splash.ip_address + "/delete_or_active_" + page + ".php?cat_id=" + grp_id + "&action=" + action);
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    /* new (grp_id "0") or modify dialog */
    public void alert_menu_grp(final String grp_id) {
        // New and modify use different layouts. Both must provide the two buttons and the two
        // input fields, which are used right away below.
        View reg_dialogue = getLayoutInflater().inflate(grp_id.equals("0") ? R.layout.ser_cat_pop : R.layout.ser_cat_modi, null);
        Button btn_reg_cls = (Button) reg_dialogue.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) reg_dialogue.findViewById(R.id.btn_m_grp_save);
        et_menu_k_cat_nm = (AutoCompleteTextView) reg_dialogue.findViewById(R.id.et_menu_k_cat_nm);
        et_display_indx = (EditText) reg_dialogue.findViewById(R.id.et_display_indx);
        txt_cr_name = (TextView) reg_dialogue.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) reg_dialogue.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) reg_dialogue.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) reg_dialogue.findViewById(R.id.txt_md_date);
        et_menu_k_cat_nm.setHint(hint);
        // The proposed display index comes from the last list drawing; in the modify dialog the
        // details answer overwrites it.
        et_display_indx.setText(rc_display_in);

        et_menu_k_cat_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change starts an auto request with the trimmed text URL-encoded, e.g.
                // "Soft Drinks" is sent as Soft+Drinks. This includes text set by the details
                // answer or by picking a suggestion.
                String get_nm = et_menu_k_cat_nm.getText().toString().trim();
                try {
                    get_nm = URLEncoder.encode(get_nm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                new JsonReadTask("auto").execute("http://" + splash.ip_address + "/" + page + "_auto.php?menu_k_cat_name=" + get_nm + "&hotel_id=" + hotel_id);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog.Builder alert_drawer_adb = new AlertDialog.Builder(getContext());
        alert_drawer_adb.setView(reg_dialogue);
        alert_drawer_adb.setCancelable(false);
        m_grp_dailog = alert_drawer_adb.create();
        // Details are requested only for an existing row; the answer fills this dialog's views
        // after the dialog has been shown.
        if (!grp_id.equals("0")) {
            new JsonReadTask("details").execute("http://" + splash.ip_address + "/get_" + page + "_details.php?cat_id=" + grp_id);
        }

        btn_reg_cls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_grp_dailog.dismiss();
            }
        });
        btn_m_grp_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked after trimming; a failed check shows a toast and leaves
                // the dialog open.
                if (et_menu_k_cat_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter " + title);
                    toast.show();
                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                } else {
                    // The values are copied into fields because accessWebService_save takes only
                    // the id and reads the values from there.
                    menu_grp_name = et_menu_k_cat_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    accessWebService_save(grp_id);
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void accessWebService_save(String grp_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            // Encoding replaces the fields' contents, so after this call menu_grp_name holds the
            // encoded text.
            menu_grp_name = URLEncoder.encode(menu_grp_name, "UTF-8");
            display_index = URLEncoder.encode(display_index, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Create and modify differ only in the page name, e.g. save_menu_group.php or
        // modify_menu_group.php. Both send the same parameters, with cat_id "0" for a new row.
        String save_page = (flag_save_modify.equals("save") ? save_prefix : "modify_") + page + ".php";
        new JsonReadTask("save").execute("http://" + splash.ip_address + "/" + save_page + "?menu_k_cat_name=" + menu_grp_name
                + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&cat_id=" + grp_id + "&display_index=" + display_index);
    }

    public void ListDrwaer_for_save(String jsonResult) {
        try {
            // Each result entry is handled in turn. "X" in its response key means the name already
            // exists and keeps the dialog open; any other value closes the dialog and reloads. A
            // body that is not JSON, such as the empty string after a failed request, is ignored
            // and the dialog stays open.
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                if (jsonMainNode.getJSONObject(i).optString("response").equals("X")) {
                    toast.setText("This " + title + " is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    toast.setText(flag_save_modify.equals("save") ? title + " Saved Successfully" : title + " Modified Successfully");
                    toast.show();
                    reload();
                }
            }
        } catch (JSONException e) {
        }
    }

    public void ListDrwaer_for_details(String jsonResult) {
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            // name_key fills the name and DisplayIndex the index; name and CreatedDate fill the
            // txt_cr views, and modif_name and ModifiedDate fill the txt_md views. With several
            // entries, the last one's values remain.
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                et_menu_k_cat_nm.setText(jsonChildNode.optString(name_key));
                et_display_indx.setText(jsonChildNode.optString("DisplayIndex"));
                txt_cr_name.setText(jsonChildNode.optString("name"));
                txt_cr_date.setText(jsonChildNode.optString("CreatedDate"));
                txt_md_name.setText(jsonChildNode.optString("modif_name"));
                txt_md_date.setText(jsonChildNode.optString("ModifiedDate"));
            }
        } catch (JSONException e) {
        }
    }

    public void ListDrwaer_for_auto(String jsonResult) {
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            final List<String> names = new ArrayList<>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                // Suggestions come from the cat_name entries, sorted in case-sensitive String
                // order, and appear after one typed character.
                names.add(jsonMainNode.getJSONObject(i).optString("cat_name"));
            }
            Collections.sort(names);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_menu_k_cat_nm.setThreshold(1);
            et_menu_k_cat_nm.setAdapter(adapter);
            et_menu_k_cat_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a suggestion writes it back into the field, which fires the text
                    // watcher and starts another lookup.
                    et_menu_k_cat_nm.setText(parent.getItemAtPosition(position).toString());
                }
            });
        } catch (JSONException e) {
        }
    }
}
