/*
 * Pages a ViewPager through a growable list of fragments, and each add, replace or remove
 * refreshes the pager.
 */
package com.renrono.acg.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * The base FragmentPagerAdapter reuses a fragment already attached for a position's id, so
     * getItem is asked only for positions that have none.
     */
    public void replaceFragment(Fragment fragment, int position) {
        fragments.set(position, fragment);
        notifyDataSetChanged();
    }

    public void removeFragment(int position) {
        fragments.remove(position);
        notifyDataSetChanged();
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
