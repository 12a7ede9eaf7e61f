/*
 * Holds one follow record: its long Id, two user ids, the followed user's name, image and sex, a
 * time string and a status int. Everything is read and written only through getter/setter pairs.
 */
package com.zenbenor.app.entity;

public class MyFollowEntity {
    /**
     * Id is a long while the user ids are ints. Every field here has package access, so classes in
     * this package may set them directly and bypass the setters.
     */
    long Id;
    int UserId;
    int FollowUserId;
    String FollowUserName;
    String FollowUserImg;
    int FollowUserSex;
    String FollowTime;
    int followStatus;

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getFollowUserId() {
        return FollowUserId;
    }

    public void setFollowUserId(int followUserId) {
        FollowUserId = followUserId;
    }

    public String getFollowUserName() {
        return FollowUserName;
    }

    public void setFollowUserName(String followUserName) {
        FollowUserName = followUserName;
    }

    public String getFollowUserImg() {
        return FollowUserImg;
    }

    public void setFollowUserImg(String followUserImg) {
        FollowUserImg = followUserImg;
    }

    public int getFollowUserSex() {
        return FollowUserSex;
    }

    public void setFollowUserSex(int followUserSex) {
        FollowUserSex = followUserSex;
    }

    public String getFollowTime() {
        return FollowTime;
    }

    public void setFollowTime(String followTime) {
        FollowTime = followTime;
    }
}
