package com.rn.countryliqurenew;

/**
 * One extra charge: its id, name, value and type ("1" a fixed amount, otherwise a percentage).
 */
public class extra_char {
    private int ch_id;
    private String name, ch_val, ch_typ;

    public extra_char(int ch_id, String name, String ch_val, String ch_typ) {
        this.ch_id = ch_id;
        this.name = name;
        this.ch_val = ch_val;
        this.ch_typ = ch_typ;
    }

    public int getch_id() {
        return ch_id;
    }

    public String getName() {
        return name;
    }

    public String getch_val() {
        return ch_val;
    }
}
