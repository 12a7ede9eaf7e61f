/*
 * Pairs an int area id with its display name in a mutable bean with plain getters and setters. An
 * unset id reads as 0.
 */
package com.zenbenor.app.entity;

public class AreaEntity {

    private int Areaid;
    private String Areaname;

    public int getAreaid() {
        return Areaid;
    }

    public void setAreaid(int Areaid) {
        this.Areaid = Areaid;
    }

    public String getAreaname() {
        return Areaname;
    }

    public void setAreaname(String Areaname) {
        this.Areaname = Areaname;
    }

}
