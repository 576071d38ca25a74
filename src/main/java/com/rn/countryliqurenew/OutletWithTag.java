/*
 * Holds a display string with a tag object, mode type id, print mode and table time; toString
 * returns only the display string, so any view that shows it through toString lists just that
 * text.
 */
package com.rn.countryliqurenew;

public class OutletWithTag {
    public String string;
    public Object tag;
    public String Modetypeid;
    public String printmode;
    public String tabletime;

    public OutletWithTag(String stringPart, Object tagPart, String Modetypeid,String printmode,String tabletime) {
        string = stringPart;
        tag = tagPart;
        this.Modetypeid = Modetypeid;
        this.printmode = printmode;
        this.tabletime = tabletime;
    }

    public String toString() {
        return string;
    }
}
