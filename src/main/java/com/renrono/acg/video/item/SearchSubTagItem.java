/*
 * Row model for a tag in search, holding the tag, a position, and the activity and fragment it was
 * created for. All of these are fixed at construction and read back through getters. The position
 * is whatever the caller passed and is not updated if the row moves in the list. A key of 0 makes
 * all instances equal under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.fragment.BaseFragment;

public class SearchSubTagItem extends ListItem {

    private BaseActivity activity;
    private BaseFragment fragment;

    private Tag tag;
    private int position;

    public SearchSubTagItem(Tag tag, int position, BaseActivity activity, BaseFragment fragment) {
        this.tag = tag;
        this.position = position;
        this.activity = activity;
        this.fragment = fragment;
    }

    public static SearchSubTagItem create(Tag tag, int position, BaseActivity activity, BaseFragment fragment) {
        return new SearchSubTagItem(tag, position, activity, fragment);
    }

    public Tag getTag() {
        return tag;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public long getItemKey() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vh_search_sub_tag;
    }

    public int getPosition() {
        return position;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public BaseFragment getFragment() {
        return fragment;
    }
}
