/*
 * Carries the detail of one video: id, name, Jianjie, cover image and Route strings, the EasyLike
 * and CollectionTimes counts, and the IsGiveUp and IsCollection ints. Unlike VideoListEntity,
 * every field here is private, and it has no author fields or Hstype.
 */
package com.zenbenor.app.entity;

public class VideoDetailEntity {

    private int Id;
    private String Name;
    private String Jianjie;
    private String CoverImg;
    private String Route;
    /**
     * The counts are separate from the two flags below; nothing here keeps them in step.
     */
    private int EasyLike;
    private int CollectionTimes;
    /**
     * IsGiveUp and IsCollection are plain ints with no range check, so any value received is kept
     * as it is.
     */
    private int IsGiveUp;
    private int IsCollection;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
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

}
