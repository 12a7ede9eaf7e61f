/*
 * Serves a list of fragments as ViewPager pages, with a parallel list of tab titles. The page
 * count comes from the fragments alone, and the titles are optional.
 */
package com.zenbenor.app.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their tab titles (for TabLayout.setupWithViewPager).
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    /**
     * Both lists are stored as given, not copied.
     */
    public BaseFragmentPagerAdapter(List<? extends Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter title list gives null titles for the pages it does not cover: three
        // fragments with two titles leave the third tab without text.
        if (titles == null || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }
}
