package com.zenbenor.app.ui.video;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Helpers for moving the one shared player view between pages.
 */
public final class Utils {

    private Utils() {
    }

    /** Detaches v from its parent, if it has one, so it can be added to another page. */
    public static void removeViewFormParent(View v) {
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
