/*
 * Row model bundling a list of tags into one related-tags row at a single adapter position. The
 * list is kept by reference, and a key of 0 makes all instances equal under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Tag;

import java.util.List;

public class SearchRelatedTagsItem extends ListItem {

    private List<Tag> tags;

    private SearchRelatedTagsItem(List<Tag> tags) {
        this.tags = tags;
    }

    public static SearchRelatedTagsItem create(List<Tag> tags) {
        return new SearchRelatedTagsItem(tags);
    }

    public List<Tag> getTags() {
        return tags;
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
        return R.layout.vh_search_related_tags;
    }
}
