/*
 * Row model pairing a tag with the content detail it belongs to, plus a mutable index. The index
 * starts at 0 and changes only through setIndex. There is no factory, so rows are built with the
 * public constructor.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.Tag;

public class UnlikeSelectItem extends ListItem {

    private ContentDetail detail;
    private Tag tag;
    private int index;

    public UnlikeSelectItem(Tag tag, ContentDetail detail) {
        this.tag = tag;
        this.detail = detail;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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
        return R.layout.vh_unlike_select;
    }

    public ContentDetail getDetail() {
        return detail;
    }
}
