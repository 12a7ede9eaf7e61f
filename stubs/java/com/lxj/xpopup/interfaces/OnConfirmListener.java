// Stand-in for XPopup (com.lxj.xpopup, not served): confirm button callback of asConfirm.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
