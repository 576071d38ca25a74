/*
 * Pairs a display string with a tag and a store id and name; the constructor takes store_id before
 * store_nm, the reverse of the field order.
 */
package com.rn.countryliqurenew;

public class StringWithTag2 {
    public String string;
    public Object tag;
    public String store_nm;
    public String store_id;

    public StringWithTag2(String stringPart, Object tagPart,String store_id,String store_nm) {
        string = stringPart;
        tag = tagPart;
        this.store_nm = store_nm;
        this.store_id = store_id;
    }

    public String toString() {
        return string;
    }
}
