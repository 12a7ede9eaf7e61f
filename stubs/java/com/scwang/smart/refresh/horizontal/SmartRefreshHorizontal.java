// Stand-in for SmartRefreshHorizontal (com.scwang.smart.refresh.horizontal, not served): the served
// SmartRefreshLayout (3.0.0-alpha) that gives the load-more listener and finishLoadMore the callers use.
// The pull runs sideways: a drag to the left once the content can scroll no further calls the load-more
// listener (once a drag); the vertical pull (refresh and load-more) is off, so a vertical drag is left to the page.
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {
    private float downX, downY;
    private boolean pulled;

    public SmartRefreshHorizontal(Context context) {
        super(context);
        setEnableRefresh(false).setEnableLoadMore(false);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableRefresh(false).setEnableLoadMore(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            pulled = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && mLoadMoreListener != null
                && downX - e.getX() > Math.max(mTouchSlop, Math.abs(e.getY() - downY))
                && !mRefreshContent.getView().canScrollHorizontally(1)) {
            pulled = true;
            mLoadMoreListener.onLoadMore(this);
        }
        return super.dispatchTouchEvent(e);
    }
}
