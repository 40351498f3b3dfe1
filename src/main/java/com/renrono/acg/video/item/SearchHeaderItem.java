/*
 * Row model carrying a list of Hot entries into the search header layout. The list is stored by
 * reference, so later changes the caller makes to it show through getHotList.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Hot;

import java.util.List;

public class SearchHeaderItem extends ListItem {

    private List<Hot> hotList;

    private SearchHeaderItem(List<Hot> hotList) {
        this.hotList = hotList;
    }

    public static SearchHeaderItem create(List<Hot> hotList) {
        return new SearchHeaderItem(hotList);
    }

    public List<Hot> getHotList() {
        return hotList;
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
        return R.layout.vh_search_header;
    }
}
