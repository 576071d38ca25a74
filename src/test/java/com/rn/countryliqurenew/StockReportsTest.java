package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.ReportData.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StockReportsTest extends JobTestBase {

    /** Rice (raw, Grains) in the main store: 10 bought, 3 used; Cola (sale item, Drinks) in the bar: 6 bought. */
    static void stock() throws Exception {
        store(1, "Main Store");
        store(2, "Bar Store");
        item(1, "Rice", true, "Grains", "kg", 50);
        item(2, "Cola", false, "Drinks", "btl", 20);
        purchase(1, "2024-03-01", null, 1, 1, 10, 50);
        purchase(2, "2024-03-01", null, 2, 2, 6, 20);
        voucher(3, "consumption", "2024-03-02", null, 1, null, 150);
        move(3, "consumption", "2024-03-02", 1, 1, -1, 3, 0, 50);
    }

    @Test
    public void theStockOfEveryStoreIsListedByCategoryAndOpensAsAPrintablePage() throws Exception {
        logIn();
        stock();
        Common_stock_rpt screen = Robolectric.buildActivity(Common_stock_rpt.class).setup().get();
        Spinner groups = screen.findViewById(R.id.spn_item_grp);
        waitFor("the group types", () -> groups.getAdapter() != null);
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_menuwise_report);
        waitFor("the stock", () -> table.getChildCount() > 0);
        assertEquals(asList("Drinks", "Menu|Stock|Rate|Amount", "Cola|6.000  btl|20.00|120.00|",
                "Grains", "Menu|Stock|Rate|Amount", "Rice|7.000  kg|50.00|350.00|"), lines(table));

        click(screen, R.id.btn_print);
        Intent print = nextStarted(screen);
        common_stk_webview page = Robolectric.buildActivity(common_stk_webview.class, print).setup().get();
        assertEquals("0", print.getStringExtra("store_id"));
        String html = page(page.printView);
        assertTrue(html.contains("<p>Store : ALL</p>"));
        assertTrue(html.contains("<td>Rice</td><td>7.000 kg</td><td>50.00</td><td>350.00</td>"));
        assertTrue(html.contains("Grand Total -</th><th></th><th></th><th>470.00"));
    }
}
