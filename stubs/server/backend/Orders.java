/* Replacement backend: table service. KOTs (save, print, reprint, cancel), running tables, bills (table,
 * quick and customer-app bills; print, view, modify, cancel), settlements, POS customers, the per-screen
 * settings and the SMS gateway the app's setting points here. */
package backend;

import static backend.Backend.exec;
import static backend.Backend.insert;
import static backend.Backend.json;
import static backend.Backend.one;
import static backend.Backend.result;
import static backend.Backend.rows;
import static backend.Backend.value;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Orders {

    private Orders() {
    }

    /** The serving and topping names of a line (alias i: ServingId, Toppings), "" for none. */
    private static final String SERVING = "COALESCE((SELECT ServingName FROM serving WHERE ServingID = i.ServingId), '')";
    private static final String TOPPINGS = "COALESCE((SELECT GROUP_CONCAT(ToppingName ORDER BY ToppingId) FROM topping"
            + " WHERE CONCAT(',', i.Toppings, ',') LIKE CONCAT('%,', ToppingId, ',%')), '')";
    /** A line's dish name with its serving and toppings, as the prints show it. */
    static final String DISH = "CONCAT(m.MenuName, CASE WHEN i.ServingId > 0 THEN CONCAT(' (', " + SERVING + ", ')') ELSE '' END,"
            + " CASE WHEN i.Toppings <> '' THEN CONCAT(' - ', " + TOPPINGS + ") ELSE '' END)";

    /** A KOT line with its header fields, as the print answers read them. */
    private static final String KOT_LINES = "SELECT k.KotNo, FORMATDATETIME(k.KotDateTime, 'dd-MM-yyyy') AS KotDate,"
            + " COALESCE(t.TableName, '') AS TableName, FORMATDATETIME(k.KotDateTime, 'hh:mm a') AS KOTtime,"
            + " k.PrintCount, i.ItemQty - i.CancelQty AS ItemQty, " + DISH + " AS MenuName, i.ItemRate,"
            + " (i.ItemQty - i.CancelQty) * i.ItemRate AS ItemAmount, i.Note, COALESCE(s.MenuSubCategoryName, '') AS"
            + " MenuSubCategoryName, o.OutletName FROM kot k JOIN kot_item i ON i.KotId = k.KotId"
            + " JOIN menu m ON m.MenuID = i.MenuId LEFT JOIN menu_sub_category s ON s.MenuSubCategoryID = m.MenuSubCategoryID"
            + " LEFT JOIN dining_table t ON t.TableID = k.table_id LEFT JOIN outlet o ON o.OutletID = k.outlet_id";

    static void register() {
        // ---- settings of the ordering screens ----
        Backend.on("get_setting_values", r -> settings(r, false));
        Backend.on("get_setting_values_new", r -> settings(r, true));

        // ---- KOTs ----
        Backend.on("save_kot_new", r -> {
            long id = newKot(r.s("hotel_id"), r.s("outlet_id"), r.s("table_id"), r.s("login_id"), r.s("Note"),
                    r.s("str_per_day_kot"), 0);
            return json("ans", id + "," + value("SELECT KotNo FROM kot WHERE KotId = ?", id));
        });
        Backend.on("save_cart_dishes_new_multiple_toppings", r -> {
            for (String[] d : dishes(r.list("dishes_data"))) {
                insert("INSERT INTO kot_item (KotId, MenuId, ItemQty, ItemRate, KitchenScreen, ItemPrint, Note, ServingId,"
                        + " Toppings, InKitchen) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", r.s("kot_id"), d[0], qty(d[1]), d[2],
                        d[3], d[4], d[5], num(d[6]), toppings(d[7]), r.s("place_kitchen_kot").equals("1") && d[3].equals("1") ? 1 : 0);
            }
            return json("success", 1);
        });
        Backend.on("print_kot_subcatewise_with_toppings", r -> result(KOT_LINES
                + " WHERE k.KotId = ? AND k.hotel_id = ? AND i.ItemPrint = '1' AND i.ItemQty > i.CancelQty"
                + " ORDER BY s.MenuSubCategoryName, i.KotItemId", r.s("kot_id"), r.s("hotel_id")));
        Backend.on("kot_preview", r -> result(KOT_LINES + " WHERE k.KotId = ? AND i.ItemQty > i.CancelQty"
                + " ORDER BY i.KotItemId", r.s("kot_id")));
        Backend.on("print_kot3", r -> {
            exec("UPDATE kot SET PrintCount = PrintCount + 1 WHERE KotId = ?", r.s("kot_id"));
            return result(KOT_LINES + " WHERE k.KotId = ? AND i.ItemQty > i.CancelQty ORDER BY i.KotItemId", r.s("kot_id"));
        });
        Backend.on("print_kot_all2", r -> json("dishes", rows("SELECT FORMATDATETIME(MIN(k.KotDateTime), 'dd-MM-yyyy')"
                + " AS KotDate, MIN(t.TableName) AS TableName, FORMATDATETIME(MIN(k.KotDateTime), 'hh:mm a') AS KOTtime,"
                + " SUM(i.ItemQty - i.CancelQty) AS ItemQty, " + DISH + " AS MenuName, i.Note" + RUNNING
                + " GROUP BY i.MenuId, m.MenuName, i.ServingId, i.Toppings, i.Note ORDER BY MIN(i.KotItemId)", r.s("hotel_id"), r.s("table_id"))));

        // ---- a running table ----
        Backend.on("get_previous_orders_and_summary", r -> json(
                "result", rows("SELECT k.KotId, k.KotNo, DATEDIFF('MINUTE', k.KotDateTime, CURRENT_TIMESTAMP) AS KOTTime,"
                        + " CASE WHEN EXISTS (SELECT 1 FROM kot_item i WHERE i.KotId = k.KotId AND i.InKitchen = 1)"
                        + " THEN '1' ELSE '0' END AS KOT_in_kitchen, k.CancelFromKotId FROM kot k"
                        + " WHERE k.hotel_id = ? AND k.table_id = ? AND k.bill_id = 0 ORDER BY k.KotId",
                        r.s("hotel_id"), r.s("table_id")),
                "summary", rows("SELECT m.MenuName, SUM(i.ItemQty - i.CancelQty) AS ItemQty" + RUNNING
                        + " GROUP BY m.MenuName ORDER BY m.MenuName", r.s("hotel_id"), r.s("table_id"))));
        Backend.on("get_items_new_with_toppings", r -> json(
                "dishes", rows("SELECT i.MenuId AS Item_id, m.MenuName, m.MenuAlias, i.ItemRate,"
                        + " SUM(i.ItemQty - i.CancelQty) AS ItemQty, '0' AS CancelStatusId, i.ServingId AS dish_servingid,"
                        + " i.Toppings AS dish_toppings, " + TOPPINGS + " AS dish_toppings_name, " + SERVING + " AS dish_servingname" + RUNNING
                        + " GROUP BY i.MenuId, m.MenuName, m.MenuAlias, i.ItemRate, i.ServingId, i.Toppings"
                        + " HAVING SUM(i.ItemQty - i.CancelQty) > 0 ORDER BY MIN(i.KotItemId)", r.s("hotel_id"), r.s("table_id")),
                "section_details", rows("SELECT cust_details_mandetory, print_cust_details, BillPrint_message,"
                        + " KotPrint_message, EBillSms, FeedbackSms FROM outlet WHERE OutletID = ?", r.s("outlet_id")),
                "ebill_para", rows("SELECT Authkey, route, country_code, SenderId, TemplateId, TemplateMsg FROM sms_para"
                        + " WHERE hotel_id = ?", r.s("hotel_id"))));

        // ---- cancel a KOT line ----
        Backend.on("get_kot_details4", r -> json(
                "result", rows("SELECT FORMATDATETIME(KotDateTime, 'dd-MM-yyyy') AS date,"
                        + " FORMATDATETIME(KotDateTime, 'hh:mm a') AS time FROM kot WHERE KotId = ? AND hotel_id = ?",
                        r.s("KotId"), r.s("hotel_id")),
                "dishes", rows("SELECT i.MenuId AS Item_id, m.MenuName, i.ItemRate, i.ItemQty,"
                        + " CASE WHEN i.CancelQty = 0 THEN '0' ELSE '1' END AS CancelStatusId, i.CancelQty FROM kot_item i"
                        + " JOIN menu m ON m.MenuID = i.MenuId WHERE i.KotId = ? ORDER BY i.KotItemId", r.s("KotId")),
                "dishes_can", new JSONArray()));
        Backend.on("cancel_kot_dish_new3", r -> {
            JSONObject line = one("SELECT i.KotItemId, i.ItemQty - i.CancelQty AS left_qty, k.outlet_id, k.table_id"
                    + " FROM kot_item i JOIN kot k ON k.KotId = i.KotId WHERE i.KotId = ? AND i.MenuId = ? AND i.ItemRate = ?"
                    + " AND k.hotel_id = ? AND k.bill_id = 0 AND i.ItemQty > i.CancelQty ORDER BY i.KotItemId",
                    r.s("KotId"), r.s("dish_id"), r.n("rate"), r.s("hotel_id"));
            int qty = (int) r.n("can_qty");
            if (line == null || qty <= 0 || qty > line.getInt("left_qty")) {
                return json("result", new JSONArray());
            }
            exec("UPDATE kot_item SET CancelQty = CancelQty + ?, CancelledBy = ?, CancelledDate = CURRENT_TIMESTAMP"
                    + " WHERE KotItemId = ?", qty, r.s("login_id"), line.get("KotItemId"));
            long cancelKot = newKot(r.s("hotel_id"), line.getString("outlet_id"), line.getString("table_id"),
                    r.s("login_id"), "", "", Integer.parseInt(r.s("KotId")));
            exec("INSERT INTO kot_item (KotId, MenuId, ItemQty, ItemRate, CancelledBy, CancelledDate)"
                    + " VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", cancelKot, r.s("dish_id"), qty, r.n("rate"), r.s("login_id"));
            return result(KOT_LINES + " WHERE k.KotId = ?", cancelKot);
        });

        // ---- POS customers ----
        Backend.on("get_cust_details", r -> result("SELECT cust_id, cust_name, GSTNo, cust_address FROM pos_customer"
                + " WHERE hotel_id = ? AND Mobile = ?", r.s("hotelid"), r.s("mob_no")));
        Backend.on("save_cust_details", r -> json("ans", customer(r, false)));
        Backend.on("save_cust_details2", r -> json("ans", customer(r, true)));

        // ---- quick bill (no table): a KOT and its bill at once ----
        Backend.on("generate_bill_new_with_kot", r -> {
            long kot = newKot(r.s("hotel_id"), r.s("outlet_id"), r.s("table_id"), r.s("login_id"), r.s("Note"),
                    r.s("str_per_day_kot"), 0);
            long bill = newBill(r, r.s("table_id"));
            exec("UPDATE kot SET bill_id = ? WHERE KotId = ?", bill, kot);
            return json("invoice_id", bill + "@" + value("SELECT KotNo FROM kot WHERE KotId = ?", kot));
        });
        Backend.on("save_bill_dishesh_with_kot_dishesh", r -> {
            String bill = r.s("invoice_id").isEmpty() ? value("SELECT MAX(Invoice_id) FROM bill b WHERE hotel_id = ?"
                    + " AND NOT EXISTS (SELECT 1 FROM bill_item i WHERE i.Invoice_id = b.Invoice_id)", r.s("hotel_id"))
                    : r.s("invoice_id");
            if (bill.isEmpty()) {
                return json("success", 0);
            }
            String kot = value("SELECT MAX(KotId) FROM kot WHERE bill_id = ?", bill);
            for (String[] d : dishes(r.list("dishes_data"))) {
                exec("INSERT INTO bill_item (Invoice_id, MenuId, ItemQty, ItemRate) VALUES (?, ?, ?, ?)", bill, d[0], qty(d[1]), d[2]);
                if (!kot.isEmpty()) {
                    exec("INSERT INTO kot_item (KotId, MenuId, ItemQty, ItemRate) VALUES (?, ?, ?, ?)", kot, d[0], qty(d[1]), d[2]);
                }
            }
            return json("success", 1);
        });
        // a new quick bill (cart_direct_bill) names no customer cusNA; a modified bill's reprint (view_bill) an empty name
        Backend.on("print_bill", r -> json("result", rows(BILL_LINES.replace("'cusNA'", "CASE WHEN b.modified = 1 THEN ''"
                        + " ELSE 'cusNA' END") + " WHERE b.Invoice_id = ? AND i.Cancelled = 0"
                        + " ORDER BY i.BillItemId", r.s("invoice_id")),
                "result2", rows("SELECT g.TaxGroupName, t.Tax_percentage, t.Tax_Amount FROM bill_tax t"
                        + " JOIN tax_group g ON g.TaxGroupID = t.TaxGroupID WHERE t.Invoice_id = ?", r.s("invoice_id"))));
        bills();
        settlements();
        tablesAndOrders();
    }

    /** Bills of running tables: generate, print, view, modify, list, cancel. */
    private static void bills() {
        Backend.on("generate_bill_new9", r -> {
            String table = r.s("table_id");
            if (value("SELECT COUNT(*) FROM kot WHERE hotel_id = ? AND table_id = ? AND bill_id = 0 AND CancelFromKotId = 0",
                    r.s("hotel_id"), num(table)).equals("0")) {
                return json("invoice_id", "0");
            }
            long bill = newBill(r, table);
            for (String[] d : dishes(r.list("dishes_data"))) {
                exec("INSERT INTO bill_item (Invoice_id, MenuId, ItemQty, ItemRate, ServingId, Toppings) VALUES (?, ?, ?, ?, ?, ?)",
                        bill, d[0], qty(d[1]), d[2], num(d[3]), toppings(d[4]));
            }
            exec("UPDATE kot SET bill_id = ? WHERE hotel_id = ? AND table_id = ? AND bill_id = 0", bill, r.s("hotel_id"), num(table));
            return json("invoice_id", bill + ",http://" + Backend.start() + "/bill_print_preview.php?invoice_id=" + bill);
        });
        Backend.on("print_bill_with_toppings_bill_prefix", r -> result(BILL_LINES
                + " WHERE b.Invoice_id = ? AND i.Cancelled = 0 ORDER BY i.BillItemId", r.s("invoice_id")));
        // also the bill of a closing-stock count (modify_closeing_stock reads it): its voucher's fields on each line
        Backend.on("bill_print_preview", r -> json("result", rows(BILL_LINES.replace(" FROM bill b", ", v.InvoiceNo AS Bill_no,"
                        + " i.MenuId AS Item_id, l.opening_qty AS opening_stock, l.closing_qty AS closing_stock, e.LedgerName AS"
                        + " Employee, p.LedgerName AS Customer, v.from_store AS StoreId, st.StoreName FROM bill b")
                        + " LEFT JOIN stock_voucher v ON v.invoice_id = b.Invoice_id AND v.kind = 'closing'"
                        + " LEFT JOIN stock_ledger l ON l.voucher_id = v.VoucherId AND l.product_id = i.MenuId"
                        + " LEFT JOIN ledger e ON e.LedgerId = v.emp_id LEFT JOIN ledger p ON p.LedgerId = v.party_id"
                        + " LEFT JOIN store st ON st.StorId = v.from_store WHERE b.Invoice_id = ? AND i.Cancelled = 0"
                        + " ORDER BY i.BillItemId", r.s("invoice_id")),
                "extra_charges", rows("SELECT Charge_id, Charge_Name, Value, Type FROM bill_extra_charge WHERE Invoice_id = ?",
                        r.s("invoice_id"))));
        Backend.on("get_bill_details", r -> bill(r.s("bill_id")));
        Backend.on("get_bill_details2", r -> bill(r.s("bill_id")).put("sales_tax", rows("SELECT TaxGroupID,"
                + " Tax_percentage, Tax_Amount FROM bill_tax WHERE Invoice_id = ?", r.s("bill_id"))));
        Backend.on("modified_bill", r -> {
            long bill = Long.parseLong(r.s("Billid"));
            exec("UPDATE bill SET Sub_total = ?, Extra_Charges_amount = ?, Discount_amount = ?, Discount_percentage = ?,"
                    + " Taxable_Amount = ?, Tax_Amount = ?, round_off = ?, Bal_Amount = GREATEST(? - (Bill_Amount - Bal_Amount), 0),"
                    + " Bill_Amount = ?, modified = 1, ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP WHERE Invoice_id = ?",
                    r.n("str_sub_total"), r.n("str_extra_charges"), r.n("str_discount"), r.n("str_dis_percentage"),
                    r.n("str_taxable_amount"), r.n("str_tax"), r.n("round_off"), r.n("str_bill_amount"), r.n("str_bill_amount"),
                    num(r.s("login_id")), bill);
            exec("DELETE FROM bill_extra_charge WHERE Invoice_id = ?", bill);
            List<String> ids = r.list("str_extra_charges_ids");
            List<String> values = r.list("str_extra_charges_array");
            for (int i = 0; i < ids.size() && i < values.size(); i++) {
                exec("INSERT INTO bill_extra_charge (Invoice_id, Charge_id, Charge_Name, Value, Type) SELECT ?, Charge_id,"
                        + " Charge_Name, ?, Type FROM extra_charge WHERE Charge_id = ?", bill, values.get(i), ids.get(i));
            }
            taxes(bill, r.list("str_tax_ids"), r.n("str_taxable_amount"));
            return json("ans", 1);
        });
        Backend.on("modify_dishes", r -> {
            exec("DELETE FROM bill_item WHERE Invoice_id = ? AND Cancelled = 0", r.s("Billid"));
            for (String[] d : dishes(r.list("dishes_data"))) {
                exec("INSERT INTO bill_item (Invoice_id, MenuId, ItemQty, ItemRate, Note, ServingId, Toppings)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?)", r.s("Billid"), d[0], qty(d[1]), d[2], d[5], num(d[6]), toppings(d[7]));
            }
            for (String[] d : dishes(r.list("cancelled_dishes_data"))) {
                exec("INSERT INTO bill_item (Invoice_id, MenuId, ItemQty, ItemRate, Cancelled) VALUES (?, ?, ?, ?, 1)",
                        r.s("Billid"), d[0], qty(d[1]), d[2]);
            }
            return json("success", 1);
        });
        Backend.on("report_bill", r -> result("SELECT b.Invoice_id, b.Invoice_No,"
                + " FORMATDATETIME(b.Invoice_datetime, 'hh:mm a') AS Invoice_time, b.Bill_Amount AS Bill_amount,"
                + " COALESCE((SELECT GROUP_CONCAT(p.PayName) FROM settlement s JOIN paymode p ON p.Modeid = s.Paymodeid"
                + " WHERE s.Invoice_id = b.Invoice_id), '') AS PayName, b.Bill_Amount - b.Bal_Amount AS ReceivedAmount,"
                + " o.OutletName FROM bill b LEFT JOIN outlet o ON o.OutletID = b.outlet_id WHERE b.hotel_id = ? AND b.status <> 0"
                + " AND CAST(b.Invoice_datetime AS DATE) = CURRENT_DATE ORDER BY b.Invoice_id", r.s("hotelid")));
        Backend.on("cancel_auto", r -> result("SELECT DISTINCT c_reason FROM bill WHERE hotel_id = ? AND c_reason LIKE ?"
                + " ORDER BY c_reason", r.s("Hotel_id"), "%" + r.s("c_reason") + "%"));
        Backend.on("cancel_setteled_bill", r -> {
            exec("UPDATE account_entry SET active = 0 WHERE VoucherType = 'settlement' AND VoucherId = ?", num(r.s("Invoice_id")));
            return json("success", exec("UPDATE bill SET status = 0, c_reason = ?, CancelledBy = ?,"
                    + " CancelledDate = CURRENT_TIMESTAMP WHERE Invoice_id = ?", r.s("c_reason"), num(r.s("user_id")),
                    r.s("Invoice_id")));
        });
    }

    /** One bill with its lines, extra charges and cancelled lines, as get_bill_details and view_bill read it. */
    private static JSONObject bill(String id) throws Exception {
        String lines = "SELECT i.MenuId AS Item_id, m.MenuName AS dish_name, m.MenuAlias AS dish_alice, i.ItemRate AS rate,"
                + " i.ItemQty AS quantity FROM bill_item i JOIN menu m ON m.MenuID = i.MenuId WHERE i.Invoice_id = ?"
                + " AND i.Cancelled = ? ORDER BY i.BillItemId";
        return json("result", rows("SELECT Invoice_No, FORMATDATETIME(Invoice_datetime, 'dd-MM-yyyy hh:mm a') AS"
                        + " Invoice_datetime, Sub_total, Extra_Charges_amount, Discount_amount, Taxable_Amount, Tax_Amount,"
                        + " Bill_Amount, CONCAT(Invoice_No, ',', FORMATDATETIME(Invoice_datetime, 'dd-MM-yyyy'), ',',"
                        + " FORMATDATETIME(Invoice_datetime, 'hh:mm a')) AS date_time FROM bill WHERE Invoice_id = ?", id),
                "dishes", rows(lines, id, 0),
                "extra_charges", rows("SELECT Charge_id, Charge_Name, Value, Type FROM bill_extra_charge WHERE Invoice_id = ?", id),
                "dishes_cancelled", rows(lines, id, 1));
    }

    /** Settling bills: a bill made and settled at once from the cart, a payment against a bill, its removal. */
    private static void settlements() {
        Backend.on("save_settlement_with_bill", r -> {
            long bill = newBill(r, "");
            settle(r, bill);
            return json("ans", value("SELECT CONCAT(Invoice_No, ',', FORMATDATETIME(Invoice_datetime, 'dd-MM-yyyy'), ',',"
                    + " FORMATDATETIME(Invoice_datetime, 'hh:mm a'), ',', Invoice_id, ',', 'cusNA') FROM bill WHERE Invoice_id = ?", bill));
        });
        Backend.on("save_cart_dishes", r -> {
            String bill = value("SELECT MAX(Invoice_id) FROM bill b WHERE hotel_id = ? AND NOT EXISTS"
                    + " (SELECT 1 FROM bill_item i WHERE i.Invoice_id = b.Invoice_id)", r.s("hotel_id"));
            for (String[] d : dishes(r.list("dishes_data"))) {
                exec("INSERT INTO bill_item (Invoice_id, MenuId, ItemQty, ItemRate, Note, ServingId, Toppings)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?)", bill, d[0], qty(d[1]), d[2], d[5], num(d[6]), toppings(d[7]));
            }
            return json("success", bill.isEmpty() ? 0 : 1);
        });
        Backend.on("save_settlement_with_common_ac", r -> {
            long bill = Long.parseLong(r.s("Billid"));
            if (one("SELECT 1 FROM bill WHERE Invoice_id = ? AND status <> 0 AND Bal_Amount >= ?", bill, r.n("ReceivedAmount")) == null) {
                return json("success", 0);
            }
            settle(r, bill);
            return json("success", 1);
        });
        Backend.on("get_bill_records", r -> json("result", rows("SELECT s.Settlementid,"
                        + " FORMATDATETIME(s.SettlementDate, 'dd-MM-yyyy hh:mm a') AS SettlementDate, p.PayName, s.ReceivedAmount"
                        + " FROM settlement s LEFT JOIN paymode p ON p.Modeid = s.Paymodeid WHERE s.Invoice_id = ?"
                        + " ORDER BY s.Settlementid", r.s("bill_id")), "cancelled", new JSONArray()));
        Backend.on("delete_settlment", r -> {
            JSONObject s = one("SELECT ReceivedAmount FROM settlement WHERE Settlementid = ? AND Invoice_id = ?",
                    r.s("setttlmntid"), r.s("bill_id"));
            if (s != null) {
                exec("DELETE FROM settlement WHERE Settlementid = ?", r.s("setttlmntid"));
                exec("UPDATE account_entry SET active = 0 WHERE VoucherType = 'settlement' AND Note = ?",
                        "Settlement " + r.s("setttlmntid"));
                exec("UPDATE bill SET Bal_Amount = Bal_Amount + ? WHERE Invoice_id = ?", s.get("ReceivedAmount"), r.s("bill_id"));
            }
            return json("success", s == null ? 0 : 1);
        });
        Backend.on("get_room_details_new", r -> result("SELECT VoucherId, CustomerName, CustomerMobile, CustomerId, YearId,"
                + " ServiceCategoryId FROM room_checkin WHERE hotel_id = ? AND VoucherId = ?", r.s("hotel_id"), num(r.s("voucherid"))));
        Backend.on("cust_auto", r -> result("SELECT LedgerName AS cust_name FROM ledger WHERE hotel_id = ? AND ledger_type = 2"
                + " AND active = 1 AND LedgerName LIKE ? ORDER BY LedgerName", r.s("hotel_id"), "%" + r.s("cust_name") + "%"));
        // the SMS gateway the app's setting points at this machine: the message is kept, not sent
        Backend.on("sendhttp", r -> json("message_id", insert("INSERT INTO sms_log (authkey, mobiles, message, sender, route)"
                + " VALUES (?, ?, ?, ?, ?)", r.s("authkey"), r.s("mobiles"), r.s("message"), r.s("sender"), r.s("route"))));
    }

    /** A payment against a bill: the settlement row, and the bill's balance less what was received. */
    private static void settle(Backend.Req r, long bill) throws Exception {
        long id = insert("INSERT INTO settlement (Invoice_id, Paymodeid, ReceivedAmount, ReturnAmount, reference_id, CustName, Mobile,"
                        + " Note, cust_id, account_id, room_no, user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                bill, num(r.s("Paymodeid")), r.n("ReceivedAmount"), r.n("ReturnAmount"), r.s("reference_id"), r.s("CustName"),
                r.s("Mobile"), r.s("Note"), num(r.s("cust_id")), num(r.s("account_id")), r.s("room_no"), num(r.s("login_id")));
        exec("UPDATE bill SET Bal_Amount = GREATEST(Bal_Amount - ?, 0) WHERE Invoice_id = ?", r.n("ReceivedAmount"), bill);
        ledger(id);
    }

    /**
     * A settlement's legs in the ledger of account entries: Dr the pay mode's account, or the customer's
     * ledger for a credit pay mode, against Cr sale. A pay mode with neither (a room transfer) posts none.
     */
    private static void ledger(long settlement) throws Exception {
        JSONObject s = one("SELECT b.hotel_id, b.Invoice_id, b.Invoice_No, s.Paymodeid, s.ReceivedAmount, s.user_id,"
                + " p.AccountId, p.CreditTransfer, s.cust_id FROM settlement s JOIN bill b ON b.Invoice_id = s.Invoice_id"
                + " LEFT JOIN paymode p ON p.Modeid = s.Paymodeid WHERE s.Settlementid = ?", settlement);
        boolean credit = "1".equals(s.optString("CreditTransfer")) && s.optInt("cust_id") > 0;
        if (!credit && s.optInt("AccountId") == 0) {
            return;
        }
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
        double amount = s.getDouble("ReceivedAmount");
        String note = "Settlement " + settlement;
        Accounts.entry(s.get("hotel_id"), today, "settlement", s.getLong("Invoice_id"), s.getLong("Invoice_No"),
                credit ? "ledger" : "account", credit ? null : s.get("AccountId"), credit ? s.get("cust_id") : null,
                s.get("Paymodeid"), null, null, amount, 0, note, s.get("user_id"));
        Accounts.entry(s.get("hotel_id"), today, "settlement", s.getLong("Invoice_id"), s.getLong("Invoice_No"), "sale",
                null, null, s.get("Paymodeid"), null, null, 0, amount, note, s.get("user_id"));
    }

    /** Moving running tables, and the orders customers place through the customer app. */
    private static void tablesAndOrders() {
        Backend.on("get_all_not_active_for_merge_tables", r -> result("SELECT t.TableID, t.TableName,"
                + " CASE WHEN EXISTS (SELECT 1 FROM kot k WHERE k.table_id = t.TableID AND k.bill_id = 0) THEN '1' ELSE '0' END"
                + " AS TableStatus FROM dining_table t WHERE t.hotel_id = ? AND t.active = 1 AND t.TableID <> ?"
                + " ORDER BY t.DisplayIndex, t.TableID", r.s("hotelid"), num(r.s("tbl_id_remove"))));
        Backend.on("save_table_merge", r -> json("success", moveKots(r.s("hotel_id"), r.s("merge_table_id"),
                r.s("base_table_id"), true)));
        Backend.on("save_table_transfer", r -> json("success", moveKots(r.s("hotel_id"), r.s("from_table_id"),
                r.s("to_table_id"), false)));

        Backend.on("get_pending_orders", r -> result("SELECT c.order_id, c.order_id AS order_no, t.TableName AS table_no,"
                + " o.OutletName AS section_nm, c.outlet_id AS section_id, c.table_id, c.Mobileno,"
                + " FORMATDATETIME(c.CreatedDate, 'hh:mm a') AS order_time, (SELECT SUM(i.ItemQty * i.ItemRate) FROM"
                + " customer_order_item i WHERE i.order_id = c.order_id) AS order_amount FROM customer_order c"
                + " LEFT JOIN dining_table t ON t.TableID = c.table_id LEFT JOIN outlet o ON o.OutletID = c.outlet_id"
                + " WHERE c.hotel_id = ? AND c.status = 'pending' ORDER BY c.order_id", r.s("hotelid")));
        Backend.on("get_order_details", r -> json(
                "result", rows("SELECT Mobileno FROM customer_order WHERE order_id = ? AND hotel_id = ?", r.s("ord_id"), r.s("hotel_id")),
                "result2", rows("SELECT i.MenuId, m.MenuName, i.ItemQty, i.ItemRate FROM customer_order_item i"
                        + " JOIN menu m ON m.MenuID = i.MenuId WHERE i.order_id = ? ORDER BY i.order_item_id", r.s("ord_id")),
                "result3", rows("SELECT Modeid, PayName FROM paymode WHERE hotel_id = ? AND active = 1 ORDER BY disp_index, Modeid",
                        r.s("hotel_id"))));
        Backend.on("generate_bill_cust_ordering", r -> {
            if (one("SELECT 1 FROM customer_order WHERE order_id = ? AND status = 'pending'", r.s("order_id")) == null) {
                return json("invoice_id", "NA");
            }
            long kot = newKot(r.s("hotel_id"), r.s("outlet_id"), r.s("table_id"), r.s("login_id"), r.s("Note"),
                    r.s("str_per_day_kot"), 0);
            long bill = newBill(r, r.s("table_id"));
            exec("UPDATE kot SET bill_id = ? WHERE KotId = ?", bill, kot);
            exec("UPDATE customer_order SET status = 'accepted' WHERE order_id = ?", r.s("order_id"));
            return json("invoice_id", bill + "@" + value("SELECT KotNo FROM kot WHERE KotId = ?", kot));
        });
        Backend.on("print_bill_section_note", r -> result(BILL_LINES.replace(" FROM bill b", ", COALESCE(s.MenuSubCategoryName, '')"
                + " AS MenuSubCategoryName, (SELECT MAX(KotNo) FROM kot WHERE bill_id = b.Invoice_id) AS KotNo FROM bill b")
                + " LEFT JOIN menu_sub_category s ON s.MenuSubCategoryID = m.MenuSubCategoryID"
                + " WHERE b.Invoice_id = ? AND i.Cancelled = 0 ORDER BY s.MenuSubCategoryName, i.BillItemId", r.s("invoice_id")));
        // the digital menu customers open from the shared link
        Backend.on("digital_menu", r -> result("SELECT s.MenuSubCategoryName, m.MenuName, mr.Rate FROM menu m"
                + " JOIN menu_rate mr ON mr.MenuId = m.MenuID AND mr.OutletID = ? LEFT JOIN menu_sub_category s"
                + " ON s.MenuSubCategoryID = m.MenuSubCategoryID WHERE m.hotel_id = ? AND m.active = 1 AND m.item_kind <> 'raw'"
                + " ORDER BY s.DisplayIndex, s.MenuSubCategoryName, m.DispalyIndex, m.MenuName", num(r.s("outlet_id")), r.s("hotel_id")));
        Backend.on("reject_order", r -> json("result", new JSONArray().put(json("success", String.valueOf(
                exec("UPDATE customer_order SET status = 'rejected' WHERE order_id = ? AND status = 'pending'", r.s("order_id")))))));
    }

    /** Moves the running KOTs of one table to another (a transfer only to a free table); answers 1 when moved. */
    private static int moveKots(String hotel, String from, String to, boolean merge) throws Exception {
        if (!merge && !value("SELECT COUNT(*) FROM kot WHERE table_id = ? AND bill_id = 0", num(to)).equals("0")) {
            return 0;
        }
        return exec("UPDATE kot SET table_id = ? WHERE hotel_id = ? AND table_id = ? AND bill_id = 0", num(to), hotel, num(from)) > 0 ? 1 : 0;
    }

    /** Header fields of a bill repeated on each of its lines, as the bill print answers read them. */
    static final String BILL_LINES = "SELECT b.Invoice_No AS BillNo, FORMATDATETIME(b.Invoice_datetime, 'dd-MM-yyyy') AS BillDate,"
            + " FORMATDATETIME(b.Invoice_datetime, 'hh:mm a') AS Billtime, COALESCE(t.TableName, '') AS TableName,"
            + " COALESCE(c.cust_name, 'cusNA') AS Cust_name, COALESCE(c.GSTNo, '') AS Cust_GST, b.Discount_percentage AS dis_per,"
            + " b.Sub_total, b.Extra_Charges_amount, b.Discount_amount, b.Discount_percentage, b.Taxable_Amount, b.Tax_Amount,"
            + " b.Bill_Amount, b.Prefix, o.OutletName, o.OutletName AS outlet_name, o.BillPrintNote, i.ItemQty, " + DISH + " AS MenuName,"
            + " i.ItemRate, i.ItemQty * i.ItemRate AS ItemAmount, i.Note FROM bill b JOIN bill_item i ON i.Invoice_id = b.Invoice_id"
            + " JOIN menu m ON m.MenuID = i.MenuId LEFT JOIN dining_table t ON t.TableID = b.table_id"
            + " LEFT JOIN outlet o ON o.OutletID = b.outlet_id LEFT JOIN pos_customer c ON c.cust_id = b.cust_id";

    /** The lines of the running (unbilled, not cancellation) KOTs of a table; takes hotel_id and table_id. */
    private static final String RUNNING = " FROM kot k JOIN kot_item i ON i.KotId = k.KotId JOIN menu m ON m.MenuID = i.MenuId"
            + " LEFT JOIN dining_table t ON t.TableID = k.table_id WHERE k.hotel_id = ? AND k.table_id = ? AND k.bill_id = 0"
            + " AND k.CancelFromKotId = 0 AND i.ItemQty > i.CancelQty";

    /** The settings row and the KOT, waiter-KOT and bill printers; the _new form adds the outlet's flags. */
    private static JSONObject settings(Backend.Req r, boolean withOutlet) throws Exception {
        JSONObject kot = Session.printer(r.s("hotel_id"), "kot");
        JSONObject row = Session.settings(r.s("hotel_id"));
        row.put("HotelNamePrint", kot.opt("HotelNamePrint")).put("WaiterNamePrint", kot.opt("WaiterNamePrint"));
        JSONObject answer = json("result", new JSONArray().put(row), "result2", new JSONArray().put(kot),
                "result3", new JSONArray().put(Session.printer(r.s("hotel_id"), "waiter")),
                "result4", new JSONArray().put(Session.printer(r.s("hotel_id"), "bill")));
        if (withOutlet) {
            answer.put("result5", rows("SELECT cust_details_mandetory, print_cust_details, BillPrint_message,"
                    + " KotPrint_message FROM outlet WHERE OutletID = ?", r.s("outlet_id")));
        }
        return answer;
    }

    /** A new KOT header, numbered per day when the per-day KOT setting is on; answers its id. */
    private static long newKot(String hotel, String outlet, String table, String user, String note, String perDay,
                               int cancelFrom) throws Exception {
        String no = value("SELECT COALESCE(MAX(KotNo), 0) + 1 FROM kot WHERE hotel_id = ?"
                + (perDay.equals("1") ? " AND CAST(KotDateTime AS DATE) = CURRENT_DATE" : ""), hotel);
        return insert("INSERT INTO kot (hotel_id, KotNo, outlet_id, table_id, user_id, Note, CancelFromKotId)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", hotel, no, num(outlet), num(table), num(user), note, cancelFrom);
    }

    /**
     * A new bill from the totals the app posts: its extra charges, its taxes on the taxable amount, and, for a
     * quick pay (flag_settlment yes), its settlement in full by the chosen pay mode.
     */
    static long newBill(Backend.Req r, String table) throws Exception {
        String hotel = r.s("hotel_id");
        String no = value("SELECT COALESCE(MAX(Invoice_No), 0) + 1 FROM bill WHERE hotel_id = ?"
                + (r.s("per_day_billing").equals("1") ? " AND CAST(Invoice_datetime AS DATE) = CURRENT_DATE" : ""), hotel);
        double amount = r.n("str_bill_amount");
        boolean compli = r.s("status").equals("3");
        int customer = num(r.s("cust_id"));
        if (customer == 0 && !r.s("str_cust_mob").isEmpty()) {
            String known = value("SELECT cust_id FROM pos_customer WHERE hotel_id = ? AND Mobile = ?", hotel, r.s("str_cust_mob"));
            customer = known.isEmpty() ? (int) insert("INSERT INTO pos_customer (hotel_id, cust_name, Mobile) VALUES (?, ?, ?)",
                    hotel, r.s("str_cust_name"), r.s("str_cust_mob")) : Integer.parseInt(known);
        }
        long bill = insert("INSERT INTO bill (hotel_id, Invoice_No, outlet_id, table_id, user_id, Sub_total,"
                        + " Extra_Charges_amount, Discount_amount, Discount_percentage, Taxable_Amount, Tax_Amount, Bill_Amount,"
                        + " Bal_Amount, round_off, status, Note, complementary_reason, cust_id, Prefix, order_id)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                hotel, no, num(r.s("outlet_id")), num(table), num(r.s("login_id")), r.n("str_sub_total"),
                r.n("str_extra_charges"), r.n("str_discount"), r.n("str_dis_percentage"), r.n("str_taxable_amount"),
                r.n("str_tax"), amount, compli ? 0 : amount, r.n("round_off"), compli ? 3 : 1, r.s("Note"),
                r.s("complementary_reason"), customer, r.s("billprefix"), num(r.s("order_id")));
        List<String> ids = r.list("str_extra_charges_ids");
        List<String> values = r.list("str_extra_charges_array");
        for (int i = 0; i < ids.size() && i < values.size(); i++) {
            exec("INSERT INTO bill_extra_charge (Invoice_id, Charge_id, Charge_Name, Value, Type) SELECT ?, Charge_id,"
                    + " Charge_Name, ?, Type FROM extra_charge WHERE Charge_id = ?", bill, values.get(i), ids.get(i));
        }
        taxes(bill, r.list("str_tax_ids"), r.n("str_taxable_amount"));
        if (!compli && r.s("flag_settlment").equals("yes") && num(r.s("paymode_id")) > 0) {
            long id = insert("INSERT INTO settlement (Invoice_id, Paymodeid, ReceivedAmount, user_id) VALUES (?, ?, ?, ?)",
                    bill, r.s("paymode_id"), amount, num(r.s("login_id")));
            exec("UPDATE bill SET Bal_Amount = 0 WHERE Invoice_id = ?", bill);
            ledger(id);
        }
        return bill;
    }

    /** The bill's tax lines: each tax group's percentage of the taxable amount. */
    static void taxes(long bill, List<String> taxIds, double taxable) throws Exception {
        exec("DELETE FROM bill_tax WHERE Invoice_id = ?", bill);
        for (String tax : taxIds) {
            exec("INSERT INTO bill_tax (Invoice_id, TaxGroupID, Tax_percentage, Tax_Amount) SELECT ?, TaxGroupID,"
                    + " Percentage, ROUND(? * Percentage / 100, 2) FROM tax_group WHERE TaxGroupID = ?", bill, taxable, tax);
        }
    }

    /** Finds a customer by mobile number or makes one (the "2" form also keeps GST number and address). */
    private static String customer(Backend.Req r, boolean full) throws Exception {
        String id = value("SELECT cust_id FROM pos_customer WHERE hotel_id = ? AND Mobile = ?", r.s("hotel_id"), r.s("Mobile"));
        if (id.isEmpty()) {
            if (full && !value("SELECT cust_id FROM pos_customer WHERE hotel_id = ? AND cust_name = ?",
                    r.s("hotel_id"), r.s("CustName")).isEmpty()) {
                return "0";
            }
            return String.valueOf(insert("INSERT INTO pos_customer (hotel_id, cust_name, Mobile, GSTNo, cust_address)"
                    + " VALUES (?, ?, ?, ?, ?)", r.s("hotel_id"), r.s("CustName"), r.s("Mobile"), r.s("cust_gst"),
                    r.s("cust_address")));
        }
        if (full) {
            exec("UPDATE pos_customer SET cust_name = ?, GSTNo = ?, cust_address = ? WHERE cust_id = ?",
                    r.s("CustName"), r.s("cust_gst"), r.s("cust_address"), id);
        }
        return id;
    }

    /** The elements of a dishes_data list, each split on "=@#=" into its parts. */
    static List<String[]> dishes(List<String> data) {
        List<String[]> dishes = new ArrayList<>();
        for (String d : data) {
            dishes.add(d.split("=@#=", -1));
        }
        return dishes;
    }

    /** The topping ids of a dish ("null" when it has none). */
    static String toppings(String part) {
        return part.equals("null") ? "" : part.replace("t=@@=t", ",");
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int qty(String s) {
        return num(s);
    }
}
