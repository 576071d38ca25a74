package com.rn.countryliqurenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import backend.Backend;

/** Support for the table-service jobs: a menu, tables, printers, and moving from screen to screen. */
public abstract class TableServiceBase extends JobTestBase {

    /** One sub-category "Starters" with two dishes, and tables T1 and T2 of the outlet. */
    static void menuAndTables() throws Exception {
        Backend.exec("INSERT INTO menu_sub_category (MenuSubCategoryID, hotel_id, MenuSubCategoryName) VALUES (7, 1, 'Starters')");
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, MenuName, MenuCode, MenuSubCategoryID) VALUES"
                + " (11, 1, 'Paneer Tikka', 'P1', 7), (12, 1, 'Veg Soup', 'S1', 7)");
        Backend.exec("INSERT INTO menu_rate (MenuId, OutletID, Rate) VALUES (11, 1, 180), (12, 1, 90)");
        Backend.exec("INSERT INTO dining_table (TableID, hotel_id, outlet_id, TableName) VALUES (1, 1, 1, 'T1'), (2, 1, 1, 'T2')");
    }

    /** Points the printer settings of a kind (kot or bill) at the network printer. */
    static void networkPrinter(String kind, NetworkPrinter printer) throws Exception {
        Backend.exec("UPDATE print_settings SET printer_typid = 4, IPAddress = '127.0.0.1', Port = ? WHERE kind = ?",
                String.valueOf(printer.port()), kind);
    }

    /** A running KOT on a table: its lines are {menu id, qty, rate}. */
    static void runningKot(int kotId, int table, int[]... lines) throws Exception {
        Backend.exec("INSERT INTO kot (KotId, hotel_id, KotNo, outlet_id, table_id, user_id) VALUES (?, 1, ?, 1, ?, 1)",
                kotId, kotId, table);
        for (int[] l : lines) {
            Backend.exec("INSERT INTO kot_item (KotId, MenuId, ItemQty, ItemRate) VALUES (?, ?, ?, ?)", kotId, l[0], l[1], l[2]);
        }
    }

    /** Opens home, waits for the menu sync and the table tiles, and taps the table's tile. */
    static Intent tapTable(String name) throws Exception {
        home screen = openHome("no");
        waitFor("the menu sync", () -> splash.loginPreferences.getString("save_data", "").equals("YES"));
        frg_running_tables board = (frg_running_tables) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView tiles = board.getView().findViewById(R.id.RecyclerView_table);
        waitFor("the table tiles", () -> tiles.getAdapter().getItemCount() > 0);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (((android.widget.TextView) tile.findViewById(R.id.outlet_name)).getText().toString().equals(name)) {
                tile.performClick();
                return nextStarted(screen);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Starts the activity an intent names, as the app would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the dish of that name in menu_card's grid. */
    static void tapDish(menu_card menu, String name) {
        AdapterView<?> grid = menu.findViewById(R.id.grid_dishes);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            if (((android.widget.TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
                row.findViewById(R.id.lay_list_item).performClick();
                return;
            }
        }
        throw new AssertionError("no dish " + name);
    }

    static Intent next(Activity activity) throws Exception {
        return nextStarted(activity);
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static boolean started(Activity activity, Class<?> cls) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
    }
}
