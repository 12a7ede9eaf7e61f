/*
 * Inflates the shared empty layout into a centred vertical LinearLayout and keeps its image, text
 * and action views. Each setter stores its value and shows it at once. The action button stays
 * hidden until setActionText gets a non-empty text. Taps on the button go to whatever
 * ClickLisntener is set at that moment.
 */
package com.zenbenor.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenor.app.R;

/**
 * Empty state of a list (handed to the adapter's setEmptyView): a picture, a text and, once an
 * action text is set, a button that calls the click listener.
 */
public class EmptyView extends LinearLayout {

    private ImageView ivEmpty;
    private TextView tvEmpty;
    private TextView tvAction;
    /**
     * Defaults shown by the constructor; setEmptyImg takes a drawable resource id and replaces
     * both the field and the picture.
     */
    private int emptyImg = R.mipmap.icon_rank_empty;
    private String emptyText = "暂无数据";
    private String actionText;
    private ClickLisntener clickListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this, true);
        ivEmpty = findViewById(R.id.iv_empty_img);
        tvEmpty = findViewById(R.id.tv_empty_text);
        tvAction = findViewById(R.id.tv_empty_action);
        // The field is read at tap time, so a listener set after construction still works, and a
        // null listener makes the tap do nothing.
        tvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.viewClick();
                }
            }
        });
        ivEmpty.setImageResource(emptyImg);
        tvEmpty.setText(emptyText);
        // Hidden from the start because actionText starts as null.
        tvAction.setVisibility(GONE);
    }

    public int getEmptyImg() {
        return emptyImg;
    }

    public void setEmptyImg(int emptyImg) {
        this.emptyImg = emptyImg;
        ivEmpty.setImageResource(emptyImg);
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        tvEmpty.setText(emptyText);
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
        tvAction.setText(actionText);
        // A null or "" text hides the button again; any other text shows it.
        tvAction.setVisibility(TextUtils.isEmpty(actionText) ? GONE : VISIBLE);
    }

    public ClickLisntener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickLisntener clickListener) {
        // Replacing the listener takes effect on the next tap.
        this.clickListener = clickListener;
    }

    public interface ClickLisntener {
        void viewClick();
    }
}
