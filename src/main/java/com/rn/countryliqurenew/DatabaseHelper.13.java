package com.rn.countryliqurenew;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for the local SQLite cart and master tables. It writes straight into static views and
 * lists of other screens, so these methods must run on the main thread. context must be set before
 * any method that inflates rows or shows a dialog.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	static List dish_list_in_view;
	static List list_for_data_save;
	static List list_for_data_save_cancelled;
	Context context;         

	public void getAll_local_dishes_for_ord(){
		
		dish_list_in_view = new ArrayList();
		
		String default_disc_amt = splash.loginPreferences.getString("discount_amt", "0.0");
		String default_tax_amt = splash.loginPreferences.getString("Tax_Amount", "0.0");
		float discount_ord = splash.loginPreferences.getFloat("discount_ord", 0);
		
		// A stored order discount of exactly 0 falls back to the default discount text; any other
		// value is shown with two decimals. This must run before the bottom block, which reads the
		// discount back from this field.
		if(discount_ord == (float)0){
			order_details.txt_discount.setText(default_disc_amt);
		}else{
			// e.g. 12.5 is shown as 12.50.
			String discount_ord_text = String.format("%.2f", discount_ord);	
			order_details.txt_discount.setText(discount_ord_text);
		}    	
		order_details.txt_tax.setText(default_tax_amt);
		
        SQLiteDatabase db = this.getWritableDatabase();  
        String menus_list = "SELECT  * FROM cart_tbl_ord";
        Cursor cursor = db.rawQuery(menus_list, null);  

        // looping through all rows and adding to list  
        float amount_total_dish = 0;
        
        if (cursor.moveToFirst()) {  
            do {  
                String current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id"))); 
                String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
                String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));
                                
                // inflate items/ add items in linear layout  
                LayoutInflater inflater = LayoutInflater.from(context);  
                // Inflate the new view  
                final View cus_view = inflater.inflate(R.layout.kot_item_new, null);  
                //get view item
                final TextView txt_dish_id = (TextView) cus_view.findViewById(R.id.txt_dish_id);
                final TextView item_amount = (TextView) cus_view.findViewById(R.id.txt_item_amount);
                final TextView item_name = (TextView) cus_view.findViewById(R.id.name);
                final TextView txt_dish_code = (TextView) cus_view.findViewById(R.id.txt_dish_code);
                final TextView txt_price = (TextView) cus_view.findViewById(R.id.txt_price);                
                final EditText et_qty = (EditText) cus_view.findViewById(R.id.et_qty);    
                final TextView txt_name_and_rate = (TextView) cus_view.findViewById(R.id.txt_name_and_rate);
                
                //set values to items
                et_qty.setEnabled(false);
                txt_dish_id.setText(current_row_id);
                item_name.setText(current_name);
                txt_name_and_rate.setText(current_name+" ₹"+current_amt);
                txt_price.setText(current_amt);
                et_qty.setText(current_qty_items);
                //get calculate value
                try{
                	// Line amount is quantity times price, e.g. qty 2 and price 45.50 give 91.00.
                	// If either field is not a number, the calculation alert is shown and the row
                	// amount becomes 0.00, so each bad row opens its own dialog.
                	float amt = Float.parseFloat(et_qty.getText().toString().trim()) * Float.parseFloat(txt_price.getText().toString().trim());
                    item_amount.setText(String.format("%.2f", amt));                    
                }catch(Exception a){
                	alert_cal_error();
                	item_amount.setText(String.format("%.2f", 0f));    
                }                                    
                //show total
                float sgst_amt_text = 0;
                try{
                	// The running total re-reads the formatted amount text, so it adds the
                	// two-decimal value shown rather than the raw product. If that text does not
                	// parse, the row adds 0.
                	sgst_amt_text = Float.parseFloat(item_amount.getText().toString().trim());
                }catch(Exception a){                	
                }
                amount_total_dish = (amount_total_dish + sgst_amt_text);
                String amount_total_dish_text = String.format("%.2f", amount_total_dish);
                // The total field is rewritten on every row, so after the loop it holds the sum of
                // all rows. With an empty cart it is left unchanged, and the bottom block uses
                // whatever text it already had.
                order_details.txt_total.setText(amount_total_dish_text);
                //add view to lay items totat
                order_details.lay_items.addView(cus_view);
            } while (cursor.moveToNext());  
        }      
        
    	//bottom amount details
        float extra_charges = 0;
        float distcount = 0;        
        float total = 0;
        float taxable_amt = 0;
    	try{
    		extra_charges = Float.parseFloat(order_details.txt_extra_charges.getText().toString().trim());    		
    	}catch(Exception a){    	
    	}    	
    	try{
    		distcount = Float.parseFloat(order_details.txt_discount.getText().toString().trim());
    	}catch(Exception a){    	
    	}    	
    	try{
    		total =  Float.parseFloat(order_details.txt_total.getText().toString().trim());
    	}catch(Exception a){    	
    	}    	
    	// Taxable amount is items total plus extra charges minus discount, e.g. 200 + 10 - 20 =
    	// 190.00. Any of the three fields that does not parse counts as 0.
    	taxable_amt = (total + extra_charges) - distcount;
    	String taxable_amt_text = String.format("%.2f", taxable_amt);
    	order_details.txt_taxable_amount.setText(taxable_amt_text);
    	
    	//total tax
    	float sum_tax_per = 0;
    	// Tax rate is the sum of every percentage in home.tax_per, e.g. 2.5 and 2.5 give 5. Each
    	// entry must parse as a float; parseFloat throws otherwise and nothing here catches it.
    	for(int i = 0; i < home.tax_per.size(); i++) {    		
    		      String main_tax_text = home.tax_per.get(i).toString(); 
    		      float main_tax = Float.parseFloat(main_tax_text);
    		      sum_tax_per += main_tax;
    		    }    	
    	// Tax on the taxable amount, e.g. 190.00 at 5 percent gives 9.50. This replaces the
    	// default tax text set near the start.
    	float calculate_tax = (taxable_amt * sum_tax_per) / 100;    	
    	String amount_total_tax_text = String.format("%.2f", calculate_tax);
        order_details.txt_tax.setText(amount_total_tax_text);    	
    	
        //total after tax
    	float taxable_amt_final = (taxable_amt + calculate_tax);
    	// Shows the unrounded total in Float's default text form, e.g. 199.5, not with two fixed
    	// decimals.
    	order_details.txt_before_round.setText(taxable_amt_final+"");
    	// Math.round goes to the nearest whole amount with halves rounding up, e.g. 199.5 becomes
    	// 200 and is shown as 200.00.
    	taxable_amt_final = Math.round(taxable_amt_final);    	
        String amount_total_dish_text = String.format("%.2f", taxable_amt_final);
        order_details.txt_bill_amount.setText(amount_total_dish_text);
    	
        db.close();  

    }  
	
	
	public void getAllNotes_and_save_to_server_running_table(){
		list_for_data_save = new ArrayList();
		list_for_data_save_cancelled = new ArrayList();		
		String current_row_id = "0";    		
		
		//save not cancelled items
		SQLiteDatabase db = this.getWritableDatabase();
		String menus_list = "SELECT  * FROM cart_tbl";
		Cursor cursor = db.rawQuery(menus_list, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
				String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
				String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
				String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
				String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));
				String current_dish_servingid = cursor.getString(cursor.getColumnIndex("dish_servingid"));
				String current_dish_toppings = cursor.getString(cursor.getColumnIndex("dish_toppings"));

				// A blank or whitespace-only serving id is sent as "0".
				if(current_dish_servingid.trim().equals("")){
                 current_dish_servingid="0";
                }

                try{
                    current_dish_toppings = current_dish_toppings.replace(",","t=@@=t");

                }catch(Exception ee){

                }

				// Each cart row becomes id=@#=qty=@#=price=@#=servingid=@#=toppings. Commas in the
				// toppings are rewritten as t=@@=t before joining. A null toppings value makes the
				// replace throw, the catch skips it, and it concatenates as the text "null".
				list_for_data_save.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt+"=@#="+current_dish_servingid+"=@#="+current_dish_toppings);
			} while (cursor.moveToNext());
			// The list is handed over only when the cart has rows; with an empty cart
			// previous_kot.list_for_dishesh keeps its earlier value.
			previous_kot.list_for_dishesh = list_for_data_save;
		}
        
        SQLiteDatabase db_cencelled = this.getWritableDatabase();
		String menus_servings = "SELECT  * FROM cart_item_removed_tbl";
		Cursor cursor_cencelled = db_cencelled.rawQuery(menus_servings, null);

		// looping through all rows and adding to list
		if (cursor_cencelled.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor_cencelled.getInt(cursor_cencelled.getColumnIndex("dish_id")));
				String current_name = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_nm"));
				String current_dish_code = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_code"));
				String current_amt = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_price"));
				String current_qty_items = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_qty"));				
				// Removed items use the shorter id=@#=qty=@#=price form, without serving or
				// toppings.
				list_for_data_save_cancelled.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt); 
			} while (cursor_cencelled.moveToNext());
		}
		
        db.close();
        db_cencelled.close();
		
	}
	
	
	/**
	 * Same export as the running-table one, but it reads cart_tbl_ord and writes only
	 * id=@#=qty=@#=price. Removed items still come from the shared cart_item_removed_tbl.
	 */
	public void getAllNotes_and_save_to_server_running_table_ord(){
		list_for_data_save = new ArrayList();
		list_for_data_save_cancelled = new ArrayList();		
		String current_row_id = "0";    		
		
		//save not cancelled items
		SQLiteDatabase db = this.getWritableDatabase();
		String menus_list = "SELECT  * FROM cart_tbl_ord";
		Cursor cursor = db.rawQuery(menus_list, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
				String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
				String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
				String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
				String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));				
				list_for_data_save.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt);  
			} while (cursor.moveToNext());
			// Assigned only when cart_tbl_ord has rows; otherwise the previous list stays.
			order_details.list_for_dishesh = list_for_data_save;
		}                
        
        SQLiteDatabase db_cencelled = this.getWritableDatabase();
		String menus_servings = "SELECT  * FROM cart_item_removed_tbl";
		Cursor cursor_cencelled = db_cencelled.rawQuery(menus_servings, null);

		// looping through all rows and adding to list
		if (cursor_cencelled.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor_cencelled.getInt(cursor_cencelled.getColumnIndex("dish_id")));
				String current_name = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_nm"));
				String current_dish_code = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_code"));
				String current_amt = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_price"));
				String current_qty_items = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_qty"));				
				list_for_data_save_cancelled.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt); 
			} while (cursor_cencelled.moveToNext());
		}		
        db.close();
        db_cencelled.close();
		
	}
	
	
	/**
	 * Reads cart_tbl like the running-table export, but in the three-field form and for
	 * cart_direct_bill.
	 */
	public void getAllNotes_and_save_to_server_running_table_drct_bill(){
		list_for_data_save = new ArrayList();
		list_for_data_save_cancelled = new ArrayList();		
		String current_row_id = "0";    		
		
		//save not cancelled items
		SQLiteDatabase db = this.getWritableDatabase();
		String menus_list = "SELECT  * FROM cart_tbl";
		Cursor cursor = db.rawQuery(menus_list, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
				String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
				String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
				String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
				String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));				
				list_for_data_save.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt);  
			} while (cursor.moveToNext());
			// Assigned only when cart_tbl has rows; otherwise the previous list stays.
			cart_direct_bill.list_for_dishesh = list_for_data_save;
		}                
        
        SQLiteDatabase db_cencelled = this.getWritableDatabase();
		String menus_servings = "SELECT  * FROM cart_item_removed_tbl";
		Cursor cursor_cencelled = db_cencelled.rawQuery(menus_servings, null);

		// looping through all rows and adding to list
		if (cursor_cencelled.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor_cencelled.getInt(cursor_cencelled.getColumnIndex("dish_id")));
				String current_name = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_nm"));
				String current_dish_code = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_code"));
				String current_amt = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_price"));
				String current_qty_items = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_qty"));				
				list_for_data_save_cancelled.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt); 
			} while (cursor_cencelled.moveToNext());
		}		
        db.close();
        db_cencelled.close();
		
	}
	
	
	/**
	 * Adds one removed_cart_item view per row of cart_item_removed_tbl to
	 * view_bill.lay_removed_items. Existing children are not cleared here, so each call appends
	 * another full set.
	 */
	public void getAll_local_dishes_cancelled_and_print(){
		SQLiteDatabase db = this.getWritableDatabase();  
        String menus_list = "SELECT  * FROM cart_item_removed_tbl";  
        Cursor cursor = db.rawQuery(menus_list, null);  

        // looping through all rows and adding to list  
        if (cursor.moveToFirst()) {  
            do {  
                String current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id"))); 
                String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
                String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));                
                // inflate items/ add items in linear layout
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflate the new view
                final View cus_view = inflater.inflate(R.layout.removed_cart_item, null);
                //get view item
                final TextView txt_dish_id = (TextView) cus_view.findViewById(R.id.txt_dish_id);
                final TextView item_name = (TextView) cus_view.findViewById(R.id.name);                
                final TextView txt_dish_code = (TextView) cus_view.findViewById(R.id.txt_dish_code);
                final TextView txt_price = (TextView) cus_view.findViewById(R.id.txt_price);  
                Button btn_decrease = (Button) cus_view.findViewById(R.id.decrease);  
                Button btn_increase = (Button) cus_view.findViewById(R.id.increase);  
                final EditText et_qty = (EditText) cus_view.findViewById(R.id.et_qty);    
                et_qty.setEnabled(false);
                RelativeLayout btn_add_for_frag = (RelativeLayout) cus_view.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) cus_view.findViewById(R.id.btn_cal);     

                //set values to items
                txt_dish_id.setText(current_row_id);
                item_name.setText(current_name);
                // An empty dish code is shown as empty; otherwise it is wrapped as " (code)".
                if(current_dish_code.equals("")){
                    txt_dish_code.setText(current_dish_code);
                }else{
                    txt_dish_code.setText(" ("+current_dish_code+")");
                }
                txt_price.setText(current_amt);
                et_qty.setText(current_qty_items);
                view_bill.lay_removed_items.addView(cus_view);   
                
            } while (cursor.moveToNext());  
        }                  

	db.close();
	}  
	
	
	/**
	 * Returns 0 when pay_id already exists and nothing is written. Otherwise it returns the new
	 * row id, or -1 if the insert fails.
	 */
	public long insert_paymode(String pay_id, String pay_nm) { 	    	
		
		long l=0; 	    	
		SQLiteDatabase db = this.getWritableDatabase(); // m_paymode pay_id name

		ContentValues values = new ContentValues();
		values.put("pay_id", pay_id);		
		values.put("name", pay_nm);		

		String selectQuery = "SELECT * FROM m_paymode WHERE pay_id=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(pay_id)});  

		if (cursor.moveToFirst()) {  
			l= 0;   
		} else  {
			l = db.insert("m_paymode", null, values);
		}    
		cursor.close();
		db.close();
		return l;  
	}	
	
	
	//delete item
	public void delete_paymode(String pay_id_delete) {
		SQLiteDatabase db_delete = this.getWritableDatabase();
		String qur_hdr_del = "DELETE FROM m_paymode WHERE pay_id=?";
		db_delete.execSQL(qur_hdr_del, new Object[]{String.valueOf(pay_id_delete)});			
		db_delete.close();
	}
	
	public void delete_all_paymode() {
		SQLiteDatabase db_delete = this.getWritableDatabase();
		String qur_hdr_del = "DELETE FROM m_paymode";
		db_delete.execSQL(qur_hdr_del);			
		db_delete.close();
	}
	
	
	public void get_paymode_grod(){
		list_for_data_save = new ArrayList();		
		SQLiteDatabase db = this.getWritableDatabase();
		String menus_list = "SELECT  * FROM m_paymode";
		Cursor cursor = db.rawQuery(menus_list, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				String current_pay_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("pay_id")));
				String current_name = cursor.getString(cursor.getColumnIndex("name"));
				// Each pay mode becomes pay_id=@#=name.
				list_for_data_save.add(current_pay_id+"=@#="+current_name);  
			} while (cursor.moveToNext());
			// Both screens get the same list object, and only when m_paymode has rows.
			account_master.paymodes_grid = list_for_data_save;
			modify_account.paymodes_grid = list_for_data_save;
		}
				
	    cursor.close();
        db.close();
		
	}
	
	
	/**
	 * Returns 0 and shows the already-exists alert when menu_id is already in m_purchase_prod.
	 * Otherwise it returns the new row id, or -1 if the insert fails.
	 */
	public long insert_prod(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount, String disc_per, String disc_amount, String taxable_amount, String igst_per,
			String igst_amount, String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount, String total_amount, String menu_unit, String store_id,
			String store_name) { 	    	
				
		long l=0; 	    	
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();					
		
		String checkquery="SELECT menu_id FROM m_purchase_prod WHERE menu_id=?";		
		Cursor cursor = db.rawQuery(checkquery, new String[]{String.valueOf(menu_id)});		
		int check = cursor.getCount();				
		
		if(check == 0){
		     values.put("menu_id", menu_id);
		     values.put("menu_name", menu_name);
		     values.put("menu_qty", menu_qty);
		     values.put("menu_rate", menu_rate);
		     values.put("menu_amount", menu_amount);
		     values.put("disc_per", disc_per);
		     values.put("disc_amount", disc_amount);
		     values.put("taxable_amount", taxable_amount);
		     values.put("igst_per", igst_per);
		     values.put("igst_amount", igst_amount);
		     values.put("cgst_per", cgst_per);
		     values.put("cgst_amount", cgst_amount);
		     values.put("sgst_per", sgst_per);
		     values.put("sgst_amount", sgst_amount);
		     values.put("other_amount", other_amount);
		     values.put("total_amount", total_amount);
		     values.put("menu_unit", menu_unit);
		     values.put("store_id", store_id);
		     values.put("store_name", store_name);		     		 
		     
		     l = db.insert("m_purchase_prod", null, values);    		 
		}else{
			alert_product_exist();
			l=0;
		}
		
		cursor.close();        
        db.close();
		return l;  
	}	
	
	
	public long insert_prod_modified(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount, String disc_per, String disc_amount, String taxable_amount, String igst_per,
			String igst_amount, String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount, String total_amount, String menu_unit, String store_id,
			String store_name) { 	    	
				
		// Runs delete_product(menu_id) first and then inserts without the duplicate check that
		// insert_prod does.
		delete_product(menu_id);
		long l=0; 	    	
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();					
		
		     values.put("menu_id", menu_id);
		     values.put("menu_name", menu_name);
		     values.put("menu_qty", menu_qty);
		     values.put("menu_rate", menu_rate);
		     values.put("menu_amount", menu_amount);
		     values.put("disc_per", disc_per);
		     values.put("disc_amount", disc_amount);
		     values.put("taxable_amount", taxable_amount);
		     values.put("igst_per", igst_per);
		     values.put("igst_amount", igst_amount);
		     values.put("cgst_per", cgst_per);
		     values.put("cgst_amount", cgst_amount);
		     values.put("sgst_per", sgst_per);
		     values.put("sgst_amount", sgst_amount);
		     values.put("other_amount", other_amount);
		     values.put("total_amount", total_amount);
		     values.put("menu_unit", menu_unit);
		     values.put("store_id", store_id);
		     values.put("store_name", store_name);		     		 
		     
		     l = db.insert("m_purchase_prod", null, values);    		 
		
        db.close();
		return l;  
	}
	
	
	public long insert_prod_modified_raw(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount, String disc_per, String disc_amount, String taxable_amount, String igst_per,
			String igst_amount, String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount, String total_amount, String menu_unit, String store_id,
			String store_name) { 	    	
				
		// Same order as insert_prod_modified, with delete_product_raw before the insert into
		// m_purchase_prod.
		delete_product_raw(menu_id);
		long l=0; 	    	
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();					
		
		     values.put("menu_id", menu_id);
		     values.put("menu_name", menu_name);
		     values.put("menu_qty", menu_qty);
		     values.put("menu_rate", menu_rate);
		     values.put("menu_amount", menu_amount);
		     values.put("disc_per", disc_per);
		     values.put("disc_amount", disc_amount);
		     values.put("taxable_amount", taxable_amount);
		     values.put("igst_per", igst_per);
		     values.put("igst_amount", igst_amount);
		     values.put("cgst_per", cgst_per);
		     values.put("cgst_amount", cgst_amount);
		     values.put("sgst_per", sgst_per);
		     values.put("sgst_amount", sgst_amount);
		     values.put("other_amount", other_amount);
		     values.put("total_amount", total_amount);
		     values.put("menu_unit", menu_unit);
		     values.put("store_id", store_id);
		     values.put("store_name", store_name);		     		 
		     
		     l = db.insert("m_purchase_prod", null, values);    		 
		
        db.close();
        
        // performClick runs the handler synchronously after the insert and close, so the new row
        // is already stored when it runs.
        recipe_form.btn_get_products.performClick();
        
		return l;  
	}	

	
	/**
	 * Blocking error dialog. Back and outside touches do not dismiss it; only OK does, and OK also
	 * clicks previous_kot.btn_close.
	 */
	public void alert_cal_error(){		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Something went wrong,need to close this screen and open again");        
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
				previous_kot.btn_close.performClick();
            }
        });
        
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();		
	}
	
	
	public void deleteAll_toppings() {
		SQLiteDatabase db_delete = this.getWritableDatabase();
		String qur_hdr_del = "DELETE FROM m_topping";
		db_delete.execSQL(qur_hdr_del);			
		db_delete.close();
	}
	
	
	public void deleteAll_servings() {
		SQLiteDatabase db_delete = this.getWritableDatabase();
		String qur_hdr_del = "DELETE FROM m_serving";
		db_delete.execSQL(qur_hdr_del);			
		db_delete.close();
	}
	
	
	/**
	 * Returns the stored ToppingId, or 0 when no row matches: moveToFirst fails, getString throws,
	 * and the catch keeps the 0. A stored id of 0 is indistinguishable from not found.
	 */
	public int check_topping(String topping_id)
	{
		int topping_id_2=0;
		try
		{
			String checktopping = "select ToppingId from m_topping where ToppingId=?";
			SQLiteDatabase db = this.getWritableDatabase(); 
			Cursor c1 = db.rawQuery(checktopping, new String[]{String.valueOf(topping_id)});
			c1.moveToFirst();
			topping_id_2 = Integer.parseInt(c1.getString(c1.getColumnIndex(c1.getColumnName(0))));
			c1.close();        
	        db.close();	    
		}
		catch(Exception ee){ 
		}		
		return topping_id_2;		
	}
	
	
	/**
	 * Same lookup as check_topping, but the row must match both ServingId and ServingOutletId.
	 */
	public int check_serving(String serving_id, String outlet_id)
	{
		int serving_new=0;
		try
		{
			String checktopping = "select ServingId from m_serving where ServingId=? and ServingOutletId=?";
			SQLiteDatabase db = this.getWritableDatabase(); 
			Cursor c1 = db.rawQuery(checktopping, new String[]{String.valueOf(serving_id), String.valueOf(outlet_id)});
			c1.moveToFirst();
			serving_new = Integer.parseInt(c1.getString(c1.getColumnIndex(c1.getColumnName(0))));
			c1.close();        
	        db.close();	    
		}
		catch(Exception ee){ 
		}		
		return serving_new;		
	}
	
	public int get_top_count(String ItemId)
	{    	
	    // COUNT(*) always yields one non-null row, so moveToFirst succeeds and the result is 0
	    // when ItemId has no toppings.
	    String qq = "SELECT ifnull(Count(*),0) FROM m_menu_topping_master where ItemId=?";
		SQLiteDatabase db = this.getWritableDatabase();

	    Cursor c = db.rawQuery(qq, new String[]{String.valueOf(ItemId)});	  
	    c.moveToFirst();
	    int count = Integer.parseInt(c.getString(c.getColumnIndex(c.getColumnName(0))));
	    c.close();
	    
	    return count;
	}
	
	
	public int get_sering_count(String r_dish_id)
	{
	    // Rows with r_dish_servingid 0 are not counted, so a dish that has only its base rate
	    // gives 0.
	    String qq = "SELECT ifnull(Count(*),0) FROM dish_rate_tbl where r_dish_id=? and r_dish_servingid != 0";
		SQLiteDatabase db = this.getWritableDatabase();

	    Cursor c = db.rawQuery(qq, new String[]{String.valueOf(r_dish_id)});	  
	    c.moveToFirst();
	    int count = Integer.parseInt(c.getString(c.getColumnIndex(c.getColumnName(0))));
	    c.close();	    
	    return count;
	}
	
	
	//topping master related
			public void deleteAll_menu_toppings() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_menu_topping_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}
					
			
			public void deleteAll_toppings_master() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_topping_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}	
			
			
			public void deleteAll_serving_cat_master() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_serving_cat_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}
			
			
			public void deleteAll_serving_master() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_serving_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}
			
			
			public void deleteAll_topping_cat_master() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_topping_cat_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}		
			
	/**
	 * Returns the new m_topping_cart row id, or -1 if the insert fails. The ToppingName column
	 * takes new_respected.
	 */
	public long insert_menu_toppings(String dish_idcart, String new_thappingcode,
			                              String new_rate, String new_slyingcode, String new_categoris, String new_respected) 
	{ 	    	
			    	    	
		long l=0;
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("dish_id", dish_idcart);
		values.put("ToppingId", new_thappingcode);
		values.put("ToppingName", new_respected);
		values.put("Rate", new_rate);
		values.put("ServingId", new_slyingcode);
		l = db.insert("m_topping_cart", null, values);         	    
        
        db.close();
		return l;  
	}	
	
	
}
