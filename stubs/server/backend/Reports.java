/* Replacement backend: the sales reports. They read what table service (Orders) writes: bills (status 1 a
 * sale, 0 cancelled, 3 complimentary; modified 1 once changed), their lines (Cancelled 1 for a line taken off),
 * settlements, taxes, and KOTs (a cancellation is a KOT of its own, CancelFromKotId naming the KOT). */
package backend;

import static backend.Backend.json;
import static backend.Backend.result;
import static backend.Backend.rows;

import java.math.BigDecimal;
import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class Reports {

    private Reports() {
    }

    /** Bills of a hotel (alias b) whose day lies in a range; takes hotel, from, to. */
    private static final String IN_RANGE = " b.hotel_id = ? AND CAST(b.Invoice_datetime AS DATE) BETWEEN ? AND ?";
    /** The pay modes a bill was settled by. */
    private static final String PAY_NAMES = "COALESCE((SELECT GROUP_CONCAT(p.PayName ORDER BY s.Settlementid) FROM settlement s"
            + " JOIN paymode p ON p.Modeid = s.Paymodeid WHERE s.Invoice_id = b.Invoice_id), '')";
    /** One row per bill, as the bill registers read it; takes hotel, from, to. */
    private static final String BILLS = "SELECT b.Invoice_id, FORMATDATETIME(b.Invoice_datetime, 'dd-MM-yyyy') AS date,"
            + " b.Invoice_No, FORMATDATETIME(b.Invoice_datetime, 'hh:mm a') AS Invoice_time, b.Bill_Amount AS Bill_amount,"
            + " " + PAY_NAMES + " AS PayName, COALESCE((SELECT SUM(s.ReceivedAmount) FROM settlement s"
            + " WHERE s.Invoice_id = b.Invoice_id), 0.00) AS ReceivedAmount, COALESCE(t.TableName, '') AS TableName,"
            + " b.complementary_reason, COALESCE(u.UName, '') AS ModifiedName,"
            + " COALESCE(FORMATDATETIME(b.ModifiedDate, 'dd-MM-yyyy hh:mm a'), '') AS ModifiedDate FROM bill b"
            + " LEFT JOIN dining_table t ON t.TableID = b.table_id LEFT JOIN users u ON u.Userid = b.ModifiedBy WHERE" + IN_RANGE;
    /** The lines sold on the sale bills with their items and sub-categories; takes hotel, from, to. */
    private static final String LINES = " FROM bill b JOIN bill_item i ON i.Invoice_id = b.Invoice_id AND i.Cancelled = 0"
            + " JOIN menu m ON m.MenuID = i.MenuId LEFT JOIN menu_sub_category s ON s.MenuSubCategoryID = m.MenuSubCategoryID"
            + " WHERE b.status = 1 AND" + IN_RANGE;
    /** Item-wise sale, by sub-category; takes hotel, from, to, then what a further condition asks. */
    private static final String ITEMS = "SELECT COALESCE(s.MenuSubCategoryName, '') AS sub_cat_name, m.MenuName AS menu_name,"
            + " SUM(i.ItemQty) AS total_qty, SUM(i.ItemQty * i.ItemRate) AS total_amount,"
            + " FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy') AS server_date" + LINES;
    private static final String BY_ITEM = " GROUP BY s.MenuSubCategoryName, m.MenuName ORDER BY sub_cat_name, menu_name";
    /** The toppings sold on the lines of the sale bills, by topping category, at the item's topping rate. */
    private static final String TOPPINGS = "SELECT COALESCE(c.TopCatName, '') AS sub_cat_name, t.ToppingName AS menu_name,"
            + " SUM(i.ItemQty) AS total_qty, SUM(i.ItemQty * COALESCE(mt.Rate, t.Rate)) AS total_amount FROM bill b"
            + " JOIN bill_item i ON i.Invoice_id = b.Invoice_id AND i.Cancelled = 0"
            + " JOIN topping t ON CONCAT(',', i.Toppings, ',') LIKE CONCAT('%,', t.ToppingId, ',%')"
            + " LEFT JOIN topping_category c ON c.TopCatId = t.TopCatId LEFT JOIN menu_topping mt ON mt.MenuId = i.MenuId"
            + " AND mt.ToppingId = t.ToppingId AND mt.ServingId = i.ServingId AND mt.SectionId = b.outlet_id"
            + " WHERE b.status = 1 AND" + IN_RANGE;
    /** The sale bills of one outlet (or of all for outlet 0) by day or month, with their count and amount. */
    private static final String SALE_BY = ", COUNT(*) AS Bills, SUM(b.Bill_Amount) AS Sale FROM bill b WHERE b.status = 1 AND"
            + IN_RANGE + " AND (? = 0 OR b.outlet_id = ?) GROUP BY ";
    /** Bills (alias b) settled to a customer's ledger. */
    private static final String CUSTOMER = " AND EXISTS (SELECT 1 FROM settlement s WHERE s.Invoice_id = b.Invoice_id"
            + " AND s.cust_id = ?)";
    /** KOTs (alias k) of a hotel in a date range, of one waiter and one table (0 or "" for all). */
    private static final String KOTS = " FROM kot k LEFT JOIN dining_table t ON t.TableID = k.table_id"
            + " LEFT JOIN bill b ON b.Invoice_id = k.bill_id WHERE k.hotel_id = ? AND CAST(k.KotDateTime AS DATE) BETWEEN ? AND ?"
            + " AND (? = 0 OR k.user_id = ?) AND (? = 0 OR k.table_id = ?)";

    static void register() {
        Backend.on("report_summary_first_datewise", r -> summary(r.s("hotelid"), r.date("from_date"), r.date("to_date"))
                .put("result", rows(TOTALS, r.s("hotelid"), r.date("from_date"), r.date("to_date"))));
        Backend.on("report_summary_first", r -> json("result", rows(TOTALS.replace(" FROM", ", FORMATDATETIME(CURRENT_TIMESTAMP,"
                        + " 'dd-MM-yyyy hh:mm a') AS server_date FROM"), r.s("hotelid"), today(), today()),
                "old_bills", rows("SELECT b.Invoice_No, b.Invoice_id, FORMATDATETIME(b.Invoice_datetime, 'dd-MM-yyyy hh:mm a')"
                        + " AS Invoice_datetime, b.Bill_Amount, " + PAY_NAMES + " AS PayName, b.Bill_Amount - b.Bal_Amount AS"
                        + " ReceivedAmount FROM bill b WHERE b.hotel_id = ? AND b.status = 1 AND b.Bal_Amount > 0"
                        + " AND CAST(b.Invoice_datetime AS DATE) < CURRENT_DATE ORDER BY b.Invoice_id", r.s("hotelid"))));
        Backend.on("report_summary", r -> dashboard(r.s("hotelid")));

        Backend.on("monthly_sale_report", r -> result("SELECT FORMATDATETIME(MIN(b.Invoice_datetime), 'MM-yyyy') AS Date"
                + SALE_BY + "YEAR(b.Invoice_datetime), MONTH(b.Invoice_datetime) ORDER BY MIN(b.Invoice_datetime)",
                range(r, outlet(r), outlet(r))));
        Backend.on("daywise_sale_report", r -> result("SELECT FORMATDATETIME(MIN(b.Invoice_datetime), 'dd-MM-yyyy') AS Date"
                + SALE_BY + "CAST(b.Invoice_datetime AS DATE) ORDER BY MIN(b.Invoice_datetime)", range(r, outlet(r), outlet(r))));
        Backend.on("gst_report", r -> result("SELECT g.TaxGroupName, x.Tax_percentage, COUNT(*) AS Bills,"
                + " SUM(b.Taxable_Amount) AS TaxableAmount, SUM(x.Tax_Amount) AS TaxAmount FROM bill b"
                + " JOIN bill_tax x ON x.Invoice_id = b.Invoice_id JOIN tax_group g ON g.TaxGroupID = x.TaxGroupID"
                + " WHERE b.status = 1 AND" + IN_RANGE + " GROUP BY g.TaxGroupID, g.TaxGroupName, x.Tax_percentage"
                + " ORDER BY x.Tax_percentage, g.TaxGroupName", range(r)));

        // ---- bill registers: one row per bill, each day closed by its total and the whole by a grand total ----
        Backend.on("cancelled_bills_report", r -> bills(r, "b.status = 0"));
        Backend.on("bill_register", r -> bills(r, "b.status = 1"));
        Backend.on("complementary_bills_report", r -> bills(r, "b.status = 3"));
        Backend.on("modified_bills_report", r -> bills(r, "b.modified = 1"));
        Backend.on("cancel_dishes_report", r -> result("SELECT b.Invoice_No AS BillNo, m.MenuName AS DishName, i.ItemQty AS Qty,"
                + " i.ItemRate AS Rate, FORMATDATETIME(COALESCE(b.ModifiedDate, b.Invoice_datetime), 'dd-MM-yyyy') AS Date,"
                + " FORMATDATETIME(COALESCE(b.ModifiedDate, b.Invoice_datetime), 'hh:mm a') AS Time, COALESCE(u.UName, '')"
                + " AS ModifiedName FROM bill_item i JOIN bill b ON b.Invoice_id = i.Invoice_id JOIN menu m ON m.MenuID = i.MenuId"
                + " LEFT JOIN users u ON u.Userid = b.ModifiedBy WHERE i.Cancelled = 1 AND b.hotel_id = ?"
                + " AND CAST(COALESCE(b.ModifiedDate, b.Invoice_datetime) AS DATE) BETWEEN ? AND ? ORDER BY i.BillItemId", range(r)));

        // ---- a customer's bills and items: the bills settled to the customer's ledger ----
        Backend.on("cname_auto", r -> result("SELECT LedgerId, LedgerName FROM ledger WHERE hotel_id = ? AND ledger_type = 2"
                + " AND active = 1 AND LedgerName LIKE ? ORDER BY LedgerName", r.s("Hotel_id"), "%" + r.s("LedgerName") + "%"));
        Backend.on("cust_bill_rpt", r -> result("SELECT x.*, SUM(x.Bill_amount) OVER (PARTITION BY x.date) AS BillAmount_total,"
                + " SUM(x.ReceivedAmount) OVER (PARTITION BY x.date) AS ReceivedAmount_total FROM (" + BILLS + " AND b.status = 1"
                + CUSTOMER + ") x ORDER BY x.Invoice_id", range(r, Orders.num(r.s("customer_id")))));
        Backend.on("report_menu_custwise_sale", r -> json("result", byCategory(rows(ITEMS + CUSTOMER + BY_ITEM,
                range(r, Orders.num(r.s("customer_id")))))));

        // ---- item-wise sale: today's (or a range's), of one outlet or all ----
        Backend.on("report_menuwise_sale", r -> json("result", byCategory(rows(ITEMS + BY_ITEM, range(r)))));
        Backend.on("today_menu_sale_with_toppings", r -> {
            String outlet = " AND (? = 0 OR b.outlet_id = ?)";
            Object[] args = {r.s("hotelid"), today(), today(), Orders.num(r.s("section_id")), Orders.num(r.s("section_id"))};
            return json("result", byCategory(rows(ITEMS + outlet + BY_ITEM, args)), "result2", byCategory(rows(TOPPINGS + outlet
                    + " GROUP BY c.TopCatName, t.ToppingName ORDER BY sub_cat_name, menu_name", args)));
        });

        // ---- KOT registers ----
        Backend.on("get_users_and_tables", r -> json(
                "result", rows("SELECT Userid, UserName FROM users WHERE hotel_id = ? ORDER BY Userid", r.s("hotel_id")),
                "result2", rows("SELECT TableID, TableName FROM dining_table WHERE hotel_id = ? AND active = 1"
                        + " ORDER BY DisplayIndex, TableID", r.s("hotel_id"))));
        Backend.on("kot_register_new", r -> result("SELECT k.KotId, k.KotNo, FORMATDATETIME(k.KotDateTime, 'dd-MM-yyyy hh:mm a')"
                + " AS KotDateTime, COALESCE(t.TableName, '') AS TableName, COALESCE(b.Invoice_No, 0) AS Invoice_No,"
                + " COALESCE(FORMATDATETIME(b.Invoice_datetime, 'dd-MM-yyyy hh:mm a'), '') AS Invoice_datetime,"
                + " k.PrintCount AS KotPrinted, k.CancelFromKotId, (SELECT COALESCE(SUM(i.ItemQty * i.ItemRate), 0) FROM kot_item i"
                + " WHERE i.KotId = k.KotId) AS KotAmt" + KOTS + " ORDER BY k.KotId", kots(r)));
        Backend.on("cancel_kot_item_reg", r -> result("SELECT k.KotId, k.KotNo, m.MenuName, i.ItemQty,"
                + " i.ItemQty * i.ItemRate AS ItemAmount, FORMATDATETIME(k.KotDateTime, 'dd-MM-yyyy hh:mm a') AS KotDateTime,"
                + " COALESCE(t.TableName, '') AS TableName, COALESCE(b.Invoice_No, 0) AS Invoice_No,"
                + " FORMATDATETIME(b.Invoice_datetime, 'dd-MM-yyyy hh:mm a') AS Invoice_datetime, k.PrintCount AS KotPrinted,"
                + " k.CancelFromKotId" + KOTS.replace(" LEFT JOIN dining_table", " JOIN kot_item i ON i.KotId = k.KotId"
                + " JOIN menu m ON m.MenuID = i.MenuId LEFT JOIN dining_table") + " AND k.CancelFromKotId > 0"
                + " ORDER BY k.KotId, i.KotItemId", kots(r)));
        Backend.on("get_kot_items", r -> result("SELECT k.KotNo, o.OutletName, FORMATDATETIME(k.KotDateTime, 'dd-MM-yyyy hh:mm a')"
                + " AS KotDateTime, COALESCE(t.TableName, '') AS TableName, COALESCE(b.Invoice_No, 0) AS Invoice_No,"
                + " COALESCE(u.UName, '') AS Waiter, m.MenuName, i.ItemQty, i.ItemRate, i.ItemQty * i.ItemRate AS ItemAmount,"
                + " i.CancelQty FROM kot k JOIN kot_item i ON i.KotId = k.KotId JOIN menu m ON m.MenuID = i.MenuId"
                + " LEFT JOIN outlet o ON o.OutletID = k.outlet_id LEFT JOIN dining_table t ON t.TableID = k.table_id"
                + " LEFT JOIN bill b ON b.Invoice_id = k.bill_id LEFT JOIN users u ON u.Userid = k.user_id WHERE k.KotId = ?"
                + " ORDER BY i.KotItemId", r.s("kot_id")));
    }


    /** The totals of the sale bills; takes hotel, from, to. */
    private static final String TOTALS = "SELECT COALESCE(SUM(b.Sub_total), 0) AS Subtotal, COALESCE(SUM(b.Discount_amount), 0)"
            + " AS Discount, COALESCE(SUM(b.Taxable_Amount), 0) AS TaxableAmount, COALESCE(SUM(b.Tax_Amount), 0) AS Tax,"
            + " COALESCE(SUM(b.Extra_Charges_amount), 0) AS ExtraCharges, COALESCE(SUM(b.round_off), 0) AS RoundOff,"
            + " COALESCE(SUM(b.Bill_Amount), 0) AS InvoiceAmount FROM bill b WHERE b.status = 1 AND" + IN_RANGE;

    /** The sections of a summary over a date range: pay modes, outlets, cancelled and complimentary bills, categories. */
    private static JSONObject summary(String hotel, Date from, Date to) throws Exception {
        return json("paymodes", rows("SELECT p.PayName AS paymode_name, COUNT(*) AS paymode_transaction_count,"
                        + " SUM(s.ReceivedAmount) AS amount FROM settlement s JOIN bill b ON b.Invoice_id = s.Invoice_id"
                        + " JOIN paymode p ON p.Modeid = s.Paymodeid WHERE b.status = 1 AND" + IN_RANGE
                        + " GROUP BY p.Modeid, p.PayName ORDER BY p.PayName", hotel, from, to),
                "pie_data", rows("SELECT o.OutletName, SUM(b.Bill_Amount) AS tot_amount FROM bill b JOIN outlet o"
                        + " ON o.OutletID = b.outlet_id WHERE b.status = 1 AND" + IN_RANGE
                        + " GROUP BY o.OutletID, o.OutletName, o.DisplayIndex ORDER BY o.DisplayIndex, o.OutletID", hotel, from, to),
                "cancelled_data", rows("SELECT COUNT(*) AS cancelled_count, COALESCE(SUM(b.Bill_Amount), 0) AS cancelled_total"
                        + " FROM bill b WHERE b.status = 0 AND" + IN_RANGE, hotel, from, to),
                "complimentary_bills", rows("SELECT COUNT(*) AS compli_count, COALESCE(SUM(b.Bill_Amount), 0) AS compli_total"
                        + " FROM bill b WHERE b.status = 3 AND" + IN_RANGE, hotel, from, to),
                "cat_sale", rows("SELECT COALESCE(s.MenuSubCategoryName, '') AS cat_name, SUM(i.ItemQty) AS qty,"
                        + " SUM(i.ItemQty * i.ItemRate) AS sale_tot_amount" + LINES + " GROUP BY s.MenuSubCategoryName"
                        + " ORDER BY cat_name", hotel, from, to));
    }

    /** Today's dashboard: the summary's sections, cancelled KOT dishes, feedback ratings and running tables. */
    private static JSONObject dashboard(String hotel) throws Exception {
        JSONObject answer = summary(hotel, today(), today());
        return answer.put("result", answer.remove("paymodes"))
                .put("cancel_kot_dish", rows("SELECT SUM(i.ItemQty) AS dish_count, SUM(i.ItemQty * i.ItemRate) AS amount"
                        + " FROM kot k JOIN kot_item i ON i.KotId = k.KotId WHERE k.hotel_id = ? AND k.CancelFromKotId > 0"
                        + " AND CAST(k.KotDateTime AS DATE) = CURRENT_DATE HAVING COUNT(*) > 0", hotel))
                .put("feedback_data", rows("SELECT RatingNo, COUNT(*) AS RatingCount, (SELECT ROUND(AVG(RatingNo * 1.0), 1)"
                        + " FROM feedback WHERE hotel_id = ? AND CAST(CreatedDate AS DATE) = CURRENT_DATE) AS average_rating"
                        + " FROM feedback WHERE hotel_id = ? AND CAST(CreatedDate AS DATE) = CURRENT_DATE GROUP BY RatingNo"
                        + " ORDER BY RatingNo", hotel, hotel))
                .put("running_table_summary", rows("SELECT COUNT(DISTINCT k.table_id) AS table_count,"
                        + " COALESCE(SUM((i.ItemQty - i.CancelQty) * i.ItemRate), 0) AS amount FROM kot k JOIN kot_item i"
                        + " ON i.KotId = k.KotId WHERE k.hotel_id = ? AND k.table_id > 0 AND k.bill_id = 0 AND k.CancelFromKotId = 0",
                        hotel));
    }

    /** A bill register over the date range: the bills the condition picks, with day and grand totals. */
    private static JSONObject bills(Backend.Req r, String condition) throws Exception {
        return json("result", rollup(rows(BILLS + " AND " + condition + " ORDER BY b.Invoice_datetime, b.Invoice_id", range(r)),
                "date", new String[] {"Bill_amount", "ReceivedAmount"}, "PayName", "Invoice_No"));
    }

    /** hotelid, from_date and to_date of a request, then any further arguments. */
    private static Object[] range(Backend.Req r, Object... more) {
        Object[] args = new Object[3 + more.length];
        args[0] = r.s("hotelid");
        args[1] = r.date("from_date");
        args[2] = r.date("to_date");
        System.arraycopy(more, 0, args, 3, more.length);
        return args;
    }

    /** The outlet a report asks for, 0 for all. */
    private static int outlet(Backend.Req r) {
        return Orders.num(r.s("outlet_id"));
    }

    private static Object[] kots(Backend.Req r) {
        int user = Orders.num(r.s("user_id"));
        int table = Orders.num(r.s("table_id"));
        return new Object[] {r.s("hotelid"), r.date("from_date"), r.date("to_date"), user, user, table, table};
    }

    private static Date today() {
        return new Date(System.currentTimeMillis());
    }

    /** Item rows with each category's total (menu_name null) and the grand total. */
    private static JSONArray byCategory(JSONArray rows) throws Exception {
        return rollup(rows, "sub_cat_name", new String[] {"total_qty", "total_amount"}, "menu_name");
    }

    /**
     * Rows sorted by a group key, each group followed by its total and the whole by a grand total, as SQL's
     * WITH ROLLUP gives them: a total row repeats its group's first row with the sums added up, the marker keys
     * null (the callers show such rows as totals) and its other texts blank; the grand total has a null group.
     */
    static JSONArray rollup(JSONArray rows, String group, String[] sums, String... markers) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject grand = null;
        JSONObject total = null;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (total != null && !total.get(group).equals(row.get(group))) {
                out.put(total);
                total = null;
            }
            if (total == null) {
                total = blank(row, sums, markers);
            }
            grand = grand == null ? blank(row, sums, markers).put(group, JSONObject.NULL) : grand;
            for (String key : sums) {
                total.put(key, add(total.get(key), row.get(key)));
                grand.put(key, add(grand.get(key), row.get(key)));
            }
            out.put(row);
        }
        if (total != null) {
            out.put(total).put(grand);
        }
        return out;
    }

    /** A total row begun from a row: its group and the texts every row shares kept, sums at zero, markers null. */
    private static JSONObject blank(JSONObject row, String[] sums, String[] markers) throws Exception {
        JSONObject total = new JSONObject(row.toString());
        for (String key : new String[] {"Invoice_id", "Invoice_time", "TableName", "complementary_reason", "ModifiedName",
                "ModifiedDate"}) {
            if (total.has(key)) {
                total.put(key, "");
            }
        }
        for (String key : sums) {
            total.put(key, "0");
        }
        for (String key : markers) {
            total.put(key, JSONObject.NULL);
        }
        return total;
    }

    private static String add(Object a, Object b) {
        return new BigDecimal(String.valueOf(a)).add(new BigDecimal(String.valueOf(b))).toPlainString();
    }
}
