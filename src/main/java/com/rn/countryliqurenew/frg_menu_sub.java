package com.rn.countryliqurenew;

/* Menu sub-category master: the sub-categories that the menu forms and the ordering screen's tabs show. */
public class frg_menu_sub extends frg_menu_group {

    public frg_menu_sub() {
        layout = R.layout.frg_menu_sub;
        id_btn_new = R.id.btn_new_menu_sub;
        id_tbl = R.id.tbl_menu_sub;
        id_tbl_deleted = R.id.tbl_menu_sub_deleted;
        page = "menu_sub";
        list_page = "get_all_spn_sub_cat.php?hotel_id=";
        id_key = "MenuSubCategoryID";
        name_key = "MenuSubCategoryName";
        title = "Sub Category";
        hint = "Sub category name";
    }
}
