// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary, not served): a TextView
// whose content (setContent) is cut to 4 lines with a "全文" link when longer; the link expands it,
// and a "收起" link collapses it again.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    private static final int LIMIT_LINES = 4;
    private static final String EXPAND_TEXT = "全文";
    private static final String CONTRACT_TEXT = "收起";

    private String content;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        this.content = content;
        this.expanded = false;
        render();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && content != null) {
            post(this::render);
        }
    }

    private void render() {
        if (content == null) {
            setText("");
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(content);
            return;
        }
        // The content is laid out as plain text, so URLs and @ mentions stay plain here, whereas
        // the library can turn them into clickable links.
        StaticLayout layout = StaticLayout.Builder.obtain(content, 0, content.length(), getPaint(), width).build();
        if (layout.getLineCount() <= LIMIT_LINES) {
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        String link;
        if (expanded) {
            text.append(content).append(" ");
            link = CONTRACT_TEXT;
        } else {
            int end = layout.getLineEnd(LIMIT_LINES - 1);
            String suffix = "... " + EXPAND_TEXT;
            float suffixWidth = Layout.getDesiredWidth(suffix, getPaint());
            float lastLineWidth = layout.getLineWidth(LIMIT_LINES - 1);
            int lineStart = layout.getLineStart(LIMIT_LINES - 1);
            while (end > lineStart && lastLineWidth + suffixWidth > width) {
                end--;
                lastLineWidth = Layout.getDesiredWidth(content, lineStart, end, getPaint());
            }
            text.append(content, 0, end).append("... ");
            link = EXPAND_TEXT;
        }
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                expanded = !expanded;
                render();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF6063A3"));
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }
}
