/*
 * Pairs an int city id with a city name in a mutable bean. An unset id reads as 0 and an unset
 * name as null.
 */
package com.zenbenor.app.entity;

public class CityTabEntity {

    private int Cityid;
    private String Cityname;

    public int getCityid() {
        return Cityid;
    }

    public void setCityid(int Cityid) {
        this.Cityid = Cityid;
    }

    public String getCityname() {
        return Cityname;
    }

    public void setCityname(String Cityname) {
        this.Cityname = Cityname;
    }

}
