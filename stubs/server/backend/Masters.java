/* Replacement backend: the billing masters — outlets (sections), tables, taxes, pay modes, sales counters,
 * extra charges and complimentary reasons. */
package backend;

import static backend.Backend.exec;
import static backend.Backend.insert;
import static backend.Backend.json;
import static backend.Backend.result;
import static backend.Backend.rows;
import static backend.Backend.value;

import org.json.JSONArray;

final class Masters {

    private Masters() {
    }

    /** The created-by / modified-by names and dates of a master row aliased t. */
    private static final String AUDIT = " COALESCE(cu.UName, '') AS name,"
            + " COALESCE(FORMATDATETIME(t.CreatedDate, 'dd-MM-yyyy HH:mm'), '') AS CreatedDate, COALESCE(mu.UName, '') AS modif_name,"
            + " COALESCE(FORMATDATETIME(t.ModifiedDate, 'dd-MM-yyyy HH:mm'), '') AS ModifiedDate";
    private static final String AUDIT_JOIN = " LEFT JOIN users cu ON cu.Userid = t.CreatedBy"
            + " LEFT JOIN users mu ON mu.Userid = t.ModifiedBy";

    /** {"result":[{"response": "X" when taken, else "1"}]}, the answer of the GET saves. */
    private static Object response(boolean taken) throws Exception {
        return json("result", new JSONArray().put(json("response", taken ? "X" : "1")));
    }

    private static boolean taken(String sql, Object... args) throws Exception {
        return !value(sql, args).isEmpty();
    }

    /** Sets a master row inactive (action delete) or active again. */
    private static Object deleteOrActive(String table, String key, Backend.Req r, String param) throws Exception {
        exec("UPDATE " + table + " SET active = ? WHERE " + key + " = ?", r.s("action").equals("delete") ? 0 : 1, r.s(param));
        return json("result", new JSONArray());
    }

    static void register() {
        outlets();
        tables();
        payModes();
        small();
    }

    private static void outlets() {
        Backend.on("get_all_outlets", r -> result("SELECT o.OutletID, o.OutletName, COALESCE(mr.Rate, 0) AS rate"
                + " FROM outlet o LEFT JOIN menu_rate mr ON mr.OutletID = o.OutletID AND mr.MenuId = ?"
                + " WHERE o.hotel_id = ? AND o.active = 1 ORDER BY o.DisplayIndex, o.OutletID", r.s("menu_id"), r.s("hotelid")));
        // display_in: the display index a new table would take
        Backend.on("get_spn_outlet_list", r -> result("SELECT OutletID, OutletName,"
                + " (SELECT COALESCE(MAX(DisplayIndex), 0) + 1 FROM dining_table WHERE hotel_id = o.hotel_id) AS display_in"
                + " FROM outlet o WHERE hotel_id = ? AND active = 1 ORDER BY DisplayIndex, OutletID", r.s("hotel_id")));
        Backend.on("outlet_auto", r -> result("SELECT OutletName AS outlet_name FROM outlet WHERE hotel_id = ?"
                + " AND LOWER(OutletName) LIKE LOWER(?) ORDER BY OutletName", r.s("Hotelid"), "%" + r.s("OutletName") + "%"));
        Backend.on("get_all_outlet_types", r -> result("SELECT type_id, Name, display_index FROM outlet_type ORDER BY type_id"));
        Backend.on("get_all_printing_types", r -> result("SELECT print_id, print_Name FROM printing_type ORDER BY print_id"));
        Backend.on("get_all_settlment_types", r -> result("SELECT settl_id, settl_Name FROM settlement_type ORDER BY settl_id"));
        // the modes and the direct-settlement pay mode by name: the screen selects its spinners by text
        Backend.on("get_outlet_details2", r -> result("SELECT t.OutletName, t.DisplayIndex, ot.Name AS BillingMode,"
                + " pt.print_Name AS PrintingMode, st.settl_Name AS StettlementSetting, t.ExtraChargesFood_Per,"
                + " t.ExtraChargesFood_Amt," + AUDIT + ", t.BackgroundColor, t.cust_details_mandetory, t.print_cust_details,"
                + " t.BillPrint_message, t.KotPrint_message, t.BillPrintNote, t.EBillSms, t.FeedbackSms, t.DeliveryMode,"
                + " t.TableTime, COALESCE(p.PayName, '') AS paymode FROM outlet t" + AUDIT_JOIN
                + " LEFT JOIN outlet_type ot ON ot.type_id = t.BillingMode LEFT JOIN printing_type pt ON pt.print_id = t.PrintingMode"
                + " LEFT JOIN settlement_type st ON st.settl_id = t.StettlementSetting LEFT JOIN paymode p ON p.Modeid = t.paymode"
                + " WHERE t.OutletID = ?", r.s("outlet_id")));
        Backend.on("save_outlet", r -> {
            if (taken("SELECT OutletID FROM outlet WHERE hotel_id = ? AND OutletName = ?", r.s("hotel_id"), r.s("outlet_name"))) {
                return json("success", 0);
            }
            insert("INSERT INTO outlet (hotel_id, OutletName, DisplayIndex, BillingMode, PrintingMode, StettlementSetting,"
                    + " CreatedBy) VALUES (?, ?, ?, 1, 1, 1, ?)", r.s("hotel_id"), r.s("outlet_name"), r.n("display_indx"), r.s("user_id"));
            return json("success", 1);
        });
        Backend.on("modify_outlet", r -> {
            if (taken("SELECT OutletID FROM outlet WHERE hotel_id = ? AND OutletName = ? AND OutletID <> ?",
                    r.s("hotel_id"), r.s("outlet_name"), r.s("outlet_id"))) {
                return json("success", 0);
            }
            exec("UPDATE outlet SET OutletName = ?, DisplayIndex = ?, BillingMode = ?, PrintingMode = ?, StettlementSetting = ?,"
                    + " ExtraChargesFood_Per = ?, ExtraChargesFood_Amt = ?, BackgroundColor = ?, cust_details_mandetory = ?,"
                    + " print_cust_details = ?, BillPrint_message = ?, KotPrint_message = ?, BillPrintNote = ?, EBillSms = ?,"
                    + " FeedbackSms = ?, DeliveryMode = ?, TableTime = ?, paymode = ?, ModifiedBy = ?,"
                    + " ModifiedDate = CURRENT_TIMESTAMP WHERE OutletID = ?", r.s("outlet_name"), r.n("display_indx"),
                    r.s("billing_mode_id"), r.s("print_mode_id"), r.s("settlmnt_setting_id"), r.n("extra_chrg_per"),
                    r.n("extra_chrg_amt"), r.s("bg_color"), r.s("cust_details_mandetory"), r.s("print_cust_details"),
                    r.s("bill_print_msg"), r.s("kot_print_msg"), r.s("str_note"), r.s("str_e_bill"), r.s("str_feedback_sms"),
                    r.s("str_del_mode"), r.s("str_table_time"), r.s("str_direct_paymodeid"), r.s("user_id"), r.s("outlet_id"));
            return json("success", 1);
        });
    }

    private static void tables() {
        Backend.on("get_all_tables", r -> result("SELECT t.TableID, t.TableName, o.OutletName FROM dining_table t"
                + " LEFT JOIN outlet o ON o.OutletID = t.outlet_id WHERE t.hotel_id = ? AND t.active = 1"
                + " ORDER BY t.DisplayIndex, t.TableID", r.s("hotelid")));
        Backend.on("get_deleted_tables", r -> result("SELECT TableID, TableName FROM dining_table"
                + " WHERE hotel_id = ? AND active = 0 ORDER BY TableID", r.s("hotelid")));
        Backend.on("get_table_details", r -> result("SELECT t.TableName," + AUDIT + ", o.OutletName AS outlet_name,"
                + " t.DisplayIndex FROM dining_table t" + AUDIT_JOIN + " LEFT JOIN outlet o ON o.OutletID = t.outlet_id"
                + " WHERE t.TableID = ?", r.s("table_id")));
        Backend.on("table_auto", r -> result("SELECT DISTINCT TableName FROM dining_table WHERE hotel_id = ?"
                + " AND LOWER(TableName) LIKE LOWER(?)", r.s("hotel_id"), "%" + r.s("table_name") + "%"));
        // a table name is taken when another table of the same outlet has it
        Backend.on("save_table", r -> saveTable(r));
        Backend.on("modify_table", r -> saveTable(r));
        Backend.on("delete_or_active_table", r -> deleteOrActive("dining_table", "TableID", r, "table_id"));
    }

    private static Object saveTable(Backend.Req r) throws Exception {
        if (taken("SELECT TableID FROM dining_table WHERE hotel_id = ? AND outlet_id = ? AND TableName = ? AND TableID <> ?",
                r.s("hotel_id"), r.s("outlet_id"), r.s("table_name"), r.s("table_id"))) {
            return response(true);
        }
        if (r.s("table_id").equals("0")) {
            insert("INSERT INTO dining_table (hotel_id, outlet_id, TableName, DisplayIndex, CreatedBy) VALUES (?, ?, ?, ?, ?)",
                    r.s("hotel_id"), r.s("outlet_id"), r.s("table_name"), r.n("display_index"), r.s("user_id"));
        } else {
            exec("UPDATE dining_table SET outlet_id = ?, TableName = ?, DisplayIndex = ?, ModifiedBy = ?,"
                    + " ModifiedDate = CURRENT_TIMESTAMP WHERE TableID = ?", r.s("outlet_id"), r.s("table_name"),
                    r.n("display_index"), r.s("user_id"), r.s("table_id"));
        }
        return response(false);
    }

    private static void payModes() {
        // pay modes; result2 the occupied rooms a bill can be posted to
        Backend.on("get_all_pay_modes", r -> json(
                "result", rows("SELECT Modeid, PayName, Modetype_id, NameMandetory, MobileMandetory, RoomTransfer,"
                        + " CreditTransfer, COALESCE(AccountId, 0) AS AccountId FROM paymode WHERE hotel_id = ? AND active = 1"
                        + " ORDER BY disp_index, Modeid", r.s("hotel_id")),
                "result2", rows("SELECT RoomNo, RoomId, VoucherId FROM room_checkin"
                        + " WHERE hotel_id = ? AND checked_out = 0 ORDER BY RoomNo", r.s("hotel_id"))));
        Backend.on("get_deleted_paymodes", r -> result("SELECT Modeid AS Pay_id, PayName FROM paymode"
                + " WHERE hotel_id = ? AND active = 0 ORDER BY Modeid", r.s("hotelid")));
        Backend.on("get_paymode_details", r -> result("SELECT t.PayName, t.Modetype_id AS ModeTypeid," + AUDIT
                + ", t.RoomTransfer, t.CreditTransfer AS Credit, COALESCE(a.AccountName, '') AS AccountName FROM paymode t"
                + AUDIT_JOIN + " LEFT JOIN account a ON a.AccountId = t.AccountId WHERE t.Modeid = ?", r.s("paymode_id")));
        Backend.on("paymode_auto", r -> result("SELECT PayName FROM paymode WHERE hotel_id = ?"
                + " AND LOWER(PayName) LIKE LOWER(?)", r.s("hotel_id"), "%" + r.s("paymode_name") + "%"));
        Backend.on("save_paymode", r -> savePayMode(r));
        Backend.on("modify_paymode", r -> savePayMode(r));
        Backend.on("delete_or_active_paymode", r -> deleteOrActive("paymode", "Modeid", r, "paymode_id"));
    }

    private static Object savePayMode(Backend.Req r) throws Exception {
        if (taken("SELECT Modeid FROM paymode WHERE hotel_id = ? AND PayName = ? AND Modeid <> ?",
                r.s("hotel_id"), r.s("paymode_name"), r.s("paymode_id"))) {
            return response(true);
        }
        Object account = r.s("account_id").matches("[1-9][0-9]*") ? r.s("account_id") : null;
        if (r.s("paymode_id").equals("0")) {
            insert("INSERT INTO paymode (hotel_id, PayName, Modetype_id, RoomTransfer, CreditTransfer, AccountId, CreatedBy)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", r.s("hotel_id"), r.s("paymode_name"), r.s("modetype"),
                    r.s("room_transfer"), r.s("credit"), account, r.s("user_id"));
        } else {
            exec("UPDATE paymode SET PayName = ?, Modetype_id = ?, RoomTransfer = ?, CreditTransfer = ?, AccountId = ?,"
                    + " ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP WHERE Modeid = ?", r.s("paymode_name"),
                    r.s("modetype"), r.s("room_transfer"), r.s("credit"), account, r.s("user_id"), r.s("paymode_id"));
        }
        return response(false);
    }

    /** Counters, taxes, extra charges and complimentary reasons: a name (and a value), saved and deleted alike. */
    private static void small() {
        // the counter list (get_all_counters) is Accounts'
        Backend.on("save_counter", r -> saveNamed(r, "counter", "CounterId", "CounterName", "counter_id", "counter_name"));
        Backend.on("delete_or_active_counter", r -> deleteOrActive("counter", "CounterId", r, "counter_id"));

        // the tax list is get_all_tax's
        Backend.on("save_tax", r -> saveNamed(r, "tax_group", "TaxGroupID", "TaxGroupName", "tax_id", "tax_name",
                "Percentage", r.n("percentage")));
        Backend.on("delete_or_active_tax", r -> deleteOrActive("tax_group", "TaxGroupID", r, "tax_id"));

        // the charges the extra-charge pickers offer; Type 1 a fixed amount, 2 a percentage
        Backend.on("get_all_extra_charges", r -> result("SELECT Charge_id, Charge_Name, Value, Type FROM extra_charge"
                + " WHERE hotel_id = ? AND active = 1 ORDER BY Charge_id", r.s("hotel_id")));
        Backend.on("save_extra_charge", r -> saveNamed(r, "extra_charge", "Charge_id", "Charge_Name", "charge_id",
                "charge_name", "Value", r.n("value"), "Type", r.s("type")));
        Backend.on("delete_or_active_extra_charge", r -> deleteOrActive("extra_charge", "Charge_id", r, "charge_id"));

        Backend.on("compli_reasons_auto", r -> result("SELECT reason_id, reason_name FROM complimentary_reason"
                + " WHERE hotel_id = ? AND active = 1 AND LOWER(reason_name) LIKE LOWER(?) ORDER BY reason_name",
                r.s("hotel_id"), "%" + r.s("reason_name") + "%"));
        Backend.on("save_compli_reason", r -> saveNamed(r, "complimentary_reason", "reason_id", "reason_name",
                "reason_id", "reason_name"));
        Backend.on("delete_or_active_compli_reason", r -> deleteOrActive("complimentary_reason", "reason_id", r, "reason_id"));
    }

    /** Inserts (id "0") or renames a row of a small master, with its other columns; "X" when an active row has the name. */
    private static Object saveNamed(Backend.Req r, String table, String key, String nameCol, String idParam,
                                    String nameParam, Object... columnsAndValues) throws Exception {
        String id = r.s(idParam);
        if (taken("SELECT " + key + " FROM " + table + " WHERE hotel_id = ? AND active = 1 AND " + nameCol + " = ? AND "
                + key + " <> ?", r.s("hotel_id"), r.s(nameParam), id)) {
            return response(true);
        }
        StringBuilder cols = new StringBuilder(nameCol);
        Object[] args = new Object[columnsAndValues.length / 2 + 2];
        args[0] = r.s(nameParam);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            cols.append(", ").append(columnsAndValues[i]);
            args[i / 2 + 1] = columnsAndValues[i + 1];
        }
        if (id.equals("0")) {
            args[args.length - 1] = r.s("hotel_id");
            insert("INSERT INTO " + table + " (" + cols + ", hotel_id) VALUES (" + "?, ".repeat(args.length - 1) + "?)", args);
        } else {
            args[args.length - 1] = id;
            exec("UPDATE " + table + " SET " + cols.toString().replace(",", " = ?,") + " = ? WHERE " + key + " = ?", args);
        }
        return response(false);
    }
}
