// Stand-in for StatusLayoutManager (me.bakumon.statuslayoutmanager.library, not served):
// swaps a content view, in its parent and at its place, for a loading or error layout, and back
// (showSuccessLayout). The error layout's retry button reports to the OnStatusChildClickListener.
package me.bakumon.statuslayoutmanager.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatusLayoutManager {
    private final View contentLayout;
    private final OnStatusChildClickListener onStatusChildClickListener;
    private ViewGroup parent;
    private ViewGroup.LayoutParams contentParams;
    private int contentIndex;
    private View currentLayout;
    private View loadingLayout;
    private View errorLayout;

    private StatusLayoutManager(Builder builder) {
        this.contentLayout = builder.contentLayout;
        this.onStatusChildClickListener = builder.onStatusChildClickListener;
        this.currentLayout = contentLayout;
    }

    public void showLoadingLayout() {
        if (loadingLayout == null) {
            loadingLayout = statusLayout(true, "加载中...", null);
        }
        show(loadingLayout);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            errorLayout = statusLayout(false, "出错了", "点击重试");
        }
        show(errorLayout);
    }

    public void showSuccessLayout() {
        show(contentLayout);
    }

    private void show(View layout) {
        if (currentLayout == layout) {
            return;
        }
        if (parent == null) {
            parent = (ViewGroup) contentLayout.getParent();
            if (parent == null) {
                return;
            }
            contentParams = contentLayout.getLayoutParams();
        }
        ViewGroup current = (ViewGroup) currentLayout.getParent();
        if (current != null) {
            contentIndex = current.indexOfChild(currentLayout);
            current.removeView(currentLayout);
        }
        parent.addView(layout, contentIndex, contentParams);
        currentLayout = layout;
    }

    /**
     * The status views are built in code with fixed texts. The library's Builder also lets callers
     * supply their own loading, empty and error layouts and texts, and this stub has no setters
     * for them.
     */
    private View statusLayout(boolean progress, String text, String buttonText) {
        Context context = contentLayout.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        if (progress) {
            layout.addView(new ProgressBar(context));
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        if (buttonText != null) {
            Button button = new Button(context);
            button.setText(buttonText);
            button.setOnClickListener(v -> {
                if (onStatusChildClickListener != null) onStatusChildClickListener.onErrorChildClick(v);
            });
            layout.addView(button);
        }
        return layout;
    }

    public static final class Builder {
        private final View contentLayout;
        private OnStatusChildClickListener onStatusChildClickListener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.onStatusChildClickListener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
