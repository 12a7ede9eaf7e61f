/*
 * Carries one video of a list: its ID, name, Jianjie, cover image and Route, its author's name and
 * image, Hstype, the EasyLike and CollectionTimes counts, and the IsGiveUp, IsCollection and
 * IsCollected states. Four fields are public and also have accessors, and both paths read and
 * write the same field.
 */
package com.zenbenor.app.entity;

/**
 * A video; the adapters read IsGiveUp, IsCollection, Jianjie and Route as fields. IsCollection 1 is collected (2 after un-collecting).
 */
public class VideoListEntity {

    /**
     * Named ID here but Id in VideoDetailEntity, so the two types have different accessor names
     * for the id.
     */
    private int ID;
    private String Name;
    public String Jianjie;
    private String CoverImg;
    public String Route;
    private String Author;
    private String AuthorImg;
    private int Hstype;
    private int EasyLike;
    private int CollectionTimes;
    public int IsGiveUp;
    /**
     * Since IsCollection can be 1 or 2 once collecting has been toggled, test for 1 rather than
     * for non-zero.
     */
    public int IsCollection;
    /**
     * IsCollected is a separate boolean with no link to IsCollection, so setting one leaves the
     * other unchanged; its getter is getIsCollected.
     */
    private boolean IsCollected;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getJianjie() {
        return Jianjie;
    }

    public void setJianjie(String Jianjie) {
        this.Jianjie = Jianjie;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String Route) {
        this.Route = Route;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String AuthorImg) {
        this.AuthorImg = AuthorImg;
    }

    public int getHstype() {
        return Hstype;
    }

    public void setHstype(int Hstype) {
        this.Hstype = Hstype;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int EasyLike) {
        this.EasyLike = EasyLike;
    }

    public int getCollectionTimes() {
        return CollectionTimes;
    }

    public void setCollectionTimes(int CollectionTimes) {
        this.CollectionTimes = CollectionTimes;
    }

    public int getIsGiveUp() {
        return IsGiveUp;
    }

    public void setIsGiveUp(int IsGiveUp) {
        this.IsGiveUp = IsGiveUp;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int IsCollection) {
        this.IsCollection = IsCollection;
    }

    public boolean getIsCollected() {
        return IsCollected;
    }

    public void setIsCollected(boolean IsCollected) {
        this.IsCollected = IsCollected;
    }

}
