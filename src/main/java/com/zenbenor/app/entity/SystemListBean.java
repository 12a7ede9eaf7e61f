/*
 * Holds one notice entry with a name, a content string and an int count NoticeNum, read and
 * written through plain getters and setters; the count starts at zero and is not range checked.
 */
package com.zenbenor.app.entity;

public class SystemListBean {

    private String NoticeName;
    private String NoticeContent;
    private int NoticeNum;

    public String getNoticeName() {
        return NoticeName;
    }

    public void setNoticeName(String NoticeName) {
        this.NoticeName = NoticeName;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String NoticeContent) {
        this.NoticeContent = NoticeContent;
    }

    public int getNoticeNum() {
        return NoticeNum;
    }

    public void setNoticeNum(int NoticeNum) {
        this.NoticeNum = NoticeNum;
    }
}
