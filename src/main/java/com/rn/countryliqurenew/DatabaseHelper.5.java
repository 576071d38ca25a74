package com.rn.countryliqurenew;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for the local cart tables. It builds bill rows straight into view_bill's static views.
 * Running totals live only as formatted text in those TextViews, so each step parses the text the
 * previous step wrote.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Rebuilt from scratch on every getAll_local_dishes call. It holds one dishes entry per
     * cart_tbl row, with the quantity as it was read.
     */
    static List dish_list_in_view;
    /**
     * Holds the latest sub total after the load and after every quantity change.
     */
    static float stat_sub_tot;

    /**
     * Used to inflate rows and to show dialogs and toasts, so it must be set before those methods
     * run.
     */
    Context context;
    float sum=0;

    /**
     * Adds one cart_item row per cart_tbl row and adds that row's rate times quantity onto
     * txt_total. Float.parseFloat throws on empty text. So txt_total, txt_extra_charges and
     * txt_taxable_amount must already hold numbers, and txt_discount must end up numeric after the
     * lines below. The total is accumulated, so whatever txt_total holds on entry is included.
     */
    public void getAll_local_dishes() {
        dish_list_in_view=new ArrayList<>();

        String discount_amt=splash.loginPreferences.getString("discount_amt","");
        String tax_amt=splash.loginPreferences.getString("Tax_Amount","");

        float discount=splash.loginPreferences.getFloat("discount",0);

        // A stored discount of 0 falls back to the discount_amt text. Any other value is shown
        // with two decimals.
        if(discount==0){view_bill.txt_discount.setText(discount_amt);}
        else{String d=String.format("%.2f", discount);view_bill.txt_discount.setText(d);}
        view_bill.txt_tax.setText(tax_amt);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String dish_id=Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
                String dish_name=cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price=cursor.getString(cursor.getColumnIndex("dish_price"));
                // quantity as stored in the cart, used when the item is removed completely
                final String dish_qty0=cursor.getString(cursor.getColumnIndex("dish_qty"));
                String dish_qty=dish_qty0;
                final LayoutInflater inflater = LayoutInflater.from(context);
                final View view1 = inflater.inflate(R.layout.cart_item, null);

                final TextView txt_sr_no=(TextView) view1.findViewById(R.id.txt_sr_no);
                final TextView txt_toppings=(TextView) view1.findViewById(R.id.txt_toppings);
                final TextView txt_serving_nm=(TextView) view1.findViewById(R.id.txt_serving_nm);
                LinearLayout layout_edit=(LinearLayout) view1.findViewById(R.id.lay_edit);
                layout_edit.setVisibility(View.GONE);
                txt_toppings.setVisibility(View.GONE);
                txt_serving_nm.setVisibility(View.GONE);
                TextView txt_dish_id=(TextView) view1.findViewById(R.id.txt_dish_id);
                final TextView name = (TextView) view1.findViewById(R.id.name);
                TextView txt_name_and_rate = (TextView) view1.findViewById(R.id.txt_name_and_rate);
                TextView txt_dish_code = (TextView) view1.findViewById(R.id.txt_dish_code);
                TextView price = (TextView) view1.findViewById(R.id.txt_price);
                Button decreaseQty = (Button) view1.findViewById(R.id.decrease);
                Button increaseQty = (Button) view1.findViewById(R.id.increase);
                final EditText quantity = (EditText) view1.findViewById(R.id.et_qty);
                quantity.setEnabled(false);
                final RelativeLayout lay_list_item=(RelativeLayout) view1.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) view1.findViewById(R.id.btn_cal);
                // The cart row id is kept in the view so the click handlers can read it back as
                // the row key.
                txt_sr_no.setText(""+id);
                txt_dish_id.setText(dish_id);

                name.setText(dish_name);
                txt_name_and_rate.setText(dish_name + "(\u20B9 " + dish_price + ")");

                if (!dish_code.equals("")) {
                    dish_code = " (" + dish_code + ")";
                }
                txt_dish_code.setText(dish_code);
                price.setText(dish_price);
                quantity.setText(dish_qty);

                String rate=price.getText().toString().trim();
                String qty=quantity.getText().toString().trim();
                String g_total=view_bill.txt_total.getText().toString().trim();
                String discount_str=view_bill.txt_discount.getText().toString().trim();
                // Example: rate 120, qty 2, txt_total 50.00 gives 290.00.
                float total = Float.parseFloat(rate)*Float.parseFloat(qty)+Float.parseFloat(g_total);
                String total1 = String.format("%.2f", total);
                view_bill.txt_total.setText(total1);
                stat_sub_tot=total;
                // Taxable amount is total plus extra charges minus discount, e.g. 290 + 20 - 10 =
                // 300.00. Extra charges are parsed without an empty check here.
                float taxable=total+Float.parseFloat(view_bill.txt_extra_charges.getText().toString().trim())-Float.parseFloat(discount_str);
                float range=Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim())-Float.parseFloat(view_bill.txt_discount.getText().toString().trim());
                String taxable1 = String.format("%.2f", taxable);
                view_bill.txt_taxable_amount.setText(taxable1);
                // The tax rate is the plain sum of every percentage in home.tax_per, e.g. 2.5 and
                // 2.5 give 5. An empty list gives 0 tax.
                float temper=0,t=0;
                int j=0;
                while(j<home.tax_per.size()){
                    t=Float.parseFloat(home.tax_per.get(j).toString());
                    float ref=temper;
                    temper=ref+t;

                    j++;

                }
                // Tax is taken from the taxable text already rounded to two decimals, e.g. 300.00
                // * 5 / 100 = 15.00.
                float tax_a=Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim())*temper/100;
                String tax_am = String.format("%.2f", tax_a);
                view_bill.txt_tax.setText(tax_am);

                // txt_before_round shows the raw float. The bill amount is rounded half up to a
                // whole number and shown with .00, e.g. 314.5 gives 315.00 and 314.49 gives
                // 314.00.
                float bill_amt=taxable+Float.parseFloat(view_bill.txt_tax.getText().toString().trim());
                view_bill.txt_before_round.setText(""+bill_amt);
                String bill_amt1 = String.format("%.2f", (float) Math.round(bill_amt));
                view_bill.txt_bill_amount.setText(bill_amt1);

                // Adds one unit and saves the row under its sr_no. It then adds one unit price to
                // the shown total instead of recomputing it from the cart.
                increaseQty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int quantity_updated = Integer.parseInt(quantity.getText().toString().trim());
                        quantity_updated = quantity_updated + 1;
                        quantity.setText("" + quantity_updated);

                        String sr_no=txt_sr_no.getText().toString().trim();
                        String dish_id=txt_dish_id.getText().toString().trim();
                        String dish_name=name.getText().toString().trim();
                        String dish_code=txt_dish_code.getText().toString().trim();
                        String dish_price=price.getText().toString().trim();
                        String dish_qty=quantity.getText().toString().trim();
                        insertNote(dish_id,dish_name,dish_code,dish_price,dish_qty,"","0","1","0","",sr_no);
                        get_item_count();

                        String r=price.getText().toString().trim();
                        String g_total=view_bill.txt_total.getText().toString().trim();
                        float total = Float.parseFloat(g_total)+Float.parseFloat(r);
                        String total1 = String.format("%.2f", total);
                        view_bill.txt_total.setText(total1);
                        stat_sub_tot=total;


                        String extra_charges=view_bill.txt_extra_charges.getText().toString().trim();
                        // Empty extra charges count as 0.0 in the click handlers.
                        if(extra_charges.equals("")){extra_charges="0.0";}
                        float taxable=Float.parseFloat(view_bill.txt_total.getText().toString().trim())+Float.parseFloat(extra_charges)-Float.parseFloat(view_bill.txt_discount.getText().toString().trim());
                        String taxable1 = String.format("%.2f", taxable);
                        view_bill.txt_taxable_amount.setText(taxable1);
                        view_bill.txt_total.setText(""+total1);

                        float temper=0,t=0;
                        int j=0;
                        while(j<home.tax_per.size()){
                            t=Float.parseFloat(home.tax_per.get(j).toString());
                            temper=temper+t;
                            j++;
                        }
                        float tax_a=Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim())*temper/100;
                        String tax_am = String.format("%.2f", tax_a);
                        view_bill.txt_tax.setText(tax_am);

                        float bill_amt=taxable+Float.parseFloat(view_bill.txt_tax.getText().toString().trim());
                        view_bill.txt_before_round.setText(""+bill_amt);
                        String bill_amt1 = String.format("%.2f", (float) Math.round(bill_amt));
                        view_bill.txt_bill_amount.setText(bill_amt1);
                    }

                });

                // Removes one unit after confirmation. At zero it deletes the cart row and its
                // view.
                decreaseQty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This is the number of rows in cart_tbl, not the number of units. The
                        // check below blocks removing the last unit of the last remaining row.
                        int counter=get_item_count();
                        int quantity_updated = Integer.parseInt(quantity.getText().toString().trim());

                        if(counter==1 && quantity_updated==1){Toast.makeText(context, "At least One item Mandatory", Toast.LENGTH_SHORT).show();}
                        else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
// Add the buttons
                            builder.setMessage("Are you sure to REMOVE ?");
                            // Button roles are the reverse of their labels. The positive slot says
                            // NO and only dismisses. The negative slot says YES and performs the
                            // removal.
                            builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();

                                }
                            });
                            builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();


                                    // quantity_updated is the value read when the minus button was
                                    // clicked. The result never goes below 0.
                                    int new_qty = quantity_updated - 1;
                                    if (new_qty < 0) new_qty = 0;
                                    quantity.setText("" + new_qty);
                                    String sr_no = txt_sr_no.getText().toString().trim();
                                    String dish_id = txt_dish_id.getText().toString().trim();
                                    String dish_name = name.getText().toString().trim();
                                    String dish_code = txt_dish_code.getText().toString().trim();
                                    String dish_price = price.getText().toString().trim();
                                    String dish_qty = quantity.getText().toString().trim();
                                    if (quantity.getText().toString().trim().equals("0")) {
                                        deleteNote(sr_no);
                                        view_bill.lay_items.removeView(lay_list_item);
                                    } else {
                                        updateDish(dish_id, dish_name, dish_code, dish_price, dish_qty, sr_no);
                                    }

                                    String r = price.getText().toString().trim();
                                    String g_total = view_bill.txt_total.getText().toString().trim();
                                    // Subtracts exactly one unit price, mirroring the increase
                                    // handler.
                                    float total = Float.parseFloat(g_total) - Float.parseFloat(r);
                                    String total1 = String.format("%.2f", total);
                                    view_bill.txt_total.setText(total1);
                                    stat_sub_tot=total;
                                    String extra_charges=view_bill.txt_extra_charges.getText().toString().trim();
                                    if (extra_charges.equals("")) {
                                        extra_charges = "0.0";
                                    }
                                    float taxable = Float.parseFloat(view_bill.txt_total.getText().toString().trim()) + Float.parseFloat(extra_charges) - Float.parseFloat(view_bill.txt_discount.getText().toString().trim());
                                    String taxable1 = String.format("%.2f", taxable);
                                    view_bill.txt_taxable_amount.setText(taxable1);
                                    view_bill.txt_total.setText("" + total1);

                                    float temper = 0, t = 0;
                                    int j = 0;
                                    while (j < home.tax_per.size()) {
                                        t = Float.parseFloat(home.tax_per.get(j).toString());
                                        temper = temper + t;
                                        j++;
                                    }
                                    float tax_a = Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim()) * temper / 100;
                                    String tax_am = String.format("%.2f", tax_a);
                                    view_bill.txt_tax.setText(tax_am);

                                    float bill_amt = taxable + Float.parseFloat(view_bill.txt_tax.getText().toString().trim());
                                    view_bill.txt_before_round.setText("" + bill_amt);
                                    String bill_amt1 = String.format("%.2f", (float) Math.round(bill_amt));
                                    view_bill.txt_bill_amount.setText(bill_amt1);
                                    // At zero the quantity read at load time is recorded as
                                    // removed. Otherwise the removed count for this dish_id goes
                                    // up by one.
                                    if(quantity.getText().toString().trim().equals("0")){
                                        insert_removed_Note(dish_id, dish_name, dish_code, dish_price, dish_qty0);
                                    }
                                    else {
                                        int a = getDish_removed_qty(dish_id);
                                        a = a + 1;
                                        String b=Integer.toString(a);
                                        insert_removed_Note(dish_id,dish_name,dish_code,dish_price,b);
                                    }
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }



                });

                // The row is added to lay_items before the write-back below, so a zero-quantity
                // row is added and then removed again.
                view_bill.lay_items.addView(view1);

                dishes dishesPojo = new dishes(dish_name, dish_id,dish_code,
                        dish_price,dish_qty,"","","","");
                // adding dishes to list
                dish_list_in_view.add(dishesPojo);

                // Writes every loaded row back through updateDish using the texts now shown. A row
                // whose quantity text is "0" is deleted instead, and its view is removed.
                String sr_no=txt_sr_no.getText().toString().trim();
                String dish_id1=txt_dish_id.getText().toString().trim();
                String dish_name1=name.getText().toString().trim();
                String dish_code1=txt_dish_code.getText().toString().trim();
                String dish_price1=price.getText().toString().trim();
                String dish_qty1=quantity.getText().toString().trim();
                if (quantity.getText().toString().trim().equals("0")) {
                    deleteNote(sr_no);
                    view_bill.lay_items.removeView(lay_list_item);
                } else {
                    updateDish(dish_id1, dish_name1, dish_code1, dish_price1, dish_qty1, sr_no);
                }
            } while (cursor.moveToNext());
        }
        db.close();
    }

    /**
     * Lists cart_item_removed_tbl rows read-only. They have no totals and no click handlers.
     */
    public void getAll_local_dishes_cancelled() {
        // Cleared first, so calling this again does not duplicate rows.
        view_bill.lay_removed_items.removeAllViews();


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                String dish_id=Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
                String dish_name=cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price=cursor.getString(cursor.getColumnIndex("dish_price"));
                final String dish_qty0=cursor.getString(cursor.getColumnIndex("dish_qty"));
                String dish_qty=dish_qty0;

                final LayoutInflater inflater = LayoutInflater.from(context);
                final View view1 = inflater.inflate(R.layout.removed_cart_item, null);

                TextView txt_dish_id=(TextView) view1.findViewById(R.id.txt_dish_id);
                TextView name = (TextView) view1.findViewById(R.id.name);
                TextView txt_dish_code = (TextView) view1.findViewById(R.id.txt_dish_code);
                TextView price = (TextView) view1.findViewById(R.id.txt_price);
                Button decreaseQty = (Button) view1.findViewById(R.id.decrease);
                Button increaseQty = (Button) view1.findViewById(R.id.increase);
                final EditText quantity = (EditText) view1.findViewById(R.id.et_qty);
                quantity.setEnabled(false);
                final RelativeLayout lay_list_item=(RelativeLayout) view1.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) view1.findViewById(R.id.btn_cal);

                txt_dish_id.setText(dish_id);

                name.setText(dish_name);

                if (!dish_code.equals("")) {
                    dish_code = " (" + dish_code + ")";
                }
                txt_dish_code.setText(dish_code);
                price.setText(dish_price);
                quantity.setText(dish_qty);

                view_bill.lay_removed_items.addView(view1);


            } while (cursor.moveToNext());
        }

        db.close();
    }

    public void alert_delete(){

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
// Add the buttons
                    builder.setMessage("Are you sure to REMOVE ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();


            }
        });

        AlertDialog dialog = builder.create();
                    dialog.show();


    }


    /**
     * Parallel lists: the same index refers to the same charge in all three.
     */
    static List list_extra_charges,getList_extra_charges_ids,getList_extra_charges_amounts;
    /**
     * Adds each charge from extra_charges_tbl onto txt_extra_charges, which must already hold a
     * number. charge_typ "1" adds the value as is.
     */
    public void getAll_extra_charges_for_view() {
        list_extra_charges=new ArrayList<>();getList_extra_charges_ids=new ArrayList<>();
        getList_extra_charges_amounts=new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM extra_charges_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("charge_id"));
                String charge_name=cursor.getString(cursor.getColumnIndex("charge_nm"));
                float charge_amount=cursor.getFloat(cursor.getColumnIndex("charge_val"));
                // The list entries keep the stored charge value at two decimals, whatever its
                // type, not the computed amount.
                String f=String.format("%.2f",charge_amount);
                String ch_type=cursor.getString(cursor.getColumnIndex("charge_typ"));
                // type "1" is a fixed amount, otherwise a percentage of the sub total
                if(ch_type.equals("1")){
                    float total=0+charge_amount;
                    String g_total=view_bill.txt_extra_charges.getText().toString().trim();
                    total=Float.parseFloat(g_total)+total;
                    String total1 = String.format("%.2f",total);
                    view_bill.txt_extra_charges.setText(total1);
                }
                else{String g_total=view_bill.txt_extra_charges.getText().toString().trim();
                    // The percentage is taken of NotesAdapter.stat_sub_tot, not this class's
                    // stat_sub_tot. Example: 400 * 5 / 100 adds 20.00.
                    charge_amount=Float.parseFloat(g_total)+ (NotesAdapter.stat_sub_tot*charge_amount)/100;
                    String total1 = String.format("%.2f",charge_amount);
                    view_bill.txt_extra_charges.setText(total1);
                }

                getList_extra_charges_ids.add(id);
                getList_extra_charges_amounts.add(f);

                extra_char exPojo = new extra_char(id, charge_name,f,ch_type);
                list_extra_charges.add(exPojo);


            } while (cursor.moveToNext());
        }
        // After the loop, the shown text is replaced by the sum of the stored charge values,
        // formatted with no fixed decimals (e.g. 25.0). sum is an instance field and is not reset
        // in this method.
        for(int j=0;j<getList_extra_charges_amounts.size();j++)
        {sum=sum+Float.parseFloat(getList_extra_charges_amounts.get(j).toString());}
        view_bill.txt_extra_charges.setText(""+sum);
        extra_ch_adapter_view adapter = new extra_ch_adapter_view(list_extra_charges,context);
        view_bill.list_extra_ch.setAdapter(adapter);

        db.close();
    }

    /**
     * Counts rows, not quantities. Count(*) always returns one row, so moveToFirst always has a
     * row to read.
     */
    public int get_item_count(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT Count(*) FROM cart_tbl AS c", null);
        cursor.moveToFirst();
        return Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0))));
    }

    /**
     * Reads column 0 of the first matching menu_sequence row. If no row matches, moveToFirst
     * returns false and reading the cursor throws.
     */
    public int get_disp(int dish_id){

        String count = "SELECT dish_disp_index FROM menu_sequence where dish_id = '"+dish_id+"'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(count, null);
        cursor.moveToFirst();
        return Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0))));
    }

    /**
     * Counts cart rows flagged dish_kitchen_screen = 1. count(dish_id) skips rows whose dish_id is
     * null.
     */
    public int get_kitchen_item_count(){
        String countQuery = "select count(dish_id) from cart_tbl where dish_kitchen_screen = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        return Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0))));
    }

}
