package com.zenbenor.app.greendaobean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * An account saved on this device, one per phone number, so the user can switch between them:
 * the account's token with its phone (as the server sends it), avatar and nickname.
 */
@Entity
public class UserAccountBean {

    @Id(autoincrement = true)
    private Long id;
    private String phone;
    private String token;
    private String userIcon;
    private String userName;

    @Generated(hash = 1435227453)
    public UserAccountBean(Long id, String phone, String token, String userIcon, String userName) {
        this.id = id;
        this.phone = phone;
        this.token = token;
        this.userIcon = userIcon;
        this.userName = userName;
    }

    @Generated(hash = 1216316398)
    public UserAccountBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserIcon() {
        return this.userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
