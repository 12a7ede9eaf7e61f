// Stand-in for XPopup (com.lxj.xpopup, not served): confirm callback of asInputConfirm, with the typed text.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
