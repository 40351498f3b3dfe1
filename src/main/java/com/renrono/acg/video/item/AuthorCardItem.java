/*
 * Row model for the author card layout. It holds an author, a numeric id, and the activity and
 * fragment it was created for, which are public fields for the binding code. Key and item id are
 * both 0, so under ListItem.equals any two instances count as equal.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.fragment.BaseFragment;

public class AuthorCardItem extends ListItem {

    private long id;
    public BaseActivity activity;
    public BaseFragment fragment;

    private Author author;

    private AuthorCardItem(long id, Author author, BaseActivity activity, BaseFragment fragment) {
        this.id = id;
        this.activity = activity;
        this.fragment = fragment;
        this.author = author;
    }

    /**
     * Declared to return ListItem, so callers need a cast to reach getAuthor or getId.
     */
    public static ListItem create(long id, Author author, BaseActivity activity, BaseFragment fragment) {
        return new AuthorCardItem(id, author, activity, fragment);
    }

    public Author getAuthor() {
        return author;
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
        return R.layout.vh_author_card;
    }

    public long getId() {
        return id;
    }
}
