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
        // raw-material categories and sub-categories
        Backend.on("get_all_spn_material_cats", r -> result("SELECT raw_cat_id AS MenuCategoryID,"
                + " raw_cat_name AS MenuCategoryName FROM material_category WHERE hotel_id = ? AND active = 1"
                + " ORDER BY raw_cat_name", r.s("hotel_id")));
        Backend.on("get_all_material_sub_cat", r -> result("SELECT s.raw_sub_cat_id AS MenuSubCategoryID,"
                + " s.raw_sub_cat_name AS MenuSubCategoryName, c.raw_cat_name AS MenuCategoryName"
                + " FROM material_sub_category s LEFT JOIN material_category c ON c.raw_cat_id = s.raw_cat_id"
                + " WHERE s.hotel_id = ? AND s.active = 1 ORDER BY s.raw_sub_cat_name", r.s("hotelid")));
        Backend.on("save_material_cat", r -> {
            if (!value("SELECT raw_cat_id FROM material_category WHERE hotel_id = ? AND raw_cat_name = ?",
                    r.s("hotel_id"), r.s("cat_name")).isEmpty()) {
                return response("X");
            }
            return response(insert("INSERT INTO material_category (hotel_id, raw_cat_name, CreatedBy) VALUES (?, ?, ?)",
                    r.s("hotel_id"), r.s("cat_name"), r.s("user_id")));
        });
        Backend.on("save_material_sub_cat", r -> {
            if (!value("SELECT raw_sub_cat_id FROM material_sub_category WHERE hotel_id = ? AND raw_cat_id = ?"
                    + " AND raw_sub_cat_name = ?", r.s("hotel_id"), r.s("cat_id"), r.s("sub_cat_name")).isEmpty()) {
                return response("X");
            }
            return response(insert("INSERT INTO material_sub_category (hotel_id, raw_cat_id, raw_sub_cat_name, CreatedBy)"
                    + " VALUES (?, ?, ?, ?)", r.s("hotel_id"), r.s("cat_id"), r.s("sub_cat_name"), r.s("user_id")));
        });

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
