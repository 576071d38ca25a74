/* Replacement backend: the hotel's settings check-lists, the bill, KOT and waiter-KOT printer settings,
 * users (create, modify, activation) and each user's rights. */
package backend;

import static backend.Backend.exec;
import static backend.Backend.json;
import static backend.Backend.list;
import static backend.Backend.result;
import static backend.Backend.rows;
import static backend.Backend.value;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the settings, printer, user and rights handlers. KINDS and SETTING are parallel
 * arrays: index i pairs a print_settings kind with the hotel_settings Settingid that switches it
 * on. saveSelection copies each setting's Value into print_on (NULL gives 0, anything else 1), and
 * savePrinter writes the other way, setting Value to 1 or NULL from the posted on flag.
 * savePrinter first inserts the kind's print_settings row when it is missing, then builds one
 * UPDATE from the fixed columns plus the name/value pairs in cols, and answers 1 when the row was
 * new and 2 otherwise. number turns posted text into an int by truncating a parsed double, or null
 * when it is blank, so the COALESCE updates keep the stored value. taken compares names across
 * every hotel before a user is created or modified and answers success 0 on a clash. Rights are
 * saved key by key from setting_ids: each is deleted and is inserted again only when selections
 * also lists it.
 */
final class Settings {

    private Settings() {
    }

    /** The printer kinds, in the order get_all_printer_types answers them, and the hotel setting that
     * switches each on (Settingid 1 bill print, 5 KOT print, 16 waiter KOT print). */
    private static final String[] KINDS = {"bill", "kot", "waiter"};
    private static final int[] SETTING = {1, 5, 16};

    static void register() {
        // ---- the hotel's check-list settings ----
        Backend.on("get_hotel_settings", r -> result("SELECT Settingid, SettingName, Value FROM hotel_settings"
                + " WHERE hotel_id = ? ORDER BY Settingid", r.s("hotel_id")));
        Backend.on("get_hotel_settings_for_print", r -> result("SELECT Settingid, SettingName, Value FROM hotel_settings"
                + " WHERE hotel_id = ? AND kind = 'print' ORDER BY Settingid", r.s("hotel_id")));
        Backend.on("save_hotel_settings_selection", r -> json("success", saveSelection(r)));
        Backend.on("save_hotel_settings_selection_print", r -> {
            String[] qty = {r.s("bill_print_qty"), r.s("kot_print_qty"), r.s("waiter_print_qty")};
            String[] type = {r.s("sel_bill_print_id"), r.s("sel_kot_print_id"), r.s("sel_waiter_print_id")};
            for (int i = 0; i < KINDS.length; i++) {
                exec("UPDATE print_settings SET print_qty = COALESCE(?, print_qty), printer_typid = COALESCE(?, printer_typid)"
                        + " WHERE hotel_id = ? AND kind = ?", number(qty[i]), number(type[i]), r.s("hotel_id"), KINDS[i]);
            }
            return json("success", saveSelection(r));
        });

        // ---- printer settings ----
        Backend.on("get_all_printer_types", r -> {
            JSONArray saved = new JSONArray();
            for (String kind : KINDS) {
                JSONObject p = Session.printer(r.s("hotel_id"), kind);
                saved.put(p.put("PrintQty", p.opt("print_qty")));
            }
            return json("result", printerTypes(), "result2", saved);
        });
        Backend.on("get_all_printer_types_bill", r -> json("result", printerTypes(),
                "result2", new JSONArray().put(Session.printer(r.s("hotel_id"), "bill"))));
        Backend.on("get_all_printer_types_waiter", r -> {
            JSONObject p = Session.printer(r.s("hotel_id"), "waiter");
            return json("result", printerTypes(), "result2", new JSONArray().put(p.put("Kot_print", p.opt("print_on"))
                    .put("kot_print_qty", p.opt("print_qty"))));
        });
        Backend.on("save_bill_print_settings_new", r -> json("success", savePrinter(r, "bill", r.s("bill_print"),
                r.s("bill_printer_type_id"), r.s("bill_print_qty"),
                "Paper_sizeid", r.s("paper_size_id"), "Cancel_dish_print", r.s("cancel_dish_print"),
                "cust_name_print", r.s("cust_name_print"), "BillPrint_message", r.s("bill_print_msg"),
                "PrintType", r.s("print_type"), "IPAddress", r.s("ip_address"), "Port", r.s("port"),
                "large_header", r.s("large_header"), "large_all_bill", r.s("large_all"),
                "PrintFormat", r.s("print_format_val"), "CashDrawer", r.s("str_cash_d"), "LogoPrint", r.s("logo_print"))));
        Backend.on("save_kot_print_settings", r -> json("success", savePrinter(r, "kot", r.s("kot_print"),
                r.s("kot_printer_type_id"), r.s("kot_print_qty"),
                "Paper_sizeid", r.s("paper_size_id"), "Cancel_dish_print", r.s("cancel_dish_print"),
                "KotAmount_print", r.s("kot_amount_print"), "PrintType", r.s("print_type"),
                "SubCategorywisePrint", r.s("catwise_print"), "FontSizeId", r.s("font_size"),
                "IPAddress", r.s("ip_address"), "Port", r.s("port"),
                "HotelNamePrint", r.s("hotel_nm_print"), "WaiterNamePrint", r.s("waiter_nm_print"))));
        Backend.on("waiter_kot_save_print_settings", r -> json("success", savePrinter(r, "waiter",
                r.s("waiter_kot_print"), r.s("waiter_kot_printer_type_id"), r.s("waiter_kot_print_qty"),
                "Paper_sizeid", r.s("paper_size_id"), "Cancel_dish_print", r.s("cancel_dish_print"),
                "KotAmount_print", r.s("kot_amount_print"))));

        // ---- users ----
        Backend.on("get_all_users", r -> result("SELECT Userid, UserName, UName FROM users WHERE hotel_id = ?"
                + " ORDER BY Userid", r.s("hotel_id")));
        Backend.on("save_user_from_pos", r -> {
            if (taken(r.s("user_name"), "0")) {
                return json("success", 0);
            }
            exec("INSERT INTO users (hotel_id, UserName, Password, UName, PhoneNo, ForgetPasswordQ1, ForgetPasswordAns1,"
                    + " ForgetPasswordQ2, ForgetPasswordAns2, CreatedBy) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    r.s("hotel_id"), r.s("user_name"), r.s("password"), r.s("name"), r.s("contact_num"),
                    r.s("question1"), r.s("ans1"), r.s("question2"), r.s("ans2"), r.s("user_id"));
            return json("success", 1);
        });
        Backend.on("get_user_details", r -> result("SELECT u.UserName, u.Password, u.PhoneNo, u.ForgetPasswordQ1,"
                + " u.ForgetPasswordAns1, u.ForgetPasswordQ2, u.ForgetPasswordAns2, c.UName AS name,"
                + " FORMATDATETIME(u.CreatedDate, 'dd-MM-yyyy') AS CreatedDate, COALESCE(m.UName, '') AS modif_name,"
                + " COALESCE(FORMATDATETIME(u.ModifiedDate, 'dd-MM-yyyy'), '') AS ModifiedDate, u.UName FROM users u"
                + " LEFT JOIN users c ON c.Userid = u.CreatedBy LEFT JOIN users m ON m.Userid = u.ModifiedBy"
                + " WHERE u.Userid = ?", r.s("user_id")));
        Backend.on("modify_user", r -> {
            if (taken(r.s("user_name"), r.s("user_id"))) {
                return json("success", 0);
            }
            return json("success", exec("UPDATE users SET UserName = ?, Password = ?, UName = ?, PhoneNo = ?,"
                    + " ForgetPasswordQ1 = ?, ForgetPasswordAns1 = ?, ForgetPasswordQ2 = ?, ForgetPasswordAns2 = ?,"
                    + " ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP WHERE Userid = ? AND hotel_id = ?",
                    r.s("user_name"), r.s("password"), r.s("UName"), r.s("contact_num"), r.s("question1"),
                    r.s("ans1"), r.s("question2"), r.s("ans2"), r.s("admin_user_id"), r.s("user_id"), r.s("hotel_id")));
        });
        Backend.on("get_user_settings", r -> result("SELECT Userid, UName AS Name, Statusid, LoginStatusid FROM users"
                + " WHERE hotel_id = ? ORDER BY Userid", r.s("hotel_id")));
        Backend.on("save_user_settings", r -> {
            for (String entry : r.list("selections")) {
                String[] f = entry.split("\\+#\\+#");
                exec("UPDATE users SET Statusid = ?, LoginStatusid = ? WHERE Userid = ? AND hotel_id = ?",
                        f[1], f[2], f[0], r.s("hotel_id"));
            }
            return json("success", 1);
        });

        // ---- each user's rights: kind form (the drawer's forms) or module ----
        Backend.on("get_user_rights", r -> result("SELECT r.right_key, r.right_name,"
                + " CASE WHEN ur.user_id IS NULL THEN NULL ELSE 1 END AS Value FROM rights r LEFT JOIN user_rights ur"
                + " ON ur.right_key = r.right_key AND ur.user_id = ? WHERE r.kind = ? ORDER BY r.right_name",
                r.s("user_id"), r.s("kind")));
        Backend.on("save_user_rights_selection", r -> {
            List<String> on = r.list("selections");
            for (String key : r.list("setting_ids")) {
                exec("DELETE FROM user_rights WHERE user_id = ? AND right_key = ?", r.s("user_id"), key);
                if (on.contains(key)) {
                    exec("INSERT INTO user_rights (user_id, right_key) SELECT ?, right_key FROM rights"
                            + " WHERE right_key = ? AND kind = ?", r.s("user_id"), key, r.s("kind"));
                }
            }
            return json("success", 1);
        });
    }

    /** Sets each listed setting on when selected, off (NULL) when not, and the printers' on/off with them. */
    private static int saveSelection(Backend.Req r) throws Exception {
        List<String> on = r.list("selections");
        for (String id : r.list("setting_ids")) {
            exec("UPDATE hotel_settings SET Value = ? WHERE hotel_id = ? AND Settingid = ?",
                    on.contains(id) ? 1 : null, r.s("hotel_id"), id);
        }
        for (int i = 0; i < KINDS.length; i++) {
            exec("UPDATE print_settings SET print_on = (SELECT CASE WHEN Value IS NULL THEN 0 ELSE 1 END"
                    + " FROM hotel_settings WHERE hotel_id = ? AND Settingid = ?) WHERE hotel_id = ? AND kind = ?",
                    r.s("hotel_id"), SETTING[i], r.s("hotel_id"), KINDS[i]);
        }
        return 1;
    }

    /** Saves a printer's settings (1 when added, 2 when changed) and its hotel setting with its on/off. */
    private static int savePrinter(Backend.Req r, String kind, String on, String type, String qty, String... cols)
            throws Exception {
        String hotel = r.s("hotel_id");
        int added = 0;
        if (value("SELECT kind FROM print_settings WHERE hotel_id = ? AND kind = ?", hotel, kind).isEmpty()) {
            exec("INSERT INTO print_settings (hotel_id, kind) VALUES (?, ?)", hotel, kind);
            added = 1;
        }
        StringBuilder sql = new StringBuilder("UPDATE print_settings SET print_on = ?, printer_typid = ?, print_qty = ?");
        Object[] args = new Object[cols.length / 2 + 5];
        args[0] = on.equals("1") ? 1 : 0;
        args[1] = number(type);
        args[2] = qty.isEmpty() ? 0 : number(qty);
        for (int i = 0; i < cols.length; i += 2) {
            sql.append(", ").append(cols[i]).append(" = ?");
            args[3 + i / 2] = cols[i + 1];
        }
        args[args.length - 2] = hotel;
        args[args.length - 1] = kind;
        exec(sql.append(" WHERE hotel_id = ? AND kind = ?").toString(), args);
        exec("UPDATE hotel_settings SET Value = ? WHERE hotel_id = ? AND Settingid = ?",
                on.equals("1") ? 1 : null, hotel, SETTING[java.util.Arrays.asList(KINDS).indexOf(kind)]);
        return added == 1 ? 1 : 2;
    }

    private static JSONArray printerTypes() throws Exception {
        return rows("SELECT printer_typid, printer_name FROM printer_type ORDER BY printer_typid");
    }

    /** A posted whole number, null when blank. */
    private static Integer number(String text) {
        return text.isEmpty() ? null : (int) Double.parseDouble(text);
    }

    /** Whether another user already has the user name (user names are unique across hotels: login takes no hotel). */
    private static boolean taken(String userName, String userId) throws Exception {
        return !list("SELECT Userid FROM users WHERE UserName = ? AND Userid <> ?", userName, userId).isEmpty();
    }
}
