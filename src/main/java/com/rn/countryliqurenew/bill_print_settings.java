/*
 * Lets the user set how bills are printed and saves those settings to the server. At the end of
 * onCreate, get_app_spinners starts JsonReadTask_for_print_List, which stores the raw reply in
 * jsonResult11; ListDrwaer_for_print_list then fills the printer-type spinner and applies the
 * saved settings to the widgets. The Bluetooth dialog fills two device lists, and the chosen MAC
 * address is written to the printer_addr preference. On submit, the click handler turns the
 * widgets into string fields, checks them and starts save_selection, which posts those same fields
 * and opens home when the reply's success is 1 or 2.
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The many String fields act as hand-off slots. The submit handler writes them on the UI thread,
 * and save_selection.doInBackground reads them later, so a field must be set before execute() is
 * called.
 */
public class bill_print_settings extends AppCompatActivity {
    BluetoothAdapter bluetoothAdapter;
    Button btn_sel_dev, btn_reg_cls, btn_submit;
    private Button btn_scan;
    private ArrayAdapter<String> adapter1, adapter2, adapter3;
    private ListView lv1, lv2, lv_usb;
    private LinearLayout LLlayout;
    private DeviceReceiver myDevice;
    private View dialogView;
    AlertDialog dialog;
    Spinner spn_bill_print_type, spn_print_type, spn_paper_typ;
    EditText et_bill_print_qty, et_ip_addr, et_port, et_paper_size;
    RadioButton rbt_text_print, rbt_image_print;
    TextView txt_printer_address, txt_notfound_deleted, txt_del, txt_notfound;
    LinearLayout lay_printer_address, lay_ip_port;
    CheckBox chk_cash_d, chk_bill_print, chk_cust_name, chk_large_head, chk_large_all, chk_bill_print_msg, chk_cancel_dish, chk_logo_print;
    ImageView btn_back;
    /**
     * The str_* and flag values set in the submit handler are "1"/"0" strings or ids as text. They
     * are sent to the server exactly as they are stored here.
     */
    String PrintFormat = "", print_format_val = "", large_all = "", large_header = "", str_bill_print = "",
            cust_name_print = "", kot_print = "", user_id = "", str_cancel_dish_print = "", str_paper_size_id = "",
            sel_kot_printer_id = "", Value_kot_print = "",PrintQty="",sel_printer_typid="",
            sel_bill_print_id = "", sel_kot_print_id = "", sel_waiter_print_id = "", str_waiter_print_qty = "",
            str_kot_print_qty = "", str_bill_print_qty = "";
    ArrayAdapter<StringWithTag> adap;
    ProgressDialog pDialog6,pDialog2,pDialog4;
    int pos;
    TableLayout tbl_settings;
    /**
     * jsonResult11 holds the raw text of the last printer-types reply. It is written by
     * JsonReadTask_for_print_List.doInBackground and parsed in ListDrwaer_for_print_list after the
     * task finishes.
     */
    String printer_type_name = "",printer_typid = "", jsonResult11 = "", hotel_id = "", Value = "", SettingName = "",Settingid = "";
    String pass_type_id = "";
    private JSONObject json;
    String det_str_SettingName = "", det_Settingid = "";
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    ScrollView main_scroll;
    String flag_save_modify = "";
    String ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "";
    private HTTPURLConnection service;
    String rc_ModuleName = "", jsonResult10 = "", det_str_ModuleName = "", det_ModuleID = "",
            jsonResult8 = "", str_action = "", ModuleName = "", ModuleID = "",
            setting_nm = "", jsonResultsv = "", jsonResultmed = "", jsonResult9 = "",
            display_in = "", settl_Name = "", settl_id = "", jsonResult7 = "",
            display_indx = "", print_Name = "", print_id = "", jsonResult6 = "",
            isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "",
            jsonResult4 = "", type_id = "", Name = "", jsonResult5 = "", str_ModuleName = "";
    ProgressDialog pDialog5, pDialog7, pDialog8;
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List sel_settings = new ArrayList();
    /**
     * Holds the "success" integer from the last parsed save reply. A reply that fails to parse
     * leaves it unchanged, so it still starts at 0 before any save.
     */
    int success =0;
    /**
     * Built once when the activity is created, from whatever splash.ip_address holds at that
     * moment.
     */
    private String path4 = "http://"+splash.ip_address+"/save_bill_print_settings_new.php";
    List list_setting_ids = new ArrayList();
    String CashDrawer="",str_cash_d="";
    String str_large_header="";
    String Port="" , IPAddress="" , str_port="" , str_ip_address="";
    String PrintType="",str_bill_print_msg="";
    String str_cust_name_print="",bill_print="",Paper_sizeid="";
    String Cancel_dish_print="",bill_print_qty="",logo_print="";
    String large_all_bill="",str_print_type="",bill_print_msg="";
    String bill_printer_type_id="",paper_size_id="",cancel_dish_print="";
    /**
     * Each entry in both lists has the form "name\nMAC". The item-click handlers depend on this,
     * because they read the last 17 characters of an entry as the address.
     */
    private ArrayList<String> deviceList_bonded = new ArrayList<String>(); //存多个蓝牙设备
    private ArrayList<String> deviceList_found = new ArrayList<String>(); //存多个蓝牙设备
    String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_print_settings);
        spn_bill_print_type = findViewById(R.id.spn_bill_print_type);
        spn_paper_typ = findViewById(R.id.spn_paper_typ);
        spn_print_type = findViewById(R.id.spn_print_type);
        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        btn_submit = findViewById(R.id.btn_submit);
        btn_sel_dev = findViewById(R.id.btn_sel_dev);
        lay_ip_port = findViewById(R.id.lay_ip_port);
        et_ip_addr = findViewById(R.id.et_ip_addr);
        et_port = findViewById(R.id.et_port);
        et_paper_size = findViewById(R.id.et_paper_size);
        rbt_text_print = findViewById(R.id.rbt_text_print);
        rbt_image_print = findViewById(R.id.rbt_image_print);
        et_bill_print_qty = findViewById(R.id.et_bill_print_qty);
        et_bill_print_qty.requestFocus();
        et_bill_print_qty.selectAll();
        // Restores the saved paper width; the default is 0 (00 is an octal literal equal to 0).
        // The submit handler writes the field back under the same "bill_wid" key.
        int textWidth= splash.loginPreferences.getInt("bill_wid",00);
        et_paper_size.setText(""+textWidth);
        txt_printer_address = findViewById(R.id.txt_printer_address);
        lay_printer_address = findViewById(R.id.lay_printer_address);
        chk_cancel_dish = findViewById(R.id.chk_cancel_dish);
        chk_bill_print = findViewById(R.id.chk_bill_print);
        chk_cust_name = findViewById(R.id.chk_cust_name);
        chk_large_head = findViewById(R.id.chk_large_head);
        chk_large_all = findViewById(R.id.chk_large_all);
        chk_cash_d = findViewById(R.id.chk_cash_d);
        chk_logo_print = findViewById(R.id.chk_logo_print);
        chk_bill_print_msg = findViewById(R.id.chk_bill_print_msg);


        // The two radio buttons are not in a group, so each click handler unchecks the other by
        // hand. Text mode shows the paper-type spinner; image mode shows the free-form width field
        // instead.
        rbt_text_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rbt_image_print.setChecked(false);
                lay_printer_address.setVisibility(View.VISIBLE);
                et_paper_size.setVisibility(View.GONE);
                spn_paper_typ.setVisibility(View.VISIBLE);

            }
        });
        rbt_image_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rbt_text_print.setChecked(false);
                lay_printer_address.setVisibility(View.VISIBLE);
                btn_sel_dev.setVisibility(View.VISIBLE);
                et_paper_size.setVisibility(View.VISIBLE);
                spn_paper_typ.setVisibility(View.GONE);

            }
        });

        // Printer type drives which inputs are shown. Type 1 shows the Bluetooth select button and
        // address row. Types 4 and 5 show the IP/port row. Any other type hides all three and
        // leaves only the paper-type spinner.
        spn_bill_print_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item's tag is parsed as an int and turned back into a string, so the tag
                // must be numeric. For example, a tag of "04" ends up as "4" and matches the
                // type-4 branch. A non-numeric tag throws NumberFormatException here.
                int spin_id = Integer.parseInt(((StringWithTag) parent.getItemAtPosition(position)).tag.toString());

                bill_printer_type_id=Integer.toString(spin_id);
                if(bill_printer_type_id.equals("1"))
                {
                    btn_sel_dev.setVisibility(View.VISIBLE);
                    lay_printer_address.setVisibility(View.VISIBLE);
                    lay_ip_port.setVisibility(View.GONE);
                }else if(bill_printer_type_id.equals("4"))
                {
                    lay_ip_port.setVisibility(View.VISIBLE);
                    lay_printer_address.setVisibility(View.GONE);
                    et_paper_size.setVisibility(View.GONE);
                    spn_paper_typ.setVisibility(View.VISIBLE);
                }else if(bill_printer_type_id.equals("5"))
                {
                    lay_ip_port.setVisibility(View.VISIBLE);
                    lay_printer_address.setVisibility(View.GONE);
                    et_paper_size.setVisibility(View.GONE);
                    spn_paper_typ.setVisibility(View.VISIBLE);
                }
                else
                {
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

        // Shows the MAC address saved by an earlier pick in the Bluetooth dialog. An empty value
        // means none has been chosen yet.
        String prnt_addrr=splash.loginPreferences.getString("printer_addr","");
        txt_printer_address.setText(prnt_addrr);

        btn_sel_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBluetooth();
            }
        });

        et_bill_print_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_bill_print_qty.requestFocus();
                et_bill_print_qty.selectAll();
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new connection helper is made for each submit; save_selection uses it through
                // the service field.
                service = new HTTPURLConnection();
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                user_id = splash.loginPreferences.getString("login_id", "");
                // Each checkbox is stored as "1" when checked and "0" when not.
                // ListDrwaer_for_print_list uses the same encoding when it reads settings back.
                if (chk_bill_print.isChecked()) {
                    str_bill_print = "1";
                } else {
                    str_bill_print = "0";
                }
                if (chk_cust_name.isChecked()) {
                    cust_name_print = "1";
                } else {
                    cust_name_print = "0";
                }
                if (chk_large_head.isChecked()) {
                    large_header = "1";
                } else {
                    large_header = "0";
                }
                if (chk_large_all.isChecked()) {
                    large_all = "1";
                } else {
                    large_all = "0";
                }
                if (chk_logo_print.isChecked()) {
                    logo_print = "1";
                } else {
                    logo_print = "0";
                }
                str_bill_print_qty = et_bill_print_qty.getText().toString().trim();
                // Paper size id is "1" only when the selected item's text is exactly "3 inch".
                // Every other choice sends "2".
                if (spn_paper_typ.getSelectedItem().toString().equals("3 inch")) {
                    str_paper_size_id = "1";
                } else {
                    str_paper_size_id = "2";
                }
                if (chk_cancel_dish.isChecked()) {
                    str_cancel_dish_print = "1";
                } else {
                    str_cancel_dish_print = "0";
                }
                if (chk_bill_print_msg.isChecked()) {
                    str_bill_print_msg="1";
                } else {
                    str_bill_print_msg="0";
                }
                // A missing or non-numeric quantity counts as 0. For example, "" or "abc" gives 0,
                // and "2" gives 2.0, which passes the check below.
                float click_qry_b = 0;
                try {
                    click_qry_b = Float.parseFloat(str_bill_print_qty);
                } catch (Exception e) {
                    click_qry_b = 0;
                }

                if (rbt_image_print.isChecked()) {
                    str_print_type="1";
                } else {
                    str_print_type="0";
                }
                str_ip_address = et_ip_addr.getText().toString().trim();
                str_port = et_port.getText().toString().trim();
                // Sends "0" for the item titled "Type 1" and "1" for any other item. The reverse
                // mapping when loading is PrintFormat "0" → index 0.
                if (spn_print_type.getSelectedItem().toString().equals("Type 1")) {
                    print_format_val = "0";
                } else {
                    print_format_val = "1";
                }
                if (chk_cash_d.isChecked()) {
                    str_cash_d = "1";
                } else {
                    str_cash_d = "0";
                }
                // The checks run in this order: a print quantity when bill printing is on, then a
                // chosen address for Bluetooth type 1, then a direct save for types other than 4
                // and 5, and finally IP and port checks for types 4 and 5. Only the first check
                // that fails shows its message.
                if (chk_bill_print.isChecked() && click_qry_b == 0) {
                    Toast toast = Toast.makeText(bill_print_settings.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 00);
                    toast.setText("Please Enter at least 1 BILL Print Copy");
                    toast.show();
                    et_bill_print_qty.requestFocus();
                }  else if(bill_printer_type_id.equals("1") &&
                        txt_printer_address.getText().toString().trim().equals("") && chk_bill_print.isChecked())
                {
                    Toast toast = Toast.makeText(bill_print_settings.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 00);
                    toast.setText("Please Select Printer");
                    toast.show();
                }else if(!bill_printer_type_id.equals("4") && !bill_printer_type_id.equals("5")) {
                    // The width is parsed as an integer, and any failure gives 0. For example,
                    // "58" → 58 and "" → 0. The value is committed to local preferences before the
                    // server save starts, so it is kept locally even if the save later fails.
                    int textw;
                    try {
                        textw=Integer.parseInt(et_paper_size.getText().toString().trim());
                    } catch (Exception e) {
                        textw=0;
                    }
                    splash.loginPrefsEditor.putInt("bill_wid",textw);
                    splash.loginPrefsEditor.commit();
                    new save_selection().execute();
                }else if(bill_printer_type_id.equals("4") || bill_printer_type_id.equals("5")) {
                    // network printers need an IP address and port
                    if(et_ip_addr.getText().toString().trim().equals("") )
                    {
                        Toast toast = Toast.makeText(bill_print_settings.this, "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 00);
                        toast.setText("Please Enter IP Address of Printer");
                        toast.show();
                        et_ip_addr.requestFocus();
                    }
                    else if(et_port.getText().toString().trim().equals(""))
                    {
                        Toast toast = Toast.makeText(bill_print_settings.this, "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 00);
                        toast.setText("Please Enter PORT Number");
                        toast.show();
                        et_ip_addr.requestFocus();
                    }else
                    {
                        // Same local width save as the non-network branch, reached only once the
                        // IP and port fields are filled in.
                        int textw;
                        try {
                            textw=Integer.parseInt(et_paper_size.getText().toString().trim());
                        } catch (Exception e) {
                            textw=0;
                        }
                        splash.loginPrefsEditor.putInt("bill_wid",textw);
                        splash.loginPrefsEditor.commit();
                        new save_selection().execute();
                    }
                }
            }
        });
        // Called last, so that the spinner and widget listeners already exist when the server data
        // arrives and is applied.
        get_app_spinners();
    }

    /**
     * When the adapter is off, this asks the system to enable it (request code 1) rather than
     * showing the list. The list dialog opens only when Bluetooth is already on.
     */
    public void setBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        } else
            showblueboothlist();
    }
    /**
     * Starts discovery unless it is already running, then builds the device dialog with bonded
     * devices in lv1 and discovered devices in lv2. It then registers a receiver for found-device
     * and discovery-finished broadcasts, attaches the click handlers and fills the bonded list.
     */
    private void showblueboothlist() {
        if (!bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.startDiscovery();
        }

        dialogView = (View) LayoutInflater.from(this).inflate(
                R.layout.printer_list, null);
        adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, deviceList_bonded);
        lv1 = (ListView) dialogView.findViewById(R.id.listView1);
        btn_scan = (Button) dialogView.findViewById(R.id.btn_scan);
        LLlayout = (LinearLayout) dialogView.findViewById(R.id.ll1);
        lv2 = (ListView) dialogView.findViewById(R.id.listView2);
        adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, deviceList_found);
        lv1.setAdapter(adapter1);
        lv2.setAdapter(adapter2);
        dialog = new AlertDialog.Builder(this)
                .setTitle("BLE").setView(dialogView).create();
        dialog.show();
        if (myDevice != null) unregisterReceiver(myDevice); // the one from the list's last opening
        // The new receiver is given the found-device list, its adapter and the list view it
        // belongs to.
        myDevice = new DeviceReceiver(deviceList_found, adapter2, lv2); //要传的值
        IntentFilter filter1 = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);

        IntentFilter filter2 = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // 注册广播接收者，接收消息
        registerReceiver(myDevice, filter1);
        // One receiver instance is registered for both filters, so a single unregisterReceiver
        // call removes both.
        registerReceiver(myDevice, filter2);
        setDlistener();
        findAvalibleDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myDevice != null) {
            bluetoothAdapter.cancelDiscovery();
            unregisterReceiver(myDevice);
        }
    }
    /**
     * Wires up the dialog controls. The scan button only reveals LLlayout, and a tap on either
     * list saves that entry's MAC as the printer address.
     */
    private void setDlistener() {
        // 配对蓝牙设备的Listener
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
                    if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery(); //找到设备后必须停止搜索
                    }
                    // Takes the MAC as the last 17 characters of the "name\nMAC" entry. For
                    // example, "Printer\n00:11:22:33:44:55" has length 25, so substring(8) gives
                    // "00:11:22:33:44:55". An entry shorter than 17 characters throws, and the
                    // catch block swallows the error.
                    String temp = deviceList_bonded.get(position);
                    mac = temp.substring(temp.length() - 17);
                    temp.substring(0, temp.length() - 18);
                    dialog.cancel();
                    txt_printer_address.setText(mac);
                    // The address is persisted under "printer_addr", which onCreate reads back
                    // into txt_printer_address the next time the screen opens.
                    splash.loginPrefsEditor.putString("printer_addr",mac.trim());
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
                        //找到设备后必须停止搜索
                        bluetoothAdapter.cancelDiscovery();
                    }
                    // The same last-17-characters extraction as the bonded list, applied to an
                    // entry that discovery added.
                    String temp = deviceList_found.get(position);

                    mac = temp.substring(temp.length() - 17);
                    temp.substring(0, temp.length() - 18);

                    dialog.cancel();
                    txt_printer_address.setText(mac);

                    splash.loginPrefsEditor.putString("printer_addr",mac.trim());
                    splash.loginPrefsEditor.commit();
                    Log.i("TAG", "mac=" + mac);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the bonded list from scratch each time the dialog opens, so entries do not pile up
     * across openings. With no paired devices, a single text line is added in place of a device
     * entry.
     */
    private void findAvalibleDevice() {
        // 获取可配对蓝牙设备，就是已经配过对的 （与deviceList_found）
        Set<BluetoothDevice> device = bluetoothAdapter.getBondedDevices();
        deviceList_bonded.clear();
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            adapter1.notifyDataSetChanged();
        }
        if (device.size() > 0) { // 存在已经配对过的蓝牙设备
            for (Iterator<BluetoothDevice> it = device.iterator(); it.hasNext(); ) {
                BluetoothDevice btd = it.next();
                deviceList_bonded.add(btd.getName() + '\n' + btd.getAddress());
                adapter1.notifyDataSetChanged();
            }
        } else { // 不存在已经配对过的蓝牙设备
            deviceList_bonded.add("No can be matched to use bluetooth");
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Clears print_list first so that the spinner items are not duplicated. It then requests the
     * printer types and saved settings for the hotel stored in preferences.
     */
    public void get_app_spinners() {
        print_list.clear();
        String hotel = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_all_printer_types_bill.php?hotel_id=" + hotel ;
        new JsonReadTask_for_print_List().execute(url);
    }

    /**
     * Parses jsonResult11. The "result" array becomes the printer-type spinner items, and each row
     * of "result2" is applied to the widgets, so with several rows the last one wins. optString
     * returns "" for missing keys, which falls into the unchecked or else branches. A JSON error
     * leaves the widgets exactly as they were.
     */
    public void ListDrwaer_for_print_list() {
        JSONObject json_data;
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    json_data = jsonMainNode.getJSONObject(i);
                    printer_typid = json_data.optString("printer_typid");
                    printer_type_name = json_data.optString("printer_name");
                    // The printer_typid becomes the item's tag. The spinner listener later parses
                    // it with Integer.parseInt.
                    print_list.add(new StringWithTag(printer_type_name,printer_typid,""));
                }
                adap = new ArrayAdapter<StringWithTag>(bill_print_settings.this, R.layout.spinner_item,
                        print_list);
                // Setting the adapter makes the spinner report its first item. That runs the
                // type-driven visibility logic before the saved type is chosen below.
                spn_bill_print_type.setAdapter(adap);
            }
            if (jsonMainNode2 != null && jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    json_data = jsonMainNode2.getJSONObject(i);
                    sel_printer_typid = json_data.optString("PrinterName");
                    bill_print = json_data.optString("bill_print");
                    Paper_sizeid = json_data.optString("Paper_sizeid");
                    Cancel_dish_print = json_data.optString("Cancel_dish_print");
                    bill_print_qty  = json_data.optString("bill_print_qty");
                    str_cust_name_print = json_data.optString("cust_name_print");
                    bill_print_msg = json_data.optString("BillPrint_message");
                    PrintType=json_data.optString("PrintType");
                    IPAddress=json_data.optString("IPAddress");
                    Port=json_data.optString("Port");
                    str_large_header=json_data.optString("large_header");
                    large_all_bill=json_data.optString("large_all_bill");
                    PrintFormat=json_data.optString("PrintFormat");
                    CashDrawer=json_data.optString("CashDrawer");
                    String logo_print_val=json_data.optString("LogoPrint");
                    // Mirrors the submit mapping: paper size "1" selects index 0, and any other
                    // value selects index 1.
                    if (Paper_sizeid.equals("1")) {
                        spn_paper_typ.setSelection(0);
                    }
                    else {
                        spn_paper_typ.setSelection(1);
                    }
                    // Finds the saved printer by comparing the stored PrinterName with each item's
                    // toString text. The adap != null guard skips this when "result" was empty and
                    // no adapter was ever created.
                    for (int k = 0; adap != null && k < adap.getCount(); k++) {
                        if (sel_printer_typid.trim().equals(adap.getItem(k).toString().trim())) {
                            spn_bill_print_type.setSelection(k);
                            break;
                        }
                    }
                    if (PrintFormat.equals("0")) {
                        spn_print_type.setSelection(0);
                    }
                    else {
                        spn_print_type.setSelection(1);
                    }
                    if (logo_print_val.equals("1")) {
                        chk_logo_print.setChecked(true);
                    }
                    else {
                        chk_logo_print.setChecked(false);
                    }
                    // Putting the saved quantity in the field and selecting it lets the user type
                    // over it directly.
                    et_bill_print_qty.setText(bill_print_qty);
                    et_bill_print_qty.requestFocus();
                    et_bill_print_qty.selectAll();
                    et_ip_addr.setText(IPAddress);
                    et_port.setText(Port);

                    if (Cancel_dish_print.equals("1")) {
                        chk_cancel_dish.setChecked(true);
                    }
                    else {
                        chk_cancel_dish.setChecked(false);
                    }

                    if (bill_print.equals("1")) {
                        chk_bill_print.setChecked(true);
                    }
                    else {
                        chk_bill_print.setChecked(false);
                    }


                    if (str_cust_name_print.equals("1")) {
                        chk_cust_name.setChecked(true);
                    }
                    else {
                        chk_cust_name.setChecked(false);
                    }

                    if (bill_print_msg.equals("1")) {
                        chk_bill_print_msg.setChecked(true);
                    }
                    else {
                        chk_bill_print_msg.setChecked(false);
                    }
                    if (str_large_header.equals("1")) {
                        chk_large_head.setChecked(true);
                    }
                    else {
                        chk_large_head.setChecked(false);
                    }
                    if (large_all_bill.equals("1")) {
                        chk_large_all.setChecked(true);
                    }
                    else {
                        chk_large_all.setChecked(false);
                    }
                    if (CashDrawer.equals("1")) {
                        chk_cash_d.setChecked(true);
                    }
                    else {
                        chk_cash_d.setChecked(false);
                    }
                    // PrintType "1" restores image mode with the free-width field; anything else
                    // restores text mode with the paper spinner. This is the same visibility
                    // switch the radio buttons perform.
                    if (PrintType.equals("1")) {
                        rbt_image_print.setChecked(true);
                        rbt_text_print.setChecked(false);
                        spn_paper_typ.setVisibility(View.GONE);
                        et_paper_size.setVisibility(View.VISIBLE);
                    }
                    else {
                        rbt_text_print.setChecked(true);
                        rbt_image_print.setChecked(false);
                        spn_paper_typ.setVisibility(View.VISIBLE);
                        et_paper_size.setVisibility(View.GONE);
                    }

                }
            }
        }catch(JSONException e){

        }
    }
    /**
     * Fetches printer types and saved settings in the background. The body is stored in
     * jsonResult11 instead of being returned, and onPostExecute then calls the parser, which reads
     * that field. On a network error, jsonResult11 keeps its previous value; that is "" the first
     * time, which fails JSON parsing and leaves the screen unfilled.
     */
    private class JsonReadTask_for_print_List extends AsyncTask<String , Void ,
            String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
               // The whole response body is read into a single string before the UI thread parses
               // it.
               jsonResult11 = inputStreamToString(

                        response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the body line by line. readLine drops the line breaks, so the lines are
         * concatenated with no separator, which does not affect JSON parsing. An IOException
         * partway through returns whatever was read before it.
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
            ListDrwaer_for_print_list();
        }
    }
    /**
     * Saves the settings. A non-cancelable progress dialog blocks the screen while the fields set
     * by the submit handler are posted to path4, and the reply decides whether the screen closes.
     */
    public class save_selection extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(bill_print_settings.this);
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Each key carries the matching string field exactly as the submit handler last set
            // it, including bill_printer_type_id, which the spinner listener sets.
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", user_id);
            postDataParams.put("bill_print", str_bill_print);
            postDataParams.put("bill_printer_type_id", bill_printer_type_id);
            postDataParams.put("bill_print_qty", str_bill_print_qty);
            postDataParams.put("paper_size_id", str_paper_size_id);
            postDataParams.put("cancel_dish_print", str_cancel_dish_print);
            postDataParams.put("cust_name_print", cust_name_print);
            postDataParams.put("bill_print_msg",str_bill_print_msg);
            postDataParams.put("print_type",str_print_type);
            postDataParams.put("ip_address", str_ip_address);
            postDataParams.put("port", str_port);
            postDataParams.put("large_header", large_header);
            postDataParams.put("large_all", large_all);
            postDataParams.put("print_format_val", print_format_val);
            postDataParams.put("str_cash_d", str_cash_d);
            postDataParams.put("logo_print", logo_print);


            response = service.ServerData(path4, postDataParams);

            try {
                // The reply is URL-decoded before parsing, so percent-escapes turn back into
                // characters; for example, %22 becomes a double quote. getInt throws JSONException
                // when "success" is missing or not a number, and the catch block then leaves
                // success unchanged.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");

            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(pDialog4.isShowing())
            {
                pDialog4.dismiss();
            }

            // Both 1 and 2 count as a successful save. The user is sent to home with frg_flag
            // "No", and this activity finishes so that Back does not return to it. Any other
            // value, including the starting 0, only shows a toast and keeps the screen open.
            if (success == 1 || success == 2) {

                Toast.makeText(bill_print_settings.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                Intent home = new Intent(bill_print_settings.this, home.class);
                home.putExtra("frg_flag", "No");
                startActivity(home);
                finish();

            } else {
                Toast.makeText(bill_print_settings.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

}
