package com.rn.countryliqurenew;

import org.json.JSONObject;

// The complimentary bills register: the bills given free, with their reasons, listed as bill_rpt lists bills.
public class complementary_bill_rpt extends bill_rpt {
    {
        report = "complementary_bills_report";
        title = "Complimentary Bills";
        pdf_name = "Complimentary_bills_report.pdf";
        head = new String[] {"  BillNo.", " Table. ", "Time ", "Amt ", "Reason "};
    }

    @Override
    String[] cells(JSONObject c, boolean total) {
        return new String[] {total ? "TOTAL - " : "  " + c.optString("Invoice_No"), c.optString("TableName"),
                c.optString("Invoice_time"), c.optString("Bill_amount"), c.optString("complementary_reason")};
    }
}
