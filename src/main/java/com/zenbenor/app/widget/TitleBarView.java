/*
 * Inflates the bar's layout into this RelativeLayout, keeps the title view for setTitle, and wires
 * the back icon to finish the activity hosting the view. The host is found by unwrapping the
 * view's context, so the button still works when the bar sits under a wrapper context such as a
 * themed one.
 */
package com.zenbenor.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenor.app.R;

/**
 * Title bar of a screen: a back button that closes the host activity and a centred title.
 */
public class TitleBarView extends RelativeLayout {

    private TextView tvTitle;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar_layout, this, true);
        tvTitle = findViewById(R.id.tv_title_bar_title);
        findViewById(R.id.iv_title_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Walks the chain of base contexts until an Activity turns up; a chain that ends at a context
     * that is not a wrapper yields null, and then a back click does nothing.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
