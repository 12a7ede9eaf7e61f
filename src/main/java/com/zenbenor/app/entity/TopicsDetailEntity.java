/*
 * Holds one topic's detail: id, title, image, content, hot flag, sort value, browse count, add
 * time, a follow flag and two follow counters, each exposed through a plain getter and setter.
 */
package com.zenbenor.app.entity;

public class TopicsDetailEntity {

    private int Id;
    private String TopicsTitle;
    private String TopicsImg;
    private String TopicsContent;
    /**
     * IsHot is a boolean read through isIsHot, while IsFollow is an int; they default to false and
     * zero when never set.
     */
    private boolean IsHot;
    private int TopicsSort;
    private int TopicsBrowseTimes;
    private String AddTime;
    private int IsFollow;
    /**
     * QuestionsFollowTimes and FollowNumber have package access and are two independent counters;
     * neither setter touches the other counter or IsFollow, so a change in follow state means
     * updating each value the caller reads.
     */
    int QuestionsFollowTimes;
    int FollowNumber;

    public int getFollowNumber() {
        return FollowNumber;
    }

    public void setFollowNumber(int followNumber) {
        FollowNumber = followNumber;
    }

    public int getQuestionsFollowTimes() {
        return QuestionsFollowTimes;
    }

    public void setQuestionsFollowTimes(int questionsFollowTimes) {
        QuestionsFollowTimes = questionsFollowTimes;
    }

    public int getId() {
        return Id;
    }
    public void setId(int Id) {
        this.Id = Id;
    }
    public String getTopicsTitle() {
        return TopicsTitle;
    }
    public void setTopicsTitle(String TopicsTitle) {
        this.TopicsTitle = TopicsTitle;
    }
    public String getTopicsImg() {
        return TopicsImg;
    }
    public void setTopicsImg(String TopicsImg) {
        this.TopicsImg = TopicsImg;
    }
    public String getTopicsContent() {
        return TopicsContent;
    }
    public void setTopicsContent(String TopicsContent) {
        this.TopicsContent = TopicsContent;
    }
    public boolean isIsHot() {
        return IsHot;
    }
    public void setIsHot(boolean IsHot) {
        this.IsHot = IsHot;
    }
    public int getTopicsSort() {
        return TopicsSort;
    }
    public void setTopicsSort(int TopicsSort) {
        this.TopicsSort = TopicsSort;
    }
    public int getTopicsBrowseTimes() {
        return TopicsBrowseTimes;
    }
    public void setTopicsBrowseTimes(int TopicsBrowseTimes) {
        this.TopicsBrowseTimes = TopicsBrowseTimes;
    }
    public String getAddTime() {
        return AddTime;
    }
    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }
}
