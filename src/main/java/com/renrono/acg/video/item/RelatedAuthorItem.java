/*
 * Row model for a related-author entry holding a name and a selected flag. Unlike most rows here
 * it is mutable: setters replace both values after creation, and the flag starts as false.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class RelatedAuthorItem extends ListItem {

    private String name;
    private boolean selected;

    private RelatedAuthorItem(String name) {
        this.name = name;
    }

    public static RelatedAuthorItem create(String name) {
        return new RelatedAuthorItem(name);
    }

    public String getName() {
        return name;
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
        return R.layout.vh_related_author;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only the field; nothing here notifies the list or redraws the row.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }
}
