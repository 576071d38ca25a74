package com.rn.countryliqurenew;

/** The Wastage list; its form Wastage reads flag_save_modify. */
public class frg_wastage extends frg_voucher_list {

    static String flag_save_modify = "";

    public frg_wastage() {
        super("wastage", Wastage.class, "Wastage");
    }

    @Override
    void set_flag(String flag) {
        flag_save_modify = flag;
    }
}
