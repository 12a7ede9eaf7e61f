package com.zenbenor.app.widget.citypicker.model;

/**
 * A city: its name and id as the server lists them (Citytbl: Cityname, Cityid), or as the picker builds them from a
 * name, province, pinyin and numeric code.
 */
public class City {

    private String Cityname;
    private String province;
    private String pinyin;
    private int Cityid;

    public City() {
    }

    public City(String name, String province, String pinyin, String code) {
        this.Cityname = name;
        this.province = province;
        this.pinyin = pinyin;
        this.Cityid = parseCode(code);
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCityname() {
        return Cityname;
    }

    public void setCityname(String cityname) {
        this.Cityname = cityname;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getCityid() {
        return Cityid;
    }

    public void setCityid(int cityid) {
        this.Cityid = cityid;
    }
}
