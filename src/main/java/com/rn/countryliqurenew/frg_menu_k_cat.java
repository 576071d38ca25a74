/*
 * Configures the inherited frg_menu_group fields for menu categories. The constructor sets the
 * layout and widget ids, the server page and list query, the JSON id and name keys, and the
 * labels.
 */
package com.rn.countryliqurenew;

/* Menu category master: the categories that the menu forms offer. */
public class frg_menu_k_cat extends frg_menu_group {

    public frg_menu_k_cat() {
        layout = R.layout.frg_menu_k_cat;
        id_btn_new = R.id.btn_new_menu_k_cat;
        id_tbl = R.id.tbl_menu_k_cat;
        id_tbl_deleted = R.id.tbl_menu_k_cat_deleted;
        page = "menu_k_cat";
        list_page = "get_all_spn_cats.php?hotel_id=";
        id_key = "MenuCategoryID";
        name_key = "MenuCategoryName";
        title = "Category";
        hint = "Category name";
    }
}
