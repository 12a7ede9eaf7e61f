/*
 * Holds one diary comment as a mutable record: who wrote it, its ids, text, time and counts, and
 * whether it is liked. Setters store their argument unchanged and getters return it, so unset ints
 * read 0, IsLike false and strings null.
 */
package com.zenbenor.app.entity;

public class DiaryCommentEntity {//日记评论

    private String NickName;
    private String HeadImage;
    private int UserId;
    private int UserSex;
    /**
     * DiscussId, DiaryId and DiscussProId are three independent ints; nothing here checks that
     * they refer to each other.
     */
    private int DiscussId;
    private int DiaryId;
    private int DiscussProId;
    /**
     * Independent of IsLike below: setting IsLike does not change this count.
     */
    private int DiscussLikeCount;
    private String DiscussContent;
    /**
     * DiscussCount and ReCount are separate ints, each set on its own.
     */
    private int DiscussCount;
    private String AddTime;
    private int ReCount;
    private boolean IsLike;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public int getUserSex() {
        return UserSex;
    }

    public void setUserSex(int UserSex) {
        this.UserSex = UserSex;
    }

    public int getDiscussId() {
        return DiscussId;
    }

    public void setDiscussId(int DiscussId) {
        this.DiscussId = DiscussId;
    }

    public int getDiaryId() {
        return DiaryId;
    }

    public void setDiaryId(int DiaryId) {
        this.DiaryId = DiaryId;
    }

    public int getDiscussProId() {
        return DiscussProId;
    }

    public void setDiscussProId(int DiscussProId) {
        this.DiscussProId = DiscussProId;
    }

    public int getDiscussLikeCount() {
        return DiscussLikeCount;
    }

    public void setDiscussLikeCount(int DiscussLikeCount) {
        this.DiscussLikeCount = DiscussLikeCount;
    }

    public String getDiscussContent() {
        return DiscussContent;
    }

    public void setDiscussContent(String DiscussContent) {
        this.DiscussContent = DiscussContent;
    }

    public int getDiscussCount() {
        return DiscussCount;
    }

    public void setDiscussCount(int DiscussCount) {
        this.DiscussCount = DiscussCount;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getReCount() {
        return ReCount;
    }

    /**
     * The parameter is lower-case here and so differs from the field, which is why the plain
     * assignment reaches ReCount without this.
     */
    public void setReCount(int reCount) {
        ReCount = reCount;
    }

    /**
     * The doubled Is comes from the field name; it pairs with setIsLike on the same bean property.
     */
    public boolean isIsLike() {
        return IsLike;
    }

    public void setIsLike(boolean IsLike) {
        this.IsLike = IsLike;
    }

}
