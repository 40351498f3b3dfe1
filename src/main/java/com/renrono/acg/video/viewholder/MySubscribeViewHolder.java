/*
 * Binds one row of a subscribed-authors list with nickname, description and avatar. One subscribe
 * helper is created per holder in the constructor and rebound to each new author; tapping the row
 * sends an author-click report.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.item.MySubscribeItem;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.focus.AuthorSubscribeHelper;
import com.renrono.acg.video.widget.SubscribeTextView;

public class MySubscribeViewHolder extends BaseViewHolder<MySubscribeItem> {
    private RelativeLayout container;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView descView;
    private AuthorSubscribeHelper subscribeHelper;

    public MySubscribeViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.vh_my_subscribe_rl);
        avatarView = (ImageView) itemView.findViewById(R.id.vh_my_subscribe_avatar_iv);
        nicknameView = (TextView) itemView.findViewById(R.id.vh_my_subscribe_nickname_tv);
        descView = (TextView) itemView.findViewById(R.id.vh_my_subscribe_desc_tv);

        // Built once from the activity and imageRequester the base class holds after
        // super(itemView), then reused for every author this holder shows.
        subscribeHelper = AuthorSubscribeHelper.create(activity, imageRequester,
                (SubscribeTextView) itemView.findViewById(R.id.author_subscribe_tv));
    }

    @Override
    public void bind(MySubscribeItem item) {
        final Author author = item.getAuthor();
        // With no author, the views keep what the previous bind set and the subscribe helper stays
        // bound to the earlier author.
        if (author == null) return;


        nicknameView.setText(author.name);
        descView.setText(author.desc);
        ImageLoader.loadNoTransform(imageRequester, activity, author.avatar, avatarView);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportAuthorClick(author, 0L, imageRequester, activity);
            }
        });

        subscribeHelper.bind(author);
    }
}
