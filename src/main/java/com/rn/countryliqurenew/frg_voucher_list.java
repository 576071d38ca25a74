/*
 * Lists one kind of stock voucher. Each concrete subclass supplies a kind, a form activity and a
 * title, and the kind is spliced into the server endpoints get_<kind>_list, get_deleted_<kind> and
 * delete_or_active_<kind>. Load runs once on creation: it reads the vouchers between the two date
 * texts on a background task into jsonResult5, and ListDrwaer_for_list then rebuilds the table.
 * View Deleted follows the same path through jsonResult8 and ListDrwaer_for_deleted_list. The row
 * icons open the form to modify a voucher or confirm a delete or activate, and a successful delete
 * or activate replaces this fragment with a fresh instance of the same subclass, which loads the
 * list again.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of one kind of stock voucher, as frg_transfer lists transfers: the vouchers of a date range, the
 * deleted ones, delete and activate, New and Modify opening the voucher's form with the extras it reads.
 * frg_purchase, frg_opening_stock, frg_consumption, frg_wastage and frg_production_master are its kinds.
 */
public abstract class frg_voucher_list extends Fragment {

    /**
     * kind goes into every endpoint path and switches the fourth heading ("purchase") and the
     * store text ("production"); title labels the New button, the deleted heading, the confirm
     * messages and the result toasts.
     */
    final String kind, title;
    /**
     * The activity class that open_form starts for both New and Modify.
     */
    final Class<?> form;
    TextView txt_notfound, txt_notfound_deleted, txt_del, txt_date_from, txt_date_to;
    TableLayout tbl_purchase, tbl_purchase_deleted;
    LinearLayout lay_date_from, lay_date_to;
    Button btn_new_purchase, btn_view_deleted, btn_load, btn_share_rpt;
    /**
     * One progress dialog per task type, each assigned in its task's onPreExecute and dismissed in
     * its onPostExecute.
     */
    ProgressDialog pDialog4, pDialog5, pDialog6;
    /**
     * jsonResult5 and jsonResult8 carry the raw list and deleted-list responses from
     * doInBackground to the drawers on the UI thread; str_action keeps the last confirmed action
     * so the delete task's toast can word its outcome.
     */
    String jsonResult5 = "", jsonResult8 = "", str_action = "";

    /**
     * Package-private, so only subclasses build it; each subclass also needs a public no-argument
     * constructor, because the delete task creates a new one reflectively.
     */
    frg_voucher_list(String kind, Class<?> form, String title) {
        this.kind = kind;
        this.form = form;
        this.title = title;
    }

    /** Sets the static flag_save_modify of the list, which its form reads. */
    abstract void set_flag(String flag);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ids inside the frg_transfer layout keep their purchase names whatever the kind.
        View rootView = inflater.inflate(R.layout.frg_transfer, container, false);

        btn_new_purchase = (Button) rootView.findViewById(R.id.btn_new_purchase);
        btn_load = (Button) rootView.findViewById(R.id.btn_load);
        btn_share_rpt = (Button) rootView.findViewById(R.id.btn_share_rpt);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_purchase = (TableLayout) rootView.findViewById(R.id.tbl_purchase);
        tbl_purchase_deleted = (TableLayout) rootView.findViewById(R.id.tbl_purchase_deleted);
        lay_date_from = (LinearLayout) rootView.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) rootView.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) rootView.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) rootView.findViewById(R.id.txt_date_to);

        btn_new_purchase.setText("New " + title);
        // Sharing is hidden, and the deleted-section labels stay hidden until
        // ListDrwaer_for_deleted_list first shows them.
        btn_share_rpt.setVisibility(View.GONE);
        txt_notfound_deleted.setVisibility(View.GONE);
        txt_del.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1; day and month are not zero-padded, and
        // this day-month-year text is sent as is as fromdate and todate.
        String today = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        txt_date_from.setText(today);
        txt_date_to.setText(today);

        // Each end of the range has its own picker target, so the two texts change independently.
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick_date(txt_date_from);
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick_date(txt_date_to);
            }
        });

        btn_new_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form reads the static flag when it starts, so it must be set before
                // open_form calls startActivity.
                set_flag("save");
                // A new voucher gets id "0" and type "new"; Modify sends the real id with type
                // "na".
                open_form("0", "new", "Add Supplier");
            }
        });
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                // The deleted list takes only the hotel id, so it is not limited to the date
                // range.
                new JsonReadTask_for_deleted_List().execute("http://" + splash.ip_address + "/get_deleted_" + kind + ".php?hotelid=" + hotel_id);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                // The date texts go into the query string unencoded, exactly as shown on screen.
                new JsonReadTask_for_List().execute("http://" + splash.ip_address + "/get_" + kind + "_list.php?hotelid=" + hotel_id
                        + "&fromdate=" + txt_date_from.getText().toString().trim() + "&todate=" + txt_date_to.getText().toString().trim());
            }
        });

        // Clicking Load here fills the list at creation with today's vouchers, because both dates
        // were just set to today.
        btn_load.performClick();
        return rootView;
    }

    /**
     * The picker always opens at today, not at the date already in the text; the chosen date is
     * written in the same day-month-year form as the defaults.
     */
    void pick_date(final TextView date) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                date.setText(day + "-" + (month + 1) + "-" + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Opens the voucher's form with the extras the forms read (frg_transfer passes the same set). */
    void open_form(String purchase_id, String type, String supp_name) {
        Intent intent = new Intent(getContext(), form);
        intent.putExtra("purchase_id", purchase_id);
        intent.putExtra("delete_prod", "1");
        intent.putExtra("type", type);
        intent.putExtra("supp_id", "");
        intent.putExtra("supp_name", supp_name);
        intent.putExtra("bill_no", "");
        intent.putExtra("purch_date", "");
        intent.putExtra("from", "master");
        startActivity(intent);
    }

    /**
     * Rebuilds the active-voucher table from jsonResult5, clearing the rows of any earlier load
     * first.
     */
    public void ListDrwaer_for_list() {
        tbl_purchase.removeAllViews();
        // The header is added before parsing, so a response that is not JSON (json_reader answers
        // "" on failure) leaves only the header and leaves txt_notfound as it was. The fourth
        // heading depends on kind, but its cell always shows supp_name.
        head(tbl_purchase, new String[]{"No ", "Ref No. ", "Date ", kind.equals("purchase") ? "Supplier " : "Employee ", "Store ", "Amount "});
        tbl_purchase.setStretchAllColumns(true);
        try {
            JSONArray jsonArray = new JSONObject(jsonResult5).optJSONArray("result");
            if (jsonArray.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final String voucher_id = jsonObject.optString("VoucherId");
                    String store = jsonObject.optString("from_store");
                    // Only for production: a from_store "A" with to_store "B" shows as "A > B",
                    // and an empty to_store leaves just "A".
                    if (kind.equals("production") && !jsonObject.optString("to_store").equals("")) {
                        store = store + " > " + jsonObject.optString("to_store");
                    }
                    // The first column numbers rows from 1, and row() shades them by their
                    // zero-based index.
                    TableRow rows = row(tbl_purchase, i, new String[]{i + 1 + "", jsonObject.optString("Refference_No"),
                            jsonObject.optString("Date"), jsonObject.optString("supp_name"), store, jsonObject.optString("SubTotal")});

                    // The modify and delete icons are appended after the six text cells and have
                    // no heading of their own.
                    ImageView modify = new ImageView(getContext());
                    modify.setImageResource(R.drawable.modify);
                    modify.setPadding(10, 5, 20, 5);
                    modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            set_flag("modify");
                            // voucher_id is final per row, so each icon's listener captures its
                            // own row's voucher.
                            open_form(voucher_id, "na", "");
                        }
                    });
                    rows.addView(modify);

                    ImageView delete = new ImageView(getContext());
                    delete.setImageResource(R.drawable.delete);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing is deleted here; alert asks first and only its "Yes" button
                            // starts the request.
                            alert("Are you sure to delete this " + title + " ?", voucher_id, "delete");
                        }
                    });
                    rows.addView(delete);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Rebuilds the deleted-voucher table from jsonResult8 and shows its heading, which
     * onCreateView hid.
     */
    public void ListDrwaer_for_deleted_list() {
        tbl_purchase_deleted.removeAllViews();
        head(tbl_purchase_deleted, new String[]{"No ", "Ref No. ", "Date ", "Amount "});
        tbl_purchase_deleted.setStretchAllColumns(true);
        // The heading becomes visible even when the response fails to parse, so the section then
        // shows a title and a bare header row.
        txt_del.setText("Deleted " + title);
        txt_del.setVisibility(View.VISIBLE);
        try {
            JSONArray jsonArray = new JSONObject(jsonResult8).optJSONArray("result");
            if (jsonArray.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_purchase_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_purchase_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final String voucher_id = jsonObject.optString("VoucherId");
                    TableRow rows = row(tbl_purchase_deleted, i, new String[]{i + 1 + "", jsonObject.optString("Refference_No"),
                            jsonObject.optString("Date"), jsonObject.optString("SubTotal")});

                    // Deleted rows offer only activation, with no modify or delete icon.
                    ImageView active = new ImageView(getContext());
                    active.setImageResource(R.drawable.active);
                    active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert("Are you Sure to Active this " + title + " ?", voucher_id, "active");
                        }
                    });
                    rows.addView(active);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Shows a confirm dialog for delete or activate; "Yes" sits on the negative button and alone
     * runs the action, while "Cancel" on the positive button only dismisses.
     */
    public void alert(String message, final String voucher_id, final String action) {
        android.app.AlertDialog.Builder quitDialog = new android.app.AlertDialog.Builder(getContext());
        quitDialog.setMessage(message);
        quitDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        quitDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // str_action is stored before the task starts so its onPostExecute can word the
                // result toast.
                str_action = action;
                dialog.dismiss();
                // The voucher id travels as purchase_id whatever the kind, and action is the
                // literal "delete" or "active".
                new JsonReadTask_for_delete().execute("http://" + splash.ip_address + "/delete_or_active_" + kind + ".php?purchase_id="
                        + voucher_id + "&action=" + action);
            }
        });
        quitDialog.create().show();
    }

    /**
     * Adds one bold, black header row with a label per string, in order.
     */
    void head(TableLayout table, String[] heads) {
        table.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        for (String head : heads) {
            TextView label = new TextView(getContext());
            label.setText(head);
            label.setTextColor(Color.BLACK);
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            tr_head.addView(label);
        }
        table.addView(tr_head);
    }

    /**
     * Builds a data row with one black text cell per string, adds it to the table and returns it
     * so callers can append icons.
     */
    TableRow row(TableLayout table, int i, String[] cells) {
        TableRow rows = new TableRow(getContext());
        rows.setPadding(0, 15, 0, 15);
        rows.setBackgroundResource(R.drawable.row_border);
        // The id is the zero-based index, so the first data row (id 0) gets the row2 shading and
        // the second keeps row_border, alternating down the table.
        rows.setId(i);
        rows.setGravity(Gravity.CENTER_VERTICAL);
        if (rows.getId() % 2 == 0) {
            rows.setBackgroundResource(R.drawable.row2);
        }
        for (String cell : cells) {
            TextView txt = new TextView(getContext());
            // The two trailing spaces keep a gap between stretched columns.
            txt.setText(cell + "  ");
            txt.setTextColor(Color.BLACK);
            rows.addView(txt);
        }
        table.addView(rows);
        return rows;
    }

    /**
     * Fetches the active list; the progress dialog is not cancellable, so the screen is blocked
     * until onPostExecute dismisses it.
     */
    private class JsonReadTask_for_List extends AsyncTask<String, Void, String> {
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
            // Writes the response into the field rather than returning it; onPostExecute runs on
            // the UI thread after this finishes and reads the complete value.
            jsonResult5 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Same flow as the list task, but it fills jsonResult8 and draws the deleted table.
     */
    private class JsonReadTask_for_deleted_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResult8 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_deleted_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Posts the delete or activate request and reports success only by HTTP status; the response
     * body is not read.
     */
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
            try {
                HttpResponse response = new DefaultHttpClient().execute(new HttpPost(params[0]));
                // Only status 200 yields "ok"; any other status, or an IOException, returns null
                // and leads to the failure toast.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return "ok";
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            // The dialog is dismissed first; if the fragment is no longer attached, the toast and
            // the reload are skipped.
            if (getActivity() == null) return;
            // The toast is created with empty text and filled in below, so one centred toast
            // serves both outcomes.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                toast.show();
                return;
            }
            toast.setText(title + (str_action.equals("delete") ? " Deleted Successfully" : " Activated Successfully"));
            toast.show();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            try {
                // newInstance builds the concrete subclass (for example frg_wastage) through its
                // public no-argument constructor; the new fragment's onCreateView clicks Load, so
                // both lists refresh with the range reset to today. If instantiation throws, the
                // transaction still commits with no replace in it.
                ft.replace(R.id.content_frame, frg_voucher_list.this.getClass().newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ft.commit();
        }
    }
}
