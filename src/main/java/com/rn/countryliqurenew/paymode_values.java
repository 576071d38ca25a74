/*
 * Holds one payment mode's display text, a tag and six string attributes, all copied from the
 * constructor.
 */
package com.rn.countryliqurenew;

public class paymode_values {
    public Object tag;
    public String string;
    public String Modetypeid,name_mandetory,mobile_mandetory,roomtransfer,credittransfer,accountid;
    public paymode_values(String string,Object tag,String modetypeid,String name_mandetory,String mobile_mandetory,String roomtransfer,String credittransfer,String accountid){
        this.string=string;
        this.tag=tag;
        this.Modetypeid=modetypeid;
        this.name_mandetory=name_mandetory;
        this.mobile_mandetory=mobile_mandetory;
        this.roomtransfer=roomtransfer;
        this.credittransfer=credittransfer;
        this.accountid=accountid;
    }
    /**
     * ArrayAdapter uses toString to label each row, so the display text is what a spinner or list
     * shows.
     */
    @Override
    public String toString(){
        return  string;
    }
}
