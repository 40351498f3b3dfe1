/*
 * Wraps a list of Author beans as a single list entry that is drawn with the vh_authors layout.
 * The list is stored as passed and handed back by getAuthors, and the id and key overrides both
 * return the constant 0.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;

import java.util.List;

public class AuthorsItem extends ListItem {

    private List<Author> authors;

    private AuthorsItem(List<Author> authors) {
        this.authors = authors;
    }

    public static AuthorsItem of(List<Author> authors) {
        return new AuthorsItem(authors);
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
        return R.layout.vh_authors;
    }
}
