package com.rn.countryliqurenew;

/** Raw-material sub-categories: the category screen with a category picked for each. */
public class frg_material_sub extends frg_material_cat {

    public frg_material_sub() {
        sub = true;
    }
}
