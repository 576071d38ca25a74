package com.rn.countryliqurenew;

/** The Production list; its form Production reads flag_save_modify. */
public class frg_production_master extends frg_voucher_list {

    static String flag_save_modify = "";

    public frg_production_master() {
        super("production", Production.class, "Production");
    }

    @Override
    void set_flag(String flag) {
        flag_save_modify = flag;
    }
}
