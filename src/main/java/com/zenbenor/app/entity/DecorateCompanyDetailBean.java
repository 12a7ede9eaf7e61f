/*
 * Holds the header values of one company: three Strings and four ints, each with a plain getter
 * and setter.
 */
package com.zenbenor.app.entity;

/**
 * Company header: Jifen is the reputation score, Gsdj1-Gsdj2 the price range, AllMoney the deposit.
 */
public class DecorateCompanyDetailBean {

    private String Gsname;
    private String Gslogo;
    private String Gsaddr;
    /**
     * The int fields default to 0, so an unset score or amount reads the same as a real zero.
     */
    private int Jifen;
    /**
     * Gsdj1 and Gsdj2 are separate fields with no check that Gsdj1 <= Gsdj2, so a range built from
     * them keeps whatever order was set.
     */
    private int Gsdj1;
    private int Gsdj2;
    private int AllMoney;

    public String getGsname() {
        return Gsname;
    }

    public void setGsname(String Gsname) {
        this.Gsname = Gsname;
    }

    public String getGslogo() {
        return Gslogo;
    }

    public void setGslogo(String Gslogo) {
        this.Gslogo = Gslogo;
    }

    public String getGsaddr() {
        return Gsaddr;
    }

    public void setGsaddr(String Gsaddr) {
        this.Gsaddr = Gsaddr;
    }

    public int getJifen() {
        return Jifen;
    }

    public void setJifen(int Jifen) {
        this.Jifen = Jifen;
    }

    public int getGsdj1() {
        return Gsdj1;
    }

    public void setGsdj1(int Gsdj1) {
        this.Gsdj1 = Gsdj1;
    }

    public int getGsdj2() {
        return Gsdj2;
    }

    public void setGsdj2(int Gsdj2) {
        this.Gsdj2 = Gsdj2;
    }

    public int getAllMoney() {
        return AllMoney;
    }

    public void setAllMoney(int AllMoney) {
        this.AllMoney = AllMoney;
    }

}
