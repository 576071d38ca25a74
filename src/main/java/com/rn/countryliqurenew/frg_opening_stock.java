package com.rn.countryliqurenew;

/** The Opening Stock list; its form OpeningStock reads flag_save_modify. */
public class frg_opening_stock extends frg_voucher_list {

    static String flag_save_modify = "";

    public frg_opening_stock() {
        super("stock", OpeningStock.class, "Opening Stock");
    }

    @Override
    void set_flag(String flag) {
        flag_save_modify = flag;
    }
}
