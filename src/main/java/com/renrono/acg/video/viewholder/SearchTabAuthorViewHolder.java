/*
 * Binds a SearchTabAuthorItem's author to a list row: name, description, a stats line built from a
 * string resource, the avatar, and a click that reports analytics. A subscribe button is run by a
 * helper that lives as long as the holder.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.item.SearchTabAuthorItem;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.CountFormatter;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.focus.AuthorSubscribeHelper;
import com.renrono.acg.video.widget.SubscribeTextView;

/**
 * Subscribed author row with formatted stats and a subscribe button.
 */
public class SearchTabAuthorViewHolder extends BaseViewHolder<SearchTabAuthorItem> {
    private ImageView avatar;
    private TextView nickname;
    private TextView desc;
    private RelativeLayout rootLayout;
    private TextView infoText;
    private SubscribeTextView subscribeText;
    private AuthorSubscribeHelper subscribeHelper;
    public SearchTabAuthorViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.vh_my_subscribe_rl);
        avatar = itemView.findViewById(R.id.vh_my_subscribe_avatar_iv);
        nickname = itemView.findViewById(R.id.vh_my_subscribe_nickname_tv);
        desc = itemView.findViewById(R.id.vh_my_subscribe_desc_tv);
        infoText = itemView.findViewById(R.id.info_author_tv);
        subscribeText = itemView.findViewById(R.id.author_subscribe_tv);
    }

    @Override
    public void bind(final SearchTabAuthorItem item) {
        final Author author = item.getAuthor();
        // With a null author nothing is rebound, so the row keeps whatever an earlier bind set.
        if (author != null) {
            nickname.setText(author.name);
            desc.setText(author.desc);
            int fans = author.fans;
            // Only the like count goes through CountFormatter; fans and content count stay raw
            // ints.
            String likeCountStr = CountFormatter.formatCount(activity, author.likeCount);
            int videots = author.contentCount;
            String baseString = activity.getResources().getString(R.string.activity_search_info);

            // Fans and content count go in as plain ints and the like count as a formatted string,
            // so the format string needs placeholders matching that order and type.
            infoText.setText(String.format(baseString, fans, likeCountStr, videots));

            ImageLoader.loadNoTransform(imageRequester, activity, author.avatar, avatar);

            // Set on every bind so the listener captures the current author and not one from a
            // recycled row.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.reportAuthorClick(author, 0L, imageRequester, activity);

                    // The same click is reported twice, to Analytics and to EventReporter, under
                    // the same tag.
                    Analytics.reportFindAllClick("like_author_avatar");
                    EventReporter.reportFindAllClick("like_author_avatar");
                }
            });

            // Created once and reused; item.getLabel() tags where the subscribe happened.
            if (subscribeHelper == null) {
                subscribeHelper = AuthorSubscribeHelper.create(activity, imageRequester, subscribeText);
            }
            subscribeHelper.bind(author, item.getLabel());
        }
    }
}
