/*
 * Groups search data into three lists: plain search titles, hot searches and hot topics. The last
 * two share HotSearchListBean, so one type carries Id, SerachType and Title for both. Each list is
 * null until set, and its getter returns the stored list itself.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class HomeSearchEntity {

    private List<SearchListBean> SearchList;
    private List<HotSearchListBean> HotSearchList;
    private List<HotSearchListBean> HotTopicsList;

    public List<SearchListBean> getSearchList() {
        return SearchList;
    }

    public void setSearchList(List<SearchListBean> searchList) {
        SearchList = searchList;
    }

    public List<HotSearchListBean> getHotSearchList() {
        return HotSearchList;
    }

    public void setHotSearchList(List<HotSearchListBean> HotSearchList) {
        this.HotSearchList = HotSearchList;
    }

    public List<HotSearchListBean> getHotTopicsList() {
        return HotTopicsList;
    }

    public void setHotTopicsList(List<HotSearchListBean> HotTopicsList) {
        this.HotTopicsList = HotTopicsList;
    }

    /**
     * Static nested wrapper around a single SearchTitle string, null until set.
     */
    public static class SearchListBean{

        private String SearchTitle;

        public String getSearchTitle() {
            return SearchTitle;
        }

        public void setSearchTitle(String searchTitle) {
            SearchTitle = searchTitle;
        }
    }

    public static class HotSearchListBean {

        private int Id;
        /**
         * SerachType is spelled the same way in the field, getter and setter, so a rename must
         * change all three together to keep mappings consistent.
         */
        private int SerachType;
        private String Title;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getSerachType() {
            return SerachType;
        }

        public void setSerachType(int SerachType) {
            this.SerachType = SerachType;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

    }
}
