/*
 * Holds one dish's values as strings, set once by the constructor and read back through getters.
 */
package com.rn.countryliqurenew;

public class dishes {
    String  dish_name , rate , qty , aps  ,dish_id , kitchen_screen
            ,item_print , multi_ser ,dish_code;

    /**
     * Argument order differs from the field declaration: name, id, code, rate, qty, aps,
     * kitchen_screen, item_print, multi_ser. Callers must pass them in this order.
     */
    public dishes(String dish_name,String dish_id,String dish_code, String rate, String qty, String aps
            ,String kitchen_screen,String item_print,String multi_ser) {
        this.dish_name = dish_name;
        this.dish_id = dish_id;
        this.dish_code = dish_code;
        this.rate = rate;
        this.qty = qty;
        this.aps = aps;
        this.kitchen_screen = kitchen_screen;
        this.item_print= item_print;
        this.multi_ser = multi_ser;
    }

    public String getName() {
        return dish_name;
    }
    public String getdish_id() {
        return dish_id;
    }
    public String getdish_aps() {
        return aps;
    }
    /**
     * Returns dish_code despite the shorter name; likewise get_multi_set returns multi_ser.
     */
    public String getdis_code() {
        return dish_code;
    }
    public String getdish_rate() {
        return rate;
    }
    public String getdish_qty() {  return qty;  }
    public String getdish_kitchen_screen() {return kitchen_screen;}
    public String getdish_item_print() { return item_print;}
    public String get_multi_set() { return multi_ser;}
}
