/*
 * Shows one tag as a toggle chip in a not-interested selection list. The item's index holds the
 * state: 0 means unselected and any other value means selected. The index is written back on each
 * tap, so a rebound view shows the same choice. Selecting a tag reports a shield-tag click to both
 * trackers and posts a shield_tag action on RxBus; unselecting only restores the look.
 */
package com.renrono.acg.video.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.item.UnlikeSelectItem;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;

public class TagFilterViewHolder extends BaseViewHolder<UnlikeSelectItem> {
    private TextView tagView;

    public TagFilterViewHolder(View itemView) {
        super(itemView);

        this.tagView = itemView.findViewById(R.id.tag_tv);
    }

    @Override
    public void bind(final UnlikeSelectItem item) {

        final Tag tag = item.getTag();
        final ContentDetail detail = item.getDetail();

        this.tagView.setText(item.getTag().name);
        // Unselected uses the default background with the black_alpha_60 colour; any nonzero index
        // uses the select background with white text.
        if (item.getIndex() == 0) {
            this.tagView.setBackgroundResource(R.drawable.unlike_tag_bg_default);
            this.tagView.setTextColor(itemView.getContext().getResources().getColor(R.color.black_alpha_60));
        } else {
            this.tagView.setBackgroundResource(R.drawable.unlike_tag_bg_select);
            this.tagView.setTextColor(Color.WHITE);
        }

        this.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIndex() == 0) {
                    tagView.setBackgroundResource(R.drawable.unlike_tag_bg_select);
                    tagView.setTextColor(Color.WHITE);

                    item.setIndex(1);

                    // Reporting and the RxBus post need the tag, the detail and its author,
                    // because the reports read the author's uid and name. If any of them is null,
                    // the chip still turns selected but nothing is sent.
                    if (null != tag && null != detail && null != detail.author) {
                        // The page name comes from the activity, falls back to imageRequester, and
                        // stays empty when neither is set.
                        String pageName = "";
                        if (null != activity) {
                            pageName = activity.getPageName();
                        } else if (null != imageRequester) {
                            pageName = imageRequester.getPageName();
                        }
                        Analytics.reportShieldAllTagClick((int) tag.id, tag.name, detail.author.uid, detail.author.name, detail.contentId, detail.title, detail.type, pageName);
                        EventReporter.reportShieldTagClick(tag.name, detail.author.name, detail.title, detail.type, pageName);
                        RxBus.getInstance().post(new ContentActionHolder("shield_tag"));
                    }
                } else {
                    tagView.setBackgroundResource(R.drawable.unlike_tag_bg_default);
                    tagView.setTextColor(itemView.getContext().getResources().getColor(R.color.black_alpha_60));

                    item.setIndex(0);
                }
            }
        });
    }
}
