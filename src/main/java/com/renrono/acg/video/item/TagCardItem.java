/*
 * Row model for a tag card holding an id, a tag, a position, and the creating activity and
 * fragment, all set once in the constructor and read through getters.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.fragment.BaseFragment;

public class TagCardItem extends ListItem {

    private Tag tag;
    private long id;
    private int position;
    private BaseActivity activity;
    private BaseFragment fragment;

    public TagCardItem(long id, Tag tag, int position, BaseActivity activity, BaseFragment fragment) {
        this.id = id;
        this.tag = tag;
        this.position = position;
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TagCardItem create(long id, Tag tag, int position, BaseActivity activity, BaseFragment fragment) {
        return new TagCardItem(id, tag, position, activity, fragment);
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
        return R.layout.vh_tag_card;
    }

    /**
     * The position the caller passed; it is not updated if the row later moves.
     */
    public int getPosition() {
        return position;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public long getId() {
        return id;
    }
}
