/*
 * Pairs a display string with a tag object and mode type id; toString gives only the display
 * string, so views that show it list just that text.
 */
package com.rn.countryliqurenew;

public class StringWithTag {
    public String string;
    public Object tag;
    public String Modetypeid;

    public StringWithTag(String stringPart, Object tagPart,String Modetypeid) {
        string = stringPart;
        tag = tagPart;
        this.Modetypeid = Modetypeid;
    }

    public String toString() {
        return string;
    }
}
