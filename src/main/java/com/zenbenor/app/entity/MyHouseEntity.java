/*
 * Holds one record's id, the bb-prefixed fields, a time string, a Bbys double, a Status int, a
 * description and a list of DecorateEntity items. It offers getter/setter pairs and no logic.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class MyHouseEntity {
    private int Id;
    private String bbaddr;
    private String bbhxtname;
    /**
     * bbmj is an int while Bbys is a double, so only Bbys can carry a fractional value.
     */
    private int bbmj;
    private String ZxTime;
    private double Bbys;
    private int Status;
    private String Describe;
    /**
     * companyList is null until set. The setter keeps the caller's list itself, so changes made to
     * that list afterwards are seen through getCompanyList.
     */
    private List<DecorateEntity> companyList;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getBbaddr() {
        return bbaddr;
    }

    public void setBbaddr(String bbaddr) {
        this.bbaddr = bbaddr;
    }

    public String getBbhxtname() {
        return bbhxtname;
    }

    public void setBbhxtname(String bbhxtname) {
        this.bbhxtname = bbhxtname;
    }

    public int getBbmj() {
        return bbmj;
    }

    public void setBbmj(int bbmj) {
        this.bbmj = bbmj;
    }

    public String getZxTime() {
        return ZxTime;
    }

    public void setZxTime(String zxTime) {
        ZxTime = zxTime;
    }

    public double getBbys() {
        return Bbys;
    }

    public void setBbys(double bbys) {
        Bbys = bbys;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public List<DecorateEntity> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<DecorateEntity> companyList) {
        this.companyList = companyList;
    }
}
