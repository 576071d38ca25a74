/*
 * Shows each cart dish as a row and keeps the cart screen's running totals in the static text
 * views of cart. Binding a row reads the stored quantity from DatabaseHelper. The first time a
 * dish id is seen, binding adds price times quantity onto cart.txt_total, then works out the
 * taxable amount, tax, unrounded bill and rounded bill from it. The increase and decrease buttons
 * change the quantity by one, save it, and shift the total by one unit price before repeating the
 * same chain. Those text views are the only running state, so every step reads the figures left by
 * the step before.
 */
package com.rn.countryliqurenew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {
    /**
     * Replaced with a new DatabaseHelper on each bind and each button click, built from the stored
     * context.
     */
    private DatabaseHelper db;
    String Percentage = "";
    String TaxGroupID = "";
    String jsonResult5 = "";
    /**
     * Static, so shared by every adapter instance; holds the last total written to cart.txt_total
     * by a bind, an increase or a decrease.
     */
    static float stat_sub_tot;
    /**
     * Dish ids whose line amount is already in the total. Set.add returns false for a repeat id,
     * so a rebind of the same dish adds nothing; a new adapter starts with an empty set.
     */
    private final Set<String> countedIds = new HashSet<>();
    String flag = "";
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_dish_id, name,txt_dish_code,txt_price;
        Button increase,decrease,btn_cal;
        EditText et_qty;
        RelativeLayout lay_list_item;
        /**
         * Read once when the holder is built, before it is bound, and not refreshed afterwards.
         */
        int position = getAdapterPosition();
        public MyViewHolder(View view) {
            super(view);
            txt_dish_id = view.findViewById(R.id.txt_dish_id);
            name = view.findViewById(R.id.name);
            txt_dish_code = view.findViewById(R.id.txt_dish_code);
            txt_dish_code = view.findViewById(R.id.txt_dish_code);
            txt_price = view.findViewById(R.id.txt_price);
            decrease = view.findViewById(R.id.decrease);
            increase = view.findViewById(R.id.increase);
            et_qty = view.findViewById(R.id.et_qty);
            lay_list_item = view.findViewById(R.id.lay_list_item);
            btn_cal = view.findViewById(R.id.btn_cal);
        }
    }
    private Context context;

    private List<Note> notesList;

    /**
     * The context must be an Activity, since reaching zero on decrease casts it to finish the
     * screen; it also builds every DatabaseHelper.
     */
    public NotesAdapter(Context context, List<Note> notesList) {
        this.context = context;
        this.notesList = notesList;
        setHasStableIds(true);

    }
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never hands a holder made for one
        // position to another.
        return position;
    }
    @Override
    public long getItemId(int position) {
        // Ids match positions, so an id stays tied to a dish only while the list order and length
        // do not change.
        return position;
    }
    @Override
    public NotesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // Together with the per-position view type, this keeps each row in its own holder, so the
        // listeners bound below stay with their dish.
        myViewHolder.setIsRecyclable(false);
      return myViewHolder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
     Note note = notesList.get(position);
     context = context;

        holder.txt_dish_id.setText(note.getId() + "");
        holder.name.setText(note.getNote());
        holder.txt_dish_code.setText(note.getDish_code());

        holder.txt_price.setText(note.getDish_price() + "");
 db = new DatabaseHelper(context);
     // The quantity comes from the database by dish id, not from the Note, so the row shows the
     // saved count.
     String dish_qty = db.getDish_qty(holder.txt_dish_id.getText().toString().trim());
    holder.et_qty.setText(dish_qty);
    // Disabled so the quantity changes only through the two buttons, which keep the totals in
    // step.
    holder.et_qty.setEnabled(false);
        //----------------------- For Amount calculation----------------------
        String a = holder.txt_price.getText().toString().trim();
        String b = holder.et_qty.getText().toString().trim();
        // c is the total before this row is added; an empty field counts as zero.
        String c = cart.txt_total.getText().toString().trim();
        cart.txt_discount.getText().toString().trim();

        if(c.equals("")){
            c="0";
        }

        // Extra charges; an empty field counts as zero.
        String f = cart.txt_extra_charges.getText().toString().trim();
        if(f.equals("")){
            f="0.0";
        }
        // The first bind of each dish adds its line amount onto whatever cart.txt_total already
        // shows, so the total builds up in bind order. Price 120, qty 2, total 50 gives 290.00.
        float line_amt = countedIds.add(holder.txt_dish_id.getText().toString().trim()) ? Float.parseFloat(a)*Float.parseFloat(b) : 0.0f;
        float sub_tot = line_amt + (Float.parseFloat(c));
        String sub_tot_disp = String.format("%.2f",sub_tot);
        stat_sub_tot = sub_tot;
        cart.txt_taxable_amount.setText(sub_tot_disp);

        // The taxable field is first set to the plain sub-total and read back here. It is then
        // overwritten below with extras added and the discount taken off: 290.00 plus extras 10
        // minus discount 20 gives 280.00.
        float taxable_amt = Float.parseFloat(cart.txt_taxable_amount.getText().toString().trim());
        // The discount field must hold a number, as Float.parseFloat throws on empty text.
        float discount_amt = Float.parseFloat(cart.txt_discount.getText().toString().trim());

        float total_taxable_amt = (taxable_amt+  Float.parseFloat(f)) - discount_amt;

        String sub_tot_disp1 = String.format("%.2f",total_taxable_amt);

        cart.txt_taxable_amount.setText(sub_tot_disp1);

        cart.txt_total.setText(sub_tot_disp);

        float getTax = 0.0f;
        // The tax rate is the sum of all percentages in home.tax_per, so rates 2.5 and 2.5 give 5;
        // each entry's text must parse as a float.
        for ( int m = 0 ; m< home.tax_per.size(); m++){
            getTax += Float.parseFloat(home.tax_per.get(m).toString());
        }
        // Continuing the example: 280.00 at 5 percent gives tax 14.00 and a final 294.00.
        float TaxAmt = (total_taxable_amt * getTax)/100.0f;

        float finalAmt= total_taxable_amt + TaxAmt;
        // Written as a raw float string, without the two-decimal formatting used for the other
        // fields.
        cart.txt_before_round.setText(finalAmt+"");
        String disp2 = String.format("%.2f",TaxAmt);
        cart.txt_tax.setText(disp2);


        // Math.round on a float rounds to the nearest whole number, with halves going up, so a
        // final 294.50 shows as 295.00.
        String bill = String.format("%.2f",(float)Math.round(finalAmt));
        cart.txt_bill_amount.setText(bill);

    holder.btn_cal.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (flag.equals("yes")){

            }
            flag = "no";

        }
    });
        // Adds one to the shown quantity and passes the row with its new quantity to insertNote.
        // It then adds one unit price to the total instead of summing every row again.
        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                db = new DatabaseHelper(context);
                String str_qty = holder.et_qty.getText().toString().trim();

                int qty_value=0;
                if (str_qty.equals("")){
                }
                // The quantity text must be a whole number, as Integer.parseInt throws otherwise.
                qty_value = Integer.parseInt(holder.et_qty.getText().toString().trim()) +1;



                holder.et_qty.setText(qty_value+"");

                String b = holder.txt_dish_id.getText().toString().trim();
                String b1 = holder.name.getText().toString().trim();
                String b2 = holder.txt_dish_code.getText().toString().trim();
                String b3 = holder.txt_price.getText().toString().trim();
                String b4 = holder.et_qty.getText().toString().trim();
                db.insertNote(b,b1,b2,b3,b4,"","","","","","");


                String a1 = holder.txt_price.getText().toString().trim();
                // A total of 290.00 with price 120 gives 410.00.
                float sub_tot1 = (Float.parseFloat(cart.txt_total.getText().toString().trim()))+ (Float.parseFloat(a1));
                String sub_tot_disp2 = String.format("%.2f",sub_tot1);

                cart.txt_total.setText(sub_tot_disp2);
                stat_sub_tot = sub_tot1;

                String f1 = cart.txt_extra_charges.getText().toString().trim();
                if(f1.equals("")){
                    f1="0.0";
                }
                float ttl_taxable1 = Float.parseFloat(cart.txt_total.getText().toString().trim());
                float dis_amt1 = Float.parseFloat(cart.txt_discount.getText().toString().trim());

                float _ttl_taxable1=  ttl_taxable1 + Float.parseFloat(f1) - dis_amt1;

                String sub_tot_disp21 = String.format("%.2f",_ttl_taxable1);

                cart.txt_taxable_amount.setText(sub_tot_disp21);
                cart.txt_total.setText(""+sub_tot_disp2);

                float getTax1 = 0.0f;
                for ( int m = 0 ; m< home.tax_per.size(); m++){
                    getTax1 += Float.parseFloat(home.tax_per.get(m).toString());
                }
                // Tax here is taken on the taxable amount, after extra charges and discount are
                // applied.
                float TaxAmt1 = (_ttl_taxable1 * getTax1)/100.0f;

                float finalAmt1= _ttl_taxable1 +TaxAmt1;
                cart.txt_before_round.setText(finalAmt1+"");
                String disp3 = String.format("%.2f",TaxAmt1);
                cart.txt_tax.setText(disp3);

                String bill = String.format("%.2f",(float)Math.round(finalAmt1));
                cart.txt_bill_amount.setText(bill);
            }
        });
        // Takes one off the quantity, deletes or updates the dish in the database, and subtracts
        // one unit price from the total.
        holder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                db = new DatabaseHelper(context);
                String str_qty = holder.et_qty.getText().toString().trim();

                int qty_value=0;
                if (str_qty.equals("")) {
                }
                int qty = Integer.parseInt(holder.et_qty.getText().toString().trim());
                // Math.max keeps the quantity from going below zero: 1 becomes 0, and 0 stays 0.
                qty_value = Math.max(0, qty - 1);
                holder.et_qty.setText(qty_value+"");

                String dish_id =  holder.txt_dish_id.getText().toString().trim();
                String dish_name = holder.name.getText().toString().trim();
                String dish_code = holder.txt_dish_code.getText().toString().trim();
                String price = holder.txt_price.getText().toString().trim();
                String Qty = holder.et_qty.getText().toString().trim();

                // At zero the dish is removed, a fresh cart screen is started and this one is
                // finished; the totals below are still worked out on the current views.
                if (holder.et_qty.getText().toString().trim().equals("0")){
                    db.deleteNote_menu_card(dish_id);
                    Intent intent = new Intent(context, cart.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                }else {
                    // Any other count saves the new quantity for the dish.
                    db.updateDish_menu_card(dish_id, dish_name, dish_code, price, Qty);
                }

                String a = holder.txt_price.getText().toString().trim();
                // A total of 410.00 with price 120 gives 290.00.
                float sub_tot2 = (Float.parseFloat(cart.txt_total.getText().toString().trim()))- (Float.parseFloat(a));
                String sub_tot_disp3 = String.format("%.2f",sub_tot2);

                cart.txt_total.setText(sub_tot_disp3);
                stat_sub_tot = sub_tot2;

                String f2 = cart.txt_extra_charges.getText().toString().trim();
                if(f2.equals("")){
                    f2="0.0";
                }
                float ttl_taxable2 = Float.parseFloat(cart.txt_total.getText().toString().trim());
                float dis_amt2 = Float.parseFloat(cart.txt_discount.getText().toString().trim());

                float _ttl_taxable2=  ttl_taxable2 + Float.parseFloat(f2) - dis_amt2;

                String sub_tot_disp22 = String.format("%.2f",_ttl_taxable2);

                cart.txt_taxable_amount.setText(sub_tot_disp22);
                cart.txt_total.setText(""+sub_tot_disp3);

                float getTax2 = 0.0f;
                for ( int m = 0 ; m< home.tax_per.size(); m++){
                    getTax2 += Float.parseFloat(home.tax_per.get(m).toString());
                }
                // As on increase, tax is taken on the taxable amount after extra charges and
                // discount.
                float TaxAmt2 = (_ttl_taxable2 * getTax2)/100.0f;

                float finalAmt2= _ttl_taxable2 +TaxAmt2;
                cart.txt_before_round.setText(finalAmt2+"");
                String disp5 = String.format("%.2f",TaxAmt2);
                cart.txt_tax.setText(disp5);

                String bill1 = String.format("%.2f",(float)Math.round(finalAmt2));
                cart.txt_bill_amount.setText(bill1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }


}
