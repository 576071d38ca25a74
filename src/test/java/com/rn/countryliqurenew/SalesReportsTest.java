package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;

import android.widget.TableLayout;

import java.util.Arrays;

import org.junit.Test;

public class SalesReportsTest extends TableServiceBase {

    static final int[] PANEER = {11, 1, 180}, SOUP = {12, 1, 90};

    /** Today's bills at table T1 (cash) and T2 (card, Ravi Traders), a cancelled and a complimentary bill, and one of last year. */
    static void todaysBills() throws Exception {
        menuAndTables();
        Sales.payModesAndCustomer();
        Sales.bill(1, null, 1, 1, 1, 0, new int[] {11, 2, 180});
        Sales.bill(2, null, 2, 1, 2, 5, SOUP);
        Sales.bill(3, null, 1, 0, 0, 0, PANEER);
        Sales.bill(4, null, 2, 3, 0, 0, SOUP);
        Sales.bill(5, "2023-06-01 12:00", 1, 1, 1, 0, PANEER);
    }

    @Test
    public void salesSummaryTotalsADateRangeByPayModeOutletAndCategory() throws Exception {
        todaysBills();
        summary_rpt screen = Sales.open(h -> h.lay_summary);
        click(screen, R.id.btn_load);
        waitFor("the summary", () -> Sales.text(screen, R.id.txt_invoice_amt).equals("450.00"));
        assertEquals(Arrays.asList("Paymode|Transactions|Amount", "Card|1|90.00", "Cash|1|360.00", "TOTAL -|2|450.00"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_summary)));
        assertEquals(Arrays.asList("Restaurant|450.00", "Total -|450.00"), Sales.shown((TableLayout) screen.findViewById(R.id.tbl_outletwise_sale)));
        assertEquals(Arrays.asList("Category Name|Quantity|Total Sale", "Starters|3|450.00", "TOTAL-|3|450.0"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_sub_cat)));
        assertEquals(Arrays.asList("Cancelled Count|Cancelled Amount", "1|180.00"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_cancellled_bills)));
    }
}
