/*
 * Hides the soft keyboard of an activity through its InputMethodManager.
 */
package com.zenbenor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class SoftInputUtil {

    /**
     * Hides the keyboard shown for the activity's focused view.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard can still
        // be hidden after focus is gone.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            // Flags 0 hide the keyboard whether it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
