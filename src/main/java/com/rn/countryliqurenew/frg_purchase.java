package com.rn.countryliqurenew;

/** The Purchase list; its form PurchaseMaster reads flag_save_modify. */
public class frg_purchase extends frg_voucher_list {

    static String flag_save_modify = "";

    public frg_purchase() {
        super("purchase", PurchaseMaster.class, "Purchase");
    }

    @Override
    void set_flag(String flag) {
        flag_save_modify = flag;
    }
}
