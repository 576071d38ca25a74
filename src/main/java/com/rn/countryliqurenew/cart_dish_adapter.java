/*
 * Binds each cart row to a dish and keeps the cart screen's total fields in step with it. getView
 * fills a row from a dishes item and reads the row's quantity from DatabaseHelper. On first
 * inflation it adds price times quantity to cart.txt_total, then recomputes the taxable amount,
 * tax and rounded bill, reading and writing static TextViews on cart. The increase and decrease
 * buttons change the stored quantity, add or subtract one unit price from the total, and repeat
 * the same tax and rounding chain. The tax rate is the sum of the percentages in home.tax_per.
 */
package com.rn.countryliqurenew;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * ArrayAdapter whose getView drives both the rows and the cart totals. cart's static TextViews
 * must already exist and hold numeric text before the first row is shown, since they are parsed
 * with Float.parseFloat.
 */
public class cart_dish_adapter extends ArrayAdapter<dishes> implements View.OnClickListener {
    private ArrayList<dishes> dataSet;
    Context mContext,context;
    private DatabaseHelper db;
    /**
     * Latest subtotal as a float, written by getView on first inflation and by both buttons; being
     * static, one value is shared by all adapter instances.
     */
    static float stat_sub_tot;
    String Percentage ="";
    String TaxGroupID ="";
    String jsonResult5 = "";

    public cart_dish_adapter(ArrayList<dishes> data, Context context) {
        super(context, R.layout.cart_item, data);
        this.dataSet = data;
        this.mContext = context;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to be an Integer position; a missing or non-Integer tag
        // makes this cast fail.
        int position = (int) v.getTag();
        Object object = getItem(position);
        dishes dataModel = (dishes) object;

        int viewId = v.getId();
    }

    // View lookup cache
    private static class ViewHolder {
        public TextView name;
        public TextView txt_dish_id;
        public TextView txt_dish_code;
        public TextView txt_price;
        Button decrease;
        Button increase;
        EditText et_qty;
        RelativeLayout lay_list_item;
        TextView txt_serving_id;
        TextView txt_serving_nm;


    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final dishes dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Totals and button listeners are bound only here, when a row is first inflated. A
        // recycled view (else branch) keeps its listeners and has its values rebound.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.cart_item, parent, false);

            viewHolder.txt_dish_id = (TextView) convertView.findViewById(R.id.txt_dish_id);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.txt_dish_code = (TextView) convertView.findViewById(R.id.txt_dish_code);
            viewHolder.txt_dish_code = (TextView) convertView.findViewById(R.id.txt_dish_code);
            viewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.decrease = (Button) convertView.findViewById(R.id.decrease);
            viewHolder.increase = (Button) convertView.findViewById(R.id.increase);
            viewHolder.et_qty = (EditText) convertView.findViewById(R.id.et_qty);
            viewHolder.lay_list_item = (RelativeLayout) convertView.findViewById(R.id.lay_list_item);
            viewHolder.txt_serving_id = (TextView) convertView.findViewById(R.id.txt_serving_id);
            viewHolder.txt_serving_nm = (TextView) convertView.findViewById(R.id.txt_serving_nm);

            viewHolder.txt_dish_id.setText("" + dataModel.getdish_id());
            viewHolder.name.setText(dataModel.getName());
            viewHolder.txt_dish_code.setText(dataModel.getdis_code());
            viewHolder.txt_price.setText("" +dataModel.getdish_rate());

            // The quantity is read from the database by the trimmed dish id just written to the
            // row, so the shown quantity follows stored cart data rather than the dishes item.
            db = new DatabaseHelper(mContext);
            viewHolder.et_qty.setText(db.getDish_qty(viewHolder.txt_dish_id.getText().toString().trim()));
            viewHolder.et_qty.setEnabled(false);

            String price1= viewHolder.txt_price.getText().toString().trim();
            String qty1= viewHolder.et_qty.getText().toString().trim();
            // These cart fields are read before anything is written, so txt_total here is the
            // running total already on screen; empty or non-numeric text makes Float.parseFloat
            // throw.
            String total_amt1= cart.txt_total.getText().toString().trim();
            String discount1= cart.txt_discount.getText().toString().trim();
            String extra_charge1= cart.txt_extra_charges.getText().toString().trim();

            float price1_int = Float.parseFloat(price1);
            float qty1_int = Float.parseFloat(qty1);
            float total_amt_int = Float.parseFloat(total_amt1);
            // Adds this row's line amount to the running total: price 50 and quantity 3 over a
            // total of 25 gives 175.
            float sub_total_int = ( price1_int * qty1_int) + total_amt_int;
            // String.format uses Locale.US, since the result is parsed back with
            // Float.parseFloat, which only accepts '.' as the decimal point.
            String sub_total = String.format(Locale.US, "%.2f",sub_total_int);
            stat_sub_tot = sub_total_int;

            cart.txt_taxable_amount.setText(sub_total);

            // Reads back the two-decimal text just written, so later steps work on the rounded
            // subtotal.
            float taxable_amount_int = Float.parseFloat(cart.txt_taxable_amount.getText().toString().trim());
            float discount_int = Float.parseFloat(cart.txt_discount.getText().toString().trim());
            float tax_percentage_int = 0;
            float total_final_int = 0;
            // With no extra-charge text this branch counts the extra charge as 0.
            if(extra_charge1.equals(""))
            {
                total_final_int = taxable_amount_int - discount_int;
            }
            else
            {
                // With an extra charge, the taxable amount field is replaced by subtotal plus
                // charge minus discount, e.g. 175 + 10 - 5 = 180.
                float ex_charge_int = Float.parseFloat(extra_charge1);
                total_final_int = taxable_amount_int+ex_charge_int - discount_int;

                String total_final = String.format("%.2f",total_final_int);

                cart.txt_taxable_amount.setText(total_final);

            }

            // txt_total keeps the plain subtotal, without charges or discount, so the buttons can
            // add or subtract unit prices from it.
            cart.txt_total.setText(sub_total);

            float tot =0;
            // The tax rate is the sum of every entry in home.tax_per, each parsed from its
            // toString; entries 2.5 and 2.5 give 5.
            for(int k=0;k < home.tax_per.size();k++){
                tot = tot + Float.parseFloat(home.tax_per.get(k).toString());
            }

            tax_percentage_int = tot;

            // Tax is taken on total_final_int, that is the subtotal minus discount plus any extra
            // charge.
            float f2_int = (total_final_int * tax_percentage_int )/100;


            float final_bill = total_final_int+ f2_int;

            // The unrounded bill is shown as raw float text, with no fixed number of decimals.
            cart.txt_before_round.setText(""+final_bill);
            String tax1 = String.format("%.2f",f2_int);

            cart.txt_tax.setText(tax1);
            // Math.round on a float returns the nearest int with halves going up, so 178.5 becomes
            // 179 and is then shown as 179.00.
            final_bill = Math.round(final_bill);
            String bill = String.format("%.2f",final_bill);

            cart.txt_bill_amount.setText(bill);


            // Final copy so the anonymous listeners can reach this row's views; each click reads
            // the texts the row holds at that moment.
            final ViewHolder viewHolder1 = viewHolder;
            viewHolder.increase.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    db = new DatabaseHelper(mContext);

                    // The current quantity comes from the field the database load filled; text
                    // that is not an integer makes parseInt throw.
                    int value = Integer.parseInt(viewHolder1.et_qty.getText().toString().trim()) +1;
                    viewHolder1.et_qty.setText("" + value);

                    String dish_id_change= viewHolder1.txt_dish_id.getText().toString().trim();
                    String order_name_change= viewHolder1.name.getText().toString().trim();
                    String order_code_change= viewHolder1.txt_dish_code.getText().toString().trim();
                    String order_price_change= viewHolder1.txt_price.getText().toString().trim();
                    String order_qty_change= viewHolder1.et_qty.getText().toString().trim();


                    // The new quantity is stored through insertNote with the row's texts, the six
                    // trailing fields left empty.
                    db.insertNote(dish_id_change, order_name_change,order_code_change,order_price_change,order_qty_change,"","","","","","");


                    String price= viewHolder1.txt_price.getText().toString().trim();
                    String total_amt= cart.txt_total.getText().toString().trim();
                    String extra_charge= cart.txt_extra_charges.getText().toString().trim();

                    float price_int = Float.parseFloat(price);
                    float total_amt_int = Float.parseFloat(total_amt);
                    // Quantity went up by one, so one unit price is added to the running total:
                    // total 175 and price 50 give 225.
                    float sub_total_int = price_int + total_amt_int;

                    String sub_total = String.format("%.2f",sub_total_int);
                    cart.txt_total.setText(sub_total);

                    stat_sub_tot = sub_total_int;

                    float taxable_amount_int = Float.parseFloat(cart.txt_total.getText().toString().trim());
                    float discount_int = Float.parseFloat(cart.txt_discount.getText().toString().trim());
                    float tax_percentage_int = 0;
                    float total_final_int = 0;
                    // An empty extra charge becomes "0" so the shared recompute below can parse
                    // it.
                    if(extra_charge.equals(""))
                    {
                        extra_charge =  "0";
                    }
                    else
                    {
                        float ex_charge_int = Float.parseFloat(extra_charge);
                        total_final_int = taxable_amount_int+ex_charge_int - discount_int;

                        String total_final = String.format("%.2f",total_final_int);

                        cart.txt_taxable_amount.setText(total_final);


                    }


                    // This recompute runs after both branches, so the taxable amount field ends as
                    // total plus charge minus discount either way.
                    float ex_charge_int = Float.parseFloat(extra_charge);
                    total_final_int = (taxable_amount_int+ex_charge_int) - discount_int;

                    String total_final = String.format("%.2f",total_final_int);

                    cart.txt_taxable_amount.setText(total_final);

                    cart.txt_total.setText(""+sub_total);


                    float tot =0;
                    for(int k=0;k < home.tax_per.size();k++){
                        tot = tot + Float.parseFloat(home.tax_per.get(k).toString());
                    }

                    tax_percentage_int = tot;



                    // In the button handlers, tax is taken on the taxable amount, after extra
                    // charges and discount are applied.
                    float f2_int = (total_final_int * tax_percentage_int )/100;


                    // Example: subtotal 175, extra 0, discount 5 gives a total of 170. Tax at 5%
                    // of 170 is 8.50, so the bill is 178.50, rounded to 179.00.
                    float final_bill = total_final_int+ f2_int + 0;

                    cart.txt_before_round.setText(""+final_bill);
                    String tax = String.format("%.2f",f2_int);

                    cart.txt_tax.setText(tax);
                    final_bill = Math.round(final_bill);
                    String bill = String.format("%.2f",final_bill);

                    cart.txt_bill_amount.setText(bill);
                }
            });

            viewHolder.decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    db = new DatabaseHelper(mContext);
                    // Math.max keeps the quantity from going below 0, so a quantity of 0 stays 0.
                    int value = Math.max(0, Integer.parseInt(viewHolder1.et_qty.getText().toString().trim()) - 1);
                    viewHolder1.et_qty.setText("" + value);

                    String dish_id_change= viewHolder1.txt_dish_id.getText().toString().trim();
                    String order_name_change= viewHolder1.name.getText().toString().trim();
                    String order_code_change= viewHolder1.txt_dish_code.getText().toString().trim();
                    String order_price_change= viewHolder1.txt_price.getText().toString().trim();
                    String order_qty_change= viewHolder1.et_qty.getText().toString().trim();

                    // Reaching 0 removes the dish from the database and starts the cart activity
                    // again, so the list is rebuilt from stored data; any other quantity is saved
                    // with updateDish.
                    if(viewHolder1.et_qty.getText().toString().trim().equals("0"))
                    {
                        db.deleteNote(dish_id_change);
                        Intent intent = new Intent(mContext, cart.class);
                        mContext.startActivity(intent);
                    }
                    else
                        db.updateDish(dish_id_change,order_name_change,order_code_change,order_price_change,order_qty_change,"");


                    String price= viewHolder1.txt_price.getText().toString().trim();
                    String total_amt= cart.txt_total.getText().toString().trim();
                    String extra_charge= cart.txt_extra_charges.getText().toString().trim();

                    float price_int = Float.parseFloat(price);
                    float total_amt_int = Float.parseFloat(total_amt);
                    // Quantity went down by one, so one unit price is subtracted: total 225 and
                    // price 50 give 175.
                    float sub_total_int = total_amt_int - price_int;
                    String sub_total = String.format("%.2f",sub_total_int);
                    cart.txt_total.setText(sub_total);
                    stat_sub_tot = sub_total_int;


                    float taxable_amount_int = Float.parseFloat(cart.txt_total.getText().toString().trim());
                    float discount_int = Float.parseFloat(cart.txt_discount.getText().toString().trim());
                    float tax_percentage_int = 0;
                    float total_final_int = 0;

                    if(extra_charge.equals(""))
                    {
                        extra_charge =  "0";
                    }
                    else
                    {
                        float ex_charge_int = Float.parseFloat(extra_charge);
                        total_final_int = taxable_amount_int+ex_charge_int - discount_int;

                        String total_final = String.format("%.2f",total_final_int);

                        cart.txt_taxable_amount.setText(total_final);


                    }


                    // Same recompute as in the increase handler: subtotal plus charge minus
                    // discount, written to the taxable amount field.
                    float ex_charge_int = Float.parseFloat(extra_charge);
                    total_final_int = (taxable_amount_int+ex_charge_int) - discount_int;

                    String total_final = String.format("%.2f",total_final_int);

                    cart.txt_taxable_amount.setText(total_final);

                    cart.txt_total.setText(""+sub_total);

                    float tot =0;
                    for(int k=0;k < home.tax_per.size();k++){
                        tot = tot + Float.parseFloat(home.tax_per.get(k).toString());
                    }

                    tax_percentage_int = tot;


                    float f2_int = (total_final_int * tax_percentage_int )/100;


                    float final_bill = total_final_int+ f2_int + 0;


                    cart.txt_before_round.setText(""+final_bill);
                    String tax = String.format("%.2f",f2_int);

                    cart.txt_tax.setText(tax);
                    final_bill = Math.round(final_bill);
                    String bill = String.format("%.2f",final_bill);

                    cart.txt_bill_amount.setText(bill);
                    // The field is reloaded from the database after the write, so it shows what
                    // was stored for this dish id.
                    viewHolder1.et_qty.setText(db.getDish_qty(viewHolder1.txt_dish_id.getText().toString().trim()));

                }
            });

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            // Recycled rows reuse the cached views and get fresh texts and quantity, but keep
            // their existing listeners and leave every cart total unchanged.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.txt_dish_id.setText("" + dataModel.getdish_id());
            viewHolder.name.setText(dataModel.getName());
            viewHolder.txt_dish_code.setText(dataModel.getdis_code());
            viewHolder.txt_price.setText("" +dataModel.getdish_rate());
            db = new DatabaseHelper(mContext);
            viewHolder.et_qty.setText(db.getDish_qty(viewHolder.txt_dish_id.getText().toString().trim()));
            result = convertView;
        }

        // Set for both new and recycled rows, so the quantity can change only through the increase
        // and decrease buttons.
        viewHolder.et_qty.setEnabled(false);

        lastPosition = position;

        return result;
    }

    private void display(int TaxGroupID) {

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

}
