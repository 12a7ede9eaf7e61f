/*
 * Holds one question with its follow count, answer count, add time and list of answers, each field
 * behind a plain getter and setter.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class PublishAnswerEntity {

    private int Id;
    private String QuestionsTitle;
    /**
     * Both counts are plain ints that default to 0 and are not derived from any list here.
     */
    private int QuestionsFollowTimes;
    private int QuestionsAnswerTimes;
    private String AddTime;
    /**
     * Null until set. QuestionsAnswerTimes is a separate int, so it need not equal this list's
     * size. The element type resolves from this package, since nothing imports it.
     */
    private List<AnswerListBean> AnswerList;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getQuestionsTitle() {
        return QuestionsTitle;
    }

    public void setQuestionsTitle(String QuestionsTitle) {
        this.QuestionsTitle = QuestionsTitle;
    }

    public int getQuestionsFollowTimes() {
        return QuestionsFollowTimes;
    }

    public void setQuestionsFollowTimes(int QuestionsFollowTimes) {
        this.QuestionsFollowTimes = QuestionsFollowTimes;
    }

    public int getQuestionsAnswerTimes() {
        return QuestionsAnswerTimes;
    }

    public void setQuestionsAnswerTimes(int QuestionsAnswerTimes) {
        this.QuestionsAnswerTimes = QuestionsAnswerTimes;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public List<AnswerListBean> getAnswerList() {
        return AnswerList;
    }

    public void setAnswerList(List<AnswerListBean> AnswerList) {
        this.AnswerList = AnswerList;
    }

}
