/*
 * Row model for one author in search results. It carries the author plus the activity and fragment
 * that created it, as public fields for the binding code. The factory returns ListItem, so
 * reaching getAuthor needs a cast, and a key of 0 makes all instances equal.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.fragment.BaseFragment;

public class SearchAuthorItem extends ListItem {

    public BaseActivity activity;
    public BaseFragment fragment;

    private Author author;

    private SearchAuthorItem(Author author, BaseActivity activity, BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.author = author;
    }

    public static ListItem create(Author author, BaseActivity activity, BaseFragment fragment) {
        return new SearchAuthorItem(author, activity, fragment);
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
        return R.layout.vh_search_author;
    }
}
