// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served). show() inflates the popup's
// layout and adds it over the host activity's decor view (dimmed unless hasShadowBg is off),
// onCreate runs once on the first show; dismiss() removes it and runs onDismiss; onDestroy runs
// when the host activity is destroyed. An outside touch or the back key dismiss it unless the
// Builder turned that off.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();

    private View xpContent;
    private boolean xpCreated;
    private boolean xpShowing;
    private boolean xpDestroyed;
    private LifecycleEventObserver xpLifecycleObserver;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the whole popup. */
    protected abstract int getPopupLayoutId();

    /** The layout that the popup kinds (center, bottom, ...) place in their frame. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public void onDestroy() {
    }

    /** Builds the view that holds the popup's own content (the inflated layout). */
    protected View xpCreateContent() {
        int layoutId = getPopupLayoutId();
        if (layoutId == 0) {
            return new FrameLayout(getContext());
        }
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    /** Places the content inside the full-window popup frame; the kinds override it. */
    protected void xpPlaceContent(FrameLayout.LayoutParams params) {
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (xpShowing || activity == null || activity.isFinishing() || xpDestroyed) {
            return this;
        }
        if (!xpCreated) {
            xpContent = xpCreateContent();
            ViewGroup.LayoutParams lp = xpContent.getLayoutParams();
            FrameLayout.LayoutParams params = lp instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) lp
                    : lp != null ? new FrameLayout.LayoutParams(lp)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(xpContent, params);
        }
        xpPlaceContent((FrameLayout.LayoutParams) xpContent.getLayoutParams());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The popup appears at once: popupInfo.popupAnimation and hasStatusBarShadow are never
        // read in this stub, whereas XPopup animates the popup in and can shade the status bar.
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        xpShowing = true;
        if (!xpCreated) {
            xpCreated = true;
            onCreate();
            if (activity instanceof LifecycleOwner) {
                xpLifecycleObserver = (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(xpLifecycleObserver);
                        xpDestroy();
                    }
                };
                ((LifecycleOwner) activity).getLifecycle().addObserver(xpLifecycleObserver);
            }
        }
        // options may be changed in onCreate (hasShadowBg, autoOpenSoftInput): apply them now
        setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasShadowBg) ? Color.parseColor("#7F000000") : Color.TRANSPARENT);
        setClickable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        listenBackKey(this);
        if (Boolean.TRUE.equals(popupInfo.autoOpenSoftInput)) {
            EditText editText = findEditText(xpContent);
            if (editText != null) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return this;
    }

    public void dismiss() {
        if (!xpShowing) {
            return;
        }
        xpShowing = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // Removal is immediate, so onDismiss runs right away, whereas XPopup runs it after its
            // dismiss animation ends.
            parent.removeView(this);
        }
        onDismiss();
    }

    private void xpDestroy() {
        dismiss();
        if (!xpDestroyed) {
            xpDestroyed = true;
            onDestroy();
        }
    }

    /** A touch that ends outside the content closes the popup (dismissOnTouchOutside). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && xpContent != null) {
            Rect rect = new Rect();
            xpContent.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())
                    && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
        }
        return true;
    }

    private void listenBackKey(View view) {
        if (view == this || view instanceof EditText) {
            view.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenBackKey(group.getChildAt(i));
            }
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
