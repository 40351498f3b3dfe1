/*
 * Pages a ViewPager through a fixed list of fragments handed in by the caller; the list is kept by
 * reference and never changed here.
 */
package com.renrono.acg.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renrono.acg.video.fragment.BaseFragment;

import java.util.List;

public class FixedFragmentAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public FixedFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        fragments = fragmentList;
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
