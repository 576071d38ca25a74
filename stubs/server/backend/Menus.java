/* Replacement backend: the menu masters: sale and customisable items with their outlet rates, servings,
 * toppings and image; item and menu groups, categories, sub-categories and units; servings, toppings and their
 * categories; the per-item ordering details, kitchen/KOT/APS flags, codes and rates. */
package backend;

import static backend.Backend.exec;
import static backend.Backend.insert;
import static backend.Backend.json;
import static backend.Backend.result;
import static backend.Backend.rows;
import static backend.Backend.value;

import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Menus {

    private Menus() {
    }

    /** The hotel of a request: the callers name it hotel_id or hotelid. */
    private static String hotel(Backend.Req r) {
        return r.s("hotel_id").isEmpty() ? r.s("hotelid") : r.s("hotel_id");
    }

    /** An id parameter, null when empty or 0. */
    private static Integer id(String v) {
        try {
            int n = (int) Double.parseDouble(v.trim());
            return n == 0 ? null : n;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject response(Object value) throws Exception {
        return json("result", new JSONArray().put(json("response", value)));
    }

    /** The audit columns of a details answer: who created and who last modified the row. */
    private static String audit(String alias) {
        return " cu.UName AS name, " + alias + ".CreatedDate, COALESCE(mu.UName, '') AS modif_name, COALESCE(CAST(" + alias
                + ".ModifiedDate AS VARCHAR), '') AS ModifiedDate";
    }

    private static String auditJoins(String alias) {
        return " LEFT JOIN users cu ON cu.Userid = " + alias + ".CreatedBy LEFT JOIN users mu ON mu.Userid = " + alias
                + ".ModifiedBy";
    }

    static void register() {
        // ---- small masters: name and display index ----
        master("serving_category", "SerCatId", "SerCatName", "DisplayIndex", "MenuCategoryID", "MenuCategoryName",
                "display_in", "get_all_ser_cat", "get_deleted_ser_cat", "get_ser_cat_details", "save_menu_ser_cat",
                "modify_ser_cat", "delete_or_active_ser_cat", "ser_cat_auto");
        master("topping_category", "TopCatId", "TopCatName", "DisplayIndex", "MenuCategoryID", "MenuCategoryName",
                "display_in", "get_all_topping_cat", "get_deleted_topping_cat", "get_topping_cat_details",
                "save_menu_topping_cat", "modify_topping_cat", "delete_or_active_topping_cat", "topping_cat_auto");
        master("menu_group", "GroupID", "GroupName", "display_index", "GroupID", "GroupName", "display_index",
                "get_all_spn_groups", "get_deleted_menu_group", "get_menu_group_details", "save_menu_group",
                "modify_menu_group", "delete_or_active_menu_group", "menu_group_auto");
        master("item_group", "ItemGroupID", "ItemGroupName", "DisplayIndex", "ItemGroupID", "ItemGroupName",
                "display_in", "get_all_item_groups", "get_deleted_item_group", "get_item_group_details",
                "save_item_group", "modify_item_group", "delete_or_active_item_group", "item_group_auto");
        master("menu_category", "MenuCategoryID", "MenuCategoryName", "DisplayIndex", "MenuCategoryID",
                "MenuCategoryName", "display_in", "get_all_spn_cats", "get_deleted_menu_k_cat",
                "get_menu_k_cat_details", "save_menu_k_cat", "modify_menu_k_cat", "delete_or_active_menu_k_cat",
                "menu_k_cat_auto");
        master("menu_sub_category", "MenuSubCategoryID", "MenuSubCategoryName", "DisplayIndex", "MenuSubCategoryID",
                "MenuSubCategoryName", "display_in", "get_all_spn_sub_cat", "get_deleted_menu_sub",
                "get_menu_sub_details", "save_menu_sub", "modify_menu_sub", "delete_or_active_menu_sub",
                "menu_sub_auto");

        // ---- servings and toppings: a category and a default rate besides ----
        master("serving", "ServingID", "ServingName", "DisplayIndex", "MenuCategoryID", "MenuCategoryName",
                "display_in", "get_all_ser", "get_deleted_ser", null, null, null, "delete_or_active_ser", "ser_auto");
        rated("serving", "ServingID", "ServingName", "serving_category", "SerCatId", "SerCatName",
                "get_ser_details", "save_menu_ser", "modify_ser", "ser_id", "ser_rate");
        master("topping", "ToppingId", "ToppingName", "DisplayIndex", "MenuCategoryID", "MenuCategoryName",
                "display_in", "get_all_topping", "get_deleted_topping", null, null, null, "delete_or_active_topping",
                "topping_auto");
        rated("topping", "ToppingId", "ToppingName", "topping_category", "TopCatId", "TopCatName",
                "get_topping_details", "save_menu_topping", "modify_topping", "top_id", "topping_rate");

        // ---- units ----
        Backend.on("get_all_spn_sale_unit", r -> result("SELECT UnitId, UnitName FROM unit WHERE hotel_id = ?"
                + " AND active = 1 ORDER BY UnitName", hotel(r)));
        Backend.on("unit_auto", r -> result("SELECT UnitName FROM unit WHERE hotel_id = ? AND active = 1"
                + " AND LOWER(UnitName) LIKE LOWER(?) ORDER BY UnitName", hotel(r), "%" + r.s("Unit_Name") + "%"));
        Backend.on("save_unit", r -> {
            if (!value("SELECT UnitId FROM unit WHERE hotel_id = ? AND LOWER(UnitName) = LOWER(?)",
                    hotel(r), r.s("unit_name")).isEmpty()) {
                return response("X");
            }
            return response(insert("INSERT INTO unit (hotel_id, UnitName, CreatedBy) VALUES (?, ?, ?)",
                    hotel(r), r.s("unit_name"), id(r.s("user_id"))));
        });

        items();
        ordering();
    }

    /** Registers the endpoints of a master table under its callers' names (a null name is left out). */
    private static void master(String table, String idCol, String nameCol, String dispCol, String idKey,
                               String nameKey, String dispKey, String list, String deleted, String details,
                               String save, String modify, String deleteOrActive, String auto) {
        Backend.on(list, r -> result("SELECT " + idCol + " AS " + idKey + ", " + nameCol + " AS " + nameKey + ", "
                + dispCol + " AS " + dispKey + " FROM " + table + " WHERE hotel_id = ? AND active = 1 ORDER BY "
                + dispCol + ", " + idCol, hotel(r)));
        Backend.on(deleted, r -> result("SELECT " + idCol + " AS " + idKey + ", " + nameCol + " AS " + nameKey
                + " FROM " + table + " WHERE hotel_id = ? AND active = 0 ORDER BY " + nameCol, hotel(r)));
        Backend.on(deleteOrActive, r -> json("success", exec("UPDATE " + table + " SET active = ? WHERE "
                + idCol + " = ?", r.s("action").equals("delete") ? 0 : 1, r.s("cat_id"))));
        Backend.on(auto, r -> result("SELECT " + nameCol + " AS cat_name FROM " + table + " WHERE hotel_id = ?"
                + " AND LOWER(" + nameCol + ") LIKE LOWER(?) ORDER BY " + nameCol, hotel(r),
                "%" + r.s("menu_k_cat_name") + "%"));
        if (details == null) {
            return;
        }
        Backend.on(details, r -> result("SELECT t." + nameCol + " AS " + nameKey + "," + audit("t") + ", t."
                + dispCol + " AS DisplayIndex FROM " + table + " t" + auditJoins("t") + " WHERE t." + idCol + " = ?",
                r.s("cat_id")));
        Backend.on(save, r -> {
            if (taken(table, idCol, nameCol, hotel(r), r.s("menu_k_cat_name"), null)) {
                return response("X");
            }
            return response(insert("INSERT INTO " + table + " (hotel_id, " + nameCol + ", " + dispCol
                    + ", CreatedBy) VALUES (?, ?, ?, ?)", hotel(r), r.s("menu_k_cat_name"),
                    (int) r.n("display_index"), id(r.s("user_id"))));
        });
        Backend.on(modify, r -> {
            if (taken(table, idCol, nameCol, hotel(r), r.s("menu_k_cat_name"), r.s("cat_id"))) {
                return response("X");
            }
            return response(exec("UPDATE " + table + " SET " + nameCol + " = ?, " + dispCol + " = ?,"
                    + " ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP WHERE " + idCol + " = ?",
                    r.s("menu_k_cat_name"), (int) r.n("display_index"), id(r.s("user_id")), r.s("cat_id")));
        });
    }

    /** Whether another row of the hotel already has this name. */
    private static boolean taken(String table, String idCol, String nameCol, String hotel, String name, String self)
            throws Exception {
        return !value("SELECT " + idCol + " FROM " + table + " WHERE hotel_id = ? AND LOWER(" + nameCol
                + ") = LOWER(?) AND " + idCol + " <> ?", hotel, name, self == null ? "0" : self).isEmpty();
    }

    /** Details, save and modify of a serving or topping: a category (cat_id) and a rate besides the name. */
    private static void rated(String table, String idCol, String nameCol, String catTable, String catId,
                              String catName, String details, String save, String modify, String idParam,
                              String rateParam) {
        Backend.on(details, r -> result("SELECT t." + nameCol + " AS MenuCategoryName," + audit("t")
                + ", t.DisplayIndex, k." + catName + " AS CategoryName, t.Rate FROM " + table + " t"
                + " LEFT JOIN " + catTable + " k ON k." + catId + " = t." + catId + auditJoins("t")
                + " WHERE t." + idCol + " = ?", r.s("cat_id")));
        Backend.on(save, r -> {
            if (taken(table, idCol, nameCol, hotel(r), r.s("menu_k_cat_name"), null)) {
                return response("X");
            }
            return response(insert("INSERT INTO " + table + " (hotel_id, " + nameCol + ", " + catId
                    + ", Rate, DisplayIndex, CreatedBy) VALUES (?, ?, ?, ?, ?, ?)", hotel(r), r.s("menu_k_cat_name"),
                    id(r.s("cat_id")), r.n(rateParam), (int) r.n("display_index"), id(r.s("user_id"))));
        });
        Backend.on(modify, r -> {
            if (taken(table, idCol, nameCol, hotel(r), r.s("menu_k_cat_name"), r.s(idParam))) {
                return response("X");
            }
            return response(exec("UPDATE " + table + " SET " + nameCol + " = ?, " + catId + " = ?, Rate = ?,"
                    + " DisplayIndex = ?, ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP WHERE " + idCol + " = ?",
                    r.s("menu_k_cat_name"), id(r.s("cat_id")), r.n(rateParam), (int) r.n("display_index"),
                    id(r.s("user_id")), r.s(idParam)));
        });
    }

    // ---- sale and customisable items ----

    private static final String DETAILS = "SELECT m.MenuName, m.MenuCode, m.MenuAlias, m.DispalyIndex,"
            + " g.GroupName AS ItemGroupname, m.MenuPrintingName, k.MenuCategoryName AS cat_nm,"
            + " s.MenuSubCategoryName AS sub_cat," + audit("m") + ", m.img_url, m.Item_Mode AS item_mode,"
            + " m.PurchaseRate AS purchase_rate, m.barcode, pu.UnitName AS purchase_unit, m.UnitId AS unit,"
            + " m.conversion_factor, m.SecondaryUnit, m.raw_cat, m.raw_sub_cat, m.aps_value, m.kitchen_value,"
            + " m.print_item_value, m.StockManagement, m.ReverseStock, m.NegativeStock,"
            + " st.StoreName AS ConsumptionFromStore, m.MinimumStock, su.UnitName AS SaleUnit, m.Description,"
            + " m.conversion_factor_stk, ss.UnitName AS s_unit_stk, m.MultipleServing, m.MenuType, m.Recommended,"
            + " m.TopSellig, m.Discount FROM menu m"
            + " LEFT JOIN menu_group g ON g.GroupID = m.GroupID"
            + " LEFT JOIN menu_category k ON k.MenuCategoryID = m.MenuCategoryID"
            + " LEFT JOIN menu_sub_category s ON s.MenuSubCategoryID = m.MenuSubCategoryID"
            + " LEFT JOIN unit pu ON pu.UnitId = m.PurchaseUnit LEFT JOIN unit su ON su.UnitId = m.UnitId"
            + " LEFT JOIN unit ss ON ss.UnitId = m.s_unit_stk LEFT JOIN store st ON st.StorId = m.ConsumptionFromStore"
            + auditJoins("m") + " WHERE m.MenuID = ?";

    /** The columns that menu_form, modify_menu and their customisable twins post, in menu's own names. */
    private static final String FIELDS = "MenuName = ?, DispalyIndex = ?, MenuPrintingName = ?, MenuCode = ?,"
            + " MenuAlias = ?, MenuCategoryID = ?, GroupID = ?, MenuSubCategoryID = ?, PurchaseRate = ?,"
            + " PurchaseUnit = ?, barcode = ?, Item_Mode = ?, conversion_factor = ?, UnitId = ?, SecondaryUnit = ?,"
            + " raw_cat = ?, raw_sub_cat = ?, aps_value = ?, kitchen_value = ?, print_item_value = ?,"
            + " StockManagement = ?, ReverseStock = ?, NegativeStock = ?, ConsumptionFromStore = ?, MinimumStock = ?,"
            + " Description = ?, MultipleServing = ?, conversion_factor_stk = ?, p_unit_stk = ?, s_unit_stk = ?";

    private static Integer unitNamed(String hotel, String name) throws Exception {
        return id(value("SELECT UnitId FROM unit WHERE hotel_id = ? AND UnitName = ?", hotel, name));
    }

    private static Object[] fields(Backend.Req r) throws Exception {
        String h = r.s("Hotelid");
        Integer saleUnit = unitNamed(h, r.s("item_sale_unit"));
        String stk = r.s("conversion_factor_stk");
        return new Object[]{r.s("menu_nm"), (int) r.n("display_indx"), r.s("printing_nm"), r.s("menu_code"),
                r.s("menu_alias"), id(r.s("sel_cat_id")), id(r.s("sel_grp_id")), id(r.s("sel_sub_cat_id")),
                r.n("purchase_rate"), unitNamed(h, r.s("purchase_unit")), r.s("barcode"),
                r.s("item_mode").isEmpty() ? "2" : r.s("item_mode"), r.n("conversion_factor"),
                saleUnit != null ? saleUnit : id(r.s("unit")), id(r.s("sunit")), id(r.s("raw_cat")),
                id(r.s("raw_sub_cat")), flag(r, "aps_value"), flag(r, "kitchen_value"), flag(r, "print_item_value"),
                flag(r, "stock_management"), flag(r, "reverse_stock_on_cancel"), flag(r, "negative"),
                id(r.s("store_id")), r.n("minimum_stock"), r.s("str_description"), flag(r, "multiple_ser"),
                stk.isEmpty() ? 1 : r.n("conversion_factor_stk"), unitNamed(h, r.s("p_unit_stk")),
                unitNamed(h, r.s("s_unit_stk"))};
    }

    private static String flag(Backend.Req r, String key) {
        return r.s(key).equals("1") ? "1" : "0";
    }

    /** Creates (menu_id null) or updates an item, then its outlet rates and, for customisable items, its
     *  servings and toppings; answers the item's id. */
    private static long saveItem(Backend.Req r, String kind, String menuId, boolean custom) throws Exception {
        Object[] f = fields(r);
        long menu;
        if (menuId == null) {
            Object[] args = new Object[f.length + 3];
            System.arraycopy(f, 0, args, 0, f.length);
            args[f.length] = r.s("Hotelid");
            args[f.length + 1] = kind;
            args[f.length + 2] = id(r.s("user_id"));
            menu = insert("INSERT INTO menu SET " + FIELDS + ", hotel_id = ?, item_kind = ?, CreatedBy = ?", args);
        } else {
            Object[] args = new Object[f.length + 2];
            System.arraycopy(f, 0, args, 0, f.length);
            args[f.length] = id(r.s("user_id"));
            args[f.length + 1] = menuId;
            exec("UPDATE menu SET " + FIELDS + ", ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP WHERE MenuID = ?",
                    args);
            menu = Long.parseLong(menuId);
        }
        List<String> outlets = r.list("outlet_ids");
        List<String> rates = r.list("rates");
        exec("DELETE FROM menu_rate WHERE MenuId = ?", menu);
        for (int i = 0; i < outlets.size() && i < rates.size(); i++) {
            double rate = number(rates.get(i));
            if (rate > 0) {
                // an outlet may come twice (modify_menu reloads its outlet rows after a new unit): the last wins
                exec("MERGE INTO menu_rate (MenuId, OutletID, Rate) KEY (MenuId, OutletID) VALUES (?, ?, ?)",
                        menu, outlets.get(i), rate);
            }
        }
        if (custom) {
            exec("DELETE FROM menu_serving WHERE MenuId = ?", menu);
            for (String s : r.list("serving_list")) {
                String[] p = s.split("=@#=");
                exec("MERGE INTO menu_serving (MenuId, ServingID, Rate, OutletID) KEY (MenuId, OutletID, ServingID)"
                        + " VALUES (?, ?, ?, ?)", menu, p[0], number(p[1]), p[2]);
            }
            exec("DELETE FROM menu_topping WHERE MenuId = ?", menu);
            for (String t : r.list("toppings_list")) {
                String[] p = t.split("=@#=");
                exec("MERGE INTO menu_topping (MenuId, ToppingId, Rate, ServingId, SectionId)"
                        + " KEY (MenuId, ToppingId, ServingId, SectionId) VALUES (?, ?, ?, ?, ?)",
                        menu, p[0], number(p[1]), p[2], p[3]);
            }
        }
        return menu;
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void items() {
        String names = "SELECT m.MenuID, m.MenuName, s.MenuSubCategoryName AS SubCaterory FROM menu m"
                + " LEFT JOIN menu_sub_category s ON s.MenuSubCategoryID = m.MenuSubCategoryID";
        // the kinds a list shows: the one asked for, or every item the ordering screen sells
        String kind = " AND (m.item_kind = ? OR (? = '' AND m.item_kind IN ('sale', 'custom')))";
        String order = " ORDER BY s.DisplayIndex, s.MenuSubCategoryName, m.DispalyIndex, m.MenuName";
        Backend.on("get_all_menus", r -> result(names + " WHERE m.hotel_id = ? AND m.active = 1" + kind + order,
                hotel(r), r.s("item_kind"), r.s("item_kind")));
        Backend.on("get_deleted_menu", r -> result(names + " WHERE m.hotel_id = ? AND m.active = 0" + kind + order,
                hotel(r), r.s("item_kind"), r.s("item_kind")));
        Backend.on("delete_or_active_menu", r -> json("success", exec("UPDATE menu SET active = ?,"
                + " MenuStatus = ? WHERE MenuID = ?", r.s("action").equals("delete") ? 0 : 1,
                r.s("action").equals("delete") ? "Deleted" : "Active", r.s("menu_id"))));
        Backend.on("get_all_menus_for_modify", r -> result("SELECT m.MenuID, m.MenuName,"
                + " s.MenuSubCategoryName AS SubCaterory, m.Recommended, m.MenuType,"
                + " CASE WHEN m.Description = '' THEN 'No' ELSE m.Description END AS Description,"
                + " CASE WHEN m.img_url = '' THEN 'No' ELSE 'Yes' END AS MenuImageUrl, m.TopSellig, m.Discount"
                + " FROM menu m LEFT JOIN menu_sub_category s ON s.MenuSubCategoryID = m.MenuSubCategoryID"
                + " WHERE m.hotel_id = ? AND m.active = 1" + kind + order, hotel(r), "", ""));
        Backend.on("search_items", r -> result("SELECT MenuID, MenuName, MenuStatus FROM menu WHERE hotel_id = ?"
                + " AND item_kind IN ('sale', 'custom') ORDER BY MenuName", hotel(r)));
        Backend.on("menu_auto", r -> result("SELECT MenuName FROM menu WHERE hotel_id = ?"
                + " AND LOWER(MenuName) LIKE LOWER(?) ORDER BY MenuName", hotel(r), "%" + r.s("menu_name") + "%"));

        Backend.on("get_menu_details", r -> result(DETAILS, r.s("menu_id")));
        Backend.on("get_menu_details_customize", r -> json("result", rows(DETAILS, r.s("menu_id")),
                "result2", rows("SELECT mt.ToppingId, t.ToppingName, mt.Rate, k.TopCatName AS CategoryName,"
                        + " mt.ServingId, mt.SectionId FROM menu_topping mt JOIN topping t ON t.ToppingId = mt.ToppingId"
                        + " LEFT JOIN topping_category k ON k.TopCatId = t.TopCatId WHERE mt.MenuId = ?"
                        + " ORDER BY k.TopCatName, t.ToppingName", r.s("menu_id")),
                "result3", rows("SELECT ms.ServingID, s.ServingName, ms.Rate, o.OutletName, ms.OutletID"
                        + " FROM menu_serving ms JOIN serving s ON s.ServingID = ms.ServingID"
                        + " JOIN outlet o ON o.OutletID = ms.OutletID WHERE ms.MenuId = ?"
                        + " ORDER BY o.DisplayIndex, s.DisplayIndex", r.s("menu_id"))));

        // POST forms: a new item answers its id in "success", a modified one 1
        Backend.on("save_menu_new", r -> json("success", saveItem(r, "sale", null, false)));
        Backend.on("save_menu_customize_new", r -> json("success", saveItem(r, "custom", null, true)));
        Backend.on("modify_menu_new", r -> json("success", saveItem(r, null, r.s("rc_menu_id"), false) > 0 ? 1 : 0));
        Backend.on("modify_menu_customize_new", r ->
                json("success", saveItem(r, null, r.s("rc_menu_id"), true) > 0 ? 1 : 0));
        Backend.on("update_menu_details", r -> json("success", exec("UPDATE menu SET MenuType = ?, Description = ?,"
                + " Recommended = ?, TopSellig = ?, Discount = ?, ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP"
                + " WHERE MenuID = ?", r.s("menu_type"), r.s("description"), r.s("recommended"), r.s("top_selling"),
                r.s("discount"), id(r.s("user_id")), r.s("menu_id"))));

        // the item image: stored by upload_file (multipart), served back by menu_image
        Backend.on("upload_file", r -> {
            byte[] image = r.files.get("file1");
            if (image == null || image.length == 0 || id(r.s("menu_id")) == null) {
                return json("success", false, "message", "No image");
            }
            exec("MERGE INTO menu_image (MenuId, data) KEY (MenuId) VALUES (?, ?)", r.s("menu_id"),
                    Base64.getEncoder().encodeToString(image));
            exec("UPDATE menu SET img_url = ? WHERE MenuID = ?",
                    "http://" + Backend.start() + "/menu_image.php?menu_id=" + r.s("menu_id"), r.s("menu_id"));
            return json("success", true, "message", "Uploaded");
        });
        Backend.on("menu_image", r -> {
            String image = value("SELECT data FROM menu_image WHERE MenuId = ?", r.s("menu_id"));
            return image.isEmpty() ? null : Base64.getDecoder().decode(image);
        });

        // servings and toppings offered to customisable items, and chosen at ordering
        Backend.on("get_all_servings_for_menu", r -> result("SELECT o.OutletID, o.OutletName, s.ServingID,"
                + " s.ServingName, s.Rate FROM outlet o JOIN serving s ON s.hotel_id = o.hotel_id"
                + " WHERE o.hotel_id = ? AND o.active = 1 AND s.active = 1"
                + " ORDER BY o.DisplayIndex, o.OutletID, s.DisplayIndex, s.ServingName", hotel(r)));
        Backend.on("get_all_topping_for_menu", r -> result("SELECT t.ToppingId, k.TopCatName AS CategoryName,"
                + " t.ToppingName, t.Rate FROM topping t LEFT JOIN topping_category k ON k.TopCatId = t.TopCatId"
                + " WHERE t.hotel_id = ? AND t.active = 1 ORDER BY k.DisplayIndex, k.TopCatName, t.DisplayIndex,"
                + " t.ToppingName", hotel(r)));
        Backend.on("get_servings_from_setion", r -> result("SELECT ms.ServingID AS ServingId, s.ServingName, ms.Rate"
                + " FROM menu_serving ms JOIN serving s ON s.ServingID = ms.ServingID"
                + " WHERE ms.MenuId = ? AND ms.OutletID = ? AND s.active = 1 ORDER BY s.DisplayIndex, s.ServingName",
                r.s("item_id"), r.s("section_id")));
        Backend.on("get_toppings_from_serving", r -> result("SELECT mt.ToppingId, t.ToppingName, mt.Rate"
                + " FROM menu_topping mt JOIN topping t ON t.ToppingId = mt.ToppingId WHERE mt.MenuId = ?"
                + " AND mt.ServingId = ? AND mt.SectionId = ? AND t.active = 1 ORDER BY t.DisplayIndex, t.ToppingName",
                r.s("item_id"), r.s("serving_id"), r.s("section_id")));
    }

    // ---- ordering details of the items: kitchen/KOT/APS flags, codes and names, outlet rates ----

    private static final String SOLD = " FROM menu m LEFT JOIN menu_sub_category s"
            + " ON s.MenuSubCategoryID = m.MenuSubCategoryID WHERE m.hotel_id = ? AND m.active = 1"
            + " AND m.item_kind IN ('sale', 'custom')";
    private static final String BY_SUB = " ORDER BY s.DisplayIndex, s.MenuSubCategoryName, m.DispalyIndex, m.MenuName";

    private static void ordering() {
        Backend.on("get_kitchen_kot_print_aps", r -> result("SELECT m.MenuID AS menu_id, m.MenuName,"
                + " s.MenuSubCategoryName AS subcat, m.kitchen_value AS kitchen_val, m.print_item_value AS kot_print_val,"
                + " m.aps_value" + SOLD + BY_SUB, hotel(r)));
        Backend.on("save_kitchen_kot_aps_selection", r -> {
            for (String key : new String[]{"selections_kitchen", "selections_kot_print", "selections_aps"}) {
                String column = key.equals("selections_kitchen") ? "kitchen_value"
                        : key.equals("selections_kot_print") ? "print_item_value" : "aps_value";
                for (String s : r.list(key)) {
                    String[] p = s.split("=##=");
                    exec("UPDATE menu SET " + column + " = ?, ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP"
                            + " WHERE MenuID = ? AND hotel_id = ?", p[1].trim(), id(r.s("user_id")), p[0].trim(),
                            r.s("hotel_id"));
                }
            }
            return json("success", 1);
        });
        Backend.on("get_menu_code_alise", r -> result("SELECT m.MenuID AS menu_id, m.MenuName,"
                + " s.MenuSubCategoryName AS subcat, m.MenuCode, m.MenuAlias, m.DispalyIndex AS Displayindex,"
                + " m.MenuPrintingName" + SOLD + BY_SUB, hotel(r)));
        Backend.on("update_code_alise_printing_name", r -> {
            List<String> ids = r.list("menu_ids");
            List<String> names = r.list("print_names");
            List<String> codes = r.list("menu_codes");
            List<String> aliases = r.list("menu_alise");
            for (int i = 0; i < ids.size(); i++) {
                exec("UPDATE menu SET MenuPrintingName = ?, MenuCode = ?, MenuAlias = ?, ModifiedBy = ?,"
                        + " ModifiedDate = CURRENT_TIMESTAMP WHERE MenuID = ? AND hotel_id = ?", at(names, i),
                        at(codes, i), at(aliases, i), id(r.s("user_id")), ids.get(i), r.s("Hotelid"));
            }
            return json("success", 1);
        });
        Backend.on("report_menu_register", r -> result("SELECT m.MenuID AS menu_id, m.MenuName,"
                + " s.MenuSubCategoryName AS subcat, mr.Rate" + SOLD.replace(" WHERE",
                " JOIN menu_rate mr ON mr.MenuId = m.MenuID AND mr.OutletID = ? WHERE") + BY_SUB,
                r.s("outlet_id"), hotel(r)));
        Backend.on("update_manu_rates", r -> {
            List<String> ids = r.list("menu_ids");
            List<String> rates = r.list("rates");
            for (int i = 0; i < ids.size() && i < rates.size(); i++) {
                exec("MERGE INTO menu_rate (MenuId, OutletID, Rate) KEY (MenuId, OutletID) VALUES (?, ?, ?)",
                        ids.get(i), r.s("section_id"), number(rates.get(i)));
            }
            return json("success", 1);
        });
    }

    private static String at(List<String> list, int i) {
        return i < list.size() ? list.get(i).trim() : "";
    }
}
