package com.zenbenor.app.widget.lazy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that keeps only the neighbouring pages alive (offscreen limit 1), so a page's
 * fragment is built when the user comes near it rather than all at once.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        this(context, null);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(1);
    }
}
