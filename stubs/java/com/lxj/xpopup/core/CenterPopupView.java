// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup, not served): the implementation layout
// shown in the middle of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }

    @Override
    protected void xpPlaceContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.CENTER;
    }
}
