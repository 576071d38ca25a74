/* Replacement backend: the billing masters — outlets (sections), tables, taxes, pay modes, sales counters,
 * extra charges and complimentary reasons. */
package backend;

import static backend.Backend.json;
import static backend.Backend.result;
import static backend.Backend.rows;

final class Masters {

    private Masters() {
    }

    static void register() {
        // pay modes; result2 the occupied rooms a bill can be posted to
        Backend.on("get_all_pay_modes", r -> json(
                "result", rows("SELECT Modeid, PayName, Modetype_id, NameMandetory, MobileMandetory, RoomTransfer,"
                        + " CreditTransfer, COALESCE(AccountId, 0) AS AccountId FROM paymode WHERE hotel_id = ? AND active = 1"
                        + " ORDER BY disp_index, Modeid", r.s("hotel_id")),
                "result2", rows("SELECT RoomNo, RoomId, VoucherId FROM room_checkin"
                        + " WHERE hotel_id = ? AND checked_out = 0 ORDER BY RoomNo", r.s("hotel_id"))));

        // the charges the extra-charge pickers offer
        Backend.on("get_all_extra_charges", r -> result("SELECT Charge_id, Charge_Name, Value, Type FROM extra_charge"
                + " WHERE hotel_id = ? AND active = 1 ORDER BY Charge_id", r.s("hotel_id")));

        Backend.on("compli_reasons_auto", r -> result("SELECT reason_name FROM complimentary_reason"
                + " WHERE hotel_id = ? AND active = 1 AND LOWER(reason_name) LIKE LOWER(?) ORDER BY reason_name",
                r.s("hotel_id"), "%" + r.s("reason_name") + "%"));
    }
}
