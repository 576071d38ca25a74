/*
 * Lists material transfers between stores for a chosen date range, fetched as JSON from a web
 * server, and lets the user open, soft-delete and restore them. Each request builds a URL, runs a
 * private AsyncTask that POSTs it and stores the raw response in a field, and that task's
 * onPostExecute calls the matching ListDrwaer_* method to parse the field and rebuild a
 * TableLayout. The static flag and the two static date TextViews are shared with the nested
 * SelectDateFragment, so flag must be set before the picker is shown. A second set of methods
 * saves, modifies, suggests and loads paymode names through an AutoCompleteTextView and alert
 * dialogs held in fields.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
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

/**
 * Keeps view references, scratch values for the row being built, and one JSON string field per
 * request type; a background task writes its field and the main thread reads it afterwards.
 */
public class frg_transfer extends Fragment {

    TextView txt_notfound,txt_notfound_deleted,txt_del,txt_cr_name,txt_cr_date,txt_md_name,txt_md_date;
    TableLayout tbl_purchase,tbl_purchase_deleted;
    EditText et_display_indx;
    /**
     * Static so the static nested SelectDateFragment can write the chosen date into them without a
     * reference to this fragment.
     */
    static TextView txt_date_from, txt_date_to;
    LinearLayout lay_date_from, lay_date_to,lay_del;
    /**
     * "from" or "to" picks which date field a picked date goes to; any other value, such as the ""
     * set in onCreateView, makes showDate fill both.
     */
    static String flag = "";
    Button btn_new_purchase,btn_view_deleted,btn_load,btn_share_rpt;
    Spinner spn_StettlementSetting,spn_outlet;
    /**
     * Scratch values overwritten for every JSON entry while the tables are built; after a loop
     * they hold the last row's data only.
     */
    String Refference_No = "";
    String Supplier_name = "";
    String Purchase_id = "";
    String purchase_Date="";
    String ModifiedDate="";
    String modif_name="";
    String CreatedDate="";
    String created_name="";
    String rc_PayName="";


    /**
     * Raw response of get_paymode_details.php, read by ListDrwaer_for_paymode_details.
     */
    String jsonResult10 ="";
    String det_str_TableName = "";
    String det_TableID = "";
    /**
     * Raw response of get_deleted_transfer.php, read by ListDrwaer_for_deteted_outlet_list.
     */
    String jsonResult8="";
    /**
     * "delete" or "active", set by the confirm dialogs and read again by
     * JsonReadTask_for_delete.onPostExecute to pick the toast text.
     */
    String str_action = "";

    String PayName = "";
    String Modeid = "";
    String paymode_name = "";
    /**
     * Raw responses of the paymode save/modify request and of the paymode suggestion request.
     */
    String jsonResultsv ="";
    String jsonResultmed= "";
    String jsonResult9="";
    String display_in = "";

    String settl_Name = "";
    String settl_id = "";

    String jsonResult7="";
    String display_indx = "";
    String OutletName="";
    String det_Pay_id ="";
    String jsonResult6= "";
    String isplay_indx="";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid= "";
    String jsonResult4= "";
    String type_id = "";
    String Name= "";
    String pass_type_id= "";
    /**
     * Raw response of get_transfer_list.php, read by ListDrwaer_for_outlet_list.
     */
    String jsonResult5= "";


    String det_str_PayName = "";
    /**
     * Dialogs dismissed by ListDrwaer_for_save_menu: the first after a save, the second after a
     * modify.
     */
    AlertDialog m_grp_dailog;
    AlertDialog m_modi_grp_dailog;


    /**
     * "save" or "modify"; static, and decides both the paymode endpoint and the success message.
     */
    static String flag_save_modify = "";
    ScrollView main_scroll;
    private int year;
    /**
     * Holds Calendar.MONTH, which is zero-based; callers add 1 before showDate.
     */
    private int month;
    private int day;
    private Calendar calendar;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();


    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    AutoCompleteTextView et_paymode_nm;
    ArrayAdapter<StringWithTag> adap;
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;

    int success = 0;
    String enterby = "";
    private HTTPURLConnection service;

    String to_store = "";
    String from_store = "";
    String SubTotal = "";
    String Date = "";
    String outlet_name= "";
    String sel_outlet_id = "";
    String display_index="";
    String rc_display_in="1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_transfer, container, false);
        main_scroll = (ScrollView)rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)rootView.findViewById(R.id.lay_del);

        btn_new_purchase = (Button) rootView.findViewById(R.id.btn_new_purchase);
        btn_load = (Button) rootView.findViewById(R.id.btn_load);
        btn_share_rpt = (Button) rootView.findViewById(R.id.btn_share_rpt);
        txt_notfound  = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted  = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del  = (TextView) rootView.findViewById(R.id.txt_del);


        tbl_purchase = (TableLayout) rootView.findViewById(R.id.tbl_purchase);
        tbl_purchase_deleted = (TableLayout) rootView.findViewById(R.id.tbl_purchase_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);
        // The transfer table starts empty; rows appear only after Load is pressed.
        tbl_purchase.removeAllViews();
        // flag is static and may still hold "from" or "to" from an earlier instance; resetting it
        // makes the showDate call below write today into both fields.
        flag = "";


        lay_date_from = (LinearLayout) rootView.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) rootView.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) rootView.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) rootView.findViewById(R.id.txt_date_to);
        tbl_purchase.removeAllViews();
        // get current date time with Calendar()
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day   = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months run 0 to 11, so the + 1 gives the human month; for day 7 and
        // Calendar.MONTH 2 both fields read "7-3-" followed by the year, with no zero padding.
        showDate(year, month + 1, day);


        btn_share_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report screen with the two date strings exactly as displayed, in
                // day-month-year form.
                Intent pass_view_rpt = new Intent(getActivity(), mt_tran_webview.class);
                pass_view_rpt.putExtra("from_date", txt_date_from.getText().toString().trim());
                pass_view_rpt.putExtra("to_date", txt_date_to.getText().toString().trim());
                startActivity(pass_view_rpt);
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before the picker opens, because SelectDateFragment reads flag only
                // when a date is chosen.
                flag = "from";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });


        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the from-date handler, but routes the picked date into txt_date_to.
                flag = "to";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });



        btn_new_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the flow as a new entry before the editor activity opens.
                flag_save_modify = "save";


                Intent pass_purchase_popup = new Intent(getContext(),material_transfer.class);
                // Id "0" with type "new" asks material_transfer for an empty transfer; the modify
                // icon passes a real voucher id with type "na".
                pass_purchase_popup.putExtra("purchase_id", "0");
                pass_purchase_popup.putExtra("delete_prod", "1");
                pass_purchase_popup.putExtra("type", "new");
                pass_purchase_popup.putExtra("supp_id", "");
                pass_purchase_popup.putExtra("supp_name", "Add Supplier");
                pass_purchase_popup.putExtra("bill_no", "");
                pass_purchase_popup.putExtra("purch_date","");
                pass_purchase_popup.putExtra("from","master");
                startActivity(pass_purchase_popup);
            }
        });


        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches soft-deleted transfers for the hotel; this request ignores the date
                // range.
                accessWebService_for_deleted_purchase_List();

            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the date fields at click time, so changes made with the pickers apply on
                // the next Load.
                accessWebService_for_purchase_List();
            }
        });
        return rootView;
    }
    // This is for saving and  modifying

    public void accessWebService_paymode(String pass_paymode_id) {


        // Both ids come from the login SharedPreferences exposed by splash, defaulting to "" when
        // missing.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");


        String Url = "";

        // flag_save_modify picks the endpoint: "save" hits save_paymode.php, anything else
        // modify_paymode.php, with the same query parameters.
        if (flag_save_modify.equals("save"))
        {
            try {
                // Encodes the field in place, so it keeps the encoded form after this call and a
                // second call would encode the percent signs again.
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Url = "http://" + splash.ip_address + "/save_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + hotel_id+ "&user_id=" + user_id+ "&paymode_id=" + pass_paymode_id;
        }
        else
        {
            try {
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }



            Url = "http://" + splash.ip_address + "/modify_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + hotel_id+ "&user_id=" + user_id+ "&paymode_id=" + pass_paymode_id;


        }


        // The task POSTs the URL, stores the reply in jsonResultsv, then calls
        // ListDrwaer_for_save_menu on the main thread.
        new JsonReadTask_for_save_menu().execute(Url);
    }

    public void ListDrwaer_for_save_menu() {
        try {

            // Expects {"result":[{"response":...}]}; a parse failure is caught below and silently
            // shows nothing.
            JSONObject jsonRootObject = new JSONObject(jsonResultsv);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String s = jsonObject.optString("response").toString();

                // A response of "X" means the name already exists; the entry dialog stays open so
                // the user can change it.
                if (s.equals("X"))
                {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Paymode is Already Added");
                    toast.show();

                }
                else
                {
                    if (flag_save_modify.equals("save"))
                    {
                        // Closes the dialog matching the current mode, then toggles the soft
                        // keyboard, which flips its current state rather than forcing it hidden.
                        m_grp_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    else
                    {
                        m_modi_grp_dailog.dismiss ();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }


                    Toast toast = Toast.makeText(getContext(), "",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);

                    if(flag_save_modify.equals("save")){
                        toast.setText("Paymode Saved Successfully");
                    }else{
                        toast.setText("Paymode Modified Successfully");
                    }

                    toast.show();


                    // Leaves this screen by swapping the content frame to a new frg_purchase.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager()
                            .beginTransaction();

                    ft.replace(R.id.content_frame, new frg_purchase());
                    ft.commit();

                }
            }
        } catch (JSONException e) {
        }
    }

    //////  paymode name suggestions for the auto-complete field

    public void accessWebService_for_paymode_Auto(String pass_paymode_Enter) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");


        // The typed text is inserted into the URL without encoding, unlike in
        // accessWebService_paymode.
        String Url = "http://" + splash.ip_address + "/paymode_auto.php?paymode_name=" + pass_paymode_Enter + "&hotel_id=" + hotel_id;



        new JsonReadTask_for_med_nameAuto().execute(Url);
    }

    public void ListDrwaer_for_med_nameAuto() {
        String[] values = null;
        try {
            // Expects {"result":[{"PayName":...}, ...]}; on a parse failure the existing adapter
            // is left as it was.
            JSONObject jsonRootObject = new JSONObject(jsonResultmed);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            values = new String[jsonArray.length()];
            List<String> menuList = new ArrayList<>();



            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values[i] = jsonObject.optString("PayName").toString();
                menuList.add(values[i]);

            }
            // The LinkedHashSet drops duplicates and the sort orders them; ["Cash","Card","Cash"]
            // becomes ["Card","Cash"].
            List<String> planets = new ArrayList<String>(new LinkedHashSet<String>(menuList));
            Collections.sort(planets);

            ArrayAdapter<String> spinnerArrayadap = new ArrayAdapter<String>(
                    getContext(), android.R.layout.simple_spinner_item, planets) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Forces the suggestion text to black regardless of the theme's default color.
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            spinnerArrayadap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Suggestions show after one typed character.
            et_paymode_nm.setThreshold(1);
            et_paymode_nm.setAdapter(spinnerArrayadap);
            spinnerArrayadap.notifyDataSetChanged();

            et_paymode_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Copies the picked suggestion back into the field, trimmed.
                    String str = parent.getItemAtPosition(position).toString().trim();
                    et_paymode_nm.setText(str);

                }
            });


        } catch (JSONException e) {

        }

    }

    ////// TO get Transfer List

    public void accessWebService_for_purchase_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Dates go to the server in the displayed day-month-year text, unpadded and unencoded.
        String from_date = txt_date_from.getText().toString().trim();
        String to_date = txt_date_to.getText().toString().trim();

        String Url = "http://" + splash.ip_address + "/get_transfer_list.php?hotelid=" + hotel_id+"&fromdate="+from_date+"&todate="+to_date;

        new JsonReadTask_for_paymode_List().execute(Url);
    }

    public void ListDrwaer_for_outlet_list() {
        // The table is cleared and the header added before parsing, so on a parse failure only the
        // header row remains.
        tbl_purchase.removeAllViews();
        init();
        tbl_purchase.setStretchAllColumns(true);
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult5);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            // An empty result hides the table and shows the not-found text instead.
            if (jsonArray.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // These fields are reused for every entry, so each row reads them before the
                    // next iteration overwrites them.
                    purchase_Date = jsonObject.optString("Date");
                    SubTotal = jsonObject.optString("SubTotal");
                    Refference_No = jsonObject.optString("Refference_No");
                    Purchase_id = jsonObject.optString("VoucherId");
                    from_store= jsonObject.optString("from_store");
                    to_store= jsonObject.optString("to_store");
                    enterby = jsonObject.optString("enterby");


                    //////// TableRow Creation

                    TableRow rows = new TableRow(getContext());
                    rows.setPadding(0, 15, 0, 15);
                    rows.setBackgroundResource(R.drawable.row_border);
                    // The row id doubles as the striping index: even ids (rows numbered 1, 3, 5 on
                    // screen) swap the plain border for the row2 background.
                    rows.setId(i);
                    rows.setGravity(Gravity.CENTER_VERTICAL);

                    if (rows.getId() % 2 == 0) {
                        rows.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView sno = new TextView(getContext());
                    // Evaluated left to right, so i = 0 gives 0 + 1 = 1 and then "1", a 1-based
                    // serial number.
                    sno.setText(i + 1 + "");
                    sno.setTextColor(Color.BLACK);
                    sno.setGravity(Gravity.CENTER);
                    rows.addView(sno);

                    // holds the voucher id, not shown in the row
                    final TextView ref_no = new TextView(getContext());
                    ref_no.setText(Purchase_id);

                    final TextView purch_id = new TextView(getContext());
                    purch_id.setText(Refference_No);
                    purch_id.setTextColor(Color.BLACK);
                    purch_id.setGravity(Gravity.LEFT);
                    rows.addView(purch_id);

                    final TextView emp_nam = new TextView(getContext());
                    emp_nam.setText(enterby);
                    emp_nam.setTextColor(Color.BLACK);
                    emp_nam.setGravity(Gravity.LEFT);
                    rows.addView(emp_nam);

                    final TextView purch_no = new TextView(getContext());
                    // The trailing spaces widen the cell and keep text off the next column.
                    purch_no.setText(purchase_Date+ "   ");
                    purch_no.setTextColor(Color.BLACK);
                    purch_no.setGravity(Gravity.LEFT);
                    rows.addView(purch_no);

                    final TextView from_store_ = new TextView(getContext());
                    from_store_.setText(from_store + "   ");
                    from_store_.setTextColor(Color.BLACK);
                    from_store_.setGravity(Gravity.LEFT);
                    rows.addView(from_store_);

                    final TextView to_store_ = new TextView(getContext());
                    to_store_.setText(to_store + "   ");
                    to_store_.setTextColor(Color.BLACK);
                    to_store_.setGravity(Gravity.LEFT);
                    rows.addView(to_store_);

                    final TextView purch_date = new TextView(getContext());
                    // Despite its name, this cell shows SubTotal, under the Amount header.
                    purch_date.setText(SubTotal);
                    purch_date.setTextColor(Color.BLACK);
                    purch_date.setGravity(Gravity.LEFT);
                    rows.addView(purch_date);

                    // Binding Modify Image
                    final ImageView modify = new ImageView(getContext());
                    modify.setImageResource(R.drawable.modify);
                    modify.setPadding(10,5,20,5);
                    // The listener reads the id from this row's hidden ref_no view rather than the
                    // Purchase_id field, which holds the last row's id once the loop ends.
                    modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Marks the next editor flow as a modification of an existing
                            // transfer.
                            flag_save_modify = "modify";


                            Intent pass_purchase_popup = new Intent(getContext(),material_transfer.class);
                            pass_purchase_popup.putExtra("purchase_id", ref_no.getText().toString().trim());
                            pass_purchase_popup.putExtra("delete_prod", "1");
                            pass_purchase_popup.putExtra("type", "na");
                            pass_purchase_popup.putExtra("supp_id", "");
                            pass_purchase_popup.putExtra("supp_name", "");
                            pass_purchase_popup.putExtra("bill_no", "");
                            pass_purchase_popup.putExtra("purch_date","");
                            pass_purchase_popup.putExtra("from","master");
                            startActivity(pass_purchase_popup);
                        }
                    });

                    rows.addView(modify);

                    // Binding Delete Image

                    final ImageView delete1= new ImageView(getContext());
                    delete1.setImageResource(R.drawable.delete);
                    modify.setPadding(15,5,20,5);

                    delete1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the row's voucher id to a confirmation dialog; nothing is
                            // sent until the user confirms.
                            String pass_supp_id = ref_no.getText().toString().trim();
                            alert_delete(pass_supp_id);
                        }
                    });

                    rows.addView(delete1);


                    //This is to insert The row into the table


                    tbl_purchase.addView(rows);
                }


            }
        } catch (JSONException e) {
        }

    }
    public void alert_delete(final String pass_purchase_id) {
        android.app.AlertDialog.Builder quitDialog = new android.app.AlertDialog.Builder(getContext());
        // The dismiss-only action sits in the positive-button slot labelled "Cancel", and the
        // delete runs from the negative slot labelled "Yes".
        quitDialog.setMessage("Are you sure to delete this Material Transfer ?");
        quitDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                dialog.dismiss();

            }
        });

        quitDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stored in a field, not just passed on, because the task's onPostExecute needs it
                // to word the result toast.
                str_action = "delete";
                dialog.dismiss();
                accessWebService_for_delete_table(pass_purchase_id,str_action);

            }
        });
        quitDialog.create().show();
    }

    public void init() {

        // Header cells are added in the same order as the row cells in ListDrwaer_for_outlet_list:
        // No, Ref No., Employee Name, Date, From Store, To Store, Amount; the modify and delete
        // icon columns have no header.
        tbl_purchase.setBackgroundColor(Color.WHITE);

        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0,10,0,10);
        tr_head.setBackgroundResource(R.drawable.row_border);


        TextView s_no = new TextView(getContext());
        s_no.setText("No ");
        s_no.setTextColor(Color.parseColor("#000000"));
        s_no.setTypeface(s_no.getTypeface(), Typeface.BOLD);
        s_no.setGravity(Gravity.CENTER);
        tr_head.addView(s_no);

        TextView outlet_nam1 = new TextView(getContext());
        outlet_nam1.setText("Ref No. ");
        outlet_nam1.setGravity(Gravity.LEFT);
        outlet_nam1.setTextColor(Color.parseColor("#000000"));
        outlet_nam1.setTypeface(outlet_nam1.getTypeface(), Typeface.BOLD);
        tr_head.addView(outlet_nam1);

        TextView emp_name = new TextView(getContext());
        emp_name.setText("Employee Name ");
        emp_name.setGravity(Gravity.LEFT);
        emp_name.setTextColor(Color.parseColor("#000000"));
        emp_name.setTypeface(emp_name.getTypeface(), Typeface.BOLD);
        tr_head.addView(emp_name);


        TextView date = new TextView(getContext());
        date.setText("Date ");
        date.setGravity(Gravity.LEFT);
        date.setTextColor(Color.parseColor("#000000"));
        date.setTypeface(date.getTypeface(), Typeface.BOLD);
        tr_head.addView(date);


        TextView from = new TextView(getContext());
        from.setText("From Store  ");
        from.setGravity(Gravity.LEFT);
        from.setTextColor(Color.parseColor("#000000"));
        from.setTypeface(from.getTypeface(), Typeface.BOLD);
        tr_head.addView(from);


        TextView to = new TextView(getContext());
        to.setText("To Store  ");
        to.setGravity(Gravity.LEFT);
        to.setTextColor(Color.parseColor("#000000"));
        to.setTypeface(to.getTypeface(), Typeface.BOLD);
        tr_head.addView(to);


        TextView amount = new TextView(getContext());
        amount.setText("Amount ");
        amount.setGravity(Gravity.LEFT);
        amount.setTextColor(Color.parseColor("#000000"));
        amount.setTypeface(amount.getTypeface(), Typeface.BOLD);

        tr_head.addView(amount);

        // Added right after removeAllViews, so the header is always the table's first row.
        tbl_purchase.addView(tr_head);
    }

    ////// TO get Deleted Transfer List

    public void accessWebService_for_deleted_purchase_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // Only the hotel id is sent; deleted transfers are listed for every date.
        String Url = "http://" + splash.ip_address + "/get_deleted_transfer.php?hotelid=" + hotel_id;

        new JsonReadTask_for_deleted_outlet_List().execute(Url);
    }

    public void ListDrwaer_for_deteted_outlet_list() {
        // Same pattern as the main list: clear, add the init2 header, then parse jsonResult8.
        tbl_purchase_deleted.removeAllViews();
        init2();
        tbl_purchase_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            // Empty result shows txt_notfound_deleted in place of the deleted table.
            if (jsonArray.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_purchase_deleted.setVisibility(View.GONE);

            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_purchase_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Fields are read from "VoucherId", "Refference_No", "emp_name", "Date" and
                    // "SubTotal"; the employee name is kept in Supplier_name.
                    Purchase_id = jsonObject.optString("VoucherId");
                    Refference_No = jsonObject.optString("Refference_No");
                    Supplier_name = jsonObject.optString("emp_name");
                    purchase_Date = jsonObject.optString("Date");
                    SubTotal = jsonObject.optString("SubTotal");

                    TableRow rows = new TableRow(getContext());

                    rows.setPadding(0,15,0,15);
                    rows.setBackgroundResource(R.drawable.row_border);
                    rows.setId(i);
                    rows.setGravity(Gravity.CENTER_VERTICAL);



                    // Same even-id striping as the active list.
                    if (rows.getId() % 2 == 0) {
                        rows.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView sno = new TextView(getContext());
                    sno.setText(i + 1 + "");
                    sno.setTextColor(Color.BLACK);
                    sno.setGravity(Gravity.CENTER);
                    rows.addView(sno);

                    final TextView ref_num = new TextView(getContext());
                    // Holds the voucher id for the click handler below; this view is never added
                    // to the row.
                    ref_num.setText(Purchase_id);

                    final TextView purch_id = new TextView(getContext());
                    purch_id.setText(Refference_No);
                    purch_id.setTextColor(Color.BLACK);
                    purch_id.setGravity(Gravity.LEFT);
                    rows.addView(purch_id);

                    final TextView emp_n = new TextView(getContext());
                    emp_n.setText(Supplier_name);
                    emp_n.setTextColor(Color.BLACK);
                    emp_n.setGravity(Gravity.LEFT);

                    final TextView purch_date = new TextView(getContext());
                    purch_date.setText(purchase_Date);
                    purch_date.setTextColor(Color.BLACK);
                    purch_date.setGravity(Gravity.LEFT);
                    rows.addView(purch_date);

                    final TextView mode = new TextView(getContext());
                    mode.setText(SubTotal);
                    mode.setTextColor(Color.BLACK);
                    mode.setGravity(Gravity.LEFT);
                    rows.addView(mode);

                    final ImageView delete = new ImageView(getContext());
                    delete.setImageResource(R.drawable.delete);
                    // In this table the icon restores the transfer: it asks for confirmation and
                    // then sends action "active".
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_supp_id = ref_num.getText().toString().trim();
                            alert_active(pass_supp_id);
                        }
                    });
                    rows.addView(delete);

                    //This is to insert The row into the table


                    tbl_purchase_deleted.addView(rows);
                }



            }
            // Runs whether or not any rows were found, so the deleted section header appears and
            // the view scrolls to it either way.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();

        } catch (JSONException e) {
        }

    }
    private void focusOnView(){
        // Posting delays the scroll until after the current layout pass, so lay_del.getTop()
        // reflects the freshly filled tables.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    public void alert_active(final String pass_purchase_id) {

        android.app.AlertDialog.Builder quitDialog = new android.app.AlertDialog.Builder(getContext());
        // Button slots mirror alert_delete: "Cancel" only dismisses, "Yes" sends the restore.
        quitDialog.setMessage("Are you Sure to Active this Material Transfer ?");
        quitDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                dialog.dismiss();

            }
        });

        quitDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Read later by the delete task to choose between the "Activated" and "Deleted"
                // wording.
                str_action = "active";
                dialog.dismiss();
                accessWebService_for_delete_table(pass_purchase_id,str_action);

            }
        });
        quitDialog.create().show();
    }

    public void accessWebService_for_delete_table(String pass_outlet_id,String pass_action) {
        // One endpoint serves both actions, chosen by the action parameter ("delete" or "active").
        String Url = "http://" + splash.ip_address + "/delete_or_active_transfer.php?purchase_id=" + pass_outlet_id+ "&action=" + pass_action;

        new JsonReadTask_for_delete().execute(Url);
    }


    public void init2() {

        // Header for the deleted table: No, Ref No., Date, Amount; the restore icon column has no
        // header.
        tbl_purchase_deleted.setBackgroundColor(Color.WHITE);

        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0,10,0,10);
        tr_head.setBackgroundResource(R.drawable.row_border);


        TextView s_no = new TextView(getContext());
        s_no.setText("No ");
        s_no.setTextColor(Color.parseColor("#000000"));
        s_no.setTypeface(s_no.getTypeface(), Typeface.BOLD);
        s_no.setGravity(Gravity.CENTER);
        tr_head.addView(s_no);

        TextView outlet_nam1 = new TextView(getContext());
        outlet_nam1.setText("Ref No. ");
        outlet_nam1.setGravity(Gravity.LEFT);
        outlet_nam1.setTextColor(Color.parseColor("#000000"));
        outlet_nam1.setTypeface(outlet_nam1.getTypeface(), Typeface.BOLD);
        tr_head.addView(outlet_nam1);

        TextView emp_name = new TextView(getContext());
        emp_name.setText("Employee Name ");
        emp_name.setGravity(Gravity.LEFT);
        emp_name.setTextColor(Color.parseColor("#000000"));
        emp_name.setTypeface(emp_name.getTypeface(), Typeface.BOLD);

        TextView date = new TextView(getContext());
        date.setText("Date ");
        date.setGravity(Gravity.LEFT);
        date.setTextColor(Color.parseColor("#000000"));
        date.setTypeface(date.getTypeface(), Typeface.BOLD);
        tr_head.addView(date);

        TextView gst_amt = new TextView(getContext());
        gst_amt.setText("Amount ");
        gst_amt.setGravity(Gravity.LEFT);
        gst_amt.setTextColor(Color.parseColor("#000000"));
        gst_amt.setTypeface(gst_amt.getTypeface(), Typeface.BOLD);
        tr_head.addView(gst_amt);

        // Added first after removeAllViews, so it sits above all deleted rows.
        tbl_purchase_deleted.addView(tr_head);
    }

    ////// TO get Paymode Details for Modification

    public void get_paymode_details(String pass_Pay_id) {

        // The reply goes to jsonResult10 and is shown by ListDrwaer_for_paymode_details.
        String Url = "http://" + splash.ip_address + "/get_paymode_details.php?paymode_id="+ pass_Pay_id;


        new JsonReadTask_for_paymode_details().execute(Url);


    }

    public void ListDrwaer_for_paymode_details() {
        try {
            // Expects {"result":[{"PayName","name","CreatedDate","modif_name","ModifiedDate"}]};
            // an empty array leaves the views unchanged.
            JSONObject jsonRootObject = new JSONObject(jsonResult10);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() != 0) {
                // Each entry overwrites the same five views, so with several entries the last one
                // is what remains visible.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    rc_PayName = jsonObject.optString("PayName");
                    created_name = jsonObject.optString("name");
                    CreatedDate = jsonObject.optString("CreatedDate");
                    modif_name = jsonObject.optString("modif_name");
                    ModifiedDate = jsonObject.optString("ModifiedDate");



                    et_paymode_nm.setText(rc_PayName);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);




                }


            }
        } catch (JSONException e) {
        }
    }

    ////// For showing date

    private void showDate(int year, int month, int day) {
        // Writes day-month-year with no padding into the field chosen by flag; day 7, month 3
        // gives "7-3-" plus the year.
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }

    }

    DatePickerDialog dialogD = null;
    /**
     * Converts the picker's zero-based month to 1-12 before formatting.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0, int year, int month,
                                      int day) {
                    showDate(year, month+1, day);
                }
            };

    /**
     * As a static nested class it holds no reference to the enclosing fragment, so it reaches the
     * date views only through the static flag, txt_date_from and txt_date_to.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Initialize a new instance of DatePickerDialog and return it
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date, not on the date currently shown in the field.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Passing this makes onDateSet below receive the chosen date.
            return new DatePickerDialog(getActivity(), this, year, month, day);


        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based too, hence the + 1.
            populateSetDate(year, month + 1, day);
        }

        /**
         * Same routing as showDate: flag "from" or "to" picks one field, any other value fills
         * both.
         */
        public void populateSetDate(int year, int month, int day) {
            if (flag.equals("from")) {
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            } else if (flag.equals("to")) {
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            } else {
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            }
        }
    }


    /************************* This is For saving paymode details ********************************
     * ******************************/

    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks input until onPostExecute dismisses it.
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // The whole request sits in the URL query string; the POST carries no body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The reply is kept in jsonResultsv rather than returned; on an exception the
                // field keeps whatever it held before.
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Always null; onPostExecute ignores the result and reads jsonResultsv.
            return null;
        }

        /**
         * Joins lines with no separator and decodes with the platform default charset; a read
         * error returns whatever was read so far.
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
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before parsing, and ListDrwaer_for_save_menu then shows a toast
            // and may switch fragments.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }

    }






    /************************* This is For Getting Paymode Enter ********************************
     * ******************************/

    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // No progress dialog here, so typing is not blocked while suggestions load.
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The reply lands in jsonResultmed for ListDrwaer_for_med_nameAuto.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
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

            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // Rebuilds the suggestion adapter from jsonResultmed on the main thread.
            ListDrwaer_for_med_nameAuto();
        }

    }






    /************************* This is For Getting Transfer List ********************************
     * ******************************/

    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            // Shown while the transfer list loads; closed in onPostExecute.
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Stored in jsonResult5; a failed request leaves the earlier value, which the
                // renderer then draws again.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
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
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {
            // Rows are built before the dialog closes, so input stays blocked until the table is
            // filled.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }

    }





    /************************* This is For Getting Deleted Transfer List ********************************
     * ******************************/

    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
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
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Stored in jsonResult8 for the deleted-list renderer.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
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
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {
            // Renders first, then dismisses, matching the active-list task.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }

    }


    /************************* This is For Deleting or Activating Transfer records ********************************
     * ******************************/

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
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is read for every reply but returned only with HTTP 200, so any other
                // status reaches onPostExecute as null.
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return jsonResult9;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached on a non-200 status or an exception; null makes onPostExecute show the
            // failure toast.
            return null;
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
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the activity check so the dialog closes even when the fragment has
            // been detached.
            pDialog4.dismiss();
            // When the fragment is no longer attached, getActivity() is null, so no toast or
            // fragment swap is attempted.
            if (getActivity() == null) return;
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // A failure toast matching str_action; the list is left as it is so the user can try
            // again.
            if (result == null) {
                toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                toast.show();
                return;
            }
            if(str_action.equals("delete")){
                toast.setText("Material Transfer Deleted Successfully");
            }else{
                toast.setText("Material Transfer Activated Successfully");
            }
            toast.show();
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();

            // Swapping in a new frg_transfer rebuilds the screen, which resets both dates to today
            // and shows an empty table until Load is pressed.
            ft.replace(R.id.content_frame, new frg_transfer());
            ft.commit();
        }

    }
    /************************* This is For getting paymode Details ********************************
     * ******************************/

    private class JsonReadTask_for_paymode_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks input while the paymode details load.
            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }

        @Override
        protected String doInBackground(String... params) {


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    // Stored in jsonResult10; after an exception the previous details stay in the
                    // field.
                    jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;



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
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {
            // Fills the paymode fields, then closes the dialog.
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();
        }

    }

}
