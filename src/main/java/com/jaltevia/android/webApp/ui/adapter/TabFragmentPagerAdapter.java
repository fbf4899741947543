/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter, one page per list
 * element, with titles taken by position from a fixed five-entry array.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments ;
    public String[] pageTitles = { "ScrollView", "ListView", "GridView","RecyclerView","WebView"};

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {

        super(fm);

        this.fragments = fragments;

    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Titles exist only for positions 0 to 4, so a sixth fragment would throw
        // ArrayIndexOutOfBoundsException here.
        return pageTitles[position];

    }

    @Override  //position代表页数
    public Fragment getItem(int position) {

        return fragments.get(position);

    }

    @Override
    public int getCount() {

        return fragments.size();

    }

}
