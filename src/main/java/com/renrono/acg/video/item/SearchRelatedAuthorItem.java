/*
 * Row model bundling a whole list of authors into one related-authors row, so the group occupies a
 * single adapter position. The list is stored by reference, and a key of 0 makes all instances
 * equal under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;

import java.util.List;

public class SearchRelatedAuthorItem extends ListItem {

    private List<Author> authors;

    private SearchRelatedAuthorItem(List<Author> authors) {
        this.authors = authors;
    }

    public static SearchRelatedAuthorItem create(List<Author> authors) {
        return new SearchRelatedAuthorItem(authors);
    }

    public List<Author> getAuthors() {
        return authors;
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
        return R.layout.vh_search_related_author;
    }
}
