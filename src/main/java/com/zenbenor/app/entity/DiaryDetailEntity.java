/*
 * Holds one diary's detail as three separately set parts: the writer's profile, the diary record
 * itself, and a list of its images, each modelled by a nested static class. The outer object only
 * stores references and nothing ties the parts together. A caller that needs them consistent, for
 * example an image's DiaryId equal to the diary's Id or the two UserId fields equal, has to check
 * that itself. Every part is null until its setter runs, so readers must allow for a missing part.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class DiaryDetailEntity {

    private DiaryUserEntityBean DiaryUserEntity;
    private DiaryEntityBean DiaryEntity;
    /**
     * The getter hands back this same list, not a copy, so changes a caller makes to it show up in
     * this object; it is null until setDiaryImageEntity is called.
     */
    private List<DiaryImageEntityBean> DiaryImageEntity;

    public DiaryUserEntityBean getDiaryUserEntity() {
        return DiaryUserEntity;
    }

    public void setDiaryUserEntity(DiaryUserEntityBean DiaryUserEntity) {
        this.DiaryUserEntity = DiaryUserEntity;
    }

    public DiaryEntityBean getDiaryEntity() {
        return DiaryEntity;
    }

    public void setDiaryEntity(DiaryEntityBean DiaryEntity) {
        this.DiaryEntity = DiaryEntity;
    }

    public List<DiaryImageEntityBean> getDiaryImageEntity() {
        return DiaryImageEntity;
    }

    public void setDiaryImageEntity(List<DiaryImageEntityBean> DiaryImageEntity) {
        this.DiaryImageEntity = DiaryImageEntity;
    }

    /**
     * Writer profile; as a static nested class it holds no reference to an outer DiaryDetailEntity
     * and can be built on its own.
     */
    public static class DiaryUserEntityBean {

        private String NickName;
        private String HeadImage;

        private int UserId;
        private String CityName;
        /**
         * HouseType and HouseArea are kept as text, so any numeric area has to be parsed by the
         * reader; nothing here checks the format.
         */
        private String HouseType;
        private String HouseArea;
        /**
         * UserSex is a bare int with no range check; an unset value reads as 0.
         */
        private int UserSex;

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setHeadImage(String HeadImage) {
            this.HeadImage = HeadImage;
        }



        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getUserSex() {
            return UserSex;
        }

        public void setUserSex(int UserSex) {
            this.UserSex = UserSex;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public String getHouseType() {
            return HouseType;
        }

        public void setHouseType(String HouseType) {
            this.HouseType = HouseType;
        }

        public String getHouseArea() {
            return HouseArea;
        }

        public void setHouseArea(String HouseArea) {
            this.HouseArea = HouseArea;
        }
    }

    public static class DiaryEntityBean {
        /**
         * LinkName has no access modifier, so other classes in this package can read or write it
         * directly without going through the accessors below.
         */
        String LinkName;

        private int Id;
        private String Content;
        private int UserId;
        private int StageId;
        private int LinkId;
        /**
         * AddTime is stored as a string and never parsed here, so sorting or date arithmetic needs
         * the caller to convert it first.
         */
        private String AddTime;
        /**
         * These flags are false on a new instance; IsHide and IsDeleted are only stored, and
         * nothing in this class hides or skips a diary that has them set.
         */
        private boolean IsHide;
        private boolean IsDeleted;
        /**
         * The counters are plain ints set from outside; the setters accept any value, including
         * negatives, and nothing updates LikeCount when IsLike changes, so both must be set
         * together to stay in step.
         */
        private int CollectionCount;
        private int LikeCount;
        private boolean IsLike;
        private boolean IsCollection;
        private int CommentCount;

        public String getLinkName() {
            return LinkName;
        }

        public void setLinkName(String linkName) {
            LinkName = linkName;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int commentCount) {
            CommentCount = commentCount;
        }

        /**
         * Boolean accessors keep the field name after the is/set prefix, giving isIsLike rather
         * than isLike; code that looks accessors up by name has to use these exact names.
         */
        public boolean isIsLike() {
            return IsLike;
        }

        public void setIsLike(boolean IsLike) {
            this.IsLike = IsLike;
        }

        public boolean isIsCollection() {
            return IsCollection;
        }

        public void setIsCollection(boolean IsCollection) {
            this.IsCollection = IsCollection;
        }


        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getStageId() {
            return StageId;
        }

        public void setStageId(int StageId) {
            this.StageId = StageId;
        }

        public int getLinkId() {
            return LinkId;
        }

        public void setLinkId(int LinkId) {
            this.LinkId = LinkId;
        }



        public boolean isIsHide() {
            return IsHide;
        }

        public void setIsHide(boolean IsHide) {
            this.IsHide = IsHide;
        }

        public int getCollectionCount() {
            return CollectionCount;
        }

        public void setCollectionCount(int CollectionCount) {
            this.CollectionCount = CollectionCount;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int LikeCount) {
            this.LikeCount = LikeCount;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }
    }

    /**
     * One image row; DiaryId refers to a diary by number only, and IsDeleted is carried along
     * without any filtering here.
     */
    public static class DiaryImageEntityBean {

        private int Id;
        private int DiaryId;
        private String PicUrl;
        private boolean IsDeleted;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getDiaryId() {
            return DiaryId;
        }

        public void setDiaryId(int DiaryId) {
            this.DiaryId = DiaryId;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }
    }
}
