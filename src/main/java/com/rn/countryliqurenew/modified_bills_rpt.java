package com.rn.countryliqurenew;

import org.json.JSONObject;

// The modified bills register: the bills changed after billing, with who changed them and when, listed as
// bill_rpt lists bills.
public class modified_bills_rpt extends bill_rpt {
    {
        report = "modified_bills_report";
        title = "Modified Bills";
        pdf_name = "Modified_bills_report.pdf";
        head = new String[] {"  BillNo.", "Time ", "Amt ", "Received ", "Modified By ", "Modified On "};
    }

    @Override
    String[] cells(JSONObject c, boolean total) {
        return new String[] {total ? "TOTAL - " : "  " + c.optString("Invoice_No"), c.optString("Invoice_time"),
                c.optString("Bill_amount"), c.optString("ReceivedAmount"), c.optString("ModifiedName"), c.optString("ModifiedDate")};
    }
}
