/*
 * Holds one application record as nine Strings and two int status fields, each with a plain getter
 * and setter and no checks. The images are four separate Strings, so a screen reads each one by
 * name rather than from a list. The two ints default to 0, so a record whose ExamineState was
 * never set reads the same as one still pending.
 */
package com.zenbenor.app.entity;

/**
 * A company application: ExamineSessions is the step (1, 2), ExamineState 0 pending, 1 passed, 2 refused (ExamineRemark says why).
 */
public class ExamineEntity {

    private String GsName;
    private String CityName;
    private String Phone;
    private String LogoName;
    private String LogoImage1;
    private String LogoImage2;
    private String BusinessLicenseImg;
    private String AuthorizationBookImg;
    /**
     * No range check here. An unset record reads 0, which is neither step 1 nor step 2.
     */
    private int ExamineSessions;
    /**
     * Any int is stored. Nothing rejects values outside 0 to 2, so a caller that switches on it
     * needs a default branch.
     */
    private int ExamineState;
    /**
     * Null until set, so showing it for a refused record still needs a null check.
     */
    private String ExamineRemark;

    public String getGsName() {
        return GsName;
    }

    public void setGsName(String GsName) {
        this.GsName = GsName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getLogoName() {
        return LogoName;
    }

    public void setLogoName(String LogoName) {
        this.LogoName = LogoName;
    }

    public String getLogoImage1() {
        return LogoImage1;
    }

    public void setLogoImage1(String LogoImage1) {
        this.LogoImage1 = LogoImage1;
    }

    public String getLogoImage2() {
        return LogoImage2;
    }

    public void setLogoImage2(String LogoImage2) {
        this.LogoImage2 = LogoImage2;
    }

    public String getBusinessLicenseImg() {
        return BusinessLicenseImg;
    }

    public void setBusinessLicenseImg(String BusinessLicenseImg) {
        this.BusinessLicenseImg = BusinessLicenseImg;
    }

    public String getAuthorizationBookImg() {
        return AuthorizationBookImg;
    }

    public void setAuthorizationBookImg(String AuthorizationBookImg) {
        this.AuthorizationBookImg = AuthorizationBookImg;
    }

    public int getExamineSessions() {
        return ExamineSessions;
    }

    public void setExamineSessions(int ExamineSessions) {
        this.ExamineSessions = ExamineSessions;
    }

    public int getExamineState() {
        return ExamineState;
    }

    public void setExamineState(int ExamineState) {
        this.ExamineState = ExamineState;
    }

    public String getExamineRemark() {
        return ExamineRemark;
    }

    public void setExamineRemark(String ExamineRemark) {
        this.ExamineRemark = ExamineRemark;
    }

}
