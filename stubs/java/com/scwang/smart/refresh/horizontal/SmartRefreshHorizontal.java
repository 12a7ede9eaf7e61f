// Stand-in for SmartRefreshHorizontal (com.scwang.smart.refresh.horizontal, not served): the served
// SmartRefreshLayout (3.0.0-alpha) that gives the load-more listener and finishLoadMore the callers use.
// Stand-in limit: the pull runs along the layout's own (vertical) axis, as in SmartRefreshLayout.
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {
    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
