/*
 * Models one site as a header record and a list of image entries, both held under
 * underscore-prefixed names with matching get_ and set_ methods. The header is a static nested
 * bean of four Strings, and each list element is a static nested bean with one Url String. A
 * gallery therefore reads get_ImgList() and then calls getUrl() on each item.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class SitesDetailEntity {

    private TBuildImgBean _TBuildImg;
    /**
     * Null until set. This ImgListBean is a different class from CaseDetailEntity.ImgListBean
     * despite the shared name.
     */
    private List<ImgListBean> _ImgList;

    public TBuildImgBean get_TBuildImg() {
        return _TBuildImg;
    }

    public void set_TBuildImg(TBuildImgBean _TBuildImg) {
        this._TBuildImg = _TBuildImg;
    }

    public List<ImgListBean> get_ImgList() {
        return _ImgList;
    }

    public void set_ImgList(List<ImgListBean> _ImgList) {
        this._ImgList = _ImgList;
    }

    public static class TBuildImgBean {

        private String Name;
        private String Introducing;
        private String Area;
        /**
         * Area and Price are Strings, so any numeric use needs the caller to parse them.
         */
        private String Price;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIntroducing() {
            return Introducing;
        }

        public void setIntroducing(String Introducing) {
            this.Introducing = Introducing;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

    }

    public static class ImgListBean {

        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

    }

}
