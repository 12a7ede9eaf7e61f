/*
 * Carries one comment record: scalar fields for the writer, text and time, three String fields
 * Designer, Arts and Service, and a list of ImgListBean entries for attached images. Accessors
 * copy nothing and check nothing, so the image list is shared by reference and an unset list reads
 * as null.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class CompanyCommentEntity {

    private int Id;
    /**
     * A plain boolean read through isSign; it stays false when never set.
     */
    private boolean Sign;
    private String Designer;
    private String Arts;
    private String Service;
    private String AddTime;
    private String UserName;
    private String Content;
    private String UserLogo;
    private List<ImgListBean> ImgList;



    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public boolean isSign() {
        return Sign;
    }

    public void setSign(boolean Sign) {
        this.Sign = Sign;
    }

    public String getDesigner() {
        return Designer;
    }

    public void setDesigner(String Designer) {
        this.Designer = Designer;
    }

    public String getArts() {
        return Arts;
    }

    public void setArts(String Arts) {
        this.Arts = Arts;
    }

    public String getService() {
        return Service;
    }

    public void setService(String Service) {
        this.Service = Service;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getUserLogo() {
        return UserLogo;
    }

    public void setUserLogo(String UserLogo) {
        this.UserLogo = UserLogo;
    }

    public List<ImgListBean> getImgList() {
        return ImgList;
    }

    public void setImgList(List<ImgListBean> ImgList) {
        this.ImgList = ImgList;
    }

    /**
     * Pairs an int Id with a Url string; the Url is returned exactly as stored, with no check that
     * it is well formed.
     */
    public static class ImgListBean {

        private int Id;
        private String Url;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
