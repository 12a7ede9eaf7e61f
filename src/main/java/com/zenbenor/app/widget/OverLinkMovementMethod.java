package com.zenbenor.app.widget;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that swallows move events while canScroll is false,
 * so a TextView with clickable spans does not scroll on drag.
 */

public class OverLinkMovementMethod extends LinkMovementMethod {

    private static Object FROM_BELOW = new NoCopySpan.Concrete();
    private static OverLinkMovementMethod sInstance;
    /**
     * This is static, so it applies at once to every TextView that uses this method.
     */
    public static boolean canScroll=false;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Moves are consumed while scrolling is off. Down and up events still reach super, so taps
        // on links keep working.
        if (event.getAction() == MotionEvent.ACTION_MOVE&&!canScroll) {
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * The shared instance is created lazily and without locking, so get it on the main thread.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new OverLinkMovementMethod();
        }
        return sInstance;
    }

}
