/*
 * Models one case as three parts held side by side: a case record, the company behind it and the
 * list of its pictures. Each part is a static nested bean reached through the outer getters. The
 * outer object holds references only, so the list passed to setImgList is the same list later
 * returned by getImgList. Every field is null or 0 until set, so a reader has to allow for a
 * missing part, such as a case with no company. The nested classes are static, so each can be
 * created without an outer instance.
 */
package com.zenbenor.app.entity;

import java.util.List;

/**
 * One case with its company and its pictures (Zsal/GetZsalModelNew). IsGiveUp and IsCollection are 1 when the user liked or collected it.
 */
public class CaseDetailEntity {

    /**
     * Null until set. The getter returns this same object, so a change made through its setters
     * shows to everything that holds the outer bean.
     */
    private ZsalModelBean ZsalModel;
    private CompanyEntityBean CompanyEntity;
    /**
     * Null rather than empty when no list was set, so a caller that iterates it needs a null check
     * first.
     */
    private List<ImgListBean> ImgList;

    public ZsalModelBean getZsalModel() {
        return ZsalModel;
    }

    public void setZsalModel(ZsalModelBean ZsalModel) {
        this.ZsalModel = ZsalModel;
    }

    public CompanyEntityBean getCompanyEntity() {
        return CompanyEntity;
    }

    public void setCompanyEntity(CompanyEntityBean CompanyEntity) {
        this.CompanyEntity = CompanyEntity;
    }

    public List<ImgListBean> getImgList() {
        return ImgList;
    }

    public void setImgList(List<ImgListBean> ImgList) {
        this.ImgList = ImgList;
    }

    /**
     * Flat record of one case: strings, two counts and two int flags, all behind plain getters and
     * setters with no checks.
     */
    public static class ZsalModelBean {

        private int Alid;
        private String Alname;
        private String Aljs;
        /**
         * Almj and Alprice are Strings, not numbers, so any arithmetic or sorting needs the caller
         * to parse them and to handle text that does not parse.
         */
        private String Almj;
        private String Alprice;
        private String Altype;
        private String Altypename;
        private String Hometype;
        private String Hometypename;
        /**
         * Kept as the String received; nothing here parses or formats it.
         */
        private String Aladdtime;
        private String Minpic;
        private String Gsname;
        /**
         * CompanyEntityBean also has a GsLogo field, but the two are separate and nothing here
         * keeps them equal.
         */
        private String GsLogo;
        /**
         * Likecount and CollectionCount change only through their setters. After a toggle, the
         * caller has to set the new count, because nothing here adds to or subtracts from it.
         */
        private int Likecount;
        private int CollectionCount;
        /**
         * IsGiveUp and IsCollection are ints, not booleans. An unset bean reads 0 for both, and
         * any other int is stored exactly as given.
         */
        private int IsGiveUp;
        private int IsCollection;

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

        public String getAljs() {
            return Aljs;
        }

        public void setAljs(String Aljs) {
            this.Aljs = Aljs;
        }

        public String getAlmj() {
            return Almj;
        }

        public void setAlmj(String Almj) {
            this.Almj = Almj;
        }

        public String getAlprice() {
            return Alprice;
        }

        public void setAlprice(String Alprice) {
            this.Alprice = Alprice;
        }

        public String getAltype() {
            return Altype;
        }

        public void setAltype(String Altype) {
            this.Altype = Altype;
        }

        public String getAltypename() {
            return Altypename;
        }

        public void setAltypename(String Altypename) {
            this.Altypename = Altypename;
        }

        public String getHometype() {
            return Hometype;
        }

        public void setHometype(String Hometype) {
            this.Hometype = Hometype;
        }

        public String getHometypename() {
            return Hometypename;
        }

        public void setHometypename(String Hometypename) {
            this.Hometypename = Hometypename;
        }

        public String getAladdtime() {
            return Aladdtime;
        }

        public void setAladdtime(String Aladdtime) {
            this.Aladdtime = Aladdtime;
        }

        public String getMinpic() {
            return Minpic;
        }

        public void setMinpic(String Minpic) {
            this.Minpic = Minpic;
        }

        public String getGsname() {
            return Gsname;
        }

        public void setGsname(String Gsname) {
            this.Gsname = Gsname;
        }

        public String getGsLogo() {
            return GsLogo;
        }

        public void setGsLogo(String GsLogo) {
            this.GsLogo = GsLogo;
        }

        public int getLikecount() {
            return Likecount;
        }

        public void setLikecount(int Likecount) {
            this.Likecount = Likecount;
        }

        public int getCollectionCount() {
            return CollectionCount;
        }

        public void setCollectionCount(int CollectionCount) {
            this.CollectionCount = CollectionCount;
        }

        public int getIsGiveUp() {
            return IsGiveUp;
        }

        public void setIsGiveUp(int IsGiveUp) {
            this.IsGiveUp = IsGiveUp;
        }

        public int getIsCollection() {
            return IsCollection;
        }

        public void setIsCollection(int IsCollection) {
            this.IsCollection = IsCollection;
        }

    }

    /**
     * Company record for the case. If CompanyEntity was never set, the outer getter returns null,
     * not an empty instance.
     */
    public static class CompanyEntityBean {

        private int GsId;
        private String GsName;
        private String GsAddr;
        private String GsLogo;
        /**
         * A single String, not a list; any splitting into items happens outside this class.
         */
        private String ExcellentCaseStr;

        public int getGsId() {
            return GsId;
        }

        public void setGsId(int GsId) {
            this.GsId = GsId;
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

        public String getExcellentCaseStr() {
            return ExcellentCaseStr;
        }

        public void setExcellentCaseStr(String ExcellentCaseStr) {
            this.ExcellentCaseStr = ExcellentCaseStr;
        }

    }

    /**
     * One picture of the case, with its text and room type name; all three Strings are null until
     * set.
     */
    public static class ImgListBean {

        private String Picurl;
        private String Imgjs;
        private String Roomtypename;

        public String getPicurl() {
            return Picurl;
        }

        public void setPicurl(String Picurl) {
            this.Picurl = Picurl;
        }

        public String getImgjs() {
            return Imgjs;
        }

        public void setImgjs(String Imgjs) {
            this.Imgjs = Imgjs;
        }

        public String getRoomtypename() {
            return Roomtypename;
        }

        public void setRoomtypename(String Roomtypename) {
            this.Roomtypename = Roomtypename;
        }

    }

}
