/*
 * Shows one author card in a search author strip: avatar, name, fan count and a subscribe button.
 * The constructor forces a fixed card size from dimension resources. bind wires the subscribe
 * helper with the source "hot_author". It also sets a click listener that reports the author click
 * and a find-all click to both Analytics and EventReporter.
 */
package com.renrono.acg.video.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.item.SearchAuthorItem;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.focus.AuthorSubscribeHelper;

public class SearchAuthorViewHolder extends BaseViewHolder<SearchAuthorItem> {
    private ImageView avatar;
    private TextView nickname;
    private TextView fanCount;
    private AuthorSubscribeHelper subscribeHelper;
    private Author author;
    public SearchAuthorViewHolder(View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.vh_search_author_avatar_iv);
        nickname = itemView.findViewById(R.id.vh_search_author_nickname_tv);
        fanCount = itemView.findViewById(R.id.vh_search_author_fan_tv);
        setupLayout();
    }

    private void setupLayout() {
        // The inflated layout params are replaced by a fixed width and height plus a right margin
        // from spacing_4dp, so every card in the horizontal strip has the same size and gap.
        RecyclerView.LayoutParams newLayoutParams = new RecyclerView.LayoutParams(
                activity.getResources().getDimensionPixelOffset(R.dimen.vh_search_author_width),
                activity.getResources().getDimensionPixelOffset(R.dimen.vh_search_author_height));
        newLayoutParams.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.spacing_4dp);
        itemView.setLayoutParams(newLayoutParams);
    }

    @Override
    public void bind(final SearchAuthorItem item) {
        author = item.getAuthor();
        // When the item has no author nothing is rebound, so a recycled holder keeps the previous
        // author's views and click listener.
        if (author != null) {
            nickname.setText(author.name);
            // A new helper is created on every bind, using the item's activity and fragment rather
            // than the holder's own.
            subscribeHelper = AuthorSubscribeHelper.create(item.activity, item.fragment, itemView.findViewById(R.id.author_subscribe_tv));
            subscribeHelper.bind(author, "hot_author");
            // The raw fans number is joined directly to the common_fans string, e.g. 1200 followed
            // by that suffix; no count formatting is applied.
            fanCount.setText(author.fans + activity.getString(R.string.common_fans));
            ImageLoader.loadNoTransform(imageRequester, activity, author.avatar, avatar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.reportAuthorClick(author, 0L, item.fragment, item.activity);
                    Analytics.reportFindAllClick("hot_author_avatar");
                    EventReporter.reportFindAllClick("hot_author_avatar");
                }
            });
        }
    }
}
