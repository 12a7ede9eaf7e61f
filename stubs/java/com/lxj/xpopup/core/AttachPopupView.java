// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup, not served): the implementation layout
// shown just below the Builder's atView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }

    @Override
    protected void xpPlaceContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.START;
        if (popupInfo.atView != null) {
            int[] location = new int[2];
            popupInfo.atView.getLocationInWindow(location);
            // Always takes atView's left edge; isCenterHorizontal, which centers the popup in
            // XPopup, goes unread here.
            params.leftMargin = location[0];
            params.topMargin = location[1] + popupInfo.atView.getHeight() + popupInfo.offsetY;
        }
    }
}
