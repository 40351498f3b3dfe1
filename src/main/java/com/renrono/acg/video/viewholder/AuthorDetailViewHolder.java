/*
 * Shows an author's header: avatar, name, introduction, a subscribe button, and a horizontal strip
 * of that author's recommended contents. The constructor wires the strip's RecyclerView to its own
 * FeedAdapter once. bind fills the header views, reuses one subscribe helper per holder and
 * rebuilds the strip through bindRelatives. It also reports an exposure for the author each time
 * it runs. relativeItems remembers which rows this holder last appended, so a rebind can remove
 * exactly those before adding new ones.
 */
package com.renrono.acg.video.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.item.AuthorDescItem;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.NullItem;
import com.renrono.acg.video.item.RelativeAuthorItem;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.stats.TrackHelper;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.focus.AuthorSubscribeHelper;
import com.renrono.acg.video.widget.SubscribeTextView;

import java.util.ArrayList;
import java.util.List;

public class AuthorDetailViewHolder extends BaseViewHolder<AuthorDescItem> {
    private ImageView avatar;
    private TextView nickname;
    private TextView introduce;
    private SubscribeTextView subscribeText;
    private AuthorSubscribeHelper subscribeHelper;
    private RecyclerView relativeRecycler;
    private FeedAdapter relativeAdapter;
    /**
     * Rows this holder last appended to relativeAdapter; bindRelatives removes these before
     * appending a fresh list, so rows from a previous author do not pile up in the strip.
     */
    private List<ListItem> relativeItems;

    public AuthorDetailViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.avatar_iv);
        nickname= itemView.findViewById(R.id.nickname_tv);
        introduce= itemView.findViewById(R.id.introduce_tv);
        subscribeText= itemView.findViewById(R.id.author_subscribe_tv);
        relativeRecycler = itemView.findViewById(R.id.relative_author_rv);
        // The strip gets its own adapter and a horizontal layout manager, set up once here and
        // reused on every bind.
        relativeAdapter = new FeedAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relativeRecycler.setLayoutManager(layoutManager);
        relativeRecycler.setAdapter(relativeAdapter);
        relativeItems = new ArrayList<>();
    }

    @Override
    public void bind(AuthorDescItem item) {
        final Author author = item.getAuthor();
        ImageLoader.loadNoTransform(imageRequester,  activity, author.avatar, avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //页面点击统计
                Analytics.reportAuthorClick(author, -1L, imageRequester,activity);
            }
        });
        nickname.setText(author.name);
        // TextUtils.isEmpty covers both null and the empty string, so either one falls back to the
        // shared default introduction string.
        if (TextUtils.isEmpty(author.desc)) {
            introduce.setText(activity.getString(R.string.common_introduce));
        } else {
            introduce.setText(author.desc);
        }
        // Created lazily on the first bind and then rebound to each new author, so a recycled
        // holder keeps a single helper tied to subscribeText.
        if (subscribeHelper==null)
            subscribeHelper = AuthorSubscribeHelper.create( activity, imageRequester, subscribeText);
        subscribeHelper.bind(author);
        bindRelatives(author.contents);
        //曝光统计
        Analytics.reportContentExposure(TrackHelper.authorToTrackData(item.getAuthor(), activity.getPageName()));
    }

    /**
     * 作者视频推荐部分
     * @param contents 视频推荐列表
     */
    private void bindRelatives(List<ContentRecommend> contents) {
        if (contents != null && contents.size() != 0) {
            if (contents.size() > 0) {
                relativeRecycler.setVisibility(View.VISIBLE);
                List<ListItem> items = new ArrayList<>();
                // A 10 dp spacer column leads the strip, so with three recommendations the new
                // list holds four rows.
                items.add(NullItem.ofColumn(DeviceUtils.dpToPx(activity, 10.0F)));
                for (ContentRecommend recommend : contents) {
                    items.add(RelativeAuthorItem.create(recommend));
                }
                if (relativeItems != null && items.size() > 0) {
                    relativeAdapter.removeAllItems(relativeItems);
                }
                relativeItems = items;
                relativeAdapter.appendAll(items);
            } else {
                relativeRecycler.setVisibility(View.GONE);
            }
        } else {
            // For a null or empty list the strip is hidden, and the rows appended earlier stay in
            // the adapter until a later non-empty bind removes them.
            relativeRecycler.setVisibility(View.GONE);
        }
    }
}
