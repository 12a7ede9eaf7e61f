/*
 * Holds one review as eight String fields, each read and written through its own getter and setter
 * with no checks.
 */
package com.zenbenor.app.entity;

public class CommentListEntity {

    private String Name;
    /**
     * Stored as received, with no masking or format check.
     */
    private String Phone;
    /**
     * A single String rather than a list, so splitting it into several images is the caller's job.
     */
    private String ImagStr;
    /**
     * GongYi, FuWu, SheJi and ShouHou are Strings, not numbers, so comparing or averaging them
     * needs parsing first.
     */
    private String GongYi;
    private String FuWu;
    private String SheJi;
    private String ShouHou;
    private String ConTent;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getImagStr() {
        return ImagStr;
    }

    public void setImagStr(String ImagStr) {
        this.ImagStr = ImagStr;
    }

    public String getGongYi() {
        return GongYi;
    }

    public void setGongYi(String GongYi) {
        this.GongYi = GongYi;
    }

    public String getFuWu() {
        return FuWu;
    }

    public void setFuWu(String FuWu) {
        this.FuWu = FuWu;
    }

    public String getSheJi() {
        return SheJi;
    }

    public void setSheJi(String SheJi) {
        this.SheJi = SheJi;
    }

    public String getShouHou() {
        return ShouHou;
    }

    public void setShouHou(String ShouHou) {
        this.ShouHou = ShouHou;
    }

    public String getConTent() {
        return ConTent;
    }

    public void setConTent(String ConTent) {
        this.ConTent = ConTent;
    }

}
