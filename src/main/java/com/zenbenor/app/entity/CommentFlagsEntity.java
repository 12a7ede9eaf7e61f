/*
 * Carries three review counts as ints with plain getters and setters; each is 0 until set.
 */
package com.zenbenor.app.entity;

/**
 * Counts of good (hp), middling (zp) and bad (cp) reviews.
 */
public class CommentFlagsEntity {

    /**
     * The three counts are independent and nothing here sums them, so a total such as 5 + 2 + 1 =
     * 8 reviews is left to the caller.
     */
    private int HpCount;
    private int ZpCount;
    private int CpCount;

    public int getHpCount() {
        return HpCount;
    }

    public void setHpCount(int HpCount) {
        this.HpCount = HpCount;
    }

    public int getZpCount() {
        return ZpCount;
    }

    public void setZpCount(int ZpCount) {
        this.ZpCount = ZpCount;
    }

    public int getCpCount() {
        return CpCount;
    }

    public void setCpCount(int CpCount) {
        this.CpCount = CpCount;
    }

}
