/*
 * Groups one search's results into five lists, one per kind of content: real cases, topics,
 * questions, topic discussions and news. Each list is stored as given, so any of them is null if
 * never set.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class TopicsSearchEntity {

    private List<CaseListBeanNew> RealCaseList;
    private List<MoreTopicsListBean> TopicsList;
    private List<QAListEntity> QuestionsList;
    /**
     * Topic discussions reuse TopicsDiscussEntity, so they carry the same counters and per-user
     * flags as a topic's post list.
     */
    private List<TopicsDiscussEntity> TopicDisList;
    private List<NewContentBean> NewsList;

    public List<CaseListBeanNew> getRealCaseList() {
        return RealCaseList;
    }

    public void setRealCaseList(List<CaseListBeanNew> RealCaseList) {
        this.RealCaseList = RealCaseList;
    }

    public List<MoreTopicsListBean> getTopicsList() {
        return TopicsList;
    }

    public void setTopicsList(List<MoreTopicsListBean> TopicsList) {
        this.TopicsList = TopicsList;
    }

    public List<QAListEntity> getQuestionsList() {
        return QuestionsList;
    }

    public void setQuestionsList(List<QAListEntity> QuestionsList) {
        this.QuestionsList = QuestionsList;
    }

    public List<TopicsDiscussEntity> getTopicDisList() {
        return TopicDisList;
    }

    public void setTopicDisList(List<TopicsDiscussEntity> TopicDisList) {
        this.TopicDisList = TopicDisList;
    }

    public List<NewContentBean> getNewsList() {
        return NewsList;
    }

    public void setNewsList(List<NewContentBean> NewsList) {
        this.NewsList = NewsList;
    }

}
