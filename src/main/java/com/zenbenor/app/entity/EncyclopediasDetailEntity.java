/*
 * Holds one encyclopedia entry's detail: its name and explanation, the parent's id and name, a
 * list of related categories (WantSeeListBean) and a list of article entries
 * (AppEncyclopediaListBean). The two lists are independent; an article's CategoryId is a plain
 * number that nothing here matches against WantSeeList. Getters return the stored lists
 * themselves, and both are null until set.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class EncyclopediasDetailEntity {

    /**
     * Name and Explain are package-private, so same-package code can set them without the setters.
     */
    String Name;
    String Explain;

    private int PId;
    private String PName;
    private List<WantSeeListBean> WantSeeList;
    private List<AppEncyclopediaListBean> AppEncyclopediaList;

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getPId() {
        return PId;
    }

    public void setPId(int PId) {
        this.PId = PId;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public List<WantSeeListBean> getWantSeeList() {
        return WantSeeList;
    }

    public void setWantSeeList(List<WantSeeListBean> WantSeeList) {
        this.WantSeeList = WantSeeList;
    }

    public List<AppEncyclopediaListBean> getAppEncyclopediaList() {
        return AppEncyclopediaList;
    }

    public void setAppEncyclopediaList(List<AppEncyclopediaListBean> AppEncyclopediaList) {
        this.AppEncyclopediaList = AppEncyclopediaList;
    }

    /**
     * Pairs a category id with its display name and nothing else.
     */
    public static class WantSeeListBean {

        private int CategoryId;
        private String Name;

        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int CategoryId) {
            this.CategoryId = CategoryId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }

    public static class AppEncyclopediaListBean {

        private int Id;
        private int CategoryId;
        private String Name;
        private String Content;
        /**
         * CreatedTime is kept as text; nothing here parses it.
         */
        private String CreatedTime;
        private int UserId;
        private int PId;
        /**
         * Sex is a bare int with no range check; unset it reads as 0.
         */
        private int Sex;
        private String UserName;
        /**
         * Here WantSeeList and PIdName are typed Object, unlike the typed list on the outer class,
         * so a reader must check the runtime type before using them.
         */
        private Object WantSeeList;
        private Object PIdName;
        private String Logo;
        /**
         * Tags is one string; any splitting into separate tags is left to the caller.
         */
        String Tags;
        /**
         * Package-private selection state, false on a new instance and independent of every other
         * field.
         */
        boolean checked;
        private String ImageUrl;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String tags) {
            Tags = tags;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int CategoryId) {
            this.CategoryId = CategoryId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public int getPId() {
            return PId;
        }

        public void setPId(int PId) {
            this.PId = PId;
        }

        public Object getPIdName() {
            return PIdName;
        }

        public void setPIdName(Object pIdName) {
            PIdName = pIdName;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public Object getWantSeeList() {
            return WantSeeList;
        }

        public void setWantSeeList(Object WantSeeList) {
            this.WantSeeList = WantSeeList;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }
    }
}
