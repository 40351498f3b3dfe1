/*
 * Wraps one Author bean as a list entry drawn with the vh_my_subscribe layout. The constructor is
 * public, so callers can use it directly or through of, with the same result.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;

public class MySubscribeItem extends ListItem {

    private Author author;

    public MySubscribeItem(Author author) {
        this.author = author;
    }

    public static MySubscribeItem of(Author author){
        return new MySubscribeItem(author);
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
        return R.layout.vh_my_subscribe;
    }
}
