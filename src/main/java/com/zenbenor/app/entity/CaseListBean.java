/*
 * Holds one row of a case list: an int id, six display strings and a nullable like count, each
 * with a plain getter and setter.
 */
package com.zenbenor.app.entity;

public class CaseListBean {

    /**
     * An int, so an unset id reads as 0 rather than null.
     */
    private int Alid;
    private String Alname;
    private String Almj;
    private String Altypename;
    private String Hometypename;
    private String Minpic;
    private String Author;
    private String AuthorImg;
    /**
     * Integer rather than int, so it can be null. Unboxing it, as in int n = getEasyLike(), throws
     * a NullPointerException when no value was set.
     */
    private Integer EasyLike;

    public int getAlid() {
        return Alid;
    }

    public void setAlid(int Alid) {
        this.Alid = Alid;
    }

    public String getAlname() {
        return Alname;
    }

    public void setAlname(String Alname) {
        this.Alname = Alname;
    }

    public String getAlmj() {
        return Almj;
    }

    public void setAlmj(String Almj) {
        this.Almj = Almj;
    }

    public String getAltypename() {
        return Altypename;
    }

    public void setAltypename(String Altypename) {
        this.Altypename = Altypename;
    }

    public String getHometypename() {
        return Hometypename;
    }

    public void setHometypename(String Hometypename) {
        this.Hometypename = Hometypename;
    }

    public String getMinpic() {
        return Minpic;
    }

    public void setMinpic(String Minpic) {
        this.Minpic = Minpic;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String AuthorImg) {
        this.AuthorImg = AuthorImg;
    }

    public Integer getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(Integer EasyLike) {
        this.EasyLike = EasyLike;
    }

}
