/*
 * Carries one recommended writer: name, avatar, user id, number of diaries, the newest link text
 * and a list of picture URL strings. Only accessors are defined; the list is stored and returned
 * by reference and is null until setPicUrl runs.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class DiaryRecomondEntity {
    private String NickName;
    private String HeadImage;
    private int UserId;
    /**
     * DiaryCount is a stored number, not derived from PicUrl's size, so the two can differ.
     */
    private int DiaryCount;
    private String NewLink;
    private List<String> PicUrl;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getDiaryCount() {
        return DiaryCount;
    }

    public void setDiaryCount(int diaryCount) {
        DiaryCount = diaryCount;
    }

    public String getNewLink() {
        return NewLink;
    }

    public void setNewLink(String newLink) {
        NewLink = newLink;
    }

    public List<String> getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(List<String> picUrl) {
        PicUrl = picUrl;
    }
}
