/*
 * Holds one reply under a diary: who sent it and who it answers, each with an id, name and avatar,
 * plus its text, time, like state and counters. Two paging numbers, PageIndex and PageCount, ride
 * along on the same object. All members are plain stored values with matching accessors and no
 * logic between them.
 */
package com.zenbenor.app.entity;

public class DiarySecondCommentEntity {

    private int Id;
    private int DiaryId;
    /**
     * Sender and receiver are kept as separate id/name/avatar triples; nothing checks that they
     * differ or that the names match the ids.
     */
    private int SendUserId;
    private String SendUserName;
    private String SendUserHeadImg;
    private String ComContent;
    private int AcceptUserId;
    private String AcceptUserName;
    private String AcceptUserHeadImg;
    /**
     * AddTime stays a string and is not parsed here.
     */
    private String AddTime;
    private int Sex;
    private int CommentCount;
    /**
     * IsLike and LikeCount are set independently; changing one does not adjust the other.
     */
    private boolean IsLike;
    private int LikeCount;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getDiaryId() {
        return DiaryId;
    }

    public void setDiaryId(int diaryId) {
        DiaryId = diaryId;
    }

    public int getSendUserId() {
        return SendUserId;
    }

    public void setSendUserId(int sendUserId) {
        SendUserId = sendUserId;
    }

    public String getSendUserName() {
        return SendUserName;
    }

    public void setSendUserName(String sendUserName) {
        SendUserName = sendUserName;
    }

    public String getSendUserHeadImg() {
        return SendUserHeadImg;
    }

    public void setSendUserHeadImg(String sendUserHeadImg) {
        SendUserHeadImg = sendUserHeadImg;
    }

    public String getComContent() {
        return ComContent;
    }

    public void setComContent(String comContent) {
        ComContent = comContent;
    }

    public int getAcceptUserId() {
        return AcceptUserId;
    }

    public void setAcceptUserId(int acceptUserId) {
        AcceptUserId = acceptUserId;
    }

    public String getAcceptUserName() {
        return AcceptUserName;
    }

    public void setAcceptUserName(String acceptUserName) {
        AcceptUserName = acceptUserName;
    }

    public String getAcceptUserHeadImg() {
        return AcceptUserHeadImg;
    }

    public void setAcceptUserHeadImg(String acceptUserHeadImg) {
        AcceptUserHeadImg = acceptUserHeadImg;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public boolean isIsLike() {
        return IsLike;
    }

    public void setIsLike(boolean isLike) {
        IsLike = isLike;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    /**
     * Declared after the accessors that use them, which Java allows; both read 0 until set, so a
     * PageCount of 0 cannot be told apart from one that was never filled in.
     */
    private int PageIndex;
    private int PageCount;
}
