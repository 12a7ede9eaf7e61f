// Stand-in for XPopup's PartShadowPopupView (com.lxj.xpopup, not served): the implementation
// layout shown full width right below the Builder's atView (a drop-down under a filter bar).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.AttachPopupView;

public class PartShadowPopupView extends AttachPopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void xpPlaceContent(FrameLayout.LayoutParams params) {
        super.xpPlaceContent(params);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.leftMargin = 0;
    }
}
