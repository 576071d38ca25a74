/* Replacement backend: log in and out, start-up data of home (rights, taxes, settings, menu cache) and the
 * running-tables board. */
package backend;

import static backend.Backend.exec;
import static backend.Backend.json;
import static backend.Backend.list;
import static backend.Backend.one;
import static backend.Backend.result;
import static backend.Backend.rows;
import static backend.Backend.value;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers named handlers on Backend, each of which reads posted fields through r.s and answers
 * JSON built from SQL through one, rows, list, value, result and exec, so nothing here answers
 * until register has run. check_login matches an active user (Statusid 1) joined to its hotel by
 * user name and password, sets LoginStatusid to 1 and returns that row, or answers success 0 when
 * nothing matches. rights flattens the rights of one kind into a single object keyed by right_key,
 * with "1" when the user holds the right and JSON null when not; settings does the same for
 * hotel_settings, with "1" or "0". printer returns the print_settings row of a kind, or an empty
 * object when none exists, with print_on, print_qty and printer_typid copied under that kind's
 * names; Settings reuses it for its printer endpoints.
 */
final class Session {

    private Session() {
    }

    static void register() {
        Backend.on("check_login", r -> {
            JSONObject user = one("SELECT u.Userid AS login_id, u.UName AS display_nm, h.* FROM users u"
                    + " JOIN hotel h ON h.hotel_id = u.hotel_id"
                    + " WHERE u.UserName = ? AND u.Password = ? AND u.Statusid = 1", r.s("user_name"), r.s("password"));
            if (user == null) {
                return json("success", 0);
            }
            exec("UPDATE users SET LoginStatusid = 1 WHERE Userid = ?", user.getString("login_id"));
            return json("success", 1, "result", new JSONArray().put(user));
        });
        Backend.on("save_logout", r -> json("success",
                exec("UPDATE users SET LoginStatusid = 0 WHERE Userid = ?", r.s("user_id"))));
        Backend.on("save_firebase_id_new_pos", r -> json("success",
                exec("UPDATE users SET firebase_id = ?, app_type_id = ? WHERE Userid = ?",
                        r.s("firebase_id"), r.s("app_type_id"), r.s("user_id"))));

        Backend.on("get_all_tax", r -> json(
                "result", rows("SELECT TaxGroupID, Percentage, TaxGroupName FROM tax_group"
                        + " WHERE hotel_id = ? AND active = 1 ORDER BY TaxGroupID", r.s("hotelid")),
                "modules", new JSONArray().put(rights(r.s("user_id"), "module")),
                "forms", new JSONArray().put(rights(r.s("user_id"), "form"))));

        Backend.on("get_setting_values_with_user_status", r -> {
            JSONObject row = settings(r.s("hotel_id"));
            JSONObject hotel = one("SELECT plan_exp, SupportContactNo FROM hotel WHERE hotel_id = ?", r.s("hotel_id"));
            row.put("Value_user_status", value("SELECT Statusid FROM users WHERE Userid = ?", r.s("user_id")));
            row.put("plan_exp", hotel.get("plan_exp"));
            row.put("SupportContactNo", hotel.get("SupportContactNo"));
            return json("result", new JSONArray().put(row),
                    "result4", new JSONArray().put(printer(r.s("hotel_id"), "bill")));
        });

        // the menu cache of the ordering screen
        Backend.on("get_all_menu_sub_cat", r -> result("SELECT MenuSubCategoryID, MenuSubCategoryName"
                + " FROM menu_sub_category WHERE hotel_id = ? AND active = 1 ORDER BY DisplayIndex, MenuSubCategoryID",
                r.s("hotelid")));
        Backend.on("get_menu_rate_data2", r -> result("SELECT mr.MenuId, mr.OutletID AS OuteltID, mr.Rate"
                + " FROM menu_rate mr JOIN menu m ON m.MenuID = mr.MenuId WHERE m.hotel_id = ? AND m.active = 1",
                r.s("hotelid")));
        Backend.on("get_menus_for_local3", r -> result("SELECT MenuID, MenuSubCategoryID AS MenuSubcategoryID,"
                + " MenuName, MenuCode, MenuAlias, aps_value AS aps_val, kitchen_value AS kitchen_screen_val,"
                + " print_item_value AS item_print_val, MultipleServing FROM menu WHERE hotel_id = ? AND active = 1"
                + " AND (? = '' OR MenuID IN (SELECT MenuId FROM menu_rate WHERE OutletID = ?))"
                + " ORDER BY DispalyIndex, MenuName", r.s("hotelid"), r.s("outlet_id"), r.s("outlet_id")));

        // the running-tables board
        Backend.on("get_all_outlets_new", r -> result("SELECT OutletID, OutletName, PrintingMode, TableTime"
                + " FROM outlet WHERE hotel_id = ? AND active = 1 ORDER BY DisplayIndex, OutletID", r.s("hotelid")));
        Backend.on("get_all_tables_new2", r -> json(
                "result", rows("SELECT t.TableID, t.TableName,"
                        + " CASE WHEN MIN(k.KotDateTime) IS NULL THEN '0' ELSE '1' END AS TableStatus,"
                        + " COALESCE(DATEDIFF('MINUTE', MIN(k.KotDateTime), CURRENT_TIMESTAMP), 0) AS TableTime"
                        + " FROM dining_table t LEFT JOIN kot k ON k.table_id = t.TableID AND k.bill_id = 0"
                        + " WHERE t.hotel_id = ? AND t.active = 1 AND (? = '' OR t.outlet_id = ?)"
                        + " GROUP BY t.TableID, t.TableName, t.DisplayIndex ORDER BY t.DisplayIndex, t.TableID",
                        r.s("hotelid"), r.s("outlet_id"), r.s("outlet_id")),
                "result2", rows("SELECT COUNT(*) AS active_order_count FROM customer_order"
                        + " WHERE hotel_id = ? AND status = 'pending'", r.s("hotelid"))));
        Backend.on("get_all_unsettled_bills", r -> result("SELECT b.Invoice_id, b.Invoice_No,"
                + " o.OutletName AS outlet_nm, b.Bill_Amount, b.Bal_Amount, t.TableName FROM bill b"
                + " LEFT JOIN outlet o ON o.OutletID = b.outlet_id LEFT JOIN dining_table t ON t.TableID = b.table_id"
                + " WHERE b.hotel_id = ? AND b.status <> 0 AND b.Bal_Amount > 0 ORDER BY b.Invoice_id", r.s("hotelid")));
    }

    /** One row: each right of the kind, "1" when the user has it, null when not. */
    private static JSONObject rights(String userId, String kind) throws Exception {
        JSONObject row = new JSONObject();
        for (JSONObject right : list("SELECT r.right_key, ur.user_id FROM rights r LEFT JOIN user_rights ur"
                + " ON ur.right_key = r.right_key AND ur.user_id = ? WHERE r.kind = ?", userId, kind)) {
            row.put(right.getString("right_key"), right.isNull("user_id") ? JSONObject.NULL : "1");
        }
        return row;
    }

    /** The hotel's check-list settings as one row of "1"/"0" flags keyed by their codes. */
    static JSONObject settings(String hotelId) throws Exception {
        JSONObject row = new JSONObject();
        for (JSONObject s : list("SELECT code, Value FROM hotel_settings WHERE hotel_id = ?", hotelId)) {
            row.put(s.getString("code"), s.isNull("Value") ? "0" : "1");
        }
        return row;
    }

    /** The printer settings of a kind (bill, kot or waiter) under every name their readers use. */
    static JSONObject printer(String hotelId, String kind) throws Exception {
        JSONObject p = one("SELECT ps.*, pt.printer_name AS PrinterName FROM print_settings ps"
                + " LEFT JOIN printer_type pt ON pt.printer_typid = ps.printer_typid"
                + " WHERE ps.hotel_id = ? AND ps.kind = ?", hotelId, kind);
        if (p == null) {
            return new JSONObject();
        }
        String on = p.getString("print_on");
        String qty = p.getString("print_qty");
        String type = p.getString("printer_typid");
        if (kind.equals("bill")) {
            p.put("bill_print", on).put("Printer_typeid", type).put("bill_print_qty", qty)
                    .put("BillPrint_type", p.get("PrintType")).put("print_format", p.get("PrintFormat"))
                    .put("cash_drawer", p.get("CashDrawer")).put("logo_print", p.get("LogoPrint"));
        } else if (kind.equals("kot")) {
            p.put("Kot_print", on).put("Printer_id", type).put("kot_print_qty", qty)
                    .put("kot_print_type", p.get("PrintType")).put("kot_font_size", p.get("FontSizeId"))
                    .put("ip_addr_chk_kot", p.get("IPAddress")).put("port_chk_kot", p.get("Port"));
        } else {
            p.put("Waiter_Kot_print", on).put("W_Printer_id", type).put("W_Paper_sizeid", p.get("Paper_sizeid"))
                    .put("W_kot_print_qty", qty).put("W_Cancel_dish_print", p.get("Cancel_dish_print"))
                    .put("W_KotAmount_print", p.get("KotAmount_print"));
        }
        return p;
    }
}
