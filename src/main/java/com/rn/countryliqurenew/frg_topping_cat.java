/*
 * Declares no methods of its own. The constructor only sets the inherited frg_menu_group fields
 * (layout, view ids, list endpoint prefix, JSON id and name keys, labels and save prefix), so all
 * behaviour comes from that class.
 */
package com.rn.countryliqurenew;

/* Topping category master: the categories that the topping master files toppings under. */
public class frg_topping_cat extends frg_menu_group {

    public frg_topping_cat() {
        layout = R.layout.frg_topping_cat;
        id_btn_new = R.id.btn_new_topping_cat;
        id_tbl = R.id.tbl_topping_cat;
        id_tbl_deleted = R.id.tbl_topping_cat_deleted;
        page = "topping_cat";
        list_page = "get_all_topping_cat.php?hotelid=";
        id_key = "MenuCategoryID";
        name_key = "MenuCategoryName";
        title = "Topping Category";
        hint = "Topping category name";
        save_prefix = "save_menu_";
    }
}
