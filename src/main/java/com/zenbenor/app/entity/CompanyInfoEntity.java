/*
 * Nests company detail content three levels deep. The outer object carries ids, a name, an image
 * and two int flags, plus a detailTypeList of DetailTypeListBean sections, each with an int Type,
 * a Title and a list of GsdetailBean items holding a title, content and an image list. Reading a
 * single image therefore walks detailTypeList, then Gsdetail, then ImageList, and any of these
 * lists may be null if never set.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class CompanyInfoEntity {
    /**
     * Package-private, unlike the rest, so same-package code can set it without setUserId.
     */
    int UserId;
    private int GsId;
    private String GsName;
    private String GsImg;
    private int IsVip;
    private int IsPayBond;
    /**
     * Named in lower case, unlike the other fields, while its accessors are getDetailTypeList and
     * setDetailTypeList.
     */
    private List<DetailTypeListBean> detailTypeList;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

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

    public String getGsImg() {
        return GsImg;
    }

    public void setGsImg(String GsImg) {
        this.GsImg = GsImg;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int IsVip) {
        this.IsVip = IsVip;
    }

    public int getIsPayBond() {
        return IsPayBond;
    }

    public void setIsPayBond(int IsPayBond) {
        this.IsPayBond = IsPayBond;
    }

    public List<DetailTypeListBean> getDetailTypeList() {
        return detailTypeList;
    }

    public void setDetailTypeList(List<DetailTypeListBean> detailTypeList) {
        this.detailTypeList = detailTypeList;
    }

    public static class DetailTypeListBean {

        /**
         * A bare int with no named constants here, so this class does not fix what each value
         * means.
         */
        private int Type;
        private String Title;
        private List<GsdetailBean> Gsdetail;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public List<GsdetailBean> getGsdetail() {
            return Gsdetail;
        }

        public void setGsdetail(List<GsdetailBean> Gsdetail) {
            this.Gsdetail = Gsdetail;
        }

        public static class GsdetailBean {

            private String Title;
            private String Content;
            private List<String> ImageList;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public List<String> getImageList() {
                return ImageList;
            }

            public void setImageList(List<String> ImageList) {
                this.ImageList = ImageList;
            }
        }
    }
}
