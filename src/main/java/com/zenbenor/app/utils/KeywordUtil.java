/*
 * Builds a SpannableString of the text in which each non-empty keyword gets a foreground span of
 * one resolved colour at every place it occurs.
 */
package com.zenbenor.app.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.zenbenor.app.MyApplication;

/**
 * Colours every occurrence of the keywords (the review tags "#tag#") in a text.
 */
public class KeywordUtil {

    /**
     * @param color a colour resource id
     */
    public static SpannableString matcherSearchTitle(int color, String text, String[] keywords) {
        // A null text becomes an empty string, so the result is never null.
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (keywords == null) {
            return s;
        }
        // The colour resource is resolved once, through the application context, before any
        // keyword is searched.
        int colorValue = ContextCompat.getColor(MyApplication.mContext, color);
        String content = s.toString();
        for (String keyword : keywords) {
            if (keyword == null || keyword.isEmpty()) {
                continue;
            }
            int start = content.indexOf(keyword);
            while (start >= 0) {
                s.setSpan(new ForegroundColorSpan(colorValue), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of the match, so matches of one keyword never
                // overlap: "aaa" with keyword "aa" colours only the first two characters.
                start = content.indexOf(keyword, start + keyword.length());
            }
        }
        return s;
    }
}
