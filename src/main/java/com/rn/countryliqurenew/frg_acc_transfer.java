/*
 * Shows account-transfer vouchers between two dates as a table with date headers and an Amount
 * total row, lists deleted vouchers with a restore button, and opens a form for a new one. Every
 * request goes through read on a background AsyncTask that stores the answer in a field; the
 * task's onPostExecute then redraws the matching table from that field. Deleting or restoring
 * sends delete_or_active_<kind>, and on success re-clicks Load and View Deleted so both tables are
 * fetched again. The date fields and flag are static so the static date-picker dialog can write
 * into them.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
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

/** Account-to-account transfers: the list by date range with its total, deleted ones restored, and a new transfer. */
public class frg_acc_transfer extends Fragment
{
    // the columns of a voucher row: answer key and heading; the Amount column is totalled
    String[][] columns = {{"VoucherNo", "Ref.No"}, {"AccountName", "From"}, {"ToAccountName", "To"}, {"Amount", "Amount"}, {"PayName", "Paymode"}, {"RefNo", "Reference"}};
    // what the other voucher lists, which are this screen over their own vouchers, set in their constructors
    int layout = R.layout.frg_acc_transfer;
    /**
     * form is the activity started by the new-voucher button; kind is spliced into the three
     * server script names, and noun into the confirmation messages.
     */
    Class<?> form = account_transfer.class;
    String kind = "ac_transfer", noun = "TRANSFER";

    ScrollView main_scroll;
    TableLayout tbl_vouchers, tbl_vouchers_deleted;
    TextView txt_notfound, txt_notfound_deleted, txt_del;
    /**
     * Static so SelectDateFragment, which holds no reference to this fragment, can set them; they
     * therefore point at the views of the most recently created instance.
     */
    static TextView txt_date_from, txt_date_to;
    /**
     * Which date field the open picker fills: "from", "to", or "" for both, as showDate reads it.
     */
    static String flag = "";
    LinearLayout lay_date_from, lay_date_to, lay_del;
    Button btn_new_voucher, btn_load, btn_view_deleted;
    ProgressDialog pDialog4, pDialog5, pDialog9;
    /**
     * Each answer field is written by its task's doInBackground and read in its onPostExecute;
     * str_action remembers whether the last confirmed action was delete or active so the result
     * toast can name it.
     */
    String jsonResult111 = "", jsonResult8 = "", jsonResult9 = "", str_action = "";
    /**
     * The date headers drawn so far in the current load, searched to hide repeated dates.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    /**
     * The Amount strings of the listed vouchers, summed into the total row.
     */
    List list_sum_exp = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(layout, container, false);

        main_scroll = (ScrollView) rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);
        btn_new_voucher = (Button) rootView.findViewById(R.id.btn_new_voucher);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_vouchers = (TableLayout) rootView.findViewById(R.id.tbl_vouchers);
        tbl_vouchers_deleted = (TableLayout) rootView.findViewById(R.id.tbl_vouchers_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);
        lay_date_from = (LinearLayout) rootView.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) rootView.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) rootView.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) rootView.findViewById(R.id.txt_date_to);
        btn_load = (Button) rootView.findViewById(R.id.btn_load);

        Calendar calendar = Calendar.getInstance();
        // Reset so that showDate writes today's date into both fields.
        flag = "";
        // Calendar.MONTH is zero-based, hence the +1: the first month of the year shows as 1.
        showDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        btn_new_voucher.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the form activity chosen by the form field for a new voucher.
                Intent n = new Intent(getContext(), form);
                startActivity(n);
            }
        });

        btn_view_deleted.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                accessWebService_for_deleted_List();
            }
        });

        lay_date_from.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // flag is set before the picker opens because onDateSet reads it to choose the
                // target field.
                flag = "from";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        lay_date_to.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                flag = "to";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        btn_load.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                accessWebService_for_exp_List();
            }
        });

        // On first display the list loads with today as both bounds.
        accessWebService_for_exp_List();
        return rootView;
    }

    public void accessWebService_for_exp_List()
    {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String fdate = txt_date_from.getText().toString().trim();
        String tdate = txt_date_to.getText().toString().trim();
        // The dates go into the query exactly as the text views hold them: day-month-year without
        // zero padding.
        String url = "http://"+splash.ip_address+ "/get_all_"+kind+".php?hotelid="+hotel_id+"&fromdate="+fdate+"&todate="+tdate;
        new JsonReadTask_for_exp_List().execute(new String[]{url});
    }

    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(getContext());
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // read returns an empty string on failure, which later fails JSON parsing and shows
            // the not-found text.
            jsonResult111 = read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Once the fragment has left its activity there is no context to build views with, so
            // nothing is drawn.
            if (getContext() == null) {
                return;
            }
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }

    public void ListDrwaer_for_exp_list()
    {
        // Clears the rows, date headers and amounts, then adds the heading row, so each load
        // starts from an empty table.
        tbl_vouchers.removeAllViews();
        alltext_views.clear();
        list_sum_exp.clear();
        init(tbl_vouchers);
        tbl_vouchers.setStretchAllColumns(true);

        try
        {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0)
            {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_vouchers.setVisibility(View.GONE);
            }
            else
            {
                txt_notfound.setVisibility(View.GONE);
                tbl_vouchers.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String VoucherId = jsonChildNode.optString("VoucherId");
                    String exp_Date = jsonChildNode.optString("Date");
                    // Every voucher's Amount is collected, including those whose date header ends
                    // up hidden, so the total covers the whole list.
                    list_sum_exp.add(jsonChildNode.optString("Amount"));

                    // date header; hidden when the same date was already shown
                    TextView txt_date = new TextView(getContext());
                    txt_date.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_date.setText(exp_Date);
                    txt_date.setTextColor(Color.WHITE);
                    txt_date.setGravity(Gravity.CENTER);
                    // A header is hidden if any earlier header has the same text, so with dates A,
                    // A, B, A only the first A and the B are visible. Hidden headers are still
                    // added to the list and to the table.
                    for (int d = 0; d < alltext_views.size(); d++)
                    {
                        if (alltext_views.get(d).getText().toString().equals(exp_Date))
                        {
                            txt_date.setVisibility(View.GONE);
                        }
                    }
                    alltext_views.add(txt_date);
                    tbl_vouchers.addView(txt_date);

                    TableRow tr = row(i, jsonChildNode);

                    // The voucher id is kept in an unattached TextView captured by the click
                    // listener, which reads it back when delete is tapped.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(VoucherId);

                    ImageView txt_deletebtn = new ImageView(getContext());
                    txt_deletebtn.setImageResource(R.drawable.delete);
                    txt_deletebtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alert_delete(stoerid.getText().toString().trim());
                        }
                    });
                    // The delete icon is added after the data columns, so it forms one more cell
                    // than the heading row has.
                    tr.addView(txt_deletebtn);
                    tbl_vouchers.addView(tr);
                }

                TableRow tr = new TableRow(getContext());
                tr.setPadding(0, 15, 0, 15);
                tr.setGravity(Gravity.CENTER_VERTICAL);
                tr.setBackgroundResource(R.drawable.row2);
                double sum = 0;
                // Sums the collected amount strings as doubles.
                for (int d = 0; d < list_sum_exp.size(); d++)
                {
                    sum = sum + Double.parseDouble(list_sum_exp.get(d).toString().trim());
                }
                // An empty cell under Sr.No keeps the total row aligned with the column headings.
                tr.addView(new TextView(getContext()));
                for (int c = 0; c < columns.length; c++)
                {
                    TextView txt_total = new TextView(getContext());
                    txt_total.setTextColor(Color.BLACK);
                    txt_total.setTypeface(txt_total.getTypeface(), Typeface.BOLD);
                    // TOTAL: goes in the column just before Amount and the sum in the Amount
                    // column; other cells stay empty. With the present columns TOTAL: sits under
                    // To, and amounts 100 and 250.5 show 350.50 under Amount.
                    if (c + 1 < columns.length && columns[c + 1][0].equals("Amount"))
                    {
                        txt_total.setText("TOTAL:  ");
                        txt_total.setGravity(Gravity.RIGHT);
                    }
                    else if (columns[c][0].equals("Amount"))
                    {
                        txt_total.setText(String.format("%.2f", sum));
                    }
                    tr.addView(txt_total);
                }
                tbl_vouchers.addView(tr);
            }
        }
        catch (JSONException e)
        {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_vouchers.setVisibility(View.GONE);
        }
    }

    /** One voucher's row: its number in the list, then the columns. */
    private TableRow row(int i, JSONObject jsonChildNode)
    {
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 15, 0, 15);
        tr.setBackgroundResource(R.drawable.row_border);
        tr.setId(i);
        tr.setGravity(Gravity.CENTER_VERTICAL);
        // Even ids get row2 and odd ones keep row_border, so rows alternate.
        if (tr.getId() % 2 == 0)
        {
            tr.setBackgroundResource(R.drawable.row2);
        }

        TextView txt_sno = new TextView(getContext());
        // Numbering starts at 1 for the first voucher in the answer.
        txt_sno.setText("" + (i + 1));
        txt_sno.setTextColor(Color.BLACK);
        txt_sno.setGravity(Gravity.CENTER);
        tr.addView(txt_sno);

        for (int c = 0; c < columns.length; c++)
        {
            TextView txt_value = new TextView(getContext());
            // optString gives an empty string for a missing key, so an absent field leaves an
            // empty cell; two spaces pad each value.
            txt_value.setText(jsonChildNode.optString(columns[c][0]) + "  ");
            txt_value.setTextColor(Color.BLACK);
            txt_value.setGravity(Gravity.LEFT);
            tr.addView(txt_value);
        }
        return tr;
    }

    /**
     * Adds the heading row: Sr.No, then each column's heading in the order of columns, on a white
     * table.
     */
    public void init(TableLayout table)
    {
        table.setBackgroundColor(Color.WHITE);

        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView txt_sno = new TextView(getContext());
        txt_sno.setText("Sr.No  ");
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(), Typeface.BOLD);
        txt_sno.setGravity(Gravity.CENTER);
        tr.addView(txt_sno);

        for (int c = 0; c < columns.length; c++)
        {
            TextView txt_head = new TextView(getContext());
            txt_head.setText(columns[c][1] + "  ");
            txt_head.setGravity(Gravity.LEFT);
            txt_head.setTextColor(Color.parseColor("#000000"));
            txt_head.setTypeface(txt_head.getTypeface(), Typeface.BOLD);
            tr.addView(txt_head);
        }
        table.addView(tr);
    }

    private void showDate(int year, int month, int day)
    {
        // Day-month-year without padding: day 7 of the first month gives 7-1- followed by the
        // year.
        String date = new StringBuilder().append(day).append("-").append(month).append("-").append(year).toString();
        // A flag of "" passes both tests and fills both fields; "from" fills only the from field
        // and "to" only the to field.
        if (!flag.equals("to"))
        {
            txt_date_from.setText(date);
        }
        if (!flag.equals("from"))
        {
            txt_date_to.setText(date);
        }
    }

    /**
     * A static nested class so the system can recreate the dialog; it reaches the date fields
     * through the static members.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date, not on the date already in the field.
            return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd)
        {
            // mm is zero-based, hence +1, giving the same format as showDate.
            String date = new StringBuilder().append(dd).append("-").append(mm + 1).append("-").append(yy).toString();
            // Any flag other than "from", including "", fills the to field.
            if (flag.equals("from"))
            {
                txt_date_from.setText(date);
            }
            else
            {
                txt_date_to.setText(date);
            }
        }
    }

    public void accessWebService_for_deleted_List()
    {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The deleted list takes no date range, only the hotel id.
        String url = "http://"+splash.ip_address+ "/get_deleted_"+kind+".php?hotel_id="+hotel_id;
        new JsonReadTask_for_deleted_List().execute(new String[]{url});
    }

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
            jsonResult8 = read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getContext() == null) {
                return;
            }
            ListDrwaer_for_deleted_list();
            pDialog5.dismiss();
        }
    }

    public void ListDrwaer_for_deleted_list()
    {
        // Like the dated list it starts from an empty table with a heading row, but it keeps no
        // dates or amounts.
        tbl_vouchers_deleted.removeAllViews();
        init(tbl_vouchers_deleted);
        tbl_vouchers_deleted.setStretchAllColumns(true);

        try
        {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0)
            {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_vouchers_deleted.setVisibility(View.GONE);
            }
            else
            {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_vouchers_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    TableRow tr = row(i, jsonChildNode);

                    final TextView stoerid = new TextView(getContext());
                    // The same unattached TextView holds the id for the restore button.
                    stoerid.setText(jsonChildNode.optString("VoucherId"));

                    ImageView txt_activebtn = new ImageView(getContext());
                    txt_activebtn.setImageResource(R.drawable.active);
                    txt_activebtn.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            alert_active(stoerid.getText().toString().trim());
                        }
                    });
                    tr.addView(txt_activebtn);
                    tbl_vouchers_deleted.addView(tr);
                }
            }
            // txt_del is shown and the view scrolled to the deleted section on every outcome,
            // including an empty or unparsable answer.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        }
        catch (JSONException e)
        {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_vouchers_deleted.setVisibility(View.GONE);
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        }
    }

    private void focusOnView()
    {
        // Posted to the main thread's queue so it runs after the new rows are laid out, when
        // lay_del.getTop() reflects them.
        new Handler().post(new Runnable() {
            @Override
            public void run()
            {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    public void alert_active(final String pass_vo_id)
    {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        // Yes is the negative button here and Cancel the positive one; only Yes sets str_action
        // and sends the request.
        alertDialogBuilder.setMessage("Are you sure to Active this "+noun+" ?");
        alertDialogBuilder
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // str_action is stored in the field before the request so the result toast
                        // can tell a restore from a delete.
                        str_action = "active";
                        dialog.dismiss();
                        accessWebService_for_delete(pass_vo_id, str_action);
                    }
                });
        alertDialogBuilder.create().show();
    }

    public void alert_delete(final String pass_vo_id)
    {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this "+noun+" ?");
        alertDialogBuilder
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        str_action = "delete";
                        dialog.dismiss();
                        accessWebService_for_delete(pass_vo_id, str_action);
                    }
                });
        alertDialogBuilder.create().show();
    }

    public void accessWebService_for_delete(String pass_vo_id, String str_action)
    {
        // One script serves both directions, chosen by action=delete or action=active.
        String url = "http://"+splash.ip_address+ "/delete_or_active_"+kind+".php?vo_id="+pass_vo_id+"&action="+str_action;
        new JsonReadTask_for_delete().execute(new String[]{url});
    }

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
            jsonResult9 = read(params[0]);
            // read returns an empty string on a non-200 status or an I/O error; that becomes null,
            // which onPostExecute treats as failure.
            return jsonResult9.isEmpty() ? null : jsonResult9;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getContext() == null) {
                return;
            }
            pDialog4.dismiss();
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                toast.show();
                return;
            }
            if (str_action.equals("delete")) {
                toast.setText("Deleted Successfully");
            } else {
                toast.setText("Activated Successfully");
            }
            toast.show();

            // Clicking the two buttons reruns their listeners: the dated list is fetched again
            // with the current dates, and the deleted list too, which also scrolls down to it.
            btn_load.performClick();
            btn_view_deleted.performClick();
        }
    }

    /**
     * Sends a POST to the URL, whose parameters are in its query string, and returns the body
     * lines joined without separators. A status other than 200 gives an empty string at once, and
     * any exception clears what was read, so callers get either the full body or an empty string.
     * The reader is closed and the client's connection manager shut down in every case.
     */
    private String read(String url) {
        StringBuilder answer = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        BufferedReader rd = null;
        try {
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return "";
            InputStream is = response.getEntity().getContent();
            rd = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = rd.readLine()) != null) {
                answer.append(line);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            answer.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
            answer.setLength(0);
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            client.getConnectionManager().shutdown();
        }
        return answer.toString();
    }
}
