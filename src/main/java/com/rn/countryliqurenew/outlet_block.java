/*
 * Holds one outlet or table. The constructor takes name, id, status and time as strings in that
 * order, and the getters return them unchanged, with no parsing or validation.
 */
package com.rn.countryliqurenew;

/**
 * One outlet or table tile: its name, id, status ("1" running) and running time.
 */
public class outlet_block {
    private String outlet_name, outlet_id, outlet_status, outlet_time;

    public outlet_block(String outlet_name, String outlet_id, String outlet_status, String outlet_time) {
        this.outlet_name = outlet_name;
        this.outlet_id = outlet_id;
        this.outlet_status = outlet_status;
        this.outlet_time = outlet_time;
    }

    public String getOutletName() {
        return outlet_name;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public String getOutlet_status() {
        return outlet_status;
    }

    public String getOutlet_time() {
        return outlet_time;
    }
}
