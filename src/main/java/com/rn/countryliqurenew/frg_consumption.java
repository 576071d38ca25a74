package com.rn.countryliqurenew;

/** The Consumption list; its form Consumption reads flag_save_modify. */
public class frg_consumption extends frg_voucher_list {

    static String flag_save_modify = "";

    public frg_consumption() {
        super("consumption", Consumption.class, "Consumption");
    }

    @Override
    void set_flag(String flag) {
        flag_save_modify = flag;
    }
}
