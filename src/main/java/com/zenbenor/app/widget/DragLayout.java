/*
 * Moves itself under the finger with setX/setY, clamped inside its parent. onInterceptTouchEvent
 * and onTouchEvent both record the down point and the layout's start position. Once the finger
 * passes the touch slop, the finger's offset from the down point is added to that start. A gesture
 * that never passes the slop ends in performClick on up.
 */
package com.zenbenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floating button container the user can drag within its parent. A touch that moves less than
 * the touch slop stays a click.
 */
public class DragLayout extends FrameLayout {

    /**
     * How far in pixels, along either axis, a finger may move before the gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * Raw screen coordinates are used because event coordinates relative to the view would shift
     * as the layout moves under the finger.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The layout's position at the down event. Each move adds the total finger offset to it rather
     * than adding up per-move deltas.
     */
    private float startX;
    private float startY;
    /**
     * Becomes true once the slop is passed and stays so until the next down, so the up after a
     * drag performs no click.
     */
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A tap reaches the child under the finger (a close button); once the finger moves past
        // the slop the layout takes the gesture over, so a drag never ends in a child click.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
            startX = getX();
            startY = getY();
            dragging = false;
            return false;
        }
        // Returning true steals the rest of the gesture: the child gets ACTION_CANCEL and later
        // events go to onTouchEvent. The down recorded above lets that continue, and the first
        // move already exceeds the slop, so dragging starts at once.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // A down arrives here when no child took it. Returning true claims the rest of the
            // gesture.
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Each axis is checked on its own: with a slop of 6, a move of 5 px in x and 5 px
                // in y stays a tap, though the straight distance is about 7.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    // With start x 100 and a finger moved 40 px right, the layout goes to x 140
                    // before clamping.
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // After a cancel no up follows, so no click is performed.
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x, float y) {
        if (getParent() instanceof ViewGroup) {
            View parent = (View) getParent();
            // Keeps the whole layout inside the parent: in a parent 1080 wide, a layout 200 wide
            // stays within x 0..880. A layout wider than the parent is held at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
