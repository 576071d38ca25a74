/* Replacement backend: the store side: stores, suppliers, raw materials, recipes, the stock vouchers and the
 * one ledger of stock movements that every voucher writes and the stock reports read. */
package backend;

import static backend.Backend.exec;
import static backend.Backend.insert;
import static backend.Backend.json;
import static backend.Backend.list;
import static backend.Backend.one;
import static backend.Backend.result;
import static backend.Backend.rows;
import static backend.Backend.value;

import org.json.JSONArray;
import org.json.JSONObject;

final class Stock {

    private Stock() {
    }

    /** {"result":[{"response":...}]}, the answer of a GET save: "X" when the name already exists. */
    static JSONObject response(Object value) throws Exception {
        return json("result", new JSONArray().put(json("response", value)));
    }

    static void register() {
        Backend.on("get_all_stores", r -> json(
                "result", rows("SELECT StorId, StoreName FROM store WHERE hotel_id = ? AND active = 1"
                        + " ORDER BY StoreName", r.s("hotel_id")),
                "result2", rows("SELECT SecondaryUnit_Applicable FROM hotel WHERE hotel_id = ?", r.s("hotel_id"))));
        Backend.on("store_auto", r -> result("SELECT StoreName FROM store WHERE hotel_id = ? AND active = 1"
                + " AND StoreName LIKE ? ORDER BY StoreName", r.s("hotel_id"), "%" + r.s("store_name") + "%"));
        // suppliers (ledger type 1) as the store side lists them; employees (type 3) who enter stock vouchers
        Backend.on("get_all_supplier", r -> result("SELECT LedgerId, LedgerName, MobileNo FROM ledger"
                + " WHERE hotel_id = ? AND ledger_type = 1 AND active = 1 ORDER BY LedgerName", r.s("hotel_id")));
        Backend.on("cust_name_auto", r -> result("SELECT LedgerName FROM ledger WHERE hotel_id = ? AND ledger_type = 1"
                + " AND active = 1 AND LedgerName LIKE ? ORDER BY LedgerName", r.s("hotel_id"), "%" + r.s("menu_name") + "%"));
        Backend.on("emp_name_auto", r -> result("SELECT LedgerName, LedgerId FROM ledger WHERE hotel_id = ?"
                + " AND ledger_type = 3 AND active = 1 AND LedgerName LIKE ? ORDER BY LedgerName",
                r.s("hotel_id"), "%" + r.s("LedgerName") + "%"));
        Backend.on("save_store", r -> {
            if (!value("SELECT StorId FROM store WHERE hotel_id = ? AND StoreName = ?", r.s("hotel_id"),
                    r.s("store_name")).isEmpty()) {
                return response("X");
            }
            return response(insert("INSERT INTO store (hotel_id, StoreName, CreatedBy) VALUES (?, ?, ?)",
                    r.s("hotel_id"), r.s("store_name"), r.s("user_id")));
        });
    }
}
