/*
 * Lets a user change menu rates outlet by outlet. onCreate loads the outlets into spn_outlet, and
 * each outlet selection loads that outlet's items through JsonReadTask("menus").
 * ListDrwaer_for_menu_list then rebuilds the table with one rate box per item, keeping menu_ids
 * and allEds in the same order. Submit reads every box into rates and refuses when any rate is
 * zero or not a number. Otherwise it posts both lists as bracketed strings, and a success of 1
 * reloads the same outlet's table.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Outlet-wise menu rates: the outlet's items by sub-category with their rate, each editable; saved with
 * update_manu_rates as gst_menu_rate_change does. */
public class menu_rate_change extends AppCompatActivity {
    Spinner spn_outlet;
    TableLayout tbl_menu_reg;
    Button btn_reg_cls, btn_submit;
    ProgressDialog pDialog3;
    /**
     * flag is recomputed on each submit as YES or NO; user_id and Hotelid are read from
     * preferences just before posting.
     */
    String user_id = "", Hotelid = "", sel_outlet_id = "", flag = "";
    /**
     * Index i of rates pairs with menu_ids.get(i) and allEds.get(i); the server matches rates to
     * items only by this position.
     */
    String rates[];
    /**
     * Holds the menu_id strings in table-row order, rebuilt with allEds on every table load.
     */
    List menu_ids = new ArrayList();
    List<EditText> allEds = new ArrayList<EditText>();
    /**
     * Backs the outlet spinner; it is cleared before each refill so outlets are not duplicated.
     */
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    private HTTPURLConnection service;
    private String path10 = "http://" + splash.ip_address + "/update_manu_rates.php";
    /**
     * Reset at the start of each save so a failed parse leaves 0 and reports failure.
     */
    int success = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_rate_change);
        spn_outlet = findViewById(R.id.spn_outlet);
        tbl_menu_reg = findViewById(R.id.tbl_menu_reg);
        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        btn_submit = findViewById(R.id.btn_submit);

        spn_outlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long arg3) {
                // Every outlet selection reloads the table; the local Hotelid here hides the field
                // of the same name.
                sel_outlet_id = ((StringWithTag) adapter.getItemAtPosition(position)).tag.toString();
                String Hotelid = splash.loginPreferences.getString("hotel_id", "");
                new JsonReadTask("menus").execute("http://" + splash.ip_address + "/report_menu_register.php?hotelid=" + Hotelid + "&outlet_id=" + sel_outlet_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_rate_change.this.finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "YES";
                // Sized to the current boxes; with no rows the loop never runs, flag stays YES and
                // the post goes ahead.
                rates = new String[allEds.size()];
                for (int i = 0; i < allEds.size(); i++) {
                    rates[i] = allEds.get(i).getText().toString().trim();
                    // For example, "12.5" parses and passes, while "", "abc" and "0" all leave
                    // rate at 0 and set flag to NO; a negative value passes.
                    float rate = 0;
                    try {
                        rate = Float.parseFloat(rates[i]);
                    } catch (Exception e) {
                    }
                    if (rate == 0) {
                        flag = "NO";
                    }
                }
                if (flag.equals("NO")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Proper Rate");
                    toast.show();
                } else {
                    Hotelid = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    // The connection helper is created only here, before the task that uses it
                    // starts.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_save_rates().execute();
                }
            }
        });
        get_outlet_List();
    }

    public void get_outlet_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Asks for every outlet of the hotel with menu_id=0 and routes the answer to the spinner
        // filler.
        new JsonReadTask("outlets").execute("http://" + splash.ip_address + "/get_all_outlets.php?hotelid=" + hotel_id + "&menu_id=0");
    }

    /**
     * The what tag picks the handler: "outlets" fills the spinner, and any other value rebuilds
     * the menu table.
     */
    private class JsonReadTask extends AsyncTask<String, Void, String> {
        String what;
        ProgressDialog pDialog;

        JsonReadTask(String what) {
            this.what = what;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(menu_rate_change.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Each run uses a new client and sends a POST whose parameters sit in the URL query.
            // The connection manager is shut down in finally, and any exception gives "", which
            // later fails JSON parsing and shows Unable to Connect.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                return inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return "";
        }

        /**
         * Lines are joined without separators. A read error keeps the text read so far, and the
         * reader is closed in every case.
         */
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
            // The dialog is dismissed before parsing, so a parse error still clears it.
            pDialog.dismiss();
            if (what.equals("outlets")) {
                ListDrwaer_for_outlet_list(result);
            } else {
                ListDrwaer_for_menu_list(result);
            }
        }
    }

    public void ListDrwaer_for_outlet_list(String jsonResult) {
        cat_list.clear();
        try {
            JSONArray jsonArray = new JSONObject(jsonResult).optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                cat_list.add(new StringWithTag(jsonobject.optString("OutletName"), jsonobject.optString("OutletID"), ""));
            }
            spn_outlet.setAdapter(new ArrayAdapter<StringWithTag>(menu_rate_change.this, R.layout.spinner_item, cat_list));
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /* the outlet's items grouped by sub-category: old rate and a box for the new one */
    public void ListDrwaer_for_menu_list(String jsonResult) {
        // The table, ids and boxes are cleared together so the new rows start at index 0 in all
        // three.
        tbl_menu_reg.removeAllViews();
        menu_ids.clear();
        allEds.clear();
        tbl_menu_reg.setStretchAllColumns(true);
        // A sub-category heading is added the first time its name appears. For sub-categories A,
        // A, B, A the headings are A then B, and the last A item sits below B.
        List<String> sub_cats_shown = new ArrayList<String>();
        try {
            JSONArray jsonArray2 = new JSONObject(jsonResult).optJSONArray("result");
            // The table is hidden when the outlet has no items, though the caption row is still
            // added to it.
            tbl_menu_reg.setVisibility(jsonArray2.length() == 0 ? View.GONE : View.VISIBLE);
            tbl_menu_reg.setBackgroundColor(Color.WHITE);
            TableRow row0 = new TableRow(this);
            row0.setPadding(0, 10, 0, 10);
            row0.setBackgroundResource(R.drawable.row_border);
            for (String caption : new String[]{"  Menu ", "Old Rate   ", "New Rate   "}) {
                TextView t = new TextView(this);
                t.setText(caption);
                t.setTextColor(Color.parseColor("#000000"));
                t.setTypeface(t.getTypeface(), Typeface.BOLD);
                row0.addView(t);
            }
            tbl_menu_reg.addView(row0);
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonobject = jsonArray2.getJSONObject(i);
                String sub_cat_name = jsonobject.optString("subcat");
                String Rate = jsonobject.optString("Rate");
                if (!sub_cats_shown.contains(sub_cat_name)) {
                    TextView t1 = new TextView(this);
                    t1.setBackgroundColor(Color.parseColor("#0f70b7"));
                    t1.setText(sub_cat_name);
                    t1.setTextColor(Color.WHITE);
                    t1.setGravity(Gravity.CENTER);
                    tbl_menu_reg.addView(t1);
                    sub_cats_shown.add(sub_cat_name);
                }
                TableRow row = new TableRow(this);
                row.setPadding(0, 15, 0, 15);
                // Rows alternate backgrounds by index: even rows use row2 and odd rows use
                // row_border.
                row.setBackgroundResource(i % 2 == 0 ? R.drawable.row2 : R.drawable.row_border);
                row.setGravity(Gravity.CENTER_VERTICAL);
                TextView t4 = new TextView(this);
                t4.setText(" " + jsonobject.optString("MenuName") + "  ");
                t4.setTextColor(Color.BLACK);
                row.addView(t4);
                TextView t41 = new TextView(this);
                t41.setText(Rate);
                t41.setTextColor(Color.BLACK);
                row.addView(t41);
                EditText et_menu_rate = new EditText(this);
                et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Each box is prefilled with the old rate, so unchanged rows post their current
                // value; selecting all on focus lets typing replace it.
                et_menu_rate.setText(Rate);
                et_menu_rate.setSelectAllOnFocus(true);
                row.addView(et_menu_rate);
                // Uses optString, so an item without menu_id adds an empty id at its position.
                menu_ids.add(jsonobject.optString("menu_id"));
                allEds.add(et_menu_rate);
                tbl_menu_reg.addView(row);
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    public class PostDataTOServer_save_rates extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(menu_rate_change.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            success = 0;
            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("Hotelid", Hotelid);
            postDataParams.put("section_id", sel_outlet_id);
            // Arrays.toString gives "[12.5, 30]" and the list toString gives "[4, 9]", so both are
            // sent as comma-and-space lists paired by position.
            postDataParams.put("rates", Arrays.toString(rates));
            postDataParams.put("menu_ids", menu_ids.toString());
            response = service.ServerData(path10, postDataParams);
            try {
                // The response is URL-decoded and must be a JSON object with an integer success
                // key; on a parse error success stays 0.
                JSONObject json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is still showing.
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            if (success == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
                // The table is reloaded from the server so the saved values show as the new old
                // rates, using the Hotelid read at submit.
                new JsonReadTask("menus").execute("http://" + splash.ip_address + "/report_menu_register.php?hotelid=" + Hotelid + "&outlet_id=" + sel_outlet_id);
            } else {
                // Any result other than 1, including a parse failure, shows this message and
                // leaves the typed rates in place.
                Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
