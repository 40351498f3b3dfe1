/*
 * Shows one tag card with its name over a background image. A tap opens the search page for the
 * tag's name and id. It then reports a hot_tag find-all click and a tag click with the item's
 * position to both Analytics and EventReporter.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.item.SearchSubTagItem;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.widget.RoundImageView;

/**
 * 搜索热门tag
 */
public class TagViewHolder extends BaseViewHolder<SearchSubTagItem> {
    private TextView nameTv;
    private RoundImageView bgImage;

    public TagViewHolder(View itemView) {
        super(itemView);

        nameTv = itemView.findViewById(R.id.tag_name_tv);
        bgImage = itemView.findViewById(R.id.tag_bg_iv);
    }

    @Override
    public void bind(final SearchSubTagItem item) {
        final Tag tag = item.getTag();
        if (tag != null) {
            nameTv.setText(tag.name);
            ImageLoader.loadIfActive(imageRequester, activity, tag.image, bgImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous page key comes from the item's fragment if it has one, else
                    // from its activity, and otherwise stays empty.
                    String prePageKey = "";
                    if (item.getFragment() != null) {
                        prePageKey = item.getFragment().getPageName();
                    } else if (item.getActivity() != null) {
                        prePageKey = item.getActivity().getPageName();
                    }
                    // tag.id is cast to int for the router and for Analytics.reportFindTagClick,
                    // while EventReporter's tag click gets only the name and position.
                    Router.getRouterApi().openSearch(tag.name, (int) tag.id, -1L,
                            "", -1L, "", -1, prePageKey, true);

                    //点击统计
                    Analytics.reportFindAllClick("hot_tag");
                    Analytics.reportFindTagClick(tag.name, (int) tag.id, item.getPosition());

                    //事件上报
                    EventReporter.reportFindAllClick("hot_tag");
                    EventReporter.reportFindTagClick(tag.name, item.getPosition());
                }
            });
        }
    }
}
