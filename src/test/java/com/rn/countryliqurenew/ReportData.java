package com.rn.countryliqurenew;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Data for the report tests, written as the stock vouchers (Stock.java) and finance vouchers (Accounts.java) write
 * it, and the reports read as a user sees them. Dates are yyyy-mm-dd.
 */
final class ReportData {

    private ReportData() {
    }

    static void store(int id, String name) throws Exception {
        Backend.exec("INSERT INTO store (StorId, hotel_id, StoreName) VALUES (?, 1, ?)", id, name);
    }

    /** A stock item: a raw material under a material category, or a sale item kept in stock under a sub-category. */
    static void item(int id, String name, boolean raw, String category, String unit, double rate) throws Exception {
        Backend.exec("INSERT INTO unit (hotel_id, UnitName) SELECT 1, ? FROM DUAL WHERE NOT EXISTS"
                + " (SELECT 1 FROM unit WHERE UnitName = ?)", unit, unit);
        Backend.exec(raw ? "INSERT INTO material_category (hotel_id, raw_cat_name) SELECT 1, ? FROM DUAL WHERE NOT EXISTS"
                + " (SELECT 1 FROM material_category WHERE raw_cat_name = ?)" : "INSERT INTO menu_sub_category (hotel_id,"
                + " MenuSubCategoryName) SELECT 1, ? FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM menu_sub_category"
                + " WHERE MenuSubCategoryName = ?)", category, category);
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, item_kind, MenuName, StockManagement, raw_cat, MenuSubCategoryID,"
                + " UnitId, PurchaseUnit, PurchaseRate) VALUES (?, 1, ?, ?, '1', (SELECT raw_cat_id FROM material_category"
                + " WHERE raw_cat_name = ? AND ?), (SELECT MenuSubCategoryID FROM menu_sub_category WHERE MenuSubCategoryName = ?"
                + " AND NOT ?), (SELECT UnitId FROM unit WHERE UnitName = ?), (SELECT UnitId FROM unit WHERE UnitName = ?), ?)",
                id, raw ? "raw" : "sale", name, category, raw, category, raw, unit, unit, rate);
    }

    /** A stock voucher header: kind purchase, stock, consumption, wastage, transfer, production or closing. */
    static void voucher(int id, String kind, String date, Integer party, Integer from, Integer to, double amount) throws Exception {
        Backend.exec("INSERT INTO stock_voucher (VoucherId, hotel_id, kind, Refference_No, InvoiceNo, party_id, VoucherDate, from_store,"
                + " to_store, Subtotal, Invoice_Amount, CreatedBy) VALUES (?, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1)", id, kind,
                String.valueOf(id), "INV-" + id, party, date, from, to, amount, amount);
    }

    /** A line of voucher: qty (and qty2 in the second unit) of item into (io 1) or out of (io -1) store. */
    static void move(int voucher, String kind, String date, int store, int item, int io, double qty, double qty2, double rate)
            throws Exception {
        Backend.exec("INSERT INTO stock_ledger (hotel_id, voucher_id, kind, EntryDate, store_id, product_id, io, qty, qty2, rate,"
                + " amount, taxable_amount, total_amount) VALUES (1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", voucher, kind, date, store,
                item, io, qty, qty2, rate, qty * rate, qty * rate, qty * rate);
    }

    static void purchase(int voucher, String date, Integer supplier, int store, int item, double qty, double rate) throws Exception {
        voucher(voucher, "purchase", date, supplier, store, null, qty * rate);
        move(voucher, "purchase", date, store, item, 1, qty, 0, rate);
    }

    static void transfer(int voucher, String date, int from, int to, int item, double qty, double rate) throws Exception {
        voucher(voucher, "transfer", date, null, from, to, qty * rate);
        move(voucher, "transfer", date, from, item, -1, qty, 0, rate);
        move(voucher, "transfer", date, to, item, 1, qty, 0, rate);
    }

    // ---- finance ----

    static void account(int id, String name, double opening) throws Exception {
        Backend.exec("INSERT INTO account (AccountId, hotel_id, AccountName, OpeningBalance) VALUES (?, 1, ?, ?)", id, name, opening);
    }

    /** A party of a ledger type (1 supplier, 2 customer, 3 employee, 4 other) with its opening, credit when negative. */
    static void party(int id, int type, String name, double opening) throws Exception {
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName, Opning_Balance_Amount, Opning_Credit_Debit)"
                + " VALUES (?, 1, ?, ?, ?, ?)", id, type, name, Math.abs(opening), opening < 0 ? "1" : "0");
    }

    /**
     * A finance voucher of a type with its money leg on the account (money in when in) and its party leg on the other
     * side, as save_inward (in) or save_payment / save_emp_adv (out) write them.
     */
    static void voucher(int id, String type, String date, int party, int account, double amount, boolean in) throws Exception {
        Backend.exec("INSERT INTO voucher (VoucherId, hotel_id, VoucherType, VoucherNo, VoucherDate, LedgerId, AccountId, Amount,"
                + " CreatedBy) VALUES (?, 1, ?, ?, ?, ?, ?, ?, 1)", id, type, id, date, party, account, amount);
        leg(id, type, date, "account", account, party, in ? amount : 0, in ? 0 : amount);
        leg(id, type, date, "ledger", account, party, in ? 0 : amount, in ? amount : 0);
    }

    static void leg(int voucher, String type, String date, String head, Integer account, Integer party, double dr, double cr)
            throws Exception {
        Backend.exec("INSERT INTO account_entry (hotel_id, EntryDate, VoucherType, VoucherId, VoucherNo, Head, AccountId, LedgerId,"
                + " Dr, Cr, CreatedBy) VALUES (1, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1)", date, type, voucher, voucher, head, account, party,
                dr, cr);
    }

    // ---- what the user sees ----

    /** The shown rows of a table (a heading view or a row of cells), each as its shown texts joined by "|". */
    static List<String> lines(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                rows.add(child instanceof ViewGroup ? StockScreens.texts((ViewGroup) child) : ((TextView) child).getText().toString().trim());
            }
        }
        return rows;
    }

    /** The HTML page a WebView was given, once it has it. */
    static String page(WebView view) throws Exception {
        JobTestBase.waitFor("the page", () -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }
}
