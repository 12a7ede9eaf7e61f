/*
 * Holds a flat set of company detail values: ids, name, address, logo, an untyped price, two int
 * flags, an overall Score with separate DesignScore, ConstructionScore and ServiceScore, display
 * strings for evaluations, four text blocks and a phone string. The class computes nothing: Score
 * is stored on its own and never derived from the three part scores, so a caller that changes one
 * must set the others if they should agree. There are no nested types or lists, and every field is
 * private behind a plain getter and setter.
 */
package com.zenbenor.app.entity;

public class DecorateCompanyDetailEntity {

    private int GsId;
    private int GsUserId;
    private String GsName;
    private String GsAddr;
    private String GsLogo;
    /**
     * Declared Object, so it may hold a number, a string or null; readers must check the type
     * before use.
     */
    private Object GsPrice;
    private int IsPayBond;
    private int IsVip;
    /**
     * Doubles default to 0.0 when unset, which looks the same as a real score of zero.
     */
    private double Score;
    private String GoodEvaluationStr;
    /**
     * A String rather than an int, so it can hold preformatted text and must be parsed before any
     * arithmetic.
     */
    private String EvaluateNumber;
    private double DesignScore;
    private double ConstructionScore;
    private double ServiceScore;
    private String GsInfo;
    private String GsService;
    private String GsHonor;
    private String GsBusiness;
    /**
     * Stored exactly as given, with no format check.
     */
    private String Phone;

    public int getGsId() {
        return GsId;
    }

    public void setGsId(int GsId) {
        this.GsId = GsId;
    }

    public int getGsUserId() {
        return GsUserId;
    }

    public void setGsUserId(int GsUserId) {
        this.GsUserId = GsUserId;
    }

    public String getGsName() {
        return GsName;
    }

    public void setGsName(String GsName) {
        this.GsName = GsName;
    }

    public String getGsAddr() {
        return GsAddr;
    }

    public void setGsAddr(String GsAddr) {
        this.GsAddr = GsAddr;
    }

    public String getGsLogo() {
        return GsLogo;
    }

    public void setGsLogo(String GsLogo) {
        this.GsLogo = GsLogo;
    }

    public Object getGsPrice() {
        return GsPrice;
    }

    public void setGsPrice(Object GsPrice) {
        this.GsPrice = GsPrice;
    }

    public int getIsPayBond() {
        return IsPayBond;
    }

    public void setIsPayBond(int IsPayBond) {
        this.IsPayBond = IsPayBond;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int IsVip) {
        this.IsVip = IsVip;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public String getGoodEvaluationStr() {
        return GoodEvaluationStr;
    }

    public void setGoodEvaluationStr(String GoodEvaluationStr) {
        this.GoodEvaluationStr = GoodEvaluationStr;
    }

    public String getEvaluateNumber() {
        return EvaluateNumber;
    }

    public void setEvaluateNumber(String EvaluateNumber) {
        this.EvaluateNumber = EvaluateNumber;
    }

    public double getDesignScore() {
        return DesignScore;
    }

    public void setDesignScore(double DesignScore) {
        this.DesignScore = DesignScore;
    }

    public double getConstructionScore() {
        return ConstructionScore;
    }

    public void setConstructionScore(double ConstructionScore) {
        this.ConstructionScore = ConstructionScore;
    }

    public double getServiceScore() {
        return ServiceScore;
    }

    public void setServiceScore(double ServiceScore) {
        this.ServiceScore = ServiceScore;
    }

    public String getGsInfo() {
        return GsInfo;
    }

    public void setGsInfo(String GsInfo) {
        this.GsInfo = GsInfo;
    }

    public String getGsService() {
        return GsService;
    }

    public void setGsService(String GsService) {
        this.GsService = GsService;
    }

    public String getGsHonor() {
        return GsHonor;
    }

    public void setGsHonor(String GsHonor) {
        this.GsHonor = GsHonor;
    }

    public String getGsBusiness() {
        return GsBusiness;
    }

    public void setGsBusiness(String GsBusiness) {
        this.GsBusiness = GsBusiness;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }
}
