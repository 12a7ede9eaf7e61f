/*
 * Carries one company's summary: ids, name, address, logo, an OverallEvaluation double and three
 * display strings, plus, in package-private fields, a Score double, two int flags and a list of
 * CompanyLable strings. Nothing links Score to OverallEvaluation; both are set and read
 * separately. Accessors assign and return directly, so the label list is shared by reference.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class DecorateEntity {

    private int GsId;
    private int GsUserId;
    private String GsName;
    private String GsAddr;
    private String GsLogo;
    private double OverallEvaluation;
    private String GoodEvaluationStr;
    private String EvaluateCountStr;
    private String ExcellentCaseStr;
    /**
     * These four fields have no access modifier, so other classes in this package can change them
     * without the setters.
     */
    double Score;
    int IsVip;
    int IsPayBond;
    /**
     * Null until set, so code showing labels should handle both null and an empty list.
     */
    List<String> CompanyLable;

    public List<String> getCompanyLable() {
        return CompanyLable;
    }

    public void setCompanyLable(List<String> companyLable) {
        CompanyLable = companyLable;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double score) {
        Score = score;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public int getIsPayBond() {
        return IsPayBond;
    }

    public void setIsPayBond(int isPayBond) {
        IsPayBond = isPayBond;
    }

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

    public double getOverallEvaluation() {
        return OverallEvaluation;
    }

    public void setOverallEvaluation(double OverallEvaluation) {
        this.OverallEvaluation = OverallEvaluation;
    }

    public String getGoodEvaluationStr() {
        return GoodEvaluationStr;
    }

    public void setGoodEvaluationStr(String GoodEvaluationStr) {
        this.GoodEvaluationStr = GoodEvaluationStr;
    }

    public String getEvaluateCountStr() {
        return EvaluateCountStr;
    }

    public void setEvaluateCountStr(String EvaluateCountStr) {
        this.EvaluateCountStr = EvaluateCountStr;
    }

    public String getExcellentCaseStr() {
        return ExcellentCaseStr;
    }

    public void setExcellentCaseStr(String ExcellentCaseStr) {
        this.ExcellentCaseStr = ExcellentCaseStr;
    }
}
