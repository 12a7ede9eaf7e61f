/*
 * Builds an empty-state view in code from the shared empty layout. It hides the action button and
 * picks one of four texts from the two review values.
 */
package com.zenbenor.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenor.app.R;

/**
 * Empty state of a decoration company's own lists. Its text follows the company's review: the
 * lists fill only once the company has passed (examineSessions 2, examineState 2).
 */
public class DecorateEmptyView extends LinearLayout {

    /**
     * Only examineSessions 2 separates the review states. Any other value falls to the last text,
     * even with examineState 2: sessions 1 and state 2 give "入驻审核通过后即可展示".
     */
    public DecorateEmptyView(Context context, int examineState, int examineSessions) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this, true);
        ImageView ivEmpty = findViewById(R.id.iv_empty_img);
        TextView tvEmpty = findViewById(R.id.tv_empty_text);
        // This view offers no action, so the button is hidden in every case.
        findViewById(R.id.tv_empty_action).setVisibility(GONE);
        ivEmpty.setImageResource(R.mipmap.icon_rank_empty);
        String text;
        // The branches are checked in order, and examineSessions 2 with an examineState other than
        // 0, 1 or 2 also reaches the last text.
        if (examineSessions == 2 && examineState == 2) {
            text = "暂无数据";
        } else if (examineSessions == 2 && examineState == 1) {
            text = "入驻审核中，审核通过后即可展示";
        } else if (examineSessions == 2 && examineState == 0) {
            text = "入驻审核未通过";
        } else {
            text = "入驻审核通过后即可展示";
        }
        tvEmpty.setText(text);
    }
}
