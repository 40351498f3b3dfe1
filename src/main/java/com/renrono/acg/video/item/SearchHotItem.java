/*
 * Row model carrying a Hot list for the hot-search layout. The list reference is kept exactly as
 * given, null included, and any two instances compare equal under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Hot;

import java.util.List;

public class SearchHotItem extends ListItem {

    private List<Hot> hots;

    private SearchHotItem(List<Hot> hots) {
        this.hots = hots;
    }

    public static SearchHotItem create(List<Hot> hots) {
        return new SearchHotItem(hots);
    }

    public List<Hot> getHots() {
        return hots;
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
        return R.layout.vh_search_hot;
    }
}
