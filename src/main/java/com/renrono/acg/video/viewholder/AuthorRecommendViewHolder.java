/*
 * Binds an author's recommendation section: the title is set, a horizontal strip of cards is
 * rebuilt from the recommendation list, and an exposure event is reported for the title. Each card
 * is inflated fresh on every bind and filled with a cover, title, author name and formatted view
 * count. It is then given a fixed size and a click handler. Type codes 101 and 301 count as video,
 * both for showing the badge and for choosing which detail screen opens; every other type opens
 * the graphic detail screen.
 */
package com.renrono.acg.video.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.AuthorRecommend;
import com.renrono.acg.video.bean.AuthorRecommends;
import com.renrono.acg.video.item.AuthorRecommendsItem;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.CountFormatter;
import com.renrono.acg.video.util.ImageLoader;

import java.util.List;

public class AuthorRecommendViewHolder extends BaseViewHolder<AuthorRecommendsItem> {
    private TextView titleTv;
    private LinearLayout contentsLl;

    private LayoutInflater inflater;


    public AuthorRecommendViewHolder(View view) {
        super(view);
        titleTv = view.findViewById(R.id.author_recommend_tv);
        contentsLl = view.findViewById(R.id.author_recommend_ll);
        // The inflater is built from the inherited activity field, which is read right after
        // super(view), so this line relies on the base constructor having set it.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void bind(AuthorRecommendsItem item) {
        AuthorRecommends recommends = item.getRecommends();
        titleTv.setText(recommends.getTitle());
        renderRecommends(recommends.getContents());

        // The exposure is reported on every bind, so a recycled holder that rebinds the same item
        // reports the title again.
        Analytics.reportExposureTitle(recommends.getTitle());
    }

    private void renderRecommends(List<AuthorRecommend> contents) {
        // Null or empty input returns before removeAllViews, so the strip keeps whatever cards it
        // held from an earlier bind.
        if (contents == null || contents.size() == 0) {
            return;
        }
        // Clears cards left by any earlier bind; without this, a recycled holder would append new
        // cards after the old ones.
        contentsLl.removeAllViews();
        for (final AuthorRecommend recommend : contents) {

            // Inflating with a null parent drops the layout params declared on the card's root
            // view, which is why addView below supplies the width and height explicitly.
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.relative_author_layout, null);

            ImageView cover = relativeLayout.findViewById(R.id.cover_iv);
            TextView title = relativeLayout.findViewById(R.id.article_title_tv);
            TextView name = relativeLayout.findViewById(R.id.article_name_tv);
            TextView hotCount = relativeLayout.findViewById(R.id.hot_count_tv);
            ImageView videoIv = relativeLayout.findViewById(R.id.author_video_iv);

            // Types 101 and 301 show the video badge. Each card is freshly inflated, so other
            // types keep the layout's default visibility and need no reset.
            if (recommend.getType() == 101 || recommend.getType() == 301) {
                videoIv.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadIfActive(null, activity,recommend.getCover(), cover);
            title.setText(recommend.getTitle());
            Author author = recommend.getAuthor();
            // A missing author leaves the name view with the layout's default text.
            if (author != null) {
                name.setText(author.name);
            }
            // The view count is abbreviated by CountFormatter and then inserted into the hot_count
            // format string.
            hotCount.setText(String.format(activity.getResources().getString(R.string.hot_count),
                    CountFormatter.formatCount(activity, recommend.getViewCount())));

            // Each card gets a fixed size of 140dp by 168dp, converted to pixels; addView wraps
            // these values in the strip's own LayoutParams type.
            contentsLl.addView(relativeLayout,activity.getResources().getDimensionPixelOffset(R.dimen.spacing_140dp),
                    activity.getResources().getDimensionPixelOffset(R.dimen.spacing_168dp));

            // The cast holds because contentsLl is a LinearLayout, so the params created by
            // addView are LinearLayout.LayoutParams; setting them back applies the 5dp gap to the
            // right of each card.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.spacing_5dp);
            relativeLayout.setLayoutParams(params);

            // The listener captures the final loop variable, so each card opens its own content id
            // and type. The empty strings and -1 are passed to the router unchanged, with the page
            // name as the source.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recommend.getType() == 101 || recommend.getType() == 301) {
                        Router.getRouterApi().openVideoDetail(recommend.getContentId(), recommend.getType(), "", "", -1, "", activity.getPageName());
                    } else {
                        Router.getRouterApi().openGraphicDetail(recommend.getContentId(), recommend.getType(), "", "", -1, "", activity.getPageName());
                    }
                }
            });
        }

    }

}
