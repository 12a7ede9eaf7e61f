/*
 * Holds one comment record with its own id, an AnswerId, a sender and a receiver each described by
 * id, name and head image, the comment text, add time, sex, comment and like counts, a like flag,
 * and paging values. Every member is a stored value with a getter and setter and no checks.
 */
package com.zenbenor.app.entity;

public class TopicsCommentSecondEntity{
    private int Id;
    private int AnswerId;
    /**
     * Sender and receiver fields are parallel sets; setting one user's id does not change that
     * user's name or head image, so all three must be set together to stay consistent.
     */
    private int SendUserId;
    private String SendUserName;
    private String SendUserHeadImg;
    private String ComContent;
    private int AcceptUserId;
    private String AcceptUserName;
    private String AcceptUserHeadImg;
    private String AddTime;
    private int Sex;
    private int CommentCount;
    /**
     * IsLike is an int flag kept separate from LikeCount; changing one leaves the other untouched,
     * so a caller toggling a like must update both.
     */
    private int IsLike;
    private int LikeCount;
    /**
     * PageIndex and PageCount have package access and are stored per comment object; nothing here
     * derives one from the other or keeps them in range, and both start at zero.
     */
    int PageIndex;
    int PageCount;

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

    public int getId() {
        return Id;
    }
    public void setId(int Id) {
        this.Id = Id;
    }
    public int getAnswerId() {
        return AnswerId;
    }
    public void setAnswerId(int AnswerId) {
        this.AnswerId = AnswerId;
    }
    public int getSendUserId() {
        return SendUserId;
    }
    public void setSendUserId(int SendUserId) {
        this.SendUserId = SendUserId;
    }
    public String getSendUserName() {
        return SendUserName;
    }
    public void setSendUserName(String SendUserName) {
        this.SendUserName = SendUserName;
    }
    public String getSendUserHeadImg() {
        return SendUserHeadImg;
    }
    public void setSendUserHeadImg(String SendUserHeadImg) {
        this.SendUserHeadImg = SendUserHeadImg;
    }
    public String getComContent() {
        return ComContent;
    }
    public void setComContent(String ComContent) {
        this.ComContent = ComContent;
    }
    public int getAcceptUserId() {
        return AcceptUserId;
    }
    public void setAcceptUserId(int AcceptUserId) {
        this.AcceptUserId = AcceptUserId;
    }
    public String getAcceptUserName() {
        return AcceptUserName;
    }
    public void setAcceptUserName(String AcceptUserName) {
        this.AcceptUserName = AcceptUserName;
    }
    public String getAcceptUserHeadImg() {
        return AcceptUserHeadImg;
    }
    public void setAcceptUserHeadImg(String AcceptUserHeadImg) {
        this.AcceptUserHeadImg = AcceptUserHeadImg;
    }
    public String getAddTime() {
        return AddTime;
    }
    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }
    public int getSex() {
        return Sex;
    }
    public void setSex(int Sex) {
        this.Sex = Sex;
    }
    public int getCommentCount() {
        return CommentCount;
    }
    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }
    public int getIsLike() {
        return IsLike;
    }
    public void setIsLike(int IsLike) {
        this.IsLike = IsLike;
    }
    public int getLikeCount() {
        return LikeCount;
    }
    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }
}
