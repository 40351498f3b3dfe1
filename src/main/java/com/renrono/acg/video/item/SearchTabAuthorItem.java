/*
 * Row model for an author in the search tab, with an optional text label; a key of 0 makes all
 * instances equal under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;

public class SearchTabAuthorItem extends ListItem {

    private Author author;
    private String label;

    public SearchTabAuthorItem(Author author, String label) {
        this.author = author;
        this.label = label;
    }

    public static SearchTabAuthorItem create(Author author) {
        // Passes an empty label, so items made through this factory never return null from
        // getLabel.
        return new SearchTabAuthorItem(author, "");
    }

    public Author getAuthor() {
        return author;
    }

    /**
     * The label is stored as passed, null included.
     */
    public static SearchTabAuthorItem createWithLabel(Author author, String label) {
        return new SearchTabAuthorItem(author, label);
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
        return R.layout.vh_search_tab_author;
    }

    public String getLabel() {
        return label;
    }
}
