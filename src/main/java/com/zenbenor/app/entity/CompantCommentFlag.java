/*
 * Holds three int counters, Praise, Review and Negative, each set and read independently; no total
 * is kept, so any sum must be computed by the caller.
 */
package com.zenbenor.app.entity;

public class CompantCommentFlag {

    private int Praise;
    private int Review;
    private int Negative;

    public int getPraise() {
        return Praise;
    }

    public void setPraise(int Praise) {
        this.Praise = Praise;
    }

    public int getReview() {
        return Review;
    }

    public void setReview(int Review) {
        this.Review = Review;
    }

    public int getNegative() {
        return Negative;
    }

    public void setNegative(int Negative) {
        this.Negative = Negative;
    }
}
