/*
 * Carries the logged-in user's profile: id, phone, nickname, head image, sex, city, birthday and
 * ImId. Each is a plain value behind a getter and setter, with no checks.
 */
package com.zenbenor.app.entity;

/**
 * The logged-in user. Mobile is the AES-encrypted phone number as the server keeps it; Sex 0 male, 1 female.
 */
public class UserInfoBean {

    private int Id;
    /**
     * Kept exactly as received, so showing it needs decryption first, and comparing it with a
     * typed number needs the same encryption.
     */
    private String Mobile;
    private String NickName;
    private String HeadImage;
    private int Sex;
    private String CityName;
    /**
     * Birthday is a string; nothing here parses or validates its format.
     */
    private String Birthday;
    private String ImId;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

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

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getImId() {
        return ImId;
    }

    public void setImId(String ImId) {
        this.ImId = ImId;
    }

}
