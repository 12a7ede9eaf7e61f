/*
 * Holds one list item as a title, an image, an author name and avatar, and a nullable like count.
 */
package com.zenbenor.app.entity;

public class DecoreationListEntity {

    private String Newstitle;
    private String Img;
    private String Author;
    private String AuthorImg;
    /**
     * Integer, so it can be null. Unboxing an unset value into an int throws a
     * NullPointerException, while int fields simply read 0.
     */
    private Integer EasyLike;

    public String getNewstitle() {
        return Newstitle;
    }

    public void setNewstitle(String Newstitle) {
        this.Newstitle = Newstitle;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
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
