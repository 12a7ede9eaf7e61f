// Stand-in for XPopup's R class (com.lxj.xpopup, not served). In a non-namespaced build a library R
// carries every merged id; the one the app reads, "checkbox", is the merged id of that name.
package com.lxj.xpopup;

public final class R {
    public static final class id {
        public static final int checkbox = com.zenbenor.app.R.id.checkbox;
    }
}
