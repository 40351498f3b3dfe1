/*
 * Binds a recommended content card on the find page. Each bind reports an exposure to both
 * trackers, fills in the title, author name and cover image, and installs a click handler. Only
 * content of type 101 or 301 reacts to a click: the click is reported, then VideoActivity opens
 * with the content id, using a shared-element transition from the cover on Lollipop and later.
 */
package com.renrono.acg.video.viewholder;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.VideoActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.item.TodayFindRecommendsItem;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.ImageLoader;

public class ArticleViewHolder extends BaseViewHolder<TodayFindRecommendsItem> {
    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;

    public ArticleViewHolder(View itemView) {
        super(itemView);
        this.coverView = itemView.findViewById(R.id.cover_iv);
        this.titleView = itemView.findViewById(R.id.article_title_tv);
        this.authorView = itemView.findViewById(R.id.article_name_tv);
    }

    @Override
    public void bind(TodayFindRecommendsItem item) {
        final ContentRecommend recommend = item.getRecommend();

        // Exposure is reported on every bind, so a card that is scrolled back into view and
        // rebound is counted again.
        EventReporter.reportContentExposure(recommend, "Page_find");
        Analytics.reportContentExposure(recommend, "Page_find");
        this.titleView.setText(recommend.title);

        // Without an author, the author view is not touched by this bind.
        if (null != recommend.author) {
            this.authorView.setText(recommend.author.name);
        }

        // The cover image comes from the attached video, so a recommendation without a video loads
        // no image.
        if (null != recommend.video) {
            ImageLoader.loadIfActive(null, this.activity, recommend.video.image, this.coverView);
        }

        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any other type the click does nothing and reports nothing.
                if (recommend.type == 101 || recommend.type == 301) {
                    Author author = recommend.author;
                    // -1 is reported as the user id when the recommendation has no author, so both
                    // click reports still receive a value.
                    long uid = author == null ? -1 : author.uid;

                    Analytics.reportContentClick(recommend.type, recommend.contentId, uid, recommend.title, "Page_find");
                    EventReporter.reportContentClickWithIds(recommend.type, recommend.contentId, uid, recommend.title, "Page_find");

                    final Intent intent = new Intent(activity, VideoActivity.class);
                    intent.putExtra("content.content.id", recommend.contentId);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The cover view is passed as the shared element under the name "video".
                        // The opened screen must use the same transition name for the animation to
                        // connect.
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, coverView, "video");
                        activity.startActivity(intent, options.toBundle());
                    } else {
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }
}
