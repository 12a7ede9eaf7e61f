/*
 * Holds the fields of one published app release as a plain mutable bean: one int code and three
 * strings, each read and written through its own getter and setter.
 */
package com.zenbenor.app.entity;

/**
 * The latest published version; VersionCode is compared with the installed version code.
 */
public class AppVersionBean {

    private int VersionCode;
    private String VersionName;
    private String UpdateContent;
    /**
     * Null until set, so a caller that starts a download from it has to check it first.
     */
    private String DownloadUrl;

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int VersionCode) {
        this.VersionCode = VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }

    public void setUpdateContent(String UpdateContent) {
        this.UpdateContent = UpdateContent;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String DownloadUrl) {
        this.DownloadUrl = DownloadUrl;
    }

}
