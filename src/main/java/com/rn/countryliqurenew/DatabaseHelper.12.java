package com.rn.countryliqurenew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    static List dish_list_in_view;
    static String kot_id_st = "";
    static String menu_id = "";
    static String menu_name = "";
    static String menu_qty = "";
    static String menu_rate = "";
    static String str_all_cancelled_kot = "";
    String jsonResult4 = "";
    String str_kotid = "";
    Context context;


    public void getAll_local_dishes_for_kot(final String kot_id) {
        dish_list_in_view = new ArrayList<dishes>();

        String selectQuery = "SELECT  * FROM cart_tbl";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {

            do {

                int qty = 0;
                int canceldQty = 0;
                int ansqty = 0;
                String text_html;

                String dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
                final String dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                final String dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                final String dish_rate = cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));
                String dish_cancel = cursor.getString(cursor.getColumnIndex("dish_cancel"));

                String can_qty = cursor.getString(cursor.getColumnIndex("can_qty"));


                LayoutInflater inf = LayoutInflater.from(context);
                View view = inf.inflate(R.layout.kot_item, null);

                final TextView txt_dish_id = (TextView) view.findViewById(R.id.txt_dish_id);    // dish_id
                TextView name = (TextView) view.findViewById(R.id.name);                // dish name
                TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);    // dish code
                final TextView txt_ans = (TextView) view.findViewById(R.id.txt_ans);            // balance qty
                final TextView txt_price = (TextView) view.findViewById(R.id.txt_price);        // rate
                Button decrease = (Button) view.findViewById(R.id.decrease);                    // decrease
                Button increase = (Button) view.findViewById(R.id.increase);                    // increase
                final EditText et_qty = (EditText) view.findViewById(R.id.et_qty);                // qty
                et_qty.setEnabled(false);

                RelativeLayout lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) view.findViewById(R.id.btn_cal);

                txt_dish_id.setText(dish_id);
                name.setText(dish_nm);
                txt_dish_code.setText(dish_code);
                txt_price.setText(dish_rate);

                try {
                    qty = Integer.parseInt(dish_qty);
                } catch (Exception e) {
                }
                try {
                    canceldQty = Integer.parseInt(can_qty);
                } catch (Exception e) {
                }
                ansqty = qty - canceldQty;
                txt_ans.setText("" + ansqty);
                if (canceldQty == 0) {
                    text_html = "<font color='#000000'><b>" + dish_qty + "</b></font>";
                    et_qty.setText(Html.fromHtml(text_html));
                } else {

                    text_html = "<font color='#000000'><b>" + ansqty + "</b></font>";

                    // ordered - cancelled = remaining
                    String txtNm = dish_qty + "-" + can_qty + " = " + text_html;
                    et_qty.setText(Html.fromHtml(txtNm));
                }

                final int finalAnsqty = ansqty;

                // only rows with a remaining quantity can be cancelled
                if (finalAnsqty != 0) {
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (prv_kot_itesms.Value_kot_dish_print.equals("1")) {

                                prv_kot_itesms.str_print_what = "cancelled_kot";
                                menu_id = txt_dish_id.getText().toString().trim();
                                kot_id_st = kot_id;
                                menu_name = dish_nm;
                                menu_rate = dish_rate;
                                menu_qty = txt_ans.getText().toString().trim();
                                int menu_quantity = 0;
                                try {
                                    menu_quantity = Integer.parseInt(menu_qty);
                                } catch (Exception e) {
                                }
                                if(menu_quantity>0) {
                                    prv_kot_itesms.btn_can_menu.performClick();
                                }

                            }
                        else{
                                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setText("You don't have right to cancel KOT dish");
                                toast.show();
                            }
                        }
                    });
                }

                prv_kot_itesms.lay_items.addView(view);


                dishes dish = new dishes(dish_nm, dish_id, dish_code, dish_rate, dish_qty, "", "", "", "");
                dish_list_in_view.add(dish);


            } while (cursor.moveToNext());


        }
        cursor.close();
        database.close();
    }
    public void alert_cancel_dish(final String dish_id, final String kot_id, final String dish_name, String tax_id, String service_id)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Are you sure to cancel "+dish_name+" ?");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();

                        cancel_dish(dish_id,kot_id);

                    }
                });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    public void cancel_dish(String dish_id, String str_kotid_st)
    {
        str_kotid=str_kotid_st;
        String hotel_id= splash.loginPreferences.getString("hotel_id","");

        String url="http://"+ splash.ip_address+ "/cancel_kot_dish_new.php?KotId="+str_kotid+"&dish_id="+dish_id+"&hotel_id="+hotel_id;

        new JsonReadTask_for_cancel().execute(url);

    }
    public void print_cancel_kot()
    {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode.length()==0)
            {

            }
            else
            {
                str_all_cancelled_kot="";
                if(prv_kot_itesms.Cancel_dish_print.equals("1"))
                {
                    str_all_cancelled_kot="";
                    String str_one="";
                    for (int i = 0; i < 1; i++) {

                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        String KOTNO = jsonChildNode.optString("KotNo");
                        String KOTDATE = jsonChildNode.optString("KotDate");

                        String TABLENAME = jsonChildNode.optString("TableName");
                        String KOTTIME = jsonChildNode.optString("KOTtime");

                        String print_from = splash.loginPreferences.getString("print_from","");

                        String header = splash.loginPreferences.getString("outlet_name","");

                        String hotelname = splash.loginPreferences.getString("hotel_name","");
                        String address_one = splash.loginPreferences.getString("address_one","");
                        String address_two = splash.loginPreferences.getString("address_two","");

                        int hotelname_length=hotelname.length();

                        // **** Title ***** //

                        int space_len_paper_size=27;
                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            space_len_paper_size=9;
                        }


                        String head_spase="";

                        for(int k=0;k<space_len_paper_size/2;k++)
                        {
                            head_spase+=" ";
                        }

                        str_one += head_spase +"*** Cancelled KOT ***"+head_spase + "\n";




                        int space_len_paper_size_hotelname=48-hotelname_length;
                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            space_len_paper_size_hotelname=30-hotelname_length;
                        }
                        String head_spase_hotelname="";

                        for(int k=0;k<space_len_paper_size_hotelname/2;k++)
                        {
                            head_spase_hotelname+=" ";
                        }
                        str_one+=head_spase_hotelname+hotelname+head_spase_hotelname + "\n";

                        // **** KOT No. and Table ***** //
                        int space_len_paper_header=header.length()+22;
                        int space_len_paper_size_header=48-space_len_paper_header;
                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            space_len_paper_size_header=30-space_len_paper_header;
                        }
                        String head_spase_header="";
                        for(int k=0;k<space_len_paper_size_header;k++)
                        {
                            head_spase_header+=" ";
                        }

                        int space_len_paper_size_kotno=KOTNO.length();
                        int space_len_kot_no=6-space_len_paper_size_kotno;
                        String head_spase_kot="";
                        for(int k=0;k<space_len_kot_no;k++)
                        {
                            head_spase_kot+=" ";
                        }
                        if(prv_kot_itesms.Paper_sizeid.equals("2")) {
                            str_one += "KOT No." + KOTNO + head_spase_kot+head_spase_kot + "Table. " +TABLENAME  + "\n";
                        }
                        else
                        {
                            str_one += "KOT No." + KOTNO + head_spase_kot+head_spase_kot + "Table. " +TABLENAME + head_spase_kot+ "Section: " + header + "\n";
                        }



                        // Date
                        int space_len_paper_size_date=20;
                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            space_len_paper_size_date=2;
                        }
                        head_spase="";

                        for(int k=0;k<space_len_paper_size_date-3;k++)
                        {
                            head_spase+=" ";
                        }

                        if(prv_kot_itesms.Paper_sizeid.equals("2")) {
                            str_one +="Date:" + KOTDATE + head_spase+"   " + KOTTIME + "\n";
                        }
                        else
                        {
                            str_one +="Date:" + KOTDATE + head_spase+" Time:" + KOTTIME + "\n";
                        }




                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            if(cart.str_customer_name_on_kot_print.equals("1"))
                            {
                                str_one+="\n";
                            }
                            str_one+="------------------------------"+"\n";
                        }
                        else
                        {
                            if(cart.str_customer_name_on_kot_print.equals("1"))
                            {
                                str_one+="\n";
                            }
                            str_one+="------------------------------------------------"+"\n";
                        }

                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            str_one+=String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "Note")+"\n";
                        }
                        else
                        {
                            str_one+=String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "Note")+"\n";
                        }

                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            str_one+="------------------------------";
                        }
                        else
                        {
                            str_one+="------------------------------------------------";
                        }
                    }
                    for (int i = 0; i < jsonMainNode.length(); i++) {

                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        String MenuName = jsonChildNode.optString("MenuName").toString();
                        String ItemQty = jsonChildNode.optString("ItemQty").toString();
                        String ItemRate = jsonChildNode.optString("ItemRate").toString();
                        String ItemAmount = jsonChildNode.optString("ItemAmount").toString();

                        int MenuNme_length=MenuName.length();
                        if(prv_kot_itesms.Paper_sizeid.equals("2")) {
                            if (MenuNme_length <= 14) {
                                int MenuNme_length_space = 14 - MenuNme_length;
                                String MenuNme_space_one = "";

                                for (int k = 0; k < MenuNme_length_space; k++) {
                                    MenuNme_space_one += " ";
                                }

                                str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuName + MenuNme_space_one, "");
                            } else {
                                // long names continue on a second line
                                String MenuNme_one = MenuName.substring(0, 14);
                                String MenuNme_two = MenuName.substring(14, MenuNme_length);

                                str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuNme_one, "") + "\n      " + MenuNme_two;

                            }
                        } else {
                            if (MenuNme_length <= 23) {
                                int MenuNme_length_space = 23 - MenuNme_length;
                                String MenuNme_space_one = "";

                                for (int k = 0; k < MenuNme_length_space; k++) {
                                    MenuNme_space_one += " ";
                                }

                                str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuName + MenuNme_space_one, "");
                            } else {
                                String MenuNme_one = MenuName.substring(0, 23);
                                String MenuNme_two = MenuName.substring(23, MenuNme_length);

                                str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuNme_one, "") + "\n      " + MenuNme_two;

                            }
                        }
                    }

                    String print_replace_footer_one="";

                    if(prv_kot_itesms.W_Paper_sizeid.equals("2"))
                    {
                        print_replace_footer_one+="\n"+"-------------------------------"+"\n";
                    }
                    else
                    {
                        print_replace_footer_one+="\n"+"------------------------------------------------"+"\n";
                    }


                    final byte[] FEED_PAPER_AND_CUT_PAPER = {0x1D, 'V', 49, 0};


                    String summary=str_one+print_replace_footer_one;


                    str_all_cancelled_kot=str_all_cancelled_kot+ summary + "\n\n\n\n\n"+new String(FEED_PAPER_AND_CUT_PAPER)+"\n\n";
                }
                else
                {
                    Intent myintent = new Intent(context, prv_kot_itesms.class);

                    myintent.putExtra("kot_id", prv_kot_itesms.kot_id);
                    myintent.putExtra("kot_no", prv_kot_itesms.kot_no);

                    context.startActivity(myintent);
                    ((Activity)context).finish();
                }
            }

                    if(prv_kot_itesms.Waiter_Kot_print.equals("1"))
                    {

                        String str_one="";
                        for (int i = 0; i < 1; i++) {

                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                            String KOTNO = jsonChildNode.optString("KotNo");
                            String KOTDATE = jsonChildNode.optString("KotDate");

                            String TABLENAME = jsonChildNode.optString("TableName");
                            String KOTTIME = jsonChildNode.optString("KOTtime");

                            String print_from = splash.loginPreferences.getString("print_from", "");

                            String header = splash.loginPreferences.getString("outlet_name", "");

                            String hotelname = splash.loginPreferences.getString("hotel_name", "");
                            String address_one = splash.loginPreferences.getString("address_one", "");
                            String address_two = splash.loginPreferences.getString("address_two", "");

                            int hotelname_length = hotelname.length();
                            int address_one_length = address_one.length();
                            int address_two_length = address_two.length();


                            int space_len_paper_size_hotelname = 48 - hotelname_length;
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                space_len_paper_size_hotelname = 30 - hotelname_length;
                            }
                            String head_spase_hotelname = "";

                            for (int k = 0; k < space_len_paper_size_hotelname / 2; k++) {
                                head_spase_hotelname += " ";
                            }

                            int space_len_paper_header = 22;
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                space_len_paper_header = 4;
                            }

                            String head_spase = "";
                            for (int k = 0; k < space_len_paper_header / 2; k++) {
                                head_spase += " ";
                            }

                            str_one += head_spase + "** Cancelled Waiter KOT **" + head_spase + "\n";

                            str_one += head_spase_hotelname + hotelname + head_spase_hotelname + "\n";

                            // **** KOT No. and Table ***** //
                            int space_len_paper_size_header = 48 - (header.length() + 22);
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                space_len_paper_size_header = 30 - (header.length() + 22);
                            }
                            String head_spase_header = "";
                            for (int k = 0; k < space_len_paper_size_header; k++) {
                                head_spase_header += " ";
                            }


                            int space_len_kot_no = 6 - KOTNO.length();
                            String head_spase_kot = "";
                            for (int k = 0; k < space_len_kot_no; k++) {
                                head_spase_kot += " ";
                            }
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                str_one += "KOT No." + KOTNO + head_spase_kot + head_spase_kot + "Table. " + TABLENAME + "\n";
                            } else {
                                str_one += "KOT No." + KOTNO + head_spase_kot + head_spase_kot + "Table. " + TABLENAME + head_spase_kot + "Section: " + header + "\n";
                            }


                            // Date
                            int space_len_paper_size_date = 20;
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                space_len_paper_size_date = 2;
                            }
                            head_spase = "";

                            for (int k = 0; k < space_len_paper_size_date - 3; k++) {
                                head_spase += " ";
                            }
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                str_one += "Date:" + KOTDATE + head_spase + "   " + KOTTIME + "\n";

                            } else {
                                str_one += "Date:" + KOTDATE + head_spase + " Time:" + KOTTIME + "\n";
                            }

                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                if(cart.str_customer_name_on_kot_print.equals("1"))
                                {
                                    str_one+="\n";
                                }
                                str_one += "------------------------------" + "\n";
                            } else {

                                if(cart.str_customer_name_on_kot_print.equals("1"))
                                {
                                    str_one+="\n";
                                }

                                str_one += "------------------------------------------------" + "\n";
                            }
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                str_one += String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "Note") + "\n";
                            } else {
                                str_one += String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "Note") + "\n";
                            }


                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                str_one += "------------------------------";

                            } else {
                                str_one += "------------------------------------------------";
                            }
                        }
                        for (int i = 0; i < jsonMainNode.length(); i++) {

                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                            String ItemQty = jsonChildNode.optString("ItemQty").toString();
                            String MenuName = jsonChildNode.optString("MenuName").toString();
                            String ItemRate = jsonChildNode.optString("ItemRate").toString();
                            String ItemAmount = jsonChildNode.optString("ItemAmount").toString();
                            String Note = jsonChildNode.optString("Note").toString();


                            int MenuNme_length = MenuName.length();
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                if (MenuNme_length <= 14) {
                                    int MenuNme_length_space = 14 - MenuNme_length;
                                    String MenuNme_space_one = "";

                                    for (int k = 0; k < MenuNme_length_space; k++) {
                                        MenuNme_space_one += " ";
                                    }

                                    if (Note.length() > 14) {
                                        Note = Note.substring(0, 14);
                                    }

                                    str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuName + MenuNme_space_one, Note);
                                } else {
                                    String MenuNme_one = MenuName.substring(0, 14);
                                    String MenuNme_two = MenuName.substring(14, MenuNme_length);

                                    if (Note.length() > 17) {
                                        Note = Note.substring(0, 17);
                                    }

                                    str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuNme_one, Note) + "\n      " + MenuNme_two;

                                }
                            } else {
                                if (MenuNme_length <= 23) {
                                    int MenuNme_length_space = 23 - MenuNme_length;
                                    String MenuNme_space_one = "";

                                    for (int k = 0; k < MenuNme_length_space; k++) {
                                        MenuNme_space_one += " ";
                                    }

                                    if (Note.length() > 23) {
                                        Note = Note.substring(0, 23);
                                    }

                                    str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuName + MenuNme_space_one, Note);
                                } else {
                                    String MenuNme_one = MenuName.substring(0, 23);
                                    String MenuNme_two = MenuName.substring(23, MenuNme_length);

                                    if (Note.length() > 23) {
                                        Note = Note.substring(0, 23);
                                    }

                                    str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuNme_one, Note) + "\n      " + MenuNme_two;

                                }
                            }
                        }

                        String replace_footer_one;
                        if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                            replace_footer_one = "\n-------------------------------\n";

                        } else {
                            replace_footer_one = "\n------------------------------------------------\n";
                        }
                        String summary = str_one + replace_footer_one;


                        final byte[] FEED_PAPER_AND_CUT_PAPER = {0x1D, 'V', 49, 0};
                        str_all_cancelled_kot = str_all_cancelled_kot + summary + "\n\n\n\n" + new String(FEED_PAPER_AND_CUT_PAPER) + "\n\n";


                    }




            if (!str_all_cancelled_kot.equals("")) {
                prv_kot_itesms.btn_scan.performClick();
            }
        }
        catch (JSONException e) {
        }

    }
    public void getAll_local_dishes_for_kot_summary() {
        dish_list_in_view = new ArrayList<dishes>();
        float total = 0, extra_charges = 0, discount = 0, taxable_amount = 0, tax = 0, bill_amount = 0;


        String discount_amt = splash.loginPreferences.getString("discount_amt","0.0");
        String tax_amt = splash.loginPreferences.getString("Tax_Amount","0.0");
        float discount_amount = splash.loginPreferences.getFloat("discount", 0);

        if(discount_amount==0)
        {
            previous_kot.txt_discount.setText(discount_amt);
        }
        else
        {

            String discount_value= String.format("%.2f", discount_amount);
            previous_kot.txt_discount.setText(discount_value);
        }


        previous_kot.txt_tax.setText(tax_amt);


        String selectQuery = "SELECT  * FROM cart_tbl";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {


                String dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
               String dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_rate = cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));


                LayoutInflater inf = LayoutInflater.from(context);
                View view = inf.inflate(R.layout.kot_item_new, null);

                TextView txt_dish_id = (TextView) view.findViewById(R.id.txt_dish_id);    // dish_id
                TextView txt_item_amount = (TextView) view.findViewById(R.id.txt_item_amount);    // item amount
                TextView name = (TextView) view.findViewById(R.id.name);                // dish name
                TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);    // dish code
                final TextView txt_price = (TextView) view.findViewById(R.id.txt_price);        // rate
                final EditText et_qty = (EditText) view.findViewById(R.id.et_qty);                // qty
                TextView txt_name_and_rate = (TextView) view.findViewById(R.id.txt_name_and_rate);                // name and rate

                et_qty.setEnabled(false);

                txt_dish_id.setText(dish_id);
                name.setText(dish_nm);
                txt_name_and_rate.setText(dish_nm+" \u20b9"+dish_rate);
                txt_price.setText(dish_rate);

                et_qty.setText(dish_qty);

                float amount_one=0,qty_one=0,price_one=0;
                try
                {
                    qty_one=Float.parseFloat(et_qty.getText().toString().trim());
                    price_one=Float.parseFloat(txt_price.getText().toString().trim());

                    amount_one=qty_one*price_one;
                }
                catch (Exception e)
                {
                    alert_cal_error();
                }
                txt_item_amount.setText(String.format("%.2f", amount_one));

                float amount_fo_total=0;

                try {
                    amount_fo_total = Float.parseFloat(txt_item_amount.getText().toString().trim());
                }
                catch (Exception e)
                {
                }

                total=total+amount_fo_total;
                String total_value= String.format("%.2f", total);
                    previous_kot.txt_total.setText(total_value);

                previous_kot.lay_items_summary.addView(view);

            } while (cursor.moveToNext());
        }


        try
        {
            extra_charges=Float.parseFloat(previous_kot.txt_extra_charges.getText().toString().trim());
        }
        catch (Exception e)
        {
        }


        try
        {
            discount=Float.parseFloat(previous_kot.txt_discount.getText().toString().trim());
        }
        catch (Exception e)
        {
        }

        total=0;
        try
        {
            total=Float.parseFloat(previous_kot.txt_total.getText().toString().trim());
        }
        catch (Exception e)
        {
        }

        taxable_amount=total+extra_charges-discount;


        String taxable_amount_value= String.format("%.2f", taxable_amount);
        previous_kot.txt_taxable_amount.setText(taxable_amount_value);

        float all_tax_per=0;
        for(int i=0;i<home.tax_per.size();i++)
        {
            all_tax_per=all_tax_per+Float.parseFloat(home.tax_per.get(i).toString());
        }

        tax=taxable_amount*all_tax_per/100;
        String tax_value= String.format("%.2f", tax);
        previous_kot.txt_tax.setText(tax_value);


        bill_amount=taxable_amount+tax;
        previous_kot.txt_before_round.setText(""+bill_amount);
        float bill_amount_round = (float) Math.round(bill_amount);
        String bill_amount_round_value= String.format("%.2f", bill_amount_round);
        previous_kot.txt_bill_amount.setText(bill_amount_round_value);


        cursor.close();
        database.close();
    }
}
