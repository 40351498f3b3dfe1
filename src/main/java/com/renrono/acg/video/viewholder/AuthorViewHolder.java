/*
 * Binds an author card: nickname, description and avatar come from the item's Author, and a
 * subscribe helper is rebuilt against the card's subscribe button on every bind. Tapping the card
 * opens the author's page with a referring page name. It also sends follow, author-click and
 * card-click reports tagged "author_card" or "author".
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.item.AuthorCardItem;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.focus.AuthorSubscribeHelper;
import com.renrono.acg.video.widget.SubscribeTextView;

public class AuthorViewHolder extends BaseViewHolder<AuthorCardItem> {
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView describeView;
    private AuthorSubscribeHelper subscribeHelper;

    /**
     * Kept from the latest bind so the click listener acts on whichever author the card currently
     * shows.
     */
    private Author author;

    public AuthorViewHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.vh_author_avatar_iv);
        nicknameView = (TextView) itemView.findViewById(R.id.vh_author_nickname_tv);
        describeView = (TextView) itemView.findViewById(R.id.vh_author_describe_tv);
    }

    @Override
    public void bind(final AuthorCardItem item) {
        // A null item, or an item without an author, leaves the views holding what the previous
        // bind set.
        if (item == null) return;
        author = item.getAuthor();
        if (author == null) return;

        nicknameView.setText(author.name);
        subscribeHelper = AuthorSubscribeHelper.create(item.activity, item.fragment,
                (SubscribeTextView) itemView.findViewById(R.id.author_subscribe_tv));
        subscribeHelper.bind(author, "author_card");
        describeView.setText(author.desc);
        ImageLoader.loadNoTransform(imageRequester, activity, author.avatar, avatarView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image requester's page name wins, then the activity's; with neither, the
                // empty string is sent.
                String refer = "";
                if (imageRequester != null) {
                    refer = imageRequester.getPageName();
                } else if (activity != null) {
                    refer = activity.getPageName();
                }

                Router.getRouterApi().openAuthor(author.uid, refer);

                Analytics.reportActivityFollow(author, 0L, "author_card");
                EventReporter.reportAuthorClick(author, "author_card");

                Analytics.reportCardClick(item.getId(), author.uid, "author");
                EventReporter.reportCardClick(item.getId(), "author");
            }
        });
    }
}
