/*
 * Holds a notice name, content string and int count through getter/setter pairs with no checks.
 * The count reads 0 and both strings read null until set.
 */
package com.zenbenor.app.entity;

public class NoReadEntoty {

    /**
     * NoticeName : string
     * NoticeContent : string
     * NoticeNum : 0
     */

    private String NoticeName;
    private String NoticeContent;
    /**
     * NoticeNum is a plain int with no lower bound, so negative values pass through unchanged.
     */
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
