/*
 * Holds one recommended item: an int id, two int kind fields, a title, an image, an author name
 * and avatar, and a nullable like count.
 */
package com.zenbenor.app.entity;

/**
 * AType 1 video, 2 picture, else article; Hstype is the video cover shape.
 */
public class RecommendEntity {

    private int Id;
    /**
     * Any int is accepted. Under the mapping above, 0 from an unset bean, or any other value such
     * as 7, falls to the third kind.
     */
    private int AType;
    /**
     * Also an int, returned by its getter without any check against a set of values.
     */
    private int Hstype;
    private String Title;
    private String ImgUrl;
    private String Author;
    private String AuthorImg;
    /**
     * Integer, so it may be null; unboxing an unset value into an int throws a
     * NullPointerException.
     */
    private Integer EasyLike;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getAType() {
        return AType;
    }

    public void setAType(int AType) {
        this.AType = AType;
    }

    public int getHstype() {
        return Hstype;
    }

    public void setHstype(int Hstype) {
        this.Hstype = Hstype;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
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

    public Integer getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(Integer EasyLike) {
        this.EasyLike = EasyLike;
    }

}
