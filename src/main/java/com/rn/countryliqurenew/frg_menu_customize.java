/*
 * Lists the hotel's custom-kind menu items under sub-category headings, shows the deleted ones on
 * request, and deletes or re-activates an item after a confirmation. Every server call goes
 * through JsonReadTask, and its what tag decides in onPostExecute what happens to the answer: it
 * is drawn into the active table, drawn into the deleted table, or read as the result of a
 * delete/activate. The hotel id comes from splash.loginPreferences and the host from
 * splash.ip_address. A delete or activate stores its action in str_action before the request, so
 * the result toast can tell the two apart. On success the fragment is replaced with a fresh
 * instance, which loads the list again.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

/* Customisable items (servings and toppings): the list by sub-category, the deleted list, delete/activate;
 * New opens menu_form_customize, a row's modify icon opens modify_menu_customize. */
public class frg_menu_customize extends Fragment {

    /**
     * main_scroll and lay_del are used together only to scroll the deleted section into view once
     * its table has been filled.
     */
    ScrollView main_scroll;
    LinearLayout lay_del;
    Button btn_new_menu, btn_view_deleted;
    TableLayout tbl_menus, tbl_menu_deleted;
    TextView txt_notfound, txt_notfound_deleted, txt_del;
    /**
     * Shared by every JsonReadTask: onPreExecute assigns a new dialog here and onPostExecute
     * dismisses whatever this field refers to at that moment.
     */
    ProgressDialog pDialog6;
    /**
     * Set by the confirmation dialog just before a delete/activate request starts, and read when
     * the answer arrives to pick the success text; it holds "delete" or "active".
     */
    String str_action = "";
    /**
     * Sub-categories already given a heading in the current drawing of tbl_menus; it is cleared on
     * every redraw so the headings are rebuilt from scratch.
     */
    List<String> sub_cats_shown = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_menu_customize, container, false);

        main_scroll = (ScrollView) rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);
        btn_new_menu = (Button) rootView.findViewById(R.id.btn_new_menu);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_menus = (TableLayout) rootView.findViewById(R.id.tbl_menus);
        tbl_menu_deleted = (TableLayout) rootView.findViewById(R.id.tbl_menu_deleted);

        btn_new_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the create form as a separate activity; nothing in this fragment waits for
                // that activity's result.
                startActivity(new Intent(getContext(), menu_form_customize.class));
            }
        });
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hotelid = splash.loginPreferences.getString("hotel_id", "");
                // The answer is drawn by ListDrwaer_for_deleted_menu_list below the active table,
                // which then scrolls down to it.
                new JsonReadTask("deleted").execute("http://" + splash.ip_address + "/get_deleted_menu.php?hotelid=" + hotelid + "&item_kind=custom");
            }
        });

        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        // The active list is requested as soon as the view is built, and the view is returned
        // before the answer arrives, so the tables start empty and are filled in onPostExecute.
        new JsonReadTask("list").execute("http://" + splash.ip_address + "/get_all_menus.php?hotelid=" + hotelid + "&item_kind=custom");
        return rootView;
    }

    /* one reader for the calls of this screen; "what" names the drawer that shows the answer */
    private class JsonReadTask extends AsyncTask<String, Void, String> {
        /**
         * Either "list", "deleted" or "delete" as passed by this fragment; any tag other than the
         * first two is handled as a delete/activate result.
         */
        String what;

        JsonReadTask(String what) {
            this.what = what;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        protected String doInBackground(String... urls) {
            // Each task builds its own client, and the finally block shuts its connection manager
            // down whether the request succeeded, returned early or threw.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);
            try {
                HttpResponse response = client.execute(post);
                // Only delete/activate calls check the status: a non-200 answer becomes "", which
                // onPostExecute reports as a failure. List calls read the body whatever the
                // status.
                if (what.equals("delete") && response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return "";
                return inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            // Reached after a protocol or I/O error. The empty string makes the list drawers hit a
            // JSONException and show their not-found text, and makes a delete show the failure
            // toast.
            return "";
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // Lines are concatenated without their line breaks; a read error discards everything
            // read so far and yields an empty builder.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                return new StringBuilder();
            }
            return answer;
        }

        protected void onPostExecute(String result) {
            // The dialog is dismissed before the attachment check so it does not stay up when the
            // fragment was detached meanwhile; with no activity the result is then dropped.
            pDialog6.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (what.equals("list")) {
                ListDrwaer_for_menu_list(result);
            } else if (what.equals("deleted")) {
                ListDrwaer_for_deleted_menu_list(result);
            } else if (result.trim().equals("")) {
                Toast.makeText(getContext(), "Request failed, please try again", Toast.LENGTH_SHORT).show();
            } else {
                Toast t = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.setText(str_action.equals("delete") ? "MENU Deleted Successfully" : "MENU Activated Successfully");
                t.show();
                // Replacing content_frame with a new instance runs onCreateView again, which
                // fetches the active list anew.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new frg_menu_customize());
                fragmentTransaction.commit();
            }
        }
    }

    public void ListDrwaer_for_menu_list(String jsonResult) {
        tbl_menus.removeAllViews();
        sub_cats_shown.clear();
        header(tbl_menus);
        tbl_menus.setStretchAllColumns(true);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            // An empty result array, e.g. {"result":[]}, shows txt_notfound and hides the table;
            // one or more entries do the opposite.
            txt_notfound.setVisibility(jsonMainNode.length() == 0 ? View.VISIBLE : View.GONE);
            tbl_menus.setVisibility(jsonMainNode.length() == 0 ? View.GONE : View.VISIBLE);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                final String MenuID = jsonChildNode.optString("MenuID");
                String SubCaterory = jsonChildNode.optString("SubCaterory");

                // the sub-category heading, once per sub-category
                if (!SubCaterory.trim().equals("") && !SubCaterory.equals("null") && !sub_cats_shown.contains(SubCaterory)) {
                    TextView tbl_head = new TextView(getContext());
                    tbl_head.setBackgroundColor(Color.parseColor("#0f70b7"));
                    tbl_head.setText(SubCaterory);
                    tbl_head.setTextColor(Color.WHITE);
                    tbl_head.setGravity(Gravity.CENTER);
                    tbl_menus.addView(tbl_head);
                    sub_cats_shown.add(SubCaterory);
                }

                // Row numbers come from the array index, so they keep counting across sub-category
                // headings instead of restarting under each one.
                TableRow tr = row(i, jsonChildNode.optString("MenuName"));
                ImageView img_modi = new ImageView(getContext());
                img_modi.setImageResource(R.drawable.modify);
                img_modi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), modify_menu_customize.class);
                        // MenuID is captured per row as a final local, so each row's icons act on
                        // that row's own item.
                        intent.putExtra("menu_id", MenuID);
                        startActivity(intent);
                    }
                });
                tr.addView(img_modi);
                ImageView img_del = new ImageView(getContext());
                img_del.setImageResource(R.drawable.delete);
                img_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert_delete_or_active(MenuID, "delete");
                    }
                });
                tr.addView(img_del);
                tbl_menus.addView(tr);
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_menus.setVisibility(View.GONE);
        }
    }

    public void ListDrwaer_for_deleted_menu_list(String jsonResult) {
        tbl_menu_deleted.removeAllViews();
        header(tbl_menu_deleted);
        tbl_menu_deleted.setStretchAllColumns(true);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
            // txt_del is made visible in both the success path and the error path, so it appears
            // once a deleted list has been requested.
            txt_del.setVisibility(View.VISIBLE);
            txt_notfound_deleted.setVisibility(jsonMainNode.length() == 0 ? View.VISIBLE : View.GONE);
            tbl_menu_deleted.setVisibility(jsonMainNode.length() == 0 ? View.GONE : View.VISIBLE);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                final String MenuID = jsonChildNode.optString("MenuID");
                TableRow tr = row(i, jsonChildNode.optString("MenuName"));
                ImageView img_active = new ImageView(getContext());
                img_active.setImageResource(R.drawable.active);
                img_active.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert_delete_or_active(MenuID, "active");
                    }
                });
                tr.addView(img_active);
                tbl_menu_deleted.addView(tr);
            }
            // The scroll is posted rather than run at once, so it runs after the current UI-thread
            // work; this gives the rows just added a chance to be laid out before lay_del's top is
            // read.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    main_scroll.scrollTo(0, lay_del.getTop());
                }
            });
        } catch (JSONException e) {
            txt_del.setVisibility(View.VISIBLE);
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_menu_deleted.setVisibility(View.GONE);
        }
    }

    public TableRow row(int i, String MenuName) {
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 15, 0, 15);
        // Backgrounds alternate by index: even indexes (first, third, ... row) use row2 and odd
        // ones use row_border, the same drawable as the header row.
        tr.setBackgroundResource(i % 2 == 0 ? R.drawable.row2 : R.drawable.row_border);
        tr.setGravity(Gravity.CENTER_VERTICAL);
        TextView sno = new TextView(getContext());
        // The shown number is one-based: index 0 displays 1.
        sno.setText((i + 1) + "");
        sno.setTextColor(Color.BLACK);
        sno.setGravity(Gravity.CENTER);
        tr.addView(sno);
        TextView t4v = new TextView(getContext());
        t4v.setText(MenuName);
        t4v.setTextColor(Color.BLACK);
        t4v.setGravity(Gravity.LEFT);
        tr.addView(t4v);
        return tr;
    }

    public void header(TableLayout table) {
        table.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        // The header has two cells while data rows carry two text cells plus one or two icons, so
        // the icon columns have no caption.
        for (String caption : new String[]{" No  ", "Name "}) {
            TextView lbl = new TextView(getContext());
            lbl.setText(caption);
            lbl.setTextColor(Color.parseColor("#000000"));
            lbl.setTypeface(lbl.getTypeface(), Typeface.BOLD);
            row.addView(lbl);
        }
        table.addView(row);
    }

    public void alert_delete_or_active(final String pass_m_id, final String action) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage(action.equals("delete") ? "Are you sure to delete this ITEM ?" : "Are you sure to Active this ITEM ?");
        // Cancel is registered as the positive button and Yes as the negative one, so Yes is the
        // button that sends the request.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // str_action must be set before execute because the result toast reads it when the
                // answer arrives. The task tag is "delete" for activation too; the action itself
                // goes to the server in the query.
                str_action = action;
                new JsonReadTask("delete").execute("http://" + splash.ip_address + "/delete_or_active_menu.php?menu_id=" + pass_m_id + "&action=" + action);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
