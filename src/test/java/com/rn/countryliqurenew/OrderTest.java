package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import backend.Backend;

public class OrderTest extends TableServiceBase {

    @Test
    public void aFreeTableTakesAnOrderWhoseKotIsSavedAndPrinted() throws Exception {
        menuAndTables();
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("kot", printer);
            Intent menuIntent = tapTable("T2");
            assertEquals("home", menuIntent.getStringExtra("back_flag"));
            menu_card menu = start(menuIntent);
            tapDish(menu, "Paneer Tikka");
            tapDish(menu, "Paneer Tikka");
            tapDish(menu, "Veg Soup");
            assertEquals("2", ((TextView) menu.findViewById(R.id.txt_qty)).getText().toString());
            menu.findViewById(R.id.lay_cart).performClick();
            cart order = start(next(menu));
            waitFor("the KOT printer settings", () -> cart.IPAddress.equals("127.0.0.1"));
            order.findViewById(R.id.btn_place_order_new).performClick();
            waitFor("the KOT on the printer", () -> printer.text().contains("Veg Soup"));
            String kot = printer.text();
            assertTrue(kot, kot.contains("Restaurant-T2"));
            assertTrue(kot, kot.contains("KOT No.1"));
            assertTrue(kot, kot.contains(" 2   Paneer Tikka"));
            assertTrue(kot, kot.contains("*** Starters ***"));
        }
        assertEquals("Order Placed Successfully", toast());
        assertEquals("2", Backend.value("SELECT COUNT(*) FROM kot_item i JOIN kot k ON k.KotId = i.KotId WHERE k.table_id = 2"));
    }
}
