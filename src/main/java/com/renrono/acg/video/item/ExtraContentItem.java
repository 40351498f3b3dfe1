/*
 * Wraps one ContentDetail bean as a list entry drawn with the vh_extra_content layout. of is its
 * only factory, getDetail returns the stored bean, and id and key are both the constant 0.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.ContentDetail;

public class ExtraContentItem extends ListItem {

    private ContentDetail detail;

    private ExtraContentItem(ContentDetail detail){
        this.detail = detail;
    }

    public static ExtraContentItem of(ContentDetail detail){
        return new ExtraContentItem(detail);
    }

    public ContentDetail getDetail() {
        return detail;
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
        return R.layout.vh_extra_content;
    }
}
