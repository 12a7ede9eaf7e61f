package com.zenbenor.app.ui.video;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** The page at position has left the screen; isNext tells whether the list moved on to the next page. */
    void onPageRelease(boolean isNext, int position);

    /** The page at position has snapped into place; isBottom tells whether it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
