/*
 * Supplies a fixed list of fragments to a ViewPager, one page per list entry, with each page's tab
 * title read from a five-entry title array by the same position.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 中的 Fragment 适配器
 */

public class FragmentTabPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    /**
     * Titles are matched to fragments by index, so any fragment at position five or later has no
     * title and makes getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    public String[] titles = {"ScrollView", "ListView", "GridView", "RecyclerView", "WebView"};

    public FragmentTabPagerAdapter(FragmentManager fm, List<Fragment> listFragment) {
        super(fm);
        // The caller's list is kept by reference, so changes to it later alter what getItem and
        // getCount return.
        fragments = listFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
