/* Replacement backend: the store side: stores, suppliers, raw materials, recipes, the stock vouchers and the
 * one ledger of stock movements that every voucher writes and the stock reports read. */
package backend;

import static backend.Backend.json;
import static backend.Backend.rows;

final class Stock {

    private Stock() {
    }

    static void register() {
        Backend.on("get_all_stores", r -> json(
                "result", rows("SELECT StorId, StoreName FROM store WHERE hotel_id = ? AND active = 1"
                        + " ORDER BY StoreName", r.s("hotel_id")),
                "result2", rows("SELECT SecondaryUnit_Applicable FROM hotel WHERE hotel_id = ?", r.s("hotel_id"))));
    }
}
