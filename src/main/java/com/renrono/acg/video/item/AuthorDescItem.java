/*
 * Row model that carries one author into the author description layout. With a key of 0,
 * ListItem.equals treats any two instances as equal, whichever authors they hold.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;

public class AuthorDescItem extends ListItem {

    private Author author;

    private AuthorDescItem(Author author) {
        this.author = author;
    }

    public static AuthorDescItem create(Author author) {
        return new AuthorDescItem(author);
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
        return R.layout.vh_author_desc;
    }
}
