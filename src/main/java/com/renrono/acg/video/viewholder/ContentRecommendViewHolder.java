/*
 * Shows one recommended content card: cover, title, optional author name, formatted view count and
 * a video icon. It is used for the RelativeAuthorItem rows that AuthorDetailViewHolder puts into
 * its strip. bind reports an exposure every time it runs. The click listener opens a video or
 * graphic detail page depending on the content type, posts a ContentActionHolder on the RxBus,
 * then reports the click and a second exposure.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.event.model.ContentExposureInfo;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.item.RelativeAuthorItem;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.stats.TrackHelper;
import com.renrono.acg.video.util.CountFormatter;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.widget.RoundImageView;

public class ContentRecommendViewHolder extends BaseViewHolder<RelativeAuthorItem> {
    private RoundImageView cover;
    private TextView title;
    private TextView authorName;
    private TextView hotCount;
    private ImageView authorVideoIcon;

    public ContentRecommendViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.cover_iv);
        title = itemView.findViewById(R.id.article_title_tv);
        authorName = itemView.findViewById(R.id.article_name_tv);
        hotCount = itemView.findViewById(R.id.hot_count_tv);
        authorVideoIcon = itemView.findViewById(R.id.author_video_iv);
    }

    @Override
    public void bind(final RelativeAuthorItem item) {
        final ContentRecommend recommend = item.getRecommend();
        ImageLoader.loadIfActive(null, activity, recommend.cover, cover);
        title.setText(recommend.title);
        // When the recommendation has no author, the name line is removed from layout rather than
        // left blank.
        if (recommend.author != null) {
            authorName.setText(recommend.author.name);
            authorName.setVisibility(View.VISIBLE);
        } else {
            authorName.setVisibility(View.GONE);
        }

        String hotFormat = activity.getResources().getString(R.string.hot_count);
        // The view count is first shortened by CountFormatter and then dropped into the hot_count
        // format string from resources.
        String hotCountStr = String.format(hotFormat, CountFormatter.formatCount(activity, recommend.viewCount));
        hotCount.setText(hotCountStr);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types 101 and 301 open the video detail page and every other type opens the
                // graphic detail page; the same two types turn on the video icon further down.
                if (recommend.type == 101 || recommend.type == 301) {
                    Router.getRouterApi().openVideoDetail(recommend.contentId, recommend.type,
                            recommend.requestId, recommend.algorithm, -1,
                            "", activity.getPageName());
                } else {
                    Router.getRouterApi().openGraphicDetail(recommend.contentId, recommend.type,
                            recommend.requestId, recommend.algorithm, -1,
                            "", activity.getPageName());
                }
                // Posted on every click, after navigation has been started, whatever the content
                // type.
                RxBus.getInstance().post(new ContentActionHolder("recommend_content"));
                // Only reporting sits inside the try, so an exception here, such as reading
                // recommend.author.uid when author is null, is swallowed after navigation and the
                // bus post have already run.
                try {
                    // 内容点击统计
                    Analytics.reportContentClick(recommend.contentId, recommend.title,
                            recommend.type, -1,
                            "", getAdapterPosition(), recommend.author.uid, "", recommend.algorithm,
                            activity.getPageName(), 0L, 0L);
                    //事件上报内容点击
                    EventReporter.reportContentClick(recommend.type, "", activity.getPageName());

                    // 上报内容曝光数据
                    ContentExposureInfo exposureInfo = TrackHelper.recommendToTrackData(recommend,
                            activity.getPageName());
                    // The one exposure object built above is sent to both Analytics and
                    // EventReporter.
                    Analytics.reportContentExposure(exposureInfo);
                    //事件上报内容曝光
                    EventReporter.reportContentExposureInfo(exposureInfo);
                } catch (Exception e) {

                }
            }
        });
        if (recommend.type == 301 || recommend.type == 101)
            authorVideoIcon.setVisibility(View.VISIBLE);
        else
            authorVideoIcon.setVisibility(View.GONE);

        //曝光统计
        ContentExposureInfo info = TrackHelper.recommendToTrackData(recommend, activity.getPageName());
        // Runs on every bind, so a card scrolled off and back on screen is reported again.
        Analytics.reportContentExposure(info);
    }
}
