/*
 * Groups review data under a named, sorted section. The outer object holds Name, Sort, an untyped
 * Title, a Count, a list of CompanyTypeThirdEntity labels and a list of DetailsDataBean entries.
 * Each entry is one review with its text, three String ratings, media, time and flags. Both levels
 * carry their own Count, and nothing here ties the outer Count to the size of DetailsData or to
 * the inner counts; every accessor assigns or returns directly, so lists are shared by reference.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class CompanyDetailNewEntity {

    private String Name;
    private int Sort;
    /**
     * Typed Object, so the stored value may be of any type and readers must check before casting.
     */
    private Object Title;
    private List<DetailsDataBean> DetailsData;
    private List<CompanyTypeThirdEntity> AppraiseLable;

    /**
     * Independent of DetailsData.size(); a value set here is not updated when the list changes.
     */
    int Count;


    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public List<CompanyTypeThirdEntity> getAppraiseLable() {
        return AppraiseLable;
    }

    public void setAppraiseLable(List<CompanyTypeThirdEntity> appraiseLable) {
        AppraiseLable = appraiseLable;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public Object getTitle() {
        return Title;
    }

    public void setTitle(Object Title) {
        this.Title = Title;
    }

    public List<DetailsDataBean> getDetailsData() {
        return DetailsData;
    }

    public void setDetailsData(List<DetailsDataBean> DetailsData) {
        this.DetailsData = DetailsData;
    }

    /**
     * Fields are declared in mixed order with accessors between them, and EvaluationTagList and
     * Count are package-private while the rest are private; declaration order has no effect on
     * behavior.
     */
    public static class DetailsDataBean {
        List<String> EvaluationTagList;

        public List<String> getEvaluationTagList() {
            return EvaluationTagList;
        }

        public void setEvaluationTagList(List<String> evaluationTagList) {
            EvaluationTagList = evaluationTagList;
        }

        int Count;

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        private int Id;
        private boolean Sign;
        private String Name;
        private String Designer;
        private String Arts;
        private String Service;
        private String Content;
        /**
         * Holds the entry's media strings; getImages returns this same list, so edits to it change
         * the entity.
         */
        private List<String> Images;
        private String IconImage;
        private String Time;
        /**
         * The getter is named isIsReceive, mirroring the field name; it reads false until set.
         */
        private boolean IsReceive;
        private String Type;
        /**
         * A review's media: IsVideo 1 means CoverUrl is the cover of the video in Images.
         */
        private int IsVideo;
        private String CoverUrl;

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int isVideo) {
            IsVideo = isVideo;
        }

        public String getCoverUrl() {
            return CoverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            CoverUrl = coverUrl;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getIconImage() {
            return IconImage;
        }

        public void setIconImage(String iconImage) {
            IconImage = iconImage;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        public boolean isIsReceive() {
            return IsReceive;
        }

        public void setIsReceive(boolean isReceive) {
            IsReceive = isReceive;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public boolean isSign() {
            return Sign;
        }

        public void setSign(boolean Sign) {
            this.Sign = Sign;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getService() {
            return Service;
        }

        public void setService(String Service) {
            this.Service = Service;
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

        public List<String> getImages() {
            return Images;
        }

        public void setImages(List<String> Images) {
            this.Images = Images;
        }


    }
}
