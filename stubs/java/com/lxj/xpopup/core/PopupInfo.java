// Stand-in for XPopup (com.lxj.xpopup, not served): the options a Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public Boolean hasStatusBarShadow = false;
    public Boolean autoOpenSoftInput = false;
    public View atView;
    public PopupAnimation popupAnimation;
    public boolean isCenterHorizontal = false;
    public int offsetY;
}
