package com.rn.countryliqurenew;

/**
 * A user's module rights (master, transaction, report, setting) as a check-box list: the same screen
 * as frg_authorities_selection over the rights of kind module.
 */
public class frg_modules_selection extends frg_authorities_selection {

    public frg_modules_selection() {
        kind = "module";
    }
}
