/*
 * Configures the inherited group-master screen for item groups by setting the layout, button and
 * table ids, page names, JSON keys and captions it reads.
 */
package com.rn.countryliqurenew;

/* Item group master. */
public class frg_item_group extends frg_menu_group {

    public frg_item_group() {
        layout = R.layout.frg_item_group;
        id_btn_new = R.id.btn_new_item_grp;
        id_tbl = R.id.tbl_item_grp;
        id_tbl_deleted = R.id.tbl_item_grp_deleted;
        page = "item_group";
        list_page = "get_all_item_groups.php?hotelid=";
        id_key = "ItemGroupID";
        name_key = "ItemGroupName";
        title = "Item Group";
        hint = "Item group name";
    }
}
