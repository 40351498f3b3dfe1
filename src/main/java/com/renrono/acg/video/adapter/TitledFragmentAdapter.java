/*
 * Pages a ViewPager through fragments whose tab titles are kept in a parallel list, and every
 * mutator changes both lists together at the same index.
 */
package com.renrono.acg.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renrono.acg.video.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private List<String> titles;

    public TitledFragmentAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the fragment object rather than the position, so a replaced fragment gets a
        // new id and is created fresh instead of reusing the old one.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments no longer in the list report POSITION_NONE so the pager drops them; the rest
        // move to their current index after a refresh.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

    public void addFragment(BaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void replaceFragment(BaseFragment fragment, String title, int position) {
        fragments.set(position, fragment);
        titles.set(position, title);
        notifyDataSetChanged();
    }


    public void setFragments(List<BaseFragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void removeFragment(int position) {
        fragments.remove(position);
        titles.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty or null title list yields an empty title instead of throwing.
        return titles != null && titles.size() > 0 ? titles.get(position) : "";
    }
}
