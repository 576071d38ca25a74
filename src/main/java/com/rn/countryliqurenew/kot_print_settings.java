/*
 * Shows and edits the KOT printer settings for the current hotel_id and saves them to a server. In
 * onCreate the form is wired up, and get_app_spinners fetches the printer types and the saved
 * settings. JsonReadTask_for_print_List stores that response in jsonResult11, and
 * ListDrwaer_for_print_list then fills the printer-type spinner and the form from it. For printer
 * type 1, setBluetooth opens a device picker; the chosen address goes to txt_printer_address and
 * to the preference key printer_addr_kot. Submitting checks the form, turns each control into a
 * string code held in fields, and save_selection posts those codes and returns to home on success.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class kot_print_settings extends AppCompatActivity {
    /**
     * The tag of the chosen printer-type spinner item becomes sel_kot_printer_id, and that value
     * decides which address controls are shown.
     */
    Spinner spn_kot_print_type, spn_paper_typ, spn_font_size, spn_bill_print_type, spn_waiter_kot_type;
    Button btn_reg_cls, btn_submit;
    Button btn_sel_dev;
    RadioButton rbt_text_print, rbt_image_print;
    CheckBox chk_cancel_dish, chk_kot_print, chk_kot_amount, chk_catwise_print, chk_hotel_nm_print, chk_waiter_nm_print;
    EditText et_ip_addr, et_port, et_paper_size;
    TextView txt_printer_address;
    ImageView btn_back;
    TableLayout tbl_settings;
    LinearLayout lay_ip_port,lay_printer_address, lay_font_size;
    EditText et_kot_print_qty, et_bill_print_qty, et_waiter_print_qty;
    TextView txt_del, txt_notfound, txt_notfound_deleted;
    ScrollView main_scroll;
    ArrayAdapter<StringWithTag> adap;
    AlertDialog m_modi_grp_dailog, m_grp_dailog;

    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;

    /**
     * Request values and the settings read from the server, all kept as strings. The checkbox and
     * radio fields use "1" for on and "0" for off. The submit handler sets the str_* fields just
     * before save_selection reads them on its worker thread.
     */
    String WaiterNamePrint = "", HotelNamePrint = "", FontSizeId = "", SubCategorywisePrint = "",
            KotAmount_print = "", kot_print = "",user_id = "", str_cancel_dish_print = "",
            str_paper_size_id = "", sel_kot_printer_id = "", Value_kot_print = "", PrintQty = "",
            sel_printer_typid = "", sel_bill_print_id = "", sel_kot_print_id = "", sel_waiter_print_id = "",
            str_waiter_print_qty = "", str_kot_print_qty = "", str_bill_print_qty = "",
            printer_type_name = "", printer_typid = "",jsonResult11 = "", hotel_id = "",
            Value = "", SettingName = "", Settingid = "", det_str_SettingName = "", det_Settingid = "", flag_save_modify = "",
            ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", rc_ModuleName = "", jsonResult10 = "",
            det_str_ModuleName = "", det_ModuleID = "", jsonResult8 = "", str_action = "", ModuleName = "", ModuleID = "",
            setting_nm = "", jsonResultsv = "", jsonResultmed = "", jsonResult9 = "", display_in = "", settl_Name = "", settl_id = "",
            jsonResult7 = "", display_indx = "", print_Name = "",
            print_id = "", jsonResult6 = "", isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "",
            type_id = "", Name = "", pass_type_id = "", jsonResult5 = "", str_ModuleName = "";

    /**
     * Backs the printer-type spinner adapter. get_app_spinners clears it first, so a reload
     * replaces the entries instead of appending to them.
     */
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();

    List sel_settings = new ArrayList();

    /**
     * Holds the "success" value of the last save response. It starts at 0, and a response that
     * fails to parse leaves the earlier value in place.
     */
    int success = 0, pos;

    /**
     * Built once when the activity object is created, so it uses the splash.ip_address that is
     * current at that moment. The local path4 in get_app_spinners hides this field.
     */
    private String path4 = "http://" + splash.ip_address + "/save_kot_print_settings.php";
    private HTTPURLConnection service;
    private JSONObject json;

    List list_setting_ids = new ArrayList();
    String str_waiter_nm_print ="", str_hotel_nm_print = "", str_rc_port = "", IPAddress = "",str_port = "",
            str_ip_address = "", str_font_size_id = "", str_catwise_print = "", PrintType = "", str_print_type = "",
            str_kot_amount_print = "", Kot_print = "", Paper_sizeid = "", Cancel_dish_print = "", kot_print_qty = "";

    /**
     * Receives discovery broadcasts while the device picker is in use. It is non-null only after
     * the list has been opened, and onDestroy uses that to decide whether to unregister it.
     */
    private DeviceReceiver myDevice;
    BluetoothAdapter bluetoothAdapter;
    private LinearLayout LLlayout;
    private Button btn_scan;
    private ListView lv1, lv2, lv_usb;
    /**
     * Paired devices, each stored as name, a newline, then address. The item click handlers slice
     * the MAC out of this layout.
     */
    private ArrayList<String> deviceList_bonded = new ArrayList<String>();
    private ArrayList<String> deviceList_found = new ArrayList<String>();
    private ArrayAdapter<String> adapter1, adapter2, adapter3;
    private View dialogView;
    AlertDialog dialog;
    /**
     * MAC address of the device picked last in the picker.
     */
    String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kot_print_settings);
        spn_kot_print_type = (Spinner) findViewById(R.id.spn_kot_print_type);
        spn_paper_typ = (Spinner) findViewById(R.id.spn_paper_typ);
        spn_font_size = (Spinner) findViewById(R.id.spn_font_size);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_ip_addr = (EditText) findViewById(R.id.et_ip_addr);
        et_port = (EditText) findViewById(R.id.et_port);

        lay_ip_port = (LinearLayout) findViewById(R.id.lay_ip_port);
        et_paper_size = (EditText) findViewById(R.id.et_paper_size);
        lay_printer_address = (LinearLayout) findViewById(R.id.lay_printer_address);
        lay_font_size = (LinearLayout) findViewById(R.id.lay_font_size);

        rbt_text_print = (RadioButton) findViewById(R.id.rbt_text_print);
        rbt_image_print = (RadioButton) findViewById(R.id.rbt_image_print);
        txt_printer_address = (TextView) findViewById(R.id.txt_printer_address);
        et_kot_print_qty = (EditText) findViewById(R.id.et_kot_print_qty);
        btn_sel_dev = (Button) findViewById(R.id.btn_sel_dev);

        chk_cancel_dish = (CheckBox) findViewById(R.id.chk_cancel_dish);
        chk_kot_print = (CheckBox) findViewById(R.id.chk_kot_print);
        chk_kot_amount = (CheckBox) findViewById(R.id.chk_kot_amount);
        chk_catwise_print = (CheckBox) findViewById(R.id.chk_catwise_print);
        chk_hotel_nm_print = (CheckBox) findViewById(R.id.chk_hotel_nm_print);
        chk_waiter_nm_print = (CheckBox) findViewById(R.id.chk_waiter_nm_print);

        // Restores the paper width saved by the last successful submit. It shows 0 when no width
        // has been stored yet.
        int i = splash.loginPreferences.getInt("kot_wid",0);
        et_paper_size.setText(""+i);

        spn_kot_print_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag is parsed to an int and back to text, so a tag such as "01" becomes "1"
                // before the comparisons below. A tag that is not numeric throws here.
                int item = Integer.parseInt(((StringWithTag) parent.getItemAtPosition(position)).tag.toString());
                sel_kot_printer_id = Integer.toString(item);

                // Type 1 takes a Bluetooth address. Types 4 and 5 take an IP address and port.
                // Every other type shows neither. The type-1 branch leaves the paper-size controls
                // as they are.
                if (sel_kot_printer_id.equals("1")) {
                    btn_sel_dev.setVisibility(View.VISIBLE);
                    lay_printer_address.setVisibility(View.VISIBLE);
                    lay_ip_port.setVisibility(View.GONE);
                }
                else if (sel_kot_printer_id.equals("4") || sel_kot_printer_id.equals("5")){
                    lay_ip_port.setVisibility(View.VISIBLE);
                    lay_printer_address.setVisibility(View.GONE);
                    et_paper_size.setVisibility(View.GONE);
                    spn_paper_typ.setVisibility(View.VISIBLE);
                }
                else {
                    lay_ip_port.setVisibility(View.GONE);
                    btn_sel_dev.setVisibility(View.GONE);
                    lay_printer_address.setVisibility(View.GONE);
                    et_paper_size.setVisibility(View.GONE);
                    spn_paper_typ.setVisibility(View.VISIBLE);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each radio click clears the other button, so only one of text or image print stays
        // checked. Text print uses the paper spinner and font size. Image print uses a typed
        // width.
        rbt_text_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbt_image_print.setChecked(false);
                lay_printer_address.setVisibility(View.VISIBLE);
                et_paper_size.setVisibility(View.GONE);
                spn_paper_typ.setVisibility(View.VISIBLE);
                lay_font_size.setVisibility(View.VISIBLE);
            }
        });

        rbt_image_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbt_text_print.setChecked(false);
                lay_printer_address.setVisibility(View.VISIBLE);
                btn_sel_dev.setVisibility(View.VISIBLE);
                et_paper_size.setVisibility(View.VISIBLE);
                spn_paper_typ.setVisibility(View.GONE);
                lay_font_size.setVisibility(View.GONE);
            }
        });

        et_kot_print_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_kot_print_qty.requestFocus();
                et_kot_print_qty.selectAll();
            }
        });

        // Pre-fills the address from the last Bluetooth pick that was stored in preferences.
        String printerAddress = splash.loginPreferences.getString("printer_addr_kot", "");
        txt_printer_address.setText(printerAddress);

        btn_sel_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setBluetooth();

            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service = new HTTPURLConnection();
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                user_id = splash.loginPreferences.getString("login_id", "");


                // Every checkbox and radio below is turned into "1" or "0". The spinners are
                // mapped by their visible text: "3 inch" becomes paper id "1" and anything else
                // "2"; "Normal" becomes font id "0" and anything else "1".
                if (chk_kot_print.isChecked()) {
                    kot_print = "1";
                } else {
                    kot_print = "0";
                }

                str_kot_print_qty = et_kot_print_qty.getText().toString().trim();

                if (spn_paper_typ.getSelectedItem().toString().equals("3 inch")) {
                    str_paper_size_id = "1";
                } else {
                    str_paper_size_id = "2";
                }

                if (spn_font_size.getSelectedItem().toString().equals("Normal")) {
                    str_font_size_id = "0";
                } else {
                    str_font_size_id = "1";
                }

                if (chk_cancel_dish.isChecked()) {
                    str_cancel_dish_print = "1";
                } else {
                    str_cancel_dish_print = "0";
                }
                if (chk_kot_amount.isChecked()) {
                    str_kot_amount_print = "1";
                } else {
                    str_kot_amount_print = "0";
                }

                if (rbt_image_print.isChecked()) {
                    str_print_type = "1";
                } else {
                    str_print_type = "0";
                }

                if (chk_catwise_print.isChecked()) {
                    str_catwise_print = "1";
                } else {
                    str_catwise_print = "0";
                }

                if (chk_hotel_nm_print.isChecked()) {
                    str_hotel_nm_print = "1";
                } else {
                    str_hotel_nm_print = "0";
                }

                if (chk_waiter_nm_print.isChecked()) {
                    str_waiter_nm_print = "1";
                } else {
                    str_waiter_nm_print = "0";
                }

                // An empty or non-numeric quantity stays 0. With KOT printing on, "" or "abc" are
                // rejected, while "0.5" gets through because only exactly 0 is blocked.
                float value_kot = 0;

                try {
                    value_kot = Float.parseFloat(str_kot_print_qty);
                } catch (Exception e) {

                }

                if (chk_kot_print.isChecked() && value_kot == 0) {
                    Toast toast = Toast.makeText(kot_print_settings.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter at least 1 KOT Print Copy");
                    toast.show();
                    et_kot_print_qty.requestFocus();
                } else if (sel_kot_printer_id.equals("1") && txt_printer_address.getText().toString().trim().equals("") && chk_kot_print.isChecked()) {
                    Toast toast = Toast.makeText(kot_print_settings.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Printer");
                    toast.show();

                }
                else{
                    // A width that cannot be parsed is stored as 0. The width is written to
                    // preferences before the request is sent, so it is kept even if the save
                    // fails.
                    int sizeinch = 0;
                    try {
                        sizeinch = Integer.parseInt(et_paper_size.getText().toString().trim());

                    } catch (Exception e) {

                    }

                    str_ip_address = et_ip_addr.getText().toString().trim();
                    str_port = et_port.getText().toString().trim();

                    splash.loginPrefsEditor.putInt("kot_wid", sizeinch);
                    splash.loginPrefsEditor.commit();

                    // Starts the save. It reads the str_* fields filled in just above, so those
                    // assignments must come before execute.
                    new save_selection().execute();
                }

            }
        });


        // Loading starts after all listeners are set, so the type-change listener is already in
        // place when the spinner is filled and a saved type is selected.
        get_app_spinners();
    }

    /**
     * When Bluetooth is off, this only starts the system enable request with request code 1 and
     * does not open the list. Press the button again once Bluetooth is on.
     */
    public void setBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter.isEnabled() == false) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 1);
        } else {
            showblueboothlist();
        }
    }

    /**
     * Discovery is started before the dialog is built so found devices can stream into lv2 while
     * the user looks at the paired list in lv1.
     */
    private void showblueboothlist() {
        if (!bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.startDiscovery();
        }

        dialogView = LayoutInflater.from(kot_print_settings.this).inflate(R.layout.printer_list, null);
        adapter1 = new ArrayAdapter<String>(kot_print_settings.this, android.R.layout.simple_list_item_1, deviceList_bonded);
        lv1 = (ListView) dialogView.findViewById(R.id.listView1);
        btn_scan = (Button) dialogView.findViewById(R.id.btn_scan);
        LLlayout = (LinearLayout) dialogView.findViewById(R.id.ll1);
        lv2 = (ListView) dialogView.findViewById(R.id.listView2);
        adapter2 = new ArrayAdapter<String>(kot_print_settings.this, android.R.layout.simple_list_item_1, deviceList_found);

        lv1.setAdapter(adapter1);
        lv2.setAdapter(adapter2);

        dialog = new AlertDialog.Builder(kot_print_settings.this).setTitle("BLE").setView(dialogView).create();
        dialog.show();


        // Receivers are unregistered before a new one replaces them. Otherwise each opening of the
        // list would leave one more receiver registered.
        if (myDevice != null) unregisterReceiver(myDevice); // the one from the list's last opening
        myDevice = new DeviceReceiver(deviceList_found, adapter2, lv2);

        IntentFilter foundFilter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        IntentFilter scanFilter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The same receiver is registered under both filters, so it gets each found device and the
        // end of the scan. The single unregisterReceiver call in onDestroy or on reopening removes
        // both registrations.
        registerReceiver(myDevice, foundFilter);
        registerReceiver(myDevice, scanFilter);

        setDlistener();
        findAvalibleDevice();


    }

    /**
     * myDevice is non-null only after showblueboothlist has run, and by then bluetoothAdapter has
     * been assigned. This lets the discovery scan be stopped and the receiver released without a
     * null adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myDevice != null) {
            bluetoothAdapter.cancelDiscovery();
            unregisterReceiver(myDevice);
        }
    }

    /**
     * Wires the picker dialog. The scan button only reveals LLlayout, the section that holds the
     * found-devices list; discovery itself is already running.
     */
    private void setDlistener() {

        btn_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LLlayout.setVisibility(View.VISIBLE);
            }
        });

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {


                // Discovery is stopped before the pick is used, since continuing to scan while
                // connecting to the chosen device is not needed.
                if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }

                String s = deviceList_bonded.get(position);


                // each entry is "name\nMAC"; the MAC address is the last 17 characters
                mac = s.substring(s.length() - 17);
                // length minus 18 also drops the newline between name and address. For
                // "Printer\nAA:BB:CC:DD:EE:FF" this gives "Printer", and mac is
                // "AA:BB:CC:DD:EE:FF". An entry shorter than 18 characters throws, the catch logs
                // it, and the dialog stays open.
                String s2 = s.substring(0, s.length() - 18);
                dialog.dismiss();

                // The address is shown and also saved under printer_addr_kot right away, before
                // the form is submitted, so a later visit pre-fills it.
                txt_printer_address.setText(mac);
                    splash.loginPrefsEditor.putString("printer_addr_kot", mac.trim());
                    splash.loginPrefsEditor.commit();


            } catch (Exception e) {
                    e.printStackTrace();

                }

            }


        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                    // Entries in the found list are sliced the same way as paired ones: the last
                    // 17 characters are taken as the MAC.
                    String s = deviceList_found.get(position);

                    mac = s.substring(s.length() - 17);
                    String s2 = s.substring(0, s.length() - 18);
                    dialog.dismiss();

                    txt_printer_address.setText(mac);
                    splash.loginPrefsEditor.putString("printer_addr_kot", mac.trim());
                    splash.loginPrefsEditor.commit();
                    Log.i("TAG", "mac=" + mac);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Rebuilds the paired list from the adapter's bonded set each time the picker opens, so
     * devices paired since the last opening show up.
     */
    private void findAvalibleDevice() {

        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();


        deviceList_bonded.clear();
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            adapter1.notifyDataSetChanged();
        }


        if (devices.size() > 0) {
            for (BluetoothDevice bt : devices) {
                deviceList_bonded.add(bt.getName() + "\n" + bt.getAddress());
                adapter1.notifyDataSetChanged();
            }
        } else {
            // With no paired devices, lv1 shows a single message row instead of staying empty.
            deviceList_bonded.add("No can be matched to use bluetooth");
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * The hotel id is sent as a query parameter on a POST. The task sets jsonResult11, and then
     * ListDrwaer_for_print_list reads it.
     */
    public void get_app_spinners() {
        print_list.clear();

        String hotmid = splash.loginPreferences.getString("hotel_id", "");

        String path4 = "http://" + splash.ip_address + "/get_all_printer_types.php?hotel_id=" + hotmid;
        JsonReadTask_for_print_List task4 = new JsonReadTask_for_print_List();
        task4.execute(new String[]{path4});

    }

    /**
     * Reads jsonResult11. "result" lists the printer types for the spinner, and "result2" holds
     * the saved settings. If the text is not valid JSON, the JSONException is swallowed and the
     * form keeps its layout defaults.
     */
    public void ListDrwaer_for_print_list() {

        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult11);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");

            if (jsonArray != null && jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    printer_typid = jsonObject.optString("printer_typid");
                    printer_type_name = jsonObject.optString("printer_name");

                    print_list.add(new StringWithTag(printer_type_name, printer_typid, ""));

                }

                // The adapter is attached before result2 is read because the saved-type lookup
                // below searches this adapter's items.
                ArrayAdapter<StringWithTag> adap = new ArrayAdapter<StringWithTag>(kot_print_settings.this, R.layout.spinner_item, print_list);
                this.adap = adap;
                spn_kot_print_type.setAdapter(adap);

            }

            // result2 holds the bill, KOT and waiter-KOT rows (frg_print_settings_selection reads
            // all three); this screen shows the KOT row.
            if (jsonArray2 != null && jsonArray2.length() != 0) {

                // Only rows with kind "kot" are applied. If several match, each one overwrites the
                // form, so the last one wins.
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                    if (!jsonObject.optString("kind").equals("kot")) continue;

                    sel_printer_typid = jsonObject.optString("PrinterName");
                    Kot_print = jsonObject.optString("Kot_print");
                    Paper_sizeid = jsonObject.optString("Paper_sizeid");
                    Cancel_dish_print = jsonObject.optString("Cancel_dish_print");
                    kot_print_qty = jsonObject.optString("kot_print_qty");
                    KotAmount_print = jsonObject.optString("KotAmount_print");
                    PrintType = jsonObject.optString("PrintType");
                    SubCategorywisePrint = jsonObject.optString("SubCategorywisePrint");
                    FontSizeId = jsonObject.optString("FontSizeId");
                    HotelNamePrint = jsonObject.optString("HotelNamePrint");
                    IPAddress = jsonObject.optString("IPAddress");
                    str_rc_port = jsonObject.optString("Port");
                    WaiterNamePrint = jsonObject.optString("WaiterNamePrint");
                    
                    // Mirrors the submit mapping: paper id "1" selects position 0 ("3 inch"), and
                    // any other value selects position 1.
                    if(Paper_sizeid.equals("1")){
                        spn_paper_typ.setSelection(0);
                    }
                    else{
                        spn_paper_typ.setSelection(1);
                    }

                    // select the saved printer type in the spinner
                    for (int j = 0; adap != null && j < adap.getCount(); j++) {

                        // The saved PrinterName is matched against each item's display text, not
                        // its tag. If nothing matches, the spinner keeps its current position.
                        if (sel_printer_typid.trim().equals(adap.getItem(j).toString().trim())) {

                            spn_kot_print_type.setSelection(j);
                            break;
                        }
                    }
                    
                    et_kot_print_qty.setText(kot_print_qty);
                    et_kot_print_qty.requestFocus();
                    et_kot_print_qty.selectAll();
                    et_ip_addr.setText(IPAddress);
                    et_port.setText(str_rc_port);

                    // PrintType "1" restores image mode with the typed width. Any other value
                    // restores text mode with the paper spinner and font size.
                    if(PrintType.equals("1")){
                    rbt_image_print.setChecked(true);
                    rbt_text_print.setChecked(false);
                    spn_paper_typ.setVisibility(View.GONE);
                    et_paper_size.setVisibility(View.VISIBLE);
                    lay_font_size.setVisibility(View.GONE);
                    }
                    else{
                        rbt_text_print.setChecked(true);
                        rbt_image_print.setChecked(false);
                        spn_paper_typ.setVisibility(View.VISIBLE);
                        et_paper_size.setVisibility(View.GONE);
                        lay_font_size.setVisibility(View.VISIBLE);
                    }

                    if(Cancel_dish_print.equals("1")){
                        chk_cancel_dish.setChecked(true);
                    }
                    else{
                        chk_cancel_dish.setChecked(false);
                    }

                    if(Kot_print.equals("1")){
                        chk_kot_print.setChecked(true);
                    }
                    else{
                        chk_kot_print.setChecked(false);
                    }

                    if(KotAmount_print.equals("1")){
                        chk_kot_amount.setChecked(true);
                    }
                    else{
                        chk_kot_amount.setChecked(false);
                    }

                    if(SubCategorywisePrint.equals("1")){
                        chk_catwise_print.setChecked(true);
                    }
                    else{
                        chk_catwise_print.setChecked(false);
                    }

                    // Mirrors the submit mapping: font id "0" selects position 0 ("Normal"), and
                    // any other value selects position 1.
                    if(FontSizeId.equals("0")){
                        spn_font_size.setSelection(0);
                    }
                    else{
                        spn_font_size.setSelection(1);
                    }

                    if(HotelNamePrint.equals("1")){
                        chk_hotel_nm_print.setChecked(true);
                    }
                    else{
                        chk_hotel_nm_print.setChecked(false);
                    }

                    if(WaiterNamePrint.equals("1")){
                        chk_waiter_nm_print.setChecked(true);
                    }
                    else{
                        chk_waiter_nm_print.setChecked(false);
                    }
                   

                }
            }



        }
        catch (JSONException e) {
        }

    }


    /**
     * Fetches the printer types and saved settings off the main thread. The body goes into the
     * jsonResult11 field rather than the task's result, and onPostExecute, which runs on the main
     * thread after doInBackground, hands it to ListDrwaer_for_print_list.
     */
    private class JsonReadTask_for_print_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // On a network failure jsonResult11 keeps its earlier value, and onPostExecute
                // still runs the parser.
                jsonResult11 = inputStreamToString(is).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the lines with no separator, which is harmless for JSON. An IOException partway
         * through returns whatever text was read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_print_list();

        }
    }

    //save
    public class save_selection extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams = new HashMap<String, String>();
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(kot_print_settings.this);
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", user_id);
            postDataParams.put("kot_print", kot_print);
            postDataParams.put("kot_printer_type_id", sel_kot_printer_id);
            postDataParams.put("kot_print_qty", str_kot_print_qty);
            postDataParams.put("paper_size_id", str_paper_size_id);
            postDataParams.put("cancel_dish_print", str_cancel_dish_print);
            postDataParams.put("kot_amount_print", str_kot_amount_print);
            postDataParams.put("print_type", str_print_type);
            postDataParams.put("catwise_print", str_catwise_print);
            postDataParams.put("font_size",str_font_size_id);
            postDataParams.put("ip_address",str_ip_address);
            postDataParams.put("port",str_port);
            postDataParams.put("hotel_nm_print",str_hotel_nm_print);
            postDataParams.put("waiter_nm_print",str_waiter_nm_print);


            // The reply is URL-decoded before JSON parsing. If parsing fails, success keeps its
            // earlier value, which starts at 0 and leads to "Unable to Connect".
            response = service.ServerData(path4, postDataParams);
            try {
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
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
            if (pDialog4.isShowing())
                pDialog4.dismiss();


            // On success, home is opened with frg_flag "No" and this screen is finished. On
            // failure, the user stays on the form with their entries intact.
            if (success == 1 || success == 2) {
                Toast.makeText(kot_print_settings.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(kot_print_settings.this, home.class);
                intent.putExtra("frg_flag", "No");
                startActivity(intent);
                kot_print_settings.this.finish();
            } else {
                Toast.makeText(kot_print_settings.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
