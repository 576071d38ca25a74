package com.rn.countryliqurenew;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	static List list_for_data_save, getList_extra_charges_amounts,
			list_extra_charges_names;
	static String KOT = "";
	static String BILL = "";
	static String PRINT_DATA = "";
	static String CANCELLED = "";
	String str_total_bill_amount = "", str_msg_bill_no = "", str_msg_outlet = "";
	List tax_names_and_amounts = new ArrayList<>();

	// Builds the bill, KOT and cancelled-dish print text from the cart tables
	// and sends the bill SMS to the customer and the owner when enabled.
	public void getAllNotes_and_print() {
		String name = splash.loginPreferences.getString("hotel_name", "");
		String address_one = splash.loginPreferences
				.getString("address_one", "");
		String address_two = splash.loginPreferences
				.getString("address_two", "");
		String space = " ", space_hotelname = "", space_add1 = "", space_add2 = "", space_kot_details = "";

		// geting the length of hotel name,address1,address2
		int int_len_hotel_name = name.length();
		int int_len_add_one = address_one.length();
		int int_len_add_two = address_two.length();

		// setting them empty
		BILL = "";
		KOT = "";
		CANCELLED = "";

		String str_print_from = splash.loginPreferences.getString("print_from",
				"");
		String outlet_name = splash.loginPreferences.getString("outlet_name",
				"");
		if (settle.str_print_flag.equals("1")
				|| home.str_print_flag.equals("1")) {

			// calculating space for hotelname
			int number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 30 - int_len_hotel_name;
			else
				number = 48 - int_len_hotel_name;

			for (int i = 0; i < number / 2; i++) {
				space_hotelname = space_hotelname + space;
			}

			BILL = space_hotelname + name + space_hotelname + "\n";

			// calculating space for address 1
			number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 30 - int_len_add_one;
			else
				number = 48 - int_len_add_one;

			for (int i = 0; i < number / 2; i++) {
				space_add1 = space_add1 + space;
			}

			BILL = BILL + space_add1 + address_one + space_add1 + "\n";

			// calculating space for address 2
			number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 30 - int_len_add_two;
			else
				number = 48 - int_len_add_two;

			for (int i = 0; i < number / 2; i++) {
				space_add2 = space_add2 + space;
			}

			BILL = BILL + space_add2 + address_two + space_add2 + "\n";

			// geeting bill no and date time string and splitting it
			String str_bill_data = "";
			if (str_print_from.equals("cart"))
				str_bill_data = previous_kot.billno_and_datetime;
			else
				str_bill_data = settle.billno_and_datetime;

			final String[] contentArray;
			contentArray = str_bill_data.split(",");

			// for bill no and outlet displaying in next line
			int len_outlet_number = outlet_name.length() + 22;

			number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 40 - len_outlet_number;
			else
				number = 48 - len_outlet_number;

			String space_outlet = "";
			for (int i = 0; i < number; i++) {
				space_outlet = space_outlet + space;
			}

			int bill_no_length = contentArray[0].length();

			number = 0;
			number = 6 - bill_no_length;

			// adding space for bill no.
			String space_bill_no = "";
			for (int i = 0; i < number; i++) {
				space_bill_no = space_bill_no + space;
			}

			// the outlet name is printed only on the wide printer
			if (home.str_two_inch_print.equals("1")) {
				BILL = BILL + "Bill No." + contentArray[0] + space_bill_no
						+ space_outlet + "\n";
			} else {
				BILL = BILL + "Bill No." + contentArray[0] + space_bill_no
						+ space_outlet + "Outlet: " + outlet_name + "\n";
				str_msg_outlet = outlet_name;
			}

			str_msg_outlet = outlet_name;

			String[] hotelword = name.split(" ");
			String one_Word = "";

			for (int i = 0; i < hotelword.length; i++) {
				char one = hotelword[i].charAt(0);
				one_Word = one_Word + one;
			}

			// calculating space between Date and Time in bill receipt
			int len_outlet_name = one_Word.length() + 28;
			int space_dt_time = 0;
			String space_date = "";

			if (home.str_two_inch_print.equals("1")) {
				space_dt_time = 35 - len_outlet_name;
				for (int i = 0; i < space_dt_time / 2; i++)
					space_date += space;
			} else {
				space_dt_time = 48 - len_outlet_name;
				for (int i = 0; i < space_dt_time / 2; i++)
					space_date += space;
			}
			for (int i = 0; i < space_dt_time / 2; i++) {
				space_date = space_date + " ";
			}

			// For including customer name in RECEIPT
			if (home.str_two_inch_print.equals("1")) {
				BILL = BILL + "Date:" + contentArray[1] + space_date
						+ contentArray[2] + "\n";
				if (previous_kot.str_customer_name_on_bill_print.equals("1")
						&& !contentArray[4].equals("cusNA")) {
					BILL += contentArray[4] + "\n";
				}
				BILL = BILL + "------------------------------\n";
			} else {
				BILL = BILL + "Date:" + contentArray[1] + space_date
						+ "Time:" + contentArray[2] + space_date + "\n";
				if (previous_kot.str_customer_name_on_bill_print.equals("1")
						&& !contentArray[4].equals("cusNA")) {
					BILL += contentArray[4] + "\n";
				}
				BILL = BILL + "------------------------------------------------\n";

			}

			// making headers and printing bill on receipt
			if (home.str_two_inch_print.equals("1")) {
				final String format = "%1$-7s %2$13s %3$8s";
				final String line = String.format(format, "Item", "Qty", "Total");
				BILL += line;
				BILL += "\n";
				BILL += "-------------------------------";
			} else {
				final String format = "%1$-17s %2$11s %3$8s %4$6s";
				final String line = String.format(format, "Item", "Qty", "Rate",
						"Total");
				BILL = BILL + line;
				BILL = BILL + "\n";
				BILL = BILL + "------------------------------------------------";
			}

			list_for_data_save = new ArrayList<>();
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);
			cursor.getCount();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToNext();
				cursor.getInt(cursor.getColumnIndex("dish_id"));
				String product_name = cursor.getString(cursor
						.getColumnIndex("dish_nm"));
				cursor.getString(cursor.getColumnIndex("dish_code"));
				String price_without_decimal = cursor.getString(cursor
						.getColumnIndex("dish_price"));
				String dish_qty = cursor.getString(cursor
						.getColumnIndex("dish_qty"));

				final String formatted = String.format("%.2f",
						Float.parseFloat(price_without_decimal)
								* Float.parseFloat(dish_qty));

				// for creating space in between the dish name,qty and rate
				int len_product_name = product_name.length();
				int number_one = 0, dish_name_range = 0;
				if (home.str_two_inch_print.equals("1")) {
					dish_name_range = 14;
					number_one = 17 - len_product_name;
				} else {
					number_one = 23 - len_product_name;
					dish_name_range = 23;
				}

				space = "";
				// appending all the data of table to string for RECEIPT
				if (len_product_name <= dish_name_range) {
					if (home.str_two_inch_print.equals("1")) {
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}
						final String format = "%1$-9s %2$3s %3$8s";
						final String line = String.format(format, product_name + space,
								dish_qty, formatted);
						BILL = BILL + "\n" + line;
					} else {

						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}

						final String format = "%1$-12s %2$3s %3$8s %4$8s";
						final String line = String.format(format, product_name + space,
								dish_qty, price_without_decimal, formatted);
						BILL = BILL + "\n" + line;
					}

				} else {
					String name_part_one;
					String name_part_two;
					if (home.str_two_inch_print.equals("1")) {
						name_part_one = product_name.substring(0, 14);
						name_part_two = product_name.substring(14, len_product_name);
					} else {
						name_part_one = product_name.substring(0, 23);
						name_part_two = product_name.substring(23, len_product_name);
					}
					if (home.str_two_inch_print.equals("1")) {
						final String format = "%1$-12s %2$3s %3$8s";
						final String line = String.format(format, name_part_one, dish_qty,
								formatted);
						BILL = BILL + "\n" + line;
						BILL = BILL + "\n" + name_part_two;
					} else {
						final String format = "%1$-12s %2$3s %3$8s %4$8s";
						final String line = String.format(format, name_part_one, dish_qty,
								price_without_decimal, formatted);
						BILL = BILL + "\n" + line;
						BILL = BILL + "\n" + name_part_two;
					}
				}

			}

			if (home.str_two_inch_print.equals("1"))
				BILL = BILL + "\n------------------------------\n";
			else
				BILL = BILL + "\n------------------------------------------------\n";

			// Printing Extra Charges
			if (!previous_kot.txt_extra_charges.getText().toString().trim()
					.equals("0.00")) {
				BILL = BILL + "Extra Charges :";
				for (int i = 0; i < list_extra_charges_names.size(); i++) {
					int len_product_name = list_extra_charges_names.get(i)
							.toString().length();
					if (len_product_name <= 23) {
						int number_one = 0;
						if (home.str_two_inch_print.equals("1"))
							number_one = 17 - len_product_name;
						else
							number_one = 23 - len_product_name;
						space = "";
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}

						final String format = "%1$-12s %2$3s %3$8s %4$8s";
						final String line = String.format(format,
								list_extra_charges_names.get(i) + space, "", "",
								getList_extra_charges_amounts.get(i));
						BILL = BILL + "\n" + line;
					} else {
						String part_one = "", part_two = "";
						String part_one_one = list_extra_charges_names.get(i)
								.toString();
						String part_two_two = list_extra_charges_names.get(i)
								.toString();
						if (home.str_two_inch_print.equals("1")) {
							part_one = part_one_one.substring(0, 17);
							part_two = part_two_two.substring(17, len_product_name);

						} else {
							part_one = part_one_one.substring(0, 23);
							part_two = part_two_two.substring(23, len_product_name);
						}
						part_two = part_two_two.substring(23, len_product_name);
						final String format = "%1$-12s %2$3s %3$8s %4$8s";
						final String line = String.format(format, part_one, "", "",
								getList_extra_charges_amounts.get(i));
						BILL = BILL + "\n" + line;
						BILL = BILL + "\n" + part_two;
					}
				}
			}
			float float_dishTotal = 0;
			try {
				float_dishTotal = Float.parseFloat(cart.txt_taxable_amount
						.getText().toString().trim());
			} catch (Exception e) {

			}

			// find out actual tax amount from dynamic tax percentage.
			for (int itax = 0; itax < home.tax_per.size(); itax++) {
				float f = Float.parseFloat(home.tax_per.get(itax).toString())
						* float_dishTotal / 100;
				String str_tax_names = home.tax_names.get(itax).toString() + "("
						+ home.tax_per.get(itax).toString() + "%)";
				String str_tax_amount = String.format("%.2f", f);
				String str_name_and_amount = str_tax_names + "@#%2020#"
						+ str_tax_amount;

				tax_names_and_amounts.add(str_name_and_amount);
			}

			// working for space
			String space_total_amount = "", space_discount = "", space_bill_amount = "";
			if (home.str_two_inch_print.equals("1")) {
				if (!previous_kot.txt_total.getText().toString().trim()
						.equals(previous_kot.txt_bill_amount.getText().toString()
								.trim()))
					BILL += "Subtotal:            "
							+ previous_kot.txt_total.getText().toString().trim()
							+ "\n";
			} else {
				if (!previous_kot.txt_total.getText().toString().trim()
						.equals(previous_kot.txt_bill_amount.getText().toString()
								.trim())) {
					space_total_amount = "                   ";
					BILL = BILL + space_total_amount + "Subtotal:            "
							+ previous_kot.txt_total.getText().toString().trim()
							+ "\n";
				}
			}

			// Including Extra Charges
			if (home.str_two_inch_print.equals("1")) {
				if (!previous_kot.txt_extra_charges.getText().toString().trim()
						.equals("0.00"))
					BILL += "Extra Charges:       "
							+ previous_kot.txt_extra_charges.getText().toString()
							.trim() + "\n";
			} else {
				if (!previous_kot.txt_extra_charges.getText().toString().trim()
						.equals("0.00")) {
					space_total_amount = "                   ";
					BILL = BILL + space_total_amount + "Extra Charges:       "
							+ previous_kot.txt_extra_charges.getText().toString()
							.trim() + "\n";
				}
			}

			if (home.str_two_inch_print.equals("1")) {
				if (!previous_kot.txt_discount.getText().toString().trim()
						.equals("0.0"))
					BILL += "Discount:            "
							+ previous_kot.txt_discount.getText().toString().trim()
							+ "\n";
			} else {
				if (!previous_kot.txt_discount.getText().toString().trim()
						.equals("0.0")) {
					space_discount = "                   ";
					BILL = BILL + space_discount + "Discount:            "
							+ previous_kot.txt_discount.getText().toString().trim()
							+ "\n";
				}
			}

			// Including Taxable Amount; hidden when total equals taxable amount
			if (home.str_two_inch_print.equals("1")) {
				if (!previous_kot.txt_total.getText().toString().trim()
						.equals(previous_kot.txt_taxable_amount.getText().toString()
								.trim()))
					BILL += "Taxable Amount:      "
							+ previous_kot.txt_taxable_amount.getText().toString()
							.trim() + "\n";
			} else {
				if (!previous_kot.txt_total.getText().toString().trim()
						.equals(previous_kot.txt_taxable_amount.getText().toString()
								.trim())) {
					space_total_amount = "                   ";
					BILL = BILL + space_total_amount + "Taxable Amount:      "
							+ previous_kot.txt_taxable_amount.getText().toString()
							.trim() + "\n";
				}
			}

			if (home.str_two_inch_print.equals("1")) {
				if (previous_kot.txt_tax.getText().toString().equals("0.00")
						|| tax_names_and_amounts.size() == 0) {
				} else {
					for (int itax2 = 0; itax2 < tax_names_and_amounts.size(); itax2++) {
						String str_[] = tax_names_and_amounts.get(itax2)
								.toString().split("@#%2020#");
						BILL = BILL + str_[0] + "          " + str_[1] + "\n";
					}
				}
				BILL = BILL + "TOTAL :              "
						+ previous_kot.txt_bill_amount.getText().toString().trim()
						+ "\n";
				BILL = BILL + "------------------------------\n";
			} else {
				if (previous_kot.txt_tax.getText().toString().equals("0.00")
						|| tax_names_and_amounts.size() == 0) {
				} else {
					for (int itax2 = 0; itax2 < tax_names_and_amounts.size(); itax2++) {
						String str_[] = tax_names_and_amounts.get(itax2)
								.toString().split("@#%2020#");
						BILL = BILL + "                   " + str_[0]
								+ "          " + str_[1] + "\n";
					}
				}

				space_bill_amount = "                   ";
				BILL = BILL + space_bill_amount + "TOTAL :              "
						+ previous_kot.txt_bill_amount.getText().toString().trim()
						+ "\n";
				BILL = BILL + "------------------------------------------------\n";
			}

			BILL = BILL + "\n";
			PRINT_DATA = BILL + KOT + CANCELLED;
			db.close();

		}

		if (!str_print_from.equals("cart")
				&& (settle.str_kot_print.equals("1") || home.str_kot_print
				.equals("1"))) {
			// ------------------------Creating a string to print KOT
			// data-------------------------------

			KOT = space_hotelname + name + space_hotelname + "\n";

			String str_bill_data = "", str_kot_remarks = "";
			if (str_print_from.equals("cart")) {
				str_bill_data = previous_kot.billno_and_datetime;
			} else {
				str_bill_data = settle.billno_and_datetime;
				str_kot_remarks = settle.et_note.getText().toString().trim();
			}

			// geeting bill no and date time string and splitting it
			String name_searchFilter[];
			name_searchFilter = str_bill_data.split(",");

			// for Outlet name displaying in next line
			int len_outlet_number = outlet_name.length() + 22;

			int number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 30 - len_outlet_number;
			else
				number = 48 - len_outlet_number;

			int space_count = number;

			for (int i = 0; i < space_count; i++) {
				space_kot_details = space_kot_details + " ";
			}

			int bill_no_length_kot = name_searchFilter[0].length();
			number = 6 - bill_no_length_kot;

			// adding space for bill no.
			String space_bill_no_kot = "";
			for (int i = 0; i < number; i++) {
				space_bill_no_kot = space_bill_no_kot + " ";
			}

			if (home.str_two_inch_print.equals("1")) {
				KOT = KOT + "KOT No." + name_searchFilter[3] + space_bill_no_kot
						+ space_kot_details + "\n";
				space_kot_details = "";
			} else {
				KOT = KOT + "KOT No." + name_searchFilter[3] + space_bill_no_kot
						+ space_kot_details + "Outlet: " + outlet_name + "\n";
				space_kot_details = "";
			}

			// calculating space between Date and Time in KOT receipt
			number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 2;
			else
				number = 20;

			space_count = number;

			for (int i = 0; i < space_count - 3; i++) {
				space_kot_details = space_kot_details + " ";
			}
			if (home.str_two_inch_print.equals("1")) {
				KOT = KOT + "Date:" + name_searchFilter[1] + space_kot_details
						+ "   " + name_searchFilter[2] + "\n";
				space_kot_details = "";
			} else {
				KOT = KOT + "Date:" + name_searchFilter[1] + space_kot_details
						+ " " + "Time:" + name_searchFilter[2] + "\n";
				space_kot_details = "";
			}
			// include customer name if enabled
			if (home.str_two_inch_print.equals("1")) {
				if (cart.str_customer_name_on_kot_print.equals("1")
						&& !name_searchFilter[4].equals("cusNA")) {
					KOT += name_searchFilter[4] + "\n";
				}
				KOT += "------------------------------\n";
			} else {
				if (cart.str_customer_name_on_kot_print.equals("1")
						&& !name_searchFilter[4].equals("cusNA")) {
					KOT += name_searchFilter[4] + "\n";
				}
				KOT += "------------------------------------------------\n";
			}

			if (home.str_two_inch_print.equals("1")) {
				final String format = "%1$5s %2$5s %3$14s";
				final String line = String.format(format, "Qty", "Item", "Note");

				KOT = KOT + line;
				KOT = KOT + "\n";
			} else {
				final String format = "%1$5s %2$5s %3$24s";
				final String line = String.format(format, "Qty", "Item", "Note");

				KOT = KOT + line;
				KOT = KOT + "\n";
			}

			if (home.str_two_inch_print.equals("1")) {
				KOT = KOT + "------------------------------";
			} else {
				KOT = KOT + "------------------------------------------------";
			}

			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);
			cursor.getCount();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToNext();
				cursor.getInt(cursor.getColumnIndex("dish_id"));
				String product_name = cursor.getString(cursor
						.getColumnIndex("dish_nm"));
				cursor.getString(cursor.getColumnIndex("dish_code"));
				String price_without_decimal = cursor.getString(cursor
						.getColumnIndex("dish_price"));
				String dish_qty = cursor.getString(cursor
						.getColumnIndex("dish_qty"));

				String.format("%.2f",
						Float.parseFloat(price_without_decimal)
								* Float.parseFloat(dish_qty));

				// for creating space in between the dish name,qty and rate
				int len_product_name = product_name.length();

				int number_one = 0;
				if (home.str_two_inch_print.equals("1")) {
					number_one = 17 - len_product_name;
				} else {
					number_one = 23 - len_product_name;
				}
				space = "";
				// appending all the data of table to string for KOT
				if (len_product_name <= 23) {
					if (home.str_two_inch_print.equals("1")) {
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}
					} else {
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}
					}

					if (str_kot_remarks.length() > 17) {
						if (home.str_two_inch_print.equals("1"))
							str_kot_remarks = str_kot_remarks.substring(0, 17);
						else
							str_kot_remarks = str_kot_remarks.substring(0,
									Math.min(23, str_kot_remarks.length()));
					}

					if (i > 0)
						str_kot_remarks = "";

					final String format = "%1$3s %2$9s %3$4s";
					final String line = String.format(format, dish_qty, "  "
							+ product_name + space, str_kot_remarks);
					KOT = KOT + "\n" + line;
				} else {
					String name_part_one_kot;
					String name_part_two_kot;
					if (home.str_two_inch_print.equals("1")) {
						name_part_one_kot = product_name.substring(0, 17);
						name_part_two_kot = product_name.substring(17,
								len_product_name);
					} else {
						name_part_one_kot = product_name.substring(0, 23);
						name_part_two_kot = product_name.substring(23,
								len_product_name);
					}

					if (str_kot_remarks.length() > 17) {
						if (home.str_two_inch_print.equals("1"))
							str_kot_remarks = str_kot_remarks.substring(0, 17);
						else
							str_kot_remarks = str_kot_remarks.substring(0,
									Math.min(23, str_kot_remarks.length()));
					}

					if (i > 0)
						str_kot_remarks = "";

					final String format = "%1$3s %2$9s %3$4s";
					final String line = String.format(format, dish_qty, "  "
							+ name_part_one_kot, str_kot_remarks);
					KOT = KOT + "\n" + line;
					KOT = KOT + "\n" + "       " + name_part_two_kot;
				}
			}
			if (home.str_two_inch_print.equals("1")) {
				KOT = KOT + "\n" + "-------------------------------" + "\n";
				KOT = KOT
						+ "KOT Amount : "
						+ previous_kot.txt_total.getText().toString().trim()
						+ "\n";
			} else {
				KOT = KOT + "\n"
						+ "------------------------------------------------"
						+ "\n";
				KOT = KOT
						+ "KOT Amount : "
						+ previous_kot.txt_total.getText().toString().trim()
						+ "\n";
			}

			db.close();
		}

		// printing for the removed dishes
		if (settle.str_cancelled_dish_print.equals("1")) {
			CANCELLED = "";
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db
					.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);
			cursor.getCount();

			// IF NO DISHES REMOVED THEN NO NEED TO SHOW ANY CANCELLED DISHES
			if (!(cursor.getCount() == 0)) {

				CANCELLED = CANCELLED
						+ "           **** CANCELLED DISHES ****           "
						+ "\n";

				String str_bill_data = "";
				if (str_print_from.equals("cart"))
					str_bill_data = cart.billno_and_datetime;
				else
					str_bill_data = settle.billno_and_datetime;

				final String[] contentArray2;
				contentArray2 = str_bill_data.split(",");

				// for bill no and outlet displaying in next line
				int len_outlet_number = outlet_name.length() + 22;

				int number = 0;
				if (home.str_two_inch_print.equals("1"))
					number = 40 - len_outlet_number;
				else
					number = 48 - len_outlet_number;

				String space_cancelled = "";
				for (int i = 0; i < number; i++) {
					space_cancelled = space_cancelled + " ";
				}
				int bill_no_length_kot = contentArray2[0].length();

				number = 0;
				number = 6 - bill_no_length_kot;

				// adding space for bill no.
				String space_bill_no_cancelled = "";
				for (int i = 0; i < number; i++) {
					space_bill_no_cancelled = space_bill_no_cancelled + " ";
				}

				CANCELLED = CANCELLED + "Bill No." + contentArray2[0]
						+ space_bill_no_cancelled + space_cancelled + "Outlet: "
						+ outlet_name + "\n";
				space_cancelled = "";
				String display_nm = splash.loginPreferences.getString(
						"display_nm", "");

				// calculating space between Date and Time in bill receipt
				int len_outlet_name = display_nm.length() + 28;
				number = 0;
				if (home.str_two_inch_print.equals("1"))
					number = 30 - len_outlet_name;
				else
					number = 48 - len_outlet_name;

				for (int i = 0; i < number / 2; i++) {
					space_cancelled = space_cancelled + " ";
				}
				CANCELLED = CANCELLED + "Date:" + contentArray2[1]
						+ space_cancelled + "Time:" + contentArray2[2]
						+ space_cancelled + display_nm + "\n";
				space_cancelled = "";
				if (home.str_two_inch_print.equals("1"))
					CANCELLED = CANCELLED + "------------------------------"
							+ "\n";
				else
					CANCELLED = CANCELLED
							+ "------------------------------------------------"
							+ "\n";

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToNext();
					cursor.getInt(cursor.getColumnIndex("dish_id"));
					String product_name = cursor.getString(cursor
							.getColumnIndex("dish_nm"));
					cursor.getString(cursor.getColumnIndex("dish_code"));
					String price_without_decimal = cursor.getString(cursor
							.getColumnIndex("dish_price"));
					String dish_qty = cursor.getString(cursor
							.getColumnIndex("dish_qty"));

					String.format("%.2f",
							Float.parseFloat(price_without_decimal)
									* Float.parseFloat(dish_qty));

					int len_product_name = product_name.length();
					int number_one = 0;

					if (home.str_two_inch_print.equals("1"))
						number_one = 17 - len_product_name;
					else
						number_one = 23 - len_product_name;

					space = "";
					if (len_product_name <= 23) {
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}

						final String format = "%1$3s %2$9s";
						final String line = String.format(format, dish_qty, "  "
								+ product_name + space);
						CANCELLED = CANCELLED + "\n" + line;
					} else {
						String name_part_one_cancelled = product_name.substring(0, 23);
						String name_part_two_cancelled = product_name.substring(23,
								len_product_name);
						final String format = "%1$3s %2$9s";
						final String line = String.format(format, dish_qty, "  "
								+ name_part_one_cancelled);
						CANCELLED = CANCELLED + "\n" + line;
						CANCELLED = CANCELLED + "\n" + "       "
								+ name_part_two_cancelled;
					}
				}
			}
			CANCELLED = CANCELLED
					+ "\n"
					+ "------------------------------------------------"
					+ "\n";
			PRINT_DATA = BILL + KOT + CANCELLED;
			cursor.close();
		}

		String str_footer = splash.loginPreferences.getString("Footer_text",
				"");
		// ESC/POS paper cut command (GS V 1)
		String printer_code_data = new String(new byte[]{29, 86, 49, 0});
		if (!CANCELLED.equals("")) {
			CANCELLED += "\n\n\n" + printer_code_data;
		}
		if (!KOT.equals("")) {
			KOT += "\n\n\n" + printer_code_data;
		}
		if (!BILL.equals("")) {
			BILL = BILL + str_footer + "\n" + printer_code_data + "\n";
		}
		PRINT_DATA = BILL + KOT + CANCELLED;

		// Sending message to customer contact number
		if (settle.str_cust_sms.equals("1")) {
			final String str_flag = str_print_from;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String apiKey = "YOUR_SMS_AUTH_KEY";
					final String sender = "SENDER";
					try {
						String hotelName = splash.loginPreferences.getString(
								"hotel_name", "");
						String str_outlet_name = splash.loginPreferences.getString(
								"outlet_name", "");

						// geeting bill no and date time string and splitting it
						final String[] contentArray;
						String str_bill_data = "";
						if (str_flag.equals("cart"))
							str_bill_data = cart.billno_and_datetime;
						else
							str_bill_data = settle.billno_and_datetime;
						contentArray = str_bill_data.split(",");
						str_msg_bill_no = contentArray[0];
						str_total_bill_amount = cart.txt_bill_amount.getText()
								.toString().trim();

						String str_message1 = settle.cust_mob;

						String str_message_text = "Bill Paid Successfully.";
						String str_message_outlet = "\n Outlet:"
								+ str_outlet_name;

						String str_message_tnx = "\n\nThanks!\n";

						String str_msg_bill_no = "\n Bill No:"
								+ DatabaseHelper.this.str_msg_bill_no;

						String str_msg_billamt = "\n Bill Amount:"
								+ str_total_bill_amount;

						String data = "";

						String data1 = "&mobiles=" + URLEncoder.encode(str_message1);

						String text = str_message_text + str_message_outlet
								+ str_msg_bill_no + str_msg_billamt
								+ str_message_tnx + hotelName;

						String data2 = "&message="
								+ URLEncoder.encode(text);
						data += "&route="
								+ URLEncoder.encode("default");
						data += "&sender=" + URLEncoder.encode(sender);
						String url = "http://sms.intouch.net.in/api/sendhttp.php?authkey="
								+ apiKey + data1 + data2 + data;
						try {
							URL url_http = new URL(url);

							// Get the input stream through URL Connection
							URLConnection con = url_http.openConnection();
							con.connect();
							BufferedReader bf = new BufferedReader(
									new InputStreamReader(con.getInputStream()));

							while (bf.readLine() != null) {
								bf.close();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		// Sending message to Owner contact number
		if (settle.str_owner_sms.equals("1")) {
			final String str_flag = str_print_from;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String apiKey = "YOUR_SMS_AUTH_KEY";
					final String sender = "SENDER";
					try {
						String hotelName = splash.loginPreferences.getString(
								"hotel_name", "");
						String str_outlet_name = splash.loginPreferences.getString(
								"outlet_name", "");

						// geeting bill no and date time string and splitting it
						final String[] contentArray;
						String str_bill_data = "";
						if (str_flag.equals("cart"))
							str_bill_data = cart.billno_and_datetime;
						else
							str_bill_data = settle.billno_and_datetime;
						contentArray = str_bill_data.split(",");
						str_msg_bill_no = contentArray[0];
						str_total_bill_amount = cart.txt_bill_amount.getText()
								.toString().trim();

						String str_message1 = splash.loginPreferences.getString(
								"owner_contact", "");

						String str_message_text = "Bill Paid Successfully.";
						String str_message_outlet = "\n Outlet:"
								+ str_outlet_name;

						String str_message_tnx = "\n\nThanks!\n";

						String str_msg_bill_no = "\n Bill No:"
								+ DatabaseHelper.this.str_msg_bill_no;

						String str_msg_billamt = "\n Bill Amount:"
								+ str_total_bill_amount;

						String data = "";

						String data1 = "&mobiles=" + URLEncoder.encode(str_message1);

						String text = str_message_text + str_message_outlet
								+ str_msg_bill_no + str_msg_billamt
								+ str_message_tnx + hotelName;

						String data2 = "&message="
								+ URLEncoder.encode(text);
						data += "&route="
								+ URLEncoder.encode("default");
						data += "&sender=" + URLEncoder.encode(sender);
						String url = "http://sms.intouch.net.in/api/sendhttp.php?authkey="
								+ apiKey + data1 + data2 + data;
						try {
							URL url_http = new URL(url);

							// Get the input stream through URL Connection
							URLConnection con = url_http.openConnection();
							con.connect();
							BufferedReader bf = new BufferedReader(
									new InputStreamReader(con.getInputStream()));

							while (bf.readLine() != null) {
								bf.close();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
