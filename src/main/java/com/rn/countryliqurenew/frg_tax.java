/*
 * Lists taxes in a table and lets the user add, modify or delete them through dialogs, with a
 * separate AsyncTask for each request. The save dialog sends the name and percentage to save_tax
 * with tax_id "0" for a new tax or the row's TaxGroupID for a modify. flag_save_modify is set
 * before the dialog opens and only picks the success message. After a successful save or delete,
 * the fragment replaces itself in content_frame with a new instance, whose onCreateView reloads
 * the list. Background reads store their text in fields, which the onPostExecute handlers then
 * parse on the UI thread.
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

/** Tax master: the taxes that get_all_tax returns and the carts apply; add, modify and delete them. */
public class frg_tax extends Fragment {

    /**
     * The dialog is kept in a field so that the save-result handler can close the same dialog the
     * save came from.
     */
    AlertDialog m_grp_dailog;
    Button btn_new_tax;
    TextView txt_notfound;
    TableLayout tbl_taxes;
    /**
     * These point at the fields of the most recently opened dialog, because alert_tax rebinds them
     * each time.
     */
    EditText et_tax_nm, et_tax_per;
    ProgressDialog pDialog6, pDialog7;

    /**
     * jsonResult5 holds the list response and jsonResultsv holds the save response; each is
     * written on its task's background thread and parsed in onPostExecute.
     */
    String jsonResult5 = "", jsonResultsv = "";
    /**
     * flag_save_modify is "save" or "modify" and only selects the save toast; tax_name and tax_per
     * carry the checked dialog input into accessWebService_tax; str_action becomes the delete
     * request's action parameter.
     */
    String flag_save_modify = "", str_action = "", tax_name = "", tax_per = "";
    /**
     * These are overwritten for each row while drawing, so the row click handlers use final copies
     * instead.
     */
    String TaxGroupID = "", TaxGroupName = "", Percentage = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_tax, container, false);

        btn_new_tax = (Button) rootView.findViewById(R.id.btn_new_tax);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_taxes = (TableLayout) rootView.findViewById(R.id.tbl_taxes);

        btn_new_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id "0" with an empty name and percentage opens a blank dialog, and that id is
                // what save_tax receives for a new tax.
                flag_save_modify = "save";
                alert_tax("0", "", "");
            }
        });

        // The list loads on each view creation, which is also how a replacing new instance
        // refreshes it after a change.
        accessWebService_for_tax_List();

        return rootView;
    }

    /**
     * Inflates tax_pop, prefills both fields from the arguments, and wires the Cancel and Save
     * buttons; pass_tax_id is final so that the Save handler can send it.
     */
    public void alert_tax(final String pass_tax_id, String pass_name, String pass_per) {
        View promptView = getLayoutInflater().inflate(R.layout.tax_pop, null);

        Button btnCancelDiaFragtag = promptView.findViewById(R.id.btn_reg_cls);
        Button btnAddDiaFragtag = promptView.findViewById(R.id.btn_tax_save);
        et_tax_nm = (EditText) promptView.findViewById(R.id.et_tax_nm);
        et_tax_per = (EditText) promptView.findViewById(R.id.et_tax_per);
        et_tax_nm.setText(pass_name);
        et_tax_per.setText(pass_per);

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptView);
        // With back and outside-touch cancelling both off, the dialog closes only through its
        // Cancel button or a save response other than "X".
        alert.setCancelable(false);
        m_grp_dailog = alert.create();

        btnCancelDiaFragtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_grp_dailog.dismiss();
            }
        });

        btnAddDiaFragtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The name is checked before the percentage, so when both are blank only the name
                // prompt appears.
                if (et_tax_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Tax Name");
                    toast.show();
                } else if (et_tax_per.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Tax Percentage");
                    toast.show();
                } else {
                    // The trimmed values go into fields because accessWebService_tax takes only
                    // the id.
                    tax_name = et_tax_nm.getText().toString().trim();
                    tax_per = et_tax_per.getText().toString().trim();
                    accessWebService_tax(pass_tax_id);
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void accessWebService_tax(String pass_tax_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // The name is URL-encoded in place, so "GST 5%" becomes GST+5%25 and its space and
            // percent sign survive in the query string; Java always supports UTF-8, so the catch
            // is not reached in practice.
            tax_name = URLEncoder.encode(tax_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // All values travel in the query string, even though the task sends the request as a POST.
        String path = "http://" + splash.ip_address + "/save_tax.php?tax_name=" + tax_name + "&percentage=" + tax_per + "&hotel_id=" + hotel_id + "&tax_id=" + pass_tax_id;
        new JsonReadTask_for_save_tax().execute(path);
    }

    private class JsonReadTask_for_save_tax extends AsyncTask<String, Void, String> {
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
                // On a network error only the stack trace is printed, and jsonResultsv keeps its
                // earlier value, which is still parsed afterwards; on a first save that value is
                // the empty string, which ends in the "could not be saved" toast.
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
            pDialog7.dismiss();
            ListDrwaer_for_save_tax();
        }
    }

    /**
     * Each object in result carries a response: "X" means the tax already exists and leaves the
     * dialog open so the name can be edited; any other value closes the dialog, shows the saved or
     * modified toast and reloads the screen.
     */
    public void ListDrwaer_for_save_tax() {
        try {
            JSONObject json = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = json.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                String response = jsonMainNode.getJSONObject(i).optString("response");
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (response.equals("X")) {
                    toast.setText("This Tax is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Tax Saved Successfully");
                    } else {
                        toast.setText("Tax Modified Successfully");
                    }
                    toast.show();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // A new frg_tax rebuilds the whole fragment, so the list is fetched again from
                    // its onCreateView.
                    ft.replace(R.id.content_frame, new frg_tax());
                    ft.commit();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Tax could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    public void accessWebService_for_tax_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        // The list query names the hotel parameter hotelid and also sends the login_id preference
        // as user_id.
        String urls = "http://" + splash.ip_address + "/get_all_tax.php?hotelid=" + hotel_id + "&user_id=" + user_id;
        new JsonReadTask_for_tax_List().execute(urls);
    }

    private class JsonReadTask_for_tax_List extends AsyncTask<String, Void, String> {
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
            // The table is redrawn before the spinner is dismissed, so the dialog covers the
            // rebuild.
            ListDrwaer_for_tax_list();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_tax_list() {
        // Clearing the table and adding a fresh header first means each redraw starts from a
        // single header row.
        tbl_taxes.removeAllViews();
        init();
        tbl_taxes.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = json.optJSONArray("result");

            // An empty array shows the not-found text while the header row stays visible in the
            // table.
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    TaxGroupID = jsonChildNode.optString("TaxGroupID");
                    TaxGroupName = jsonChildNode.optString("TaxGroupName");
                    Percentage = jsonChildNode.optString("Percentage");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    // Row ids are loop indexes, so even indexes, the 1st, 3rd and 5th rows shown,
                    // get the row2 shading.
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView counter = new TextView(getContext());
                    counter.setText("" + (i + 1));
                    counter.setTextColor(Color.BLACK);
                    counter.setGravity(Gravity.CENTER);
                    row.addView(counter);

                    TextView name = new TextView(getContext());
                    name.setText(TaxGroupName);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    row.addView(name);

                    TextView per = new TextView(getContext());
                    per.setText(Percentage);
                    per.setTextColor(Color.BLACK);
                    per.setGravity(Gravity.RIGHT);
                    row.addView(per);

                    // Final copies fix this row's values for its click handlers, because the
                    // fields hold the last row's values by the time a click happens.
                    final String pass_tax_id = TaxGroupID, pass_name = TaxGroupName, pass_per = Percentage;
                    ImageView view = new ImageView(getContext());
                    view.setImageResource(R.drawable.modify);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is set before the dialog opens so that a later successful save
                            // reports "Modified".
                            flag_save_modify = "modify";
                            alert_tax(pass_tax_id, pass_name, pass_per);
                        }
                    });
                    row.addView(view);

                    ImageView view1 = new ImageView(getContext());
                    view1.setImageResource(R.drawable.delete);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert_delete(pass_tax_id);
                        }
                    });
                    row.addView(view1);

                    tbl_taxes.addView(row);
                }
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the platform AlertDialog: the positive button, labelled Cancel, only dismisses, and the
     * negative button, labelled Yes, sends the delete.
     */
    public void alert_delete(final String pass_tax_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this TAX ?");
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
                // The request sends the tax id with action=delete, taken from str_action.
                String urls = "http://" + splash.ip_address + "/delete_or_active_tax.php?tax_id=" + pass_tax_id + "&action=" + str_action;
                new JsonReadTask_for_delete().execute(urls);
                arg0.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Shows no progress dialog and reads no body: a null result means success, and "error" means
     * an HTTP status of 400 or higher or a network exception.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                if (response.getStatusLine().getStatusCode() >= 400) {
                    return "error";
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return "error";
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // If the fragment was detached while the request ran, getActivity() is null and
            // nothing is shown or replaced.
            if (getActivity() == null) return;
            if (result != null) {
                Toast.makeText(getContext(), "TAX could not be deleted", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("TAX Deleted Successfully");
            toast.show();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_tax());
            ft.commit();
        }
    }

    /**
     * Also sets the table's white background; the header labels are left-aligned, although the
     * number cells below them are centred.
     */
    public void init() {
        tbl_taxes.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        String[] heads = {"No ", "Name ", "Percentage "};
        for (String head : heads) {
            TextView text = new TextView(getContext());
            text.setText(head);
            text.setTextColor(Color.parseColor("#000000"));
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
            text.setGravity(Gravity.LEFT);
            row.addView(text);
        }
        tbl_taxes.addView(row);
    }

    /**
     * Joins the response lines with no separators, so line breaks in the body are dropped; a read
     * error empties the builder, and the JSON parse then rejects the empty string.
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
            answer.setLength(0);
        } finally {
            try {
                rd.close();
            } catch (IOException e) {
            }
        }
        return answer;
    }
}
