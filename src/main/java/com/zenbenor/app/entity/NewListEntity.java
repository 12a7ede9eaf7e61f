/*
 * Holds one list entry with the same four fields as NewsDetailEntity plus an int Times, all behind
 * plain getters and setters.
 */
package com.zenbenor.app.entity;

public class NewListEntity {

    private int Tgid;
    private String Tgtitle;
    private String Tgcontent;
    /**
     * Kept as a String; no date parsing happens here.
     */
    private String Tgaddtime;
    /**
     * An int, so an unset value reads 0.
     */
    private int Times;

    public int getTgid() {
        return Tgid;
    }

    public void setTgid(int Tgid) {
        this.Tgid = Tgid;
    }

    public String getTgtitle() {
        return Tgtitle;
    }

    public void setTgtitle(String Tgtitle) {
        this.Tgtitle = Tgtitle;
    }

    public String getTgcontent() {
        return Tgcontent;
    }

    public void setTgcontent(String Tgcontent) {
        this.Tgcontent = Tgcontent;
    }

    public String getTgaddtime() {
        return Tgaddtime;
    }

    public void setTgaddtime(String Tgaddtime) {
        this.Tgaddtime = Tgaddtime;
    }

    public int getTimes() {
        return Times;
    }

    public void setTimes(int Times) {
        this.Times = Times;
    }

}
