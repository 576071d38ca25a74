/*
 * Holds one sub-category's display name and integer id, which sub_cat_adapter reads to fill each
 * list row.
 */
package com.rn.countryliqurenew;

public class sub_cats {
    String sub_cat_name;
    int sub_cat_id;

    public sub_cats(String sub_cat_name, int sub_cat_id) {
        this.sub_cat_name = sub_cat_name;
        this.sub_cat_id = sub_cat_id;
    }

    public String getName() {
        return sub_cat_name;
    }

    public int getsub_cat_id() {
        return sub_cat_id;
    }

}
