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
        items();
        vouchers();
        closing();
        recipes();
        Backend.on("get_all_stores", r -> json(
                "result", rows("SELECT StorId, StoreName FROM store WHERE hotel_id = ? AND active = 1"
                        + " ORDER BY StorId", r.s("hotel_id")),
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

    // ---- stock items: raw materials and sale items kept in stock ----

    /** Unit names of an item m: its purchase (or sale) unit and its second unit, "na" when it has none. */
    static final String UNITS = " LEFT JOIN unit pu ON pu.UnitId = m.PurchaseUnit LEFT JOIN unit u ON u.UnitId = m.UnitId"
            + " LEFT JOIN unit su ON su.UnitId = m.SecondaryUnit";
    static final String UNIT = "COALESCE(pu.UnitName, u.UnitName, '')";
    static final String STOCK_ITEM = " m.hotel_id = ? AND m.active = 1 AND (m.item_kind = 'raw' OR m.StockManagement = '1')";

    /** The stock of item m from the ledger: in one store (two parameters, the store id twice; '' for all stores). */
    static String stock(String quantity) {
        return "(SELECT COALESCE(SUM(l.io * " + quantity + "), 0) FROM stock_ledger l JOIN stock_voucher v"
                + " ON v.VoucherId = l.voucher_id AND v.active = 1 WHERE l.product_id = m.MenuID"
                + " AND (? = '' OR l.store_id = ?))";
    }

    static final String QTY = "(l.qty + l.free_qty)";

    private static void items() {
        Backend.on("product_auto", r -> result("SELECT m.MenuName, m.MenuID, m.PurchaseRate, " + UNIT + " AS Unit,"
                + " COALESCE(su.UnitName, 'na') AS Unit2, " + stock(QTY) + " AS Stock, " + stock("l.qty2") + " AS Stock2"
                + " FROM menu m" + UNITS + " WHERE" + STOCK_ITEM + " AND m.MenuName LIKE ? ORDER BY m.MenuName",
                r.s("store_id"), r.s("store_id"), r.s("store_id"), r.s("store_id"), r.s("hotel_id"), "%" + r.s("menu_name") + "%"));
        Backend.Endpoint details = r -> result("SELECT m.PurchaseRate, " + UNIT + " AS Unit, '0' AS ProductDiscount"
                + " FROM menu m" + UNITS + " WHERE m.MenuID = ?", r.s("prod_id"));
        Backend.on("get_product_details", details);
        Backend.on("get_product_details2", details);
        Backend.on("search_menu_new", r -> result("SELECT m.MenuID AS MenuId, m.MenuName FROM menu m WHERE" + STOCK_ITEM
                + " AND m.MenuName LIKE ? ORDER BY m.MenuName", r.s("hotel_id"), "%" + r.s("search_param") + "%"));
        // raw materials, with what the raw-item list shows
        Backend.on("search_raw_menu", r -> result("SELECT m.MenuID AS MenuId, m.MenuName, COALESCE(c.raw_cat_name, '') AS CatName,"
                + " COALESCE(sc.raw_sub_cat_name, '') AS SubCatName, " + UNIT + " AS Unit, m.PurchaseRate FROM menu m" + UNITS
                + " LEFT JOIN material_category c ON c.raw_cat_id = m.raw_cat"
                + " LEFT JOIN material_sub_category sc ON sc.raw_sub_cat_id = m.raw_sub_cat"
                + " WHERE m.hotel_id = ? AND m.active = 1 AND m.item_kind = 'raw' AND m.MenuName LIKE ? ORDER BY m.MenuName",
                r.s("hotel_id"), "%" + r.s("search_param") + "%"));
        Backend.on("save_menu_raw", r -> {
            if (!value("SELECT MenuID FROM menu WHERE hotel_id = ? AND MenuName = ?", r.s("Hotelid"), r.s("menu_nm")).isEmpty()) {
                return json("success", 0);
            }
            insert("INSERT INTO menu (hotel_id, item_kind, MenuName, MenuPrintingName, raw_cat, raw_sub_cat, UnitId, PurchaseUnit,"
                    + " PurchaseRate, StockManagement, Item_Mode, CreatedBy) VALUES (?, 'raw', ?, ?, ?, ?, ?, ?, ?, '1', '2', ?)",
                    r.s("Hotelid"), r.s("menu_nm"), r.s("menu_nm"), id(r.s("raw_cat")), id(r.s("raw_sub_cat")),
                    id(r.s("purchase_unit")), id(r.s("purchase_unit")), r.n("purchase_rate"), r.s("user_id"));
            return json("success", 1);
        });
        Backend.on("search_menu_for_recipe_new", r -> result("SELECT MenuID AS MenuId, MenuName FROM menu WHERE hotel_id = ?"
                + " AND active = 1 AND item_kind <> 'raw' AND MenuName LIKE ? ORDER BY MenuName",
                r.s("hotel_id"), "%" + r.s("search_param") + "%"));
        Backend.on("get_stock", r -> result("SELECT " + stock(QTY) + " AS stock FROM menu m WHERE m.MenuID = ?",
                r.s("store_id"), r.s("store_id"), r.s("prod_id")));
        Backend.on("get_all_stores_from", r -> json(
                "result", rows("SELECT StorId, StoreName FROM store WHERE hotel_id = ? AND active = 1 AND CAST(StorId AS VARCHAR) <> ?"
                        + " ORDER BY StoreName", r.s("hotel_id"), r.s("other_item_id")),
                "result2", rows("SELECT SecondaryUnit_Applicable FROM hotel WHERE hotel_id = ?", r.s("hotel_id"))));
        Backend.on("search_store", r -> result("SELECT StorId, StoreName FROM store WHERE hotel_id = ? AND active = 1"
                + " AND StoreName LIKE ? AND CAST(StorId AS VARCHAR) <> ? ORDER BY StoreName",
                r.s("hotel_id"), "%" + r.s("search_param") + "%", r.s("store_id")));
        // opening stock of each item in a store, from the opening-stock vouchers
        Backend.on("get_prod_opening", r -> result("SELECT m.MenuName, " + UNIT + " AS Unit, CAST(SUM(l.qty) AS DECIMAL(12,2)) AS Qty,"
                + " SUM(l.amount) AS Amount FROM stock_ledger l JOIN stock_voucher v ON v.VoucherId = l.voucher_id AND v.active = 1"
                + " JOIN menu m ON m.MenuID = l.product_id" + UNITS + " WHERE l.hotel_id = ? AND l.kind = 'stock'"
                + " AND (? = '' OR l.store_id = ?) GROUP BY m.MenuName, " + UNIT + " ORDER BY m.MenuName",
                r.s("hotel_id"), r.s("store_id"), r.s("store_id")));
        // the stock each item holds in a store now
        Backend.on("physical_stock", r -> result("SELECT m.MenuName, " + UNIT + " AS Unit, CAST(" + stock(QTY) + " AS DECIMAL(12,2))"
                + " AS Stock, m.PurchaseRate AS Rate, CAST(" + stock(QTY) + " * m.PurchaseRate AS DECIMAL(12,2)) AS Amount FROM menu m" + UNITS
                + " WHERE" + STOCK_ITEM + " AND EXISTS (SELECT 1 FROM stock_ledger x WHERE x.product_id = m.MenuID"
                + " AND (? = '' OR x.store_id = ?)) ORDER BY m.MenuName", r.s("store_id"), r.s("store_id"),
                r.s("store_id"), r.s("store_id"), r.s("hotel_id"), r.s("store_id"), r.s("store_id")));
    }

    /** An id parameter, null when empty. */
    static Object id(String value) {
        return value.isEmpty() ? null : value;
    }

    // ---- stock vouchers ----

    static final String[] KINDS = {"purchase", "stock", "consumption", "wastage", "transfer", "production"};

    private static void vouchers() {
        Backend.on("save_purchas_master", r -> saveHeader(r, "purchase", r.s("SupplierId")));
        Backend.on("save_stock_master", r -> saveHeader(r, "stock", r.s("EmpId")));
        Backend.on("save_consumption_master", r -> saveHeader(r, "consumption", r.s("EmpId")));
        Backend.on("save_wastage_master", r -> saveHeader(r, "wastage", r.s("EmpId")));
        Backend.on("save_production_master", r -> saveHeader(r, "production", r.s("EmpId")));
        Backend.on("save_transfer_master", r -> saveHeader(r, "transfer", r.s("EmpId")));
        Backend.on("save_product_purchase2", r -> {
            String kind = r.s("table_flag");
            long voucher = Long.parseLong(r.s("purchase_id"));
            String[] stores = (r.s("StoreId") + "@#=").split("@#=", -1);
            exec("DELETE FROM stock_ledger WHERE voucher_id = ?", voucher);
            if (kind.equals("production")) {
                String[] parts = r.s("product_data").split("2019Pro@#");
                lines(r, kind, voucher, parts[0], stores[0], -1, null);
                lines(r, kind, voucher, parts.length > 1 ? parts[1] : "", stores[1], 1, null);
            } else if (kind.equals("transfer")) {
                lines(r, kind, voucher, r.s("product_data"), stores[0], -1, stores[1]);
            } else {
                int io = kind.equals("purchase") || kind.equals("stock") ? 1 : -1;
                lines(r, kind, voucher, r.s("product_data"), kind.equals("purchase") ? null : stores[0], io, null);
            }
            exec("UPDATE stock_voucher SET from_store = COALESCE(from_store, ?), to_store = COALESCE(to_store, ?)"
                    + " WHERE VoucherId = ?", id(stores[0]), id(stores[1]), voucher);
            return json("success", 1);
        });
        Backend.on("save_material_transfer_products", r -> {
            long voucher = Long.parseLong(r.s("vo_id"));
            exec("DELETE FROM stock_ledger WHERE voucher_id = ?", voucher);
            lines(r, "transfer", voucher, r.s("product_data"), r.s("from_storeid"), -1, r.s("to_storeid"));
            return json("success", 1);
        });

        String header = "SELECT v.Refference_No, v.InvoiceNo, v.InvoiceNo AS Supplier_InvoiceNo, v.party_id AS SupplierId,"
                + " COALESCE(p.LedgerName, '') AS supp_name, v.VoucherDate AS PurchaseDate, v.Subtotal, v.DiscountPercent,"
                + " v.DiscountAmount, v.TaxebleAmount, v.VAT_Per, v.VAT_Amount, v.IGST_Per, v.IGST_Amount, v.CGST_Per,"
                + " v.CGST_Amount, v.SGST_Per, v.SGST_Amount, v.Other_Amount, v.TradeDiscount, v.Freight, v.Roundoff,"
                + " v.Invoice_Amount, v.ExtraCharges, v.from_store AS From_StoreId, v.to_store AS To_StoreId,"
                + " COALESCE(fs.StoreName, '') AS From_StoreName, COALESCE(ts.StoreName, '') AS To_StoreName,"
                + " COALESCE(p.LedgerName, '') AS EnterByName, COALESCE(cu.UName, '') AS name, v.CreatedDate,"
                + " COALESCE(mu.UName, '') AS modif_name, COALESCE(CAST(v.ModifiedDate AS VARCHAR), '') AS ModifiedDate"
                + " FROM stock_voucher v LEFT JOIN ledger p ON p.LedgerId = v.party_id"
                + " LEFT JOIN store fs ON fs.StorId = v.from_store LEFT JOIN store ts ON ts.StorId = v.to_store"
                + " LEFT JOIN users cu ON cu.Userid = v.CreatedBy LEFT JOIN users mu ON mu.Userid = v.ModifiedBy"
                + " WHERE v.VoucherId = ?";
        Backend.on("get_purchase_details_new", r -> json("result", rows(header, r.s("purchase_id")),
                "result2", rows(LINES, r.s("purchase_id"), 1)));
        Backend.on("get_transfer_details", r -> json("result", rows(header, r.s("purchase_id")),
                "result2", rows(LINES, r.s("purchase_id"), -1)));
        for (String kind : new String[]{"stock", "consumption", "wastage", "production"}) {
            Backend.on("get_" + kind + "_details", r -> result(header, r.s("purchase_id")));
        }
        Backend.on("get_all_products", r -> result(LINES, r.s("purchase_id"), 1));
        Backend.on("get_all_products_stock", r -> result(LINES, r.s("purchase_id"), 1));
        Backend.on("get_all_products_consumption", r -> result(LINES, r.s("purchase_id"), -1));
        Backend.on("get_all_products_wastage", r -> result(LINES, r.s("purchase_id"), -1));
        Backend.on("get_all_products_transfer", r -> result(LINES, r.s("purchase_id"), -1));
        Backend.on("get_all_products_raw_production", r -> json("result", rows(LINES, r.s("purchase_id"), -1),
                "result2", rows(LINES, r.s("purchase_id"), 1)));

        // the voucher lists: by date range, the deleted ones, delete and activate
        for (String kind : KINDS) {
            Backend.on("get_" + kind + "_list", r -> result(LIST + " AND v.active = 1 AND v.VoucherDate BETWEEN ? AND ?"
                    + " ORDER BY v.VoucherDate, v.VoucherId", r.s("hotelid"), kind, r.date("fromdate"), r.date("todate")));
            Backend.on("get_deleted_" + kind, r -> result(LIST + " AND v.active = 0 ORDER BY v.VoucherId",
                    r.s("hotelid"), kind));
            Backend.on("delete_or_active_" + kind, r -> {
                int active = r.s("action").equals("delete") ? 0 : 1;
                exec("UPDATE account_entry SET active = ? WHERE VoucherType = ? AND VoucherId = ?", active, kind,
                        r.s("purchase_id"));
                return json("success", exec("UPDATE stock_voucher SET active = ? WHERE VoucherId = ? AND kind = ?",
                        active, r.s("purchase_id"), kind));
            });
        }
        Backend.on("get_reference_no", r -> result("SELECT COALESCE(MAX(RecepiId), 0) + 1 AS ref_no FROM recipe"
                + " WHERE hotel_id = ?", r.s("hotel_id")));
    }

    /** The lines of a voucher on one side (io 1 in, -1 out) under the names the forms read. */
    static final String LINES = "SELECT l.product_id AS prouduct_id, m.MenuName AS prouduct_name, l.qty AS Qty, l.unit AS Unit,"
            + " l.qty2 AS Qty2, l.unit2 AS Unit2, l.free_qty AS Free_Qty, l.rate AS PurchaseRate, l.amount AS Amount,"
            + " COALESCE(s.StoreName, '') AS store_nm, l.store_id AS StoreId, COALESCE(s.StoreName, '') AS StoreName,"
            + " l.disc_per AS Discount_percentage, l.disc_amount AS Discount_amount, l.taxable_amount AS Taxable_Amount,"
            + " l.igst_per AS IGST_Per, l.igst_amount AS IGST_Amount, l.cgst_per AS CGST_Per, l.cgst_amount AS CGST_Amount,"
            + " l.sgst_per AS SGST_Per, l.sgst_amount AS SGST_Amount, l.other_amount AS OtherAmount,"
            + " l.total_amount AS Total_Amount FROM stock_ledger l JOIN menu m ON m.MenuID = l.product_id"
            + " LEFT JOIN store s ON s.StorId = l.store_id WHERE l.voucher_id = ? AND l.io = ? ORDER BY l.id";

    static final String LIST = "SELECT v.VoucherId, v.Refference_No, v.VoucherDate AS Date, v.InvoiceNo,"
            + " CASE WHEN v.kind = 'purchase' THEN v.Invoice_Amount ELSE v.Subtotal END AS SubTotal,"
            + " COALESCE(p.LedgerName, '') AS supp_name, COALESCE(p.LedgerName, '') AS enterby,"
            + " COALESCE(p.LedgerName, '') AS emp_name, COALESCE(fs.StoreName, '') AS from_store,"
            + " COALESCE(ts.StoreName, '') AS to_store FROM stock_voucher v LEFT JOIN ledger p ON p.LedgerId = v.party_id"
            + " LEFT JOIN store fs ON fs.StorId = v.from_store LEFT JOIN store ts ON ts.StorId = v.to_store"
            + " WHERE v.hotel_id = ? AND v.kind = ?";

    /** Saves a voucher header (new, or the one PurchaseId names when db_action is modify) and answers its id. */
    static JSONObject saveHeader(Backend.Req r, String kind, String party) throws Exception {
        Object[] values = {r.s("Supplier_InvoiceNo"), id(party), r.date("PurchaseDate"), id(r.s("from_storeid")),
                id(r.s("to_storeid")), r.n("Subtotal"), r.n("DiscountPercent"), r.n("DiscountAmount"), r.n("TaxebleAmount"),
                r.n("VAT_Per"), r.n("VAT_Amount"), r.n("IGST_Per"), r.n("IGST_Amount"), r.n("CGST_Per"), r.n("CGST_Amount"),
                r.n("SGST_Per"), r.n("SGST_Amount"), r.n("Other_Amount"), r.n("TradeDiscount"), r.n("Freight"),
                r.n("Roundoff"), r.n("Invoice_Amount"), r.n("ExtraCharges"), r.s("UserId")};
        String columns = "InvoiceNo, party_id, VoucherDate, from_store, to_store, Subtotal, DiscountPercent, DiscountAmount,"
                + " TaxebleAmount, VAT_Per, VAT_Amount, IGST_Per, IGST_Amount, CGST_Per, CGST_Amount, SGST_Per, SGST_Amount,"
                + " Other_Amount, TradeDiscount, Freight, Roundoff, Invoice_Amount, ExtraCharges";
        if (r.s("db_action").equals("modify")) {
            Object[] args = java.util.Arrays.copyOf(values, values.length + 1);
            args[values.length] = r.s("PurchaseId");
            exec("UPDATE stock_voucher SET (" + columns + ", ModifiedBy, ModifiedDate) = (" + marks(values.length)
                    + ", CURRENT_TIMESTAMP) WHERE VoucherId = ?", args);
            postPurchase(r, kind, Long.parseLong(r.s("PurchaseId")), party);
            return json("success", Long.parseLong(r.s("PurchaseId")));
        }
        Object[] args = new Object[values.length + 3];
        args[0] = r.s("HotelID");
        args[1] = kind;
        args[2] = r.s("Refference_No").isEmpty()
                ? String.valueOf(Long.parseLong(value("SELECT COUNT(*) FROM stock_voucher WHERE hotel_id = ? AND kind = ?",
                r.s("HotelID"), kind)) + 1) : r.s("Refference_No");
        System.arraycopy(values, 0, args, 3, values.length);
        long voucher = insert("INSERT INTO stock_voucher (hotel_id, kind, Refference_No, " + columns + ", CreatedBy)"
                + " VALUES (" + marks(args.length) + ")", args);
        postPurchase(r, kind, voucher, party);
        return json("success", voucher);
    }

    /** A purchase is owed to its supplier: its invoice amount goes to the ledger of account entries. */
    private static void postPurchase(Backend.Req r, String kind, long voucher, String party) throws Exception {
        if (!kind.equals("purchase")) {
            return;
        }
        exec("DELETE FROM account_entry WHERE VoucherType = 'purchase' AND VoucherId = ?", voucher);
        Long number = Accounts.id(value("SELECT Refference_No FROM stock_voucher WHERE VoucherId = ?", voucher));
        double amount = r.n("Invoice_Amount");
        String note = "Purchase bill " + r.s("Supplier_InvoiceNo");
        Accounts.entry(r.s("HotelID"), r.date("PurchaseDate"), "purchase", voucher, number == null ? voucher : number, "ledger", null, id(party),
                null, null, null, 0, amount, note, r.s("UserId"));
        Accounts.entry(r.s("HotelID"), r.date("PurchaseDate"), "purchase", voucher, number == null ? voucher : number, "purchase", null, id(party),
                null, null, null, amount, 0, note, r.s("UserId"));
    }

    static String marks(int n) {
        return String.join(", ", java.util.Collections.nCopies(n, "?"));
    }

    /**
     * Writes the lines of a List.toString() text, each "prodId+#@qty+#@freeQty+#@rate+#@amount+#@date+#@party+#@store
     * +#@unit+#@qty2+#@unit2" and, for purchases and transfers, the discount and tax fields after it. A line goes
     * into the store given (or, when that is null, the store its own eighth field names) on the io side, and when a
     * second store is given, also into that one on the other side.
     */
    static void lines(Backend.Req r, String kind, long voucher, String data, String store, int io, String toStore)
            throws Exception {
        String text = data.trim();
        text = text.startsWith("[") ? text.substring(1) : text;
        text = text.endsWith("]") ? text.substring(0, text.length() - 1) : text;
        for (String line : text.trim().isEmpty() ? new String[0] : text.split(", ")) {
            String[] f = line.split(java.util.regex.Pattern.quote("+#@"), -1);
            line(r, kind, voucher, store == null ? f[7] : store, io, f);
            if (toStore != null) {
                line(r, kind, voucher, toStore, -io, f);
            }
        }
    }

    private static void line(Backend.Req r, String kind, long voucher, String store, int io, String[] f) throws Exception {
        insert("INSERT INTO stock_ledger (hotel_id, voucher_id, kind, EntryDate, store_id, product_id, io, qty, free_qty,"
                + " rate, amount, unit, qty2, unit2, disc_per, disc_amount, taxable_amount, igst_per, igst_amount, cgst_per,"
                + " cgst_amount, sgst_per, sgst_amount, other_amount, total_amount) VALUES (" + marks(25) + ")",
                r.s("hotel_id"), voucher, kind, r.date("EntryDate"), id(store), f[0], io, num(f, 1), num(f, 2), num(f, 3),
                num(f, 4), text(f, 8), num(f, 9), text(f, 10), num(f, 11), num(f, 12), num(f, 13), num(f, 14), num(f, 15),
                num(f, 16), num(f, 17), num(f, 18), num(f, 19), num(f, 20), num(f, 21));
    }

    static double num(String[] f, int i) {
        try {
            return i < f.length ? Double.parseDouble(f[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(String[] f, int i) {
        return i < f.length && !f[i].equals("null") ? f[i].trim() : "";
    }

    // ---- closing stock: a count of a store's stock, whose sold quantity is billed to the store's customer ----

    private static void closing() {
        Backend.Endpoint people = r -> json(
                "result", rows("SELECT LedgerId, LedgerName FROM ledger WHERE hotel_id = ? AND ledger_type = 3 AND active = 1"
                        + " ORDER BY LedgerName", r.s("hotel_id")),
                "result2", rows("SELECT l.LedgerId, l.LedgerName, s.StoreName AS store_nm, l.store_id FROM ledger l"
                        + " JOIN store s ON s.StorId = l.store_id WHERE l.hotel_id = ? AND l.ledger_type = 2 AND l.active = 1"
                        + " ORDER BY l.LedgerName", r.s("hotel_id")));
        Backend.on("get_emp_spn", people);
        Backend.on("get_emp_spn2", people);
        // each item of the store: its stock on the day before that day's count, the count when one was saved, its rate
        Backend.on("closing_stock_grid", r -> result("SELECT m.MenuID AS menu_id, m.MenuName AS menu_name,"
                + " COALESCE(c.MenuSubCategoryName, rc.raw_cat_name, '') AS sub_cat_name, " + UNIT + " AS unit,"
                + " " + OPENING + " AS opening_stock, COALESCE((SELECT MAX(l.closing_qty) FROM stock_ledger l JOIN stock_voucher v"
                + " ON v.VoucherId = l.voucher_id AND v.active = 1 WHERE l.product_id = m.MenuID AND l.kind = 'closing'"
                + " AND l.store_id = ? AND l.EntryDate = ?), " + OPENING + ") AS closing_stock,"
                + " COALESCE((SELECT MAX(Rate) FROM menu_rate WHERE MenuId = m.MenuID), m.PurchaseRate) AS rate"
                + " FROM menu m" + UNITS + " LEFT JOIN menu_sub_category c ON c.MenuSubCategoryID = m.MenuSubCategoryID"
                + " LEFT JOIN material_category rc ON rc.raw_cat_id = m.raw_cat WHERE" + STOCK_ITEM
                + " AND EXISTS (SELECT 1 FROM stock_ledger x WHERE x.product_id = m.MenuID AND x.store_id = ?)"
                + " ORDER BY sub_cat_name, m.MenuName", r.s("store_id"), r.date("entry_date"), r.date("entry_date"),
                r.s("store_id"), r.date("entry_date"), r.s("store_id"), r.date("entry_date"), r.date("entry_date"),
                r.s("hotel_id"), r.s("store_id")));
        Backend.on("save_closing_stock", r -> {
            long invoice = insert("INSERT INTO bill (hotel_id, Invoice_No, user_id, Invoice_datetime, Sub_total, Bill_Amount,"
                    + " Bal_Amount) VALUES (?, (SELECT COALESCE(MAX(Invoice_No), 0) + 1 FROM bill WHERE hotel_id = ?), ?, ?, ?, ?, 0)",
                    r.s("hotel_id"), r.s("hotel_id"), r.s("user_id"), r.date("closing_stk_date"), r.n("bill_amount"),
                    r.n("bill_amount"));
            long voucher = insert("INSERT INTO stock_voucher (hotel_id, kind, Refference_No, InvoiceNo, party_id, emp_id,"
                    + " VoucherDate, from_store, Subtotal, Invoice_Amount, invoice_id, CreatedBy) VALUES (?, 'closing', ?, ?, ?, ?, ?,"
                    + " ?, ?, ?, ?, ?)", r.s("hotel_id"), String.valueOf(invoice), r.s("Bill_no"), id(r.s("cust_id")),
                    id(r.s("Emp_id")), r.date("closing_stk_date"), id(r.s("store_id")), r.n("bill_amount"), r.n("bill_amount"),
                    invoice, r.s("user_id"));
            counts(r, voucher, invoice);
            return json("success", 1);
        });
        Backend.on("modify_closing_stock", r -> {
            String voucher = value("SELECT VoucherId FROM stock_voucher WHERE invoice_id = ? AND kind = 'closing'",
                    r.s("invoice_id"));
            exec("UPDATE stock_voucher SET InvoiceNo = ?, party_id = ?, emp_id = ?, VoucherDate = ?, from_store = ?, Subtotal = ?,"
                    + " Invoice_Amount = ?, ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP WHERE VoucherId = ?", r.s("Bill_no"),
                    id(r.s("cust_id")), id(r.s("Emp_id")), r.date("closing_stk_date"), id(r.s("store_id")), r.n("bill_amount"),
                    r.n("bill_amount"), r.s("user_id"), voucher);
            exec("UPDATE bill SET Invoice_datetime = ?, Sub_total = ?, Bill_Amount = ? WHERE Invoice_id = ?",
                    r.date("closing_stk_date"), r.n("bill_amount"), r.n("bill_amount"), r.s("invoice_id"));
            exec("DELETE FROM stock_ledger WHERE voucher_id = ?", voucher);
            exec("DELETE FROM bill_item WHERE Invoice_id = ?", r.s("invoice_id"));
            counts(r, Long.parseLong(voucher), Long.parseLong(r.s("invoice_id")));
            return json("success", 1);
        });
        Backend.on("get_closing_stock_list", r -> result("SELECT v.invoice_id AS inv_id, v.InvoiceNo AS Bill_no,"
                + " v.VoucherDate AS Date, COALESCE(c.LedgerName, '') AS Customer, COALESCE(s.StoreName, '') AS StoreName,"
                + " v.Invoice_Amount AS Amount FROM stock_voucher v LEFT JOIN ledger c ON c.LedgerId = v.party_id"
                + " LEFT JOIN store s ON s.StorId = v.from_store WHERE v.hotel_id = ? AND v.kind = 'closing' AND v.active = 1"
                + " AND v.VoucherDate BETWEEN ? AND ? ORDER BY v.VoucherDate, v.VoucherId",
                r.s("hotel_id"), r.date("fromdate"), r.date("todate")));
    }

    /** Stock of item m in a store before a day's count: every earlier move, and that day's moves but its counts. */
    static final String OPENING = "(SELECT COALESCE(SUM(l.io * (l.qty + l.free_qty)), 0) FROM stock_ledger l JOIN stock_voucher v"
            + " ON v.VoucherId = l.voucher_id AND v.active = 1 WHERE l.product_id = m.MenuID AND l.store_id = ?"
            + " AND (l.EntryDate < ? OR (l.EntryDate = ? AND l.kind <> 'closing')))";

    /**
     * The counted lines of stock_data, "productId=@#=opening=@#=closing=@#=saleQty=@#=rate=@#=amount": the sold
     * quantity leaves the store and is a line of the customer's bill.
     */
    static void counts(Backend.Req r, long voucher, long invoice) throws Exception {
        for (String row : r.list("stock_data")) {
            String[] f = row.split("=@#=", -1);
            if (num(f, 3) > 0) {
                exec("INSERT INTO bill_item (Invoice_id, MenuId, ItemQty, ItemRate) VALUES (?, ?, ?, ?)", invoice, f[0],
                        Math.round(num(f, 3)), num(f, 4));
            }
            insert("INSERT INTO stock_ledger (hotel_id, voucher_id, kind, EntryDate, store_id, product_id, io, qty, rate, amount,"
                    + " opening_qty, closing_qty) VALUES (?, ?, 'closing', ?, ?, ?, -1, ?, ?, ?, ?, ?)", r.s("hotel_id"), voucher,
                    r.date("closing_stk_date"), id(r.s("store_id")), f[0], num(f, 3), num(f, 4), num(f, 5), num(f, 1), num(f, 2));
        }
    }

    // ---- recipes ----

    private static void recipes() {
        Backend.on("get_all_recipes", r -> result("SELECT r.RecepiId, m.MenuName, r.RecepiDate, r.Subtotal,"
                + " (SELECT COUNT(*) FROM recipe_line l WHERE l.RecepiId = r.RecepiId) AS items FROM recipe r"
                + " JOIN menu m ON m.MenuID = r.MenuId WHERE r.hotel_id = ? AND r.active = 1 ORDER BY m.MenuName",
                r.s("hotel_id")));
        Backend.on("save_recipe", r -> {
            if (r.s("db_action").equals("modify")) {
                exec("UPDATE recipe SET MenuId = COALESCE(?, MenuId), RecepiDate = ?, Subtotal = ?, ModifiedBy = ?,"
                        + " ModifiedDate = CURRENT_TIMESTAMP WHERE RecepiId = ?", id(r.s("MenuId")), r.date("RecepiDate"),
                        r.n("Subtotal"), r.s("UserId"), r.s("PurchaseId"));
                return json("success", Long.parseLong(r.s("PurchaseId")));
            }
            return json("success", insert("INSERT INTO recipe (hotel_id, MenuId, RecepiDate, Subtotal, CreatedBy)"
                    + " VALUES (?, ?, ?, ?, ?)", r.s("HotelID"), r.s("MenuId"), r.date("RecepiDate"), r.n("Subtotal"), r.s("UserId")));
        });
        // the raw materials of a recipe: the purchase line fields and the menu id
        Backend.on("save_product_raw", r -> {
            if (value("SELECT RecepiId FROM recipe WHERE RecepiId = ?", r.s("RecepiId")).isEmpty()) {
                return json("success", 0);
            }
            exec("DELETE FROM recipe_line WHERE RecepiId = ?", r.s("RecepiId"));
            for (String line : r.list("product_data")) {
                String[] f = line.split(java.util.regex.Pattern.quote("+#@"), -1);
                insert("INSERT INTO recipe_line (RecepiId, product_id, qty, rate, amount, unit, store_id, disc_per, disc_amount,"
                        + " taxable_amount, igst_per, igst_amount, cgst_per, cgst_amount, sgst_per, sgst_amount, other_amount,"
                        + " total_amount) VALUES (" + marks(18) + ")", r.s("RecepiId"), f[0], num(f, 1), num(f, 3), num(f, 4),
                        text(f, 8), id(text(f, 7)), num(f, 11), num(f, 12), num(f, 13), num(f, 14), num(f, 15), num(f, 16),
                        num(f, 17), num(f, 18), num(f, 19), num(f, 20), num(f, 21));
            }
            return json("success", 1);
        });
        // a recipe as recipe_form reads a voucher: its menu item in the supplier's place, its raw materials as lines
        Backend.on("get_purchase_details", r -> json(
                "result", rows("SELECT CAST(r.RecepiId AS VARCHAR) AS Refference_No, CAST(r.RecepiId AS VARCHAR) AS Supplier_InvoiceNo,"
                        + " r.MenuId AS SupplierId, m.MenuName AS supp_name, r.RecepiDate AS PurchaseDate, r.Subtotal,"
                        + " COALESCE(cu.UName, '') AS name, r.CreatedDate, COALESCE(mu.UName, '') AS modif_name,"
                        + " COALESCE(CAST(r.ModifiedDate AS VARCHAR), '') AS ModifiedDate FROM recipe r JOIN menu m ON m.MenuID = r.MenuId"
                        + " LEFT JOIN users cu ON cu.Userid = r.CreatedBy LEFT JOIN users mu ON mu.Userid = r.ModifiedBy"
                        + " WHERE r.RecepiId = ?", r.s("purchase_id")),
                "result2", rows("SELECT l.product_id AS prouduct_id, m.MenuName AS prouduct_name, l.qty AS Qty,"
                        + " l.rate AS PurchaseRate, l.amount AS Amount, l.disc_per AS Discount_percentage,"
                        + " l.disc_amount AS Discount_amount, l.taxable_amount AS Taxable_Amount, l.igst_per AS IGST_Per,"
                        + " l.igst_amount AS IGST_Amount, l.cgst_per AS CGST_Per, l.cgst_amount AS CGST_Amount, l.sgst_per AS SGST_Per,"
                        + " l.sgst_amount AS SGST_Amount, l.other_amount AS OtherAmount, l.total_amount AS Total_Amount,"
                        + " l.unit AS Unit, l.store_id AS StoreId, COALESCE(s.StoreName, '') AS StoreName FROM recipe_line l"
                        + " JOIN menu m ON m.MenuID = l.product_id LEFT JOIN store s ON s.StorId = l.store_id"
                        + " WHERE l.RecepiId = ? ORDER BY l.id", r.s("purchase_id"))));
    }
}
