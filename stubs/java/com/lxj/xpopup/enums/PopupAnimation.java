// Stand-in for XPopup (com.lxj.xpopup, not served): the popup animation choice the callers name.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter
}
