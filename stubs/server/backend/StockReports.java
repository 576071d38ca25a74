/* Replacement backend: the stock reports. They read the one ledger of stock movements (stock_ledger, written by
 * Stock.java) over the stock vouchers that are active. */
package backend;

import static backend.Backend.json;
import static backend.Backend.result;
import static backend.Backend.rows;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

final class StockReports {

    private StockReports() {
    }

    /** Item m's category as the stock screens group it: its sale sub-category or its raw-material category. */
    static final String CATEGORY = "COALESCE(c.MenuSubCategoryName, rc.raw_cat_name, '')";
    static final String CATEGORY_JOIN = " LEFT JOIN menu_sub_category c ON c.MenuSubCategoryID = m.MenuSubCategoryID"
            + " LEFT JOIN material_category rc ON rc.raw_cat_id = m.raw_cat";
    /** Items that have moved in a store (two parameters, the store id twice; '' for all stores). */
    static final String IN_STORE = " AND EXISTS (SELECT 1 FROM stock_ledger x WHERE x.product_id = m.MenuID"
            + " AND (? = '' OR x.store_id = ?))";
    /** The moves of active vouchers: stock_ledger l of stock_voucher v. */
    static final String MOVES = " FROM stock_ledger l JOIN stock_voucher v ON v.VoucherId = l.voucher_id AND v.active = 1";

    static void register() {
        Backend.on("get_grp_typs", r -> result("SELECT GroupType, GroupName FROM stock_group_type ORDER BY GroupType"));

        // stock and its value per item, in one store or all (store_id 0), of a group type; with ROLLUP totals
        Backend.on("stock_report_new", r -> {
            String store = r.s("store_id").equals("0") ? "" : r.s("store_id");
            String stock = Stock.stock(Stock.QTY);
            return rollup(rows("SELECT " + CATEGORY + " AS sub_cat_name, m.MenuName AS menu_name, " + stock + " AS Stock, "
                    + Stock.UNIT + " AS Unit, m.PurchaseRate AS Rate, CAST(" + stock + " * m.PurchaseRate AS DECIMAL(12,2)) AS Amount"
                    + " FROM menu m" + Stock.UNITS + CATEGORY_JOIN + " WHERE" + Stock.STOCK_ITEM + IN_STORE
                    + " AND (? = '' OR EXISTS (SELECT 1 FROM stock_group_type g WHERE CAST(g.GroupType AS VARCHAR) = ?"
                    + " AND (g.raw IS NULL OR g.raw = CASE WHEN m.item_kind = 'raw' THEN 1 ELSE 0 END)))"
                    + " ORDER BY sub_cat_name, m.MenuName", store, store, store, store, r.s("hotelid"), store, store,
                    r.s("group_type"), r.s("group_type")), "Stock", "Amount");
        });
        // stock in the second unit of the items that have one, in a store
        Backend.on("stock_report_for_unit2", r -> rollup(rows("SELECT " + CATEGORY + " AS sub_cat_name,"
                + " m.MenuName AS menu_name, " + Stock.stock("l.qty2") + " AS Stock, su.UnitName AS Unit FROM menu m"
                + Stock.UNITS + CATEGORY_JOIN + " WHERE" + Stock.STOCK_ITEM + " AND m.SecondaryUnit IS NOT NULL" + IN_STORE
                + " ORDER BY sub_cat_name, m.MenuName", r.s("store_id"), r.s("store_id"), r.s("hotelid"), r.s("store_id"),
                r.s("store_id")), "Stock"));

        // each item's moves in a store over a period: opening, in (purchase, opening stock, production), transferred to
        // the store, out (consumption, wastage, sold at a count, production input), transferred from it, closing
        String q = "(l.qty + l.free_qty)";
        String in = "l.EntryDate >= ? AND l.io = ";
        Backend.on("profit_rpt", r -> result("SELECT m.MenuName, " + Stock.UNIT + " AS PurchaseUnit,"
                + " SUM(CASE WHEN l.EntryDate < ? THEN l.io * " + q + " ELSE 0 END) AS opening,"
                + " SUM(CASE WHEN " + in + "1 AND l.kind <> 'transfer' THEN " + q + " ELSE 0 END) AS Inqty,"
                + " SUM(CASE WHEN " + in + "1 AND l.kind = 'transfer' THEN " + q + " ELSE 0 END) AS ToStore,"
                + " SUM(CASE WHEN " + in + "-1 AND l.kind <> 'transfer' THEN " + q + " ELSE 0 END) AS sale_qty,"
                + " SUM(CASE WHEN " + in + "-1 AND l.kind = 'transfer' THEN " + q + " ELSE 0 END) AS FromStore,"
                + " SUM(l.io * " + q + ") AS closing_stock" + MOVES + " JOIN menu m ON m.MenuID = l.product_id" + Stock.UNITS
                + " WHERE l.hotel_id = ? AND l.store_id = ? AND l.EntryDate <= ? GROUP BY m.MenuID, m.MenuName, " + Stock.UNIT
                + " ORDER BY m.MenuName", r.date("from_date"), r.date("from_date"), r.date("from_date"), r.date("from_date"),
                r.date("from_date"), r.s("hotel_id"), r.s("store_id"), r.date("to_date")));

        // a customer bound to a store: what its closing-stock counts sold it over a period, what it paid, the difference
        Backend.on("sale_stock_diff", r -> result("SELECT s AS SaleAmount, p AS RecAmount, s - p AS Difference FROM (SELECT"
                + " (SELECT COALESCE(SUM(Invoice_Amount), 0) FROM stock_voucher WHERE hotel_id = ? AND kind = 'closing'"
                + " AND active = 1 AND party_id = ? AND VoucherDate BETWEEN ? AND ?) AS s,"
                + " (SELECT COALESCE(SUM(Cr), 0) FROM account_entry WHERE hotel_id = ? AND Head = 'ledger' AND active = 1"
                + " AND LedgerId = ? AND EntryDate BETWEEN ? AND ?) AS p) t", r.s("hotel_id"), r.s("cust_id"),
                r.date("from_date"), r.date("to_date"), r.s("hotel_id"), r.s("cust_id"), r.date("from_date"), r.date("to_date")));

        // the items purchased over a period: quantity and amount with tax, per category, with ROLLUP totals
        Backend.on("purchase_rpt_itemwise", r -> rollup(rows("SELECT " + CATEGORY + " AS sub_cat_name,"
                + " m.MenuName AS menu_name, SUM(" + q + ") AS Qty, " + Stock.UNIT + " AS Unit, SUM(l.total_amount) AS Amount"
                + MOVES + " JOIN menu m ON m.MenuID = l.product_id" + Stock.UNITS + CATEGORY_JOIN + " WHERE l.hotel_id = ?"
                + " AND l.kind = 'purchase' AND l.EntryDate BETWEEN ? AND ? GROUP BY " + CATEGORY + ", m.MenuName, " + Stock.UNIT
                + " ORDER BY sub_cat_name, m.MenuName", r.s("hotelid"), r.date("from_date"), r.date("to_date")), "Qty", "Amount"));
    }

    /**
     * {"result":[rows]} with the rows of SQL's WITH ROLLUP added: after each sub_cat_name a row whose menu_name is
     * null, at the end one whose sub_cat_name is null too; both carry the sums of the columns named.
     */
    static JSONObject rollup(JSONArray rows, String... sums) throws Exception {
        JSONArray out = new JSONArray();
        BigDecimal[] group = new BigDecimal[sums.length];
        BigDecimal[] all = new BigDecimal[sums.length];
        java.util.Arrays.fill(all, BigDecimal.ZERO);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (i == 0 || !row.getString("sub_cat_name").equals(rows.getJSONObject(i - 1).getString("sub_cat_name"))) {
                java.util.Arrays.fill(group, BigDecimal.ZERO);
            }
            for (int k = 0; k < sums.length; k++) {
                BigDecimal v = new BigDecimal(row.getString(sums[k]));
                group[k] = group[k].add(v);
                all[k] = all[k].add(v);
            }
            out.put(row);
            if (i == rows.length() - 1
                    || !row.getString("sub_cat_name").equals(rows.getJSONObject(i + 1).getString("sub_cat_name"))) {
                out.put(total(row.getString("sub_cat_name"), sums, group));
            }
        }
        if (rows.length() > 0) {
            out.put(total(JSONObject.NULL, sums, all));
        }
        return json("result", out);
    }

    private static JSONObject total(Object category, String[] sums, BigDecimal[] values) throws Exception {
        JSONObject row = json("sub_cat_name", category, "menu_name", JSONObject.NULL);
        for (int k = 0; k < sums.length; k++) {
            row.put(sums[k], values[k].toPlainString());
        }
        return row;
    }
}
