package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void aRunningTableListsItsKotsAndTakesMoreItemsAsANewKot() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 2, 180});
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("kot", printer);
            previous_kot table = start(tapTable("T1"));
            waitFor("the KOTs and their summary", () -> previous_kot.lay_items.getChildCount() == 1
                    && previous_kot.lay_items_summary.getChildCount() > 0);
            assertEquals("1", text(previous_kot.lay_items.getChildAt(0), R.id.txt_kot_no));
            assertEquals("360.00", previous_kot.txt_total.getText().toString());

            table.findViewById(R.id.btn_add_new).performClick();
            Intent add = next(table);
            assertEquals("kot", add.getStringExtra("back_flag"));
            menu_card menu = start(add);
            tapDish(menu, "Veg Soup");
            menu.findViewById(R.id.lay_cart).performClick();
            cart order = start(next(menu));
            waitFor("the KOT printer settings", () -> cart.IPAddress.equals("127.0.0.1"));
            order.findViewById(R.id.btn_place_order_new).performClick();
            waitFor("the new KOT on the printer", () -> printer.text().contains("Veg Soup"));
            String kot = printer.text();
            assertTrue(kot, kot.contains("KOT No.2"));
            assertFalse(kot, kot.contains("Paneer") || kot.contains("null"));
        }
        assertEquals("2", Backend.value("SELECT COUNT(*) FROM kot WHERE table_id = 1 AND bill_id = 0"));
        assertEquals("11:2, 12:1", Backend.value("SELECT LISTAGG(CONCAT(MenuId, ':', CAST(ItemQty AS INT)), ', ')"
                + " WITHIN GROUP (ORDER BY MenuId) FROM kot_item"));
    }

    @Test
    public void kotsAreReprintedOnThePickedBluetoothPrinterAndOnTheNetworkPrinter() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 2, 180});
        runningKot(2, 1, new int[]{12, 1, 90}, new int[]{11, 1, 180});
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("kot", printer);
            previous_kot table = start(tapTable("T1"));
            waitFor("the KOTs", () -> previous_kot.lay_items.getChildCount() == 2);
            table.findViewById(R.id.btn_chk_kot).performClick();
            pickPrinter(table, 0);
            waitFor("the table's KOT on the Bluetooth printer", () -> bluetooth.text().contains("Veg Soup"));
            assertTrue(bluetooth.text(), bluetooth.text().contains("  3   Paneer Tikka"));

            previous_kot.lay_items.getChildAt(1).performClick();
            Intent kot = next(table);
            assertEquals("2", kot.getStringExtra("kot_no"));
            prv_kot_itesms items = start(kot);
            waitFor("the KOT's items", () -> prv_kot_itesms.lay_items.getChildCount() == 2);
            waitFor("the printer settings", () -> prv_kot_itesms.Kot_print.equals("1"));
            items.findViewById(R.id.btn_kot_print).performClick();
            waitFor("the KOT on the network printer", () -> printer.text().contains("Veg Soup"));
            assertTrue(printer.text(), printer.text().contains("KOT No.2"));
        }
        assertEquals("1", Backend.value("SELECT PrintCount FROM kot WHERE KotId = 2"));
    }

    @Test
    public void aKotIsReprintedWithNoBluetoothPrinterPicked() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 2, 180});
        prv_kot_itesms items = openKot("T1", 0);
        waitFor("the printer settings", () -> prv_kot_itesms.Kot_print.equals("1"));
        items.findViewById(R.id.btn_kot_print).performClick();
        waitFor("the missing printer", () -> "Printer Not Selected".equals(toast()));
    }

    @Test
    public void aKotItemIsCancelledAndItsSlipPrinted() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 3, 180});
        Backend.exec("UPDATE print_settings SET Cancel_dish_print = '1' WHERE kind = 'kot'");
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        splash.loginPrefsEditor.putString("printer_addr_kot", BluetoothPrinter.ADDRESS).commit();
        prv_kot_itesms items = openKot("T1", 0);
        prv_kot_itesms.lay_items.getChildAt(0).performClick();
        android.app.Dialog quantity = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) quantity.findViewById(R.id.et_cancel_qty)).getText().toString());
        ((TextView) quantity.findViewById(R.id.et_cancel_qty)).setText("2");
        quantity.findViewById(R.id.btn_save).performClick();
        waitFor("the cancelled-KOT slip", () -> bluetooth.text().contains("Paneer Tikka"));
        assertTrue(bluetooth.text(), bluetooth.text().contains("*** Cancelled KOT ***"));
        assertEquals("2", Backend.value("SELECT CancelQty FROM kot_item WHERE KotId = 1"));
        assertEquals("1", Backend.value("SELECT COUNT(*) FROM kot WHERE CancelFromKotId = 1"));
    }

    @Test
    public void cancellingNeedsTheRightAndAnItemNotCancelledMeanwhile() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 1, 180});
        Backend.exec("UPDATE hotel_settings SET Value = NULL WHERE code = 'Value_kot_dish_print'");
        prv_kot_itesms items = openKot("T1", 0);
        prv_kot_itesms.lay_items.getChildAt(0).performClick();
        waitFor("the missing-right message", () -> "You don't have right to cancel KOT dish".equals(toast()));

        Backend.exec("UPDATE hotel_settings SET Value = 1 WHERE code = 'Value_kot_dish_print'");
        start(items.getIntent());
        waitFor("the KOT's items again", () -> prv_kot_itesms.Value_kot_dish_print.equals("1"));
        Backend.exec("UPDATE kot_item SET CancelQty = 1");
        prv_kot_itesms.lay_items.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        waitFor("the cancel answer", () -> "This item is already cancelled".equals(toast()));
    }

    @Test
    public void aKotInTheLargeFontIsReprintedOnATwoInchNetworkPrinter() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 2, 180});
        Backend.exec("UPDATE print_settings SET FontSizeId = '1', Paper_sizeid = '2' WHERE kind = 'kot'");
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("kot", printer);
            prv_kot_itesms items = openKot("T1", 0);
            items.findViewById(R.id.btn_kot_print).performClick();
            waitFor("the KOT on the network printer", () -> printer.text().contains("Paneer Tikka"));
        }
    }

    @Test
    public void aKotWhoseItemsFailToLoadDoesNotLeaveItsScreenWaiting() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 2, 180});
        previous_kot table = start(tapTable("T1"));
        waitFor("the KOTs", () -> previous_kot.lay_items.getChildCount() == 1);
        previous_kot.lay_items.getChildAt(0).performClick();
        Intent kot = next(table);
        splash.ip_address = "127.0.0.1:1";
        start(kot);
        waitFor("the wait to end", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the running table's previous_kot and there the KOT at that position. */
    static prv_kot_itesms openKot(String tableName, int position) throws Exception {
        previous_kot table = start(tapTable(tableName));
        waitFor("the KOTs", () -> previous_kot.lay_items.getChildCount() > position);
        previous_kot.lay_items.getChildAt(position).performClick();
        prv_kot_itesms items = start(next(table));
        waitFor("the KOT's items and settings", () -> prv_kot_itesms.lay_items.getChildCount() > 0
                && !prv_kot_itesms.Value_kot_dish_print.isEmpty());
        return items;
    }

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theCustomerOfAnOrderIsLookedUpByMobileOrSaved() throws Exception {
        menuAndTables();
        Backend.exec("UPDATE hotel_settings SET Value = 1 WHERE code = 'Value_cust_mandatory'");
        Backend.exec("INSERT INTO pos_customer (hotel_id, cust_name, Mobile) VALUES (1, 'Ravi', '9876500001')");
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("kot", printer);
            menu_card menu = start(tapTable("T1"));
            tapDish(menu, "Veg Soup");
            menu.findViewById(R.id.lay_cart).performClick();
            cart order = start(next(menu));
            waitFor("the cart settings", () -> cart.IPAddress.equals("127.0.0.1"));
            order.findViewById(R.id.btn_bill).performClick();
            android.app.Dialog customer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.EditText mobile = customer.findViewById(R.id.et_cust_mob);
            TextView name = customer.findViewById(R.id.et_cust_name);
            mobile.setText("9876500001");
            mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
            waitFor("the known customer", () -> name.getText().toString().equals("Ravi"));
            assertTrue(!name.isEnabled());

            mobile.getOnFocusChangeListener().onFocusChange(mobile, true);
            mobile.setText("9876500002");
            mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
            name.setText("Meena");
            customer.findViewById(R.id.btn_save_bill).performClick();
            waitFor("the order's KOT", () -> printer.text().contains("Veg Soup"));
        }
        assertEquals("Meena", Backend.value("SELECT cust_name FROM pos_customer WHERE Mobile = '9876500002'"));
        assertEquals("1", Backend.value("SELECT table_id FROM kot"));
    }

    @Test
    public void aQuickBillWithoutATableIsSettledAndPrintedOnThePickedPrinter() throws Exception {
        menuAndTables();
        cashPayMode();
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        menu_card menu = quickMenu();
        tapDish(menu, "Paneer Tikka");
        tapDish(menu, "Veg Soup");
        menu.findViewById(R.id.lay_cart).performClick();
        Intent quick = next(menu);
        assertEquals(cart_direct_bill.class.getName(), quick.getComponent().getClassName());
        cart_direct_bill bill = start(quick);
        android.widget.Spinner modes = bill.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes", () -> modes.getAdapter() != null && modes.getAdapter().getCount() == 1);
        bill.findViewById(R.id.btn_quick_pay).performClick();
        pickPrinter(bill, 0);
        waitFor("the bill on the Bluetooth printer", () -> bluetooth.text().contains("Veg Soup"));
        assertTrue(bluetooth.text(), bluetooth.text().contains("Paneer Tikka"));
        assertEquals("Saved Successfully", toast());
        assertEquals("270.00,0.00", Backend.value("SELECT CONCAT(Sub_total, ',', Bal_Amount) FROM bill"));
        assertEquals("2", Backend.value("SELECT COUNT(*) FROM kot_item"));
        assertEquals("270.00", Backend.value("SELECT SUM(Dr) FROM account_entry WHERE Head = 'account' AND AccountId = 1"));
    }

    @Test
    public void aQuickBillWaitsForItsMandatoryCustomerAndIsMadeOutToThem() throws Exception {
        menuAndTables();
        cashPayMode();
        Backend.exec("UPDATE hotel_settings SET Value = 1 WHERE code = 'Value_cust_mandatory'");
        Backend.exec("UPDATE print_settings SET print_on = 0 WHERE kind = 'bill'");
        Backend.exec("INSERT INTO pos_customer (hotel_id, cust_name, Mobile) VALUES (1, 'Ravi', '9876500001')");
        menu_card menu = quickMenu();
        tapDish(menu, "Paneer Tikka");
        tapDish(menu, "Veg Soup");
        menu.findViewById(R.id.lay_cart).performClick();
        cart_direct_bill bill = start(next(menu));
        android.widget.Spinner modes = bill.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes", () -> modes.getAdapter() != null);
        bill.findViewById(R.id.btn_bill).performClick();
        android.app.Dialog customer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText mobile = customer.findViewById(R.id.et_cust_mob);
        mobile.setText("9876500001");
        mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
        waitFor("the known customer", () -> ((TextView) customer.findViewById(R.id.et_cust_name)).getText().toString().equals("Ravi"));
        customer.findViewById(R.id.btn_save_bill).performClick();
        waitFor("the bill", () -> "Bill Saved Successfully".equals(toast()));
        assertEquals("270.00,1", Backend.value("SELECT CONCAT(Bill_Amount, ',', cust_id) FROM bill"));
    }

    @Test
    public void aDiscountRemovedFromAQuickBillIsNotBilledWithItsPercent() throws Exception {
        menuAndTables();
        cashPayMode();
        Backend.exec("UPDATE print_settings SET print_on = 0 WHERE kind = 'bill'");
        menu_card menu = quickMenu();
        tapDish(menu, "Paneer Tikka");
        tapDish(menu, "Veg Soup");
        menu.findViewById(R.id.lay_cart).performClick();
        cart_direct_bill bill = start(next(menu));
        waitFor("the settings", () -> bill.findViewById(R.id.btn_quick_pay).getVisibility() == android.view.View.VISIBLE);
        bill.findViewById(R.id.btn_more).performClick();
        waitFor("the more options", () -> bill.getWindow().getDecorView().findViewById(R.id.lay_discount) != null);
        bill.getWindow().getDecorView().findViewById(R.id.lay_discount).performClick();
        android.app.Dialog discount = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) discount.findViewById(R.id.et_discount)).setText("27");
        discount.findViewById(R.id.btn_add_discount).performClick();
        cart_direct_bill discounted = start(next(bill));
        discounted.findViewById(R.id.txt_remove_discount).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        cart_direct_bill plain = start(next(discounted));
        android.widget.Spinner modes = plain.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes", () -> modes.getAdapter() != null && modes.getAdapter().getCount() == 1);
        plain.findViewById(R.id.btn_bill).performClick();
        waitFor("the bill", () -> "Bill Saved Successfully".equals(toast()));
        assertEquals("270.00,0.00,0.00", Backend.value("SELECT CONCAT(Bill_Amount, ',', Discount_amount, ',', Discount_percentage) FROM bill"));
    }

    @Test
    public void aNoteForADishWhoseServingsSheetIsClosedDoesNotGoOntoTheNextDish() throws Exception {
        menuAndTables();
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, MenuName, MenuSubCategoryID, MultipleServing) VALUES (13, 1, 'Pizza', 7, '1')");
        Backend.exec("INSERT INTO menu_rate (MenuId, OutletID, Rate) VALUES (13, 1, 200)");
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("kot", printer);
            menu_card menu = start(tapTable("T2"));
            android.widget.AdapterView<?> grid = menu.findViewById(R.id.grid_dishes);
            android.view.View pizza = null;
            for (int i = 0; pizza == null; i++) {
                android.view.View row = grid.getAdapter().getView(i, null, grid);
                pizza = ((TextView) row.findViewById(R.id.name)).getText().toString().equals("Pizza") ? row : null;
            }
            pizza.findViewById(R.id.lay_list_item).performLongClick();
            android.app.Dialog note = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((TextView) note.findViewById(R.id.et_note)).setText("Less spicy");
            note.findViewById(R.id.btnok).performClick();
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            waitFor("the servings sheet", () -> sheet.findViewById(R.id.txt_close) != null);
            sheet.findViewById(R.id.txt_close).performClick();
            tapDish(menu, "Veg Soup");
            menu.findViewById(R.id.lay_cart).performClick();
            cart order = start(next(menu));
            waitFor("the KOT printer settings", () -> cart.IPAddress.equals("127.0.0.1"));
            order.findViewById(R.id.btn_place_order_new).performClick();
            waitFor("the KOT on the printer", () -> printer.text().contains("Veg Soup"));
            assertFalse(printer.text(), printer.text().contains("Less spicy"));
        }
        assertEquals("12:", Backend.value("SELECT CONCAT(MenuId, ':', Note) FROM kot_item"));
    }

    @Test
    public void aQuickBillPrintedWithItsKotHasTheHotelNameCentred() throws Exception {
        menuAndTables();
        cashPayMode();
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        menu_card menu = quickMenu();
        tapDish(menu, "Veg Soup");
        menu.findViewById(R.id.lay_cart).performClick();
        Intent quick = next(menu);
        splash.loginPrefsEditor.putString("outlet_print_mode", "2").commit();
        cart_direct_bill bill = start(quick);
        android.widget.Spinner modes = bill.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes", () -> modes.getAdapter() != null && modes.getAdapter().getCount() == 1);
        bill.findViewById(R.id.btn_quick_pay).performClick();
        pickPrinter(bill, 0);
        waitFor("the bill and its KOT on the Bluetooth printer", () -> bluetooth.text().contains("KOT No."));
        String hotel = splash.loginPreferences.getString("hotel_name", "");
        String pad = new String(new char[(48 - hotel.length()) / 2]).replace('\0', ' ');
        assertTrue(bluetooth.text(), bluetooth.text().contains("\u001b!\u0000" + pad + hotel + pad + "\n"));
    }

    @Test
    public void extraChargesChosenForAnOrderAreAddedToItsTotal() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 2, 180});
        Backend.exec("INSERT INTO extra_charge (Charge_id, hotel_id, Charge_Name, Value, Type) VALUES"
                + " (1, 1, 'Service', 50, '1'), (2, 1, 'Packing', 20, '1')");
        previous_kot table = start(tapTable("T1"));
        waitFor("the table's items", () -> previous_kot.lay_items_summary.getChildCount() > 0);
        table.findViewById(R.id.btn_more).performClick();
        waitFor("the more options", () -> table.getWindow().getDecorView().findViewById(R.id.lay_extra_charges) != null);
        table.getWindow().getDecorView().findViewById(R.id.lay_extra_charges).performClick();
        Intent choose = next(table);
        assertEquals("cart", choose.getStringExtra("back_flag"));
        extra_charges charges = start(choose);
        android.widget.TableLayout list = charges.findViewById(R.id.tbl_charges);
        waitFor("the extra charges", () -> list.getChildCount() == 2);
        android.widget.CheckBox service = (android.widget.CheckBox) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("Service", service.getText().toString());
        service.setChecked(true);
        charges.findViewById(R.id.btn_save).performClick();
        start(next(charges));
        waitFor("the table's total with the charge", () -> "410.00".equals(previous_kot.txt_bill_amount.getText().toString()));
        assertEquals("50.00", previous_kot.txt_extra_charges.getText().toString());
    }

    @Test
    public void aDishWithServingsIsOrderedInTheChosenServingWithItsToppings() throws Exception {
        menuAndTables();
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, MenuName, MenuSubCategoryID, MultipleServing) VALUES (13, 1, 'Pizza', 7, '1')");
        Backend.exec("INSERT INTO menu_rate (MenuId, OutletID, Rate) VALUES (13, 1, 200)");
        Backend.exec("INSERT INTO serving (ServingID, hotel_id, ServingName, DisplayIndex) VALUES (1, 1, 'Regular', 1), (2, 1, 'Large', 2)");
        Backend.exec("INSERT INTO menu_serving (MenuId, OutletID, ServingID, Rate) VALUES (13, 1, 1, 200), (13, 1, 2, 300)");
        Backend.exec("INSERT INTO topping (ToppingId, hotel_id, ToppingName) VALUES (5, 1, 'Cheese')");
        Backend.exec("INSERT INTO menu_topping (MenuId, ToppingId, ServingId, SectionId, Rate) VALUES (13, 5, 2, 1, 40)");
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("kot", printer);
            menu_card menu = start(tapTable("T2"));
            tapDish(menu, "Pizza");
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            waitFor("the servings", () -> sheet.findViewById(R.id.radio_group) != null);
            android.widget.RadioGroup group = sheet.findViewById(R.id.radio_group);
            assertEquals(2, group.getChildCount());
            group.getChildAt(1).performClick();
            android.widget.TableLayout toppings = sheet.findViewById(R.id.tbl_toppings);
            waitFor("the Large serving's toppings", () -> toppings.getChildCount() == 1);
            ((android.view.ViewGroup) toppings.getChildAt(0)).getChildAt(2).performClick();
            android.widget.Button add = sheet.findViewById(R.id.btn_save);
            assertEquals("Add Item (340.0)", add.getText().toString());
            add.performClick();
            menu.findViewById(R.id.lay_cart).performClick();
            cart order = start(next(menu));
            waitFor("the KOT printer settings", () -> cart.IPAddress.equals("127.0.0.1"));
            order.findViewById(R.id.btn_place_order_new).performClick();
            waitFor("the KOT", () -> printer.text().contains("Pizza"));
            assertTrue(printer.text(), printer.text().contains("Pizza (Large) - Cheese"));
        }
        assertEquals("340.00", Backend.value("SELECT ItemRate FROM kot_item WHERE MenuId = 13"));
    }

    @Test
    public void aKotSetToPreviewOpensInKotPreview() throws Exception {
        menuAndTables();
        Backend.exec("UPDATE print_settings SET printer_typid = 4, PrintType = '1' WHERE kind = 'kot'");
        menu_card menu = start(tapTable("T1"));
        tapDish(menu, "Veg Soup");
        menu.findViewById(R.id.lay_cart).performClick();
        cart order = start(next(menu));
        waitFor("the KOT printer settings", () -> !cart.Printer_id.isEmpty());
        order.findViewById(R.id.btn_place_order_new).performClick();
        Intent preview = next(order);
        assertEquals(kot_preview.class.getName(), preview.getComponent().getClassName());
        kot_preview shown = start(preview);
        android.widget.TableLayout items = shown.findViewById(R.id.tbl_items);
        waitFor("the KOT's lines", () -> items.getChildCount() == 2);
        assertTrue(shows(items, "Veg Soup"));
    }

    @Test
    public void theMenuCardGoesBackWhereItCameFromAndNeedsAnItemForTheCart() throws Exception {
        logIn();
        splash.loginPrefsEditor.putString("table_id", "1").commit();
        String[][] routes = {{"home", "home"}, {"kot", "previous_kot"}, {"cart", "cart"}, {"view_bill", "view_bill"}};
        for (String[] route : routes) {
            menu_card menu = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), menu_card.class)
                    .putExtra("back_flag", route[0]));
            menu.onBackPressed();
            Intent back = next(menu);
            assertEquals(route[0], "com.rn.countryliqurenew." + route[1], back.getComponent().getClassName());
        }
        menu_card menu = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), menu_card.class));
        menu.findViewById(R.id.lay_cart).performClick();
        waitFor("the empty-cart message", () -> "Please Select Item".equals(toast()));
    }

    @Test
    public void thePrinterPickerReturnsADiscoveredPrinter() throws Exception {
        new BluetoothPrinter();
        DeviceListActivity picker = org.robolectric.Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        android.widget.ListView paired = picker.findViewById(R.id.listView1);
        assertEquals("Kitchen Printer\n" + BluetoothPrinter.ADDRESS, paired.getAdapter().getItem(0));
        picker.findViewById(R.id.btn_scan).performClick();
        android.bluetooth.BluetoothDevice bar = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(bar).setName("Bar Printer");
        picker.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, bar));
        android.widget.ListView found = picker.findViewById(R.id.listView2);
        waitFor("the discovered printer", () -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("AA:BB:CC:DD:EE:FF", shadowOf(picker).getResultIntent().getStringExtra("DeviceAddress"));
    }

    /** Home's dashboard tile, then the Restaurant outlet's menu card, as a quick bill without a table starts. */
    private menu_card quickMenu() throws Exception {
        home screen = openHome("no");
        waitFor("the menu sync", () -> splash.loginPreferences.getString("save_data", "").equals("YES"));
        screen.lay_dashboard.performClick();
        dashboard outlets = start(next(screen));
        androidx.recyclerview.widget.RecyclerView tiles = outlets.findViewById(R.id.RecyclerView_outlets);
        waitFor("the outlet tiles", () -> tiles.getAdapter().getItemCount() == 1);
        menu_card menu = start(tapTile(outlets, tiles, "Restaurant"));
        return menu;
    }
}
