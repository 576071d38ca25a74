/*
 * Plain holder for a menu entry's ID, name and status, with read-only getters and no setters or
 * constructor.
 */
package com.rn.countryliqurenew;

public class AndroidVersion {

    private String MenuID;
    private String MenuName;
    private String MenuStatus;

    public String getMenuid() {
        return MenuID;
    }

    public String getName() {
        return MenuName;
    }

    public String getMenuStatus() {
        return MenuStatus;
    }
}
