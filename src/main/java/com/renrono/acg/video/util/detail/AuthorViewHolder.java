/*
 * Fills the author card on a detail page: avatar, nickname, introduction, the counts of fans,
 * likes and contents, and a subscribe button driven by AuthorSubscribeHelper. bind() reads the
 * Author bean and keeps its uid and fan count. updateFansCount can then adjust the fans label
 * locally after a subscribe change, without refetching. Tapping the card reports analytics and
 * posts an action on RxBus.
 */
package com.renrono.acg.video.util.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.CountFormatter;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.focus.AuthorSubscribeHelper;
import com.renrono.acg.video.widget.SubscribeTextView;

public class AuthorViewHolder {

	private RelativeLayout root;
	private BaseActivity activity;
	private ImageView avatar;
	private TextView nickname;
	private TextView introduce;
	private TextView fansText;
	private TextView hotText;
	private TextView articleText;

	private AuthorSubscribeHelper subscribeHelper;

	/**
	 * Uid and fan count from the last bind. They stay 0 until bind receives a non-null author.
	 */
	private long uid;
	private int fans;

	public AuthorViewHolder(View author, BaseActivity activity) {
		this.activity = activity;
		root = (RelativeLayout) author.findViewById(R.id.author_ll);
		avatar = (ImageView) author.findViewById(R.id.avatar_iv);
		nickname = (TextView) author.findViewById(R.id.nickname_tv);
		introduce = (TextView) author.findViewById(R.id.introduce_tv);
		fansText = (TextView) author.findViewById(R.id.fans_tv);
		hotText = (TextView) author.findViewById(R.id.hot_tv);
		articleText = (TextView) author.findViewById(R.id.article_tv);

		subscribeHelper = AuthorSubscribeHelper.create(activity, null, (SubscribeTextView) author.findViewById(R.id.author_subscribe_tv));
	}

	public void bind(final Author author, final long contentId)
	{
		// The listener is set before the null check, so with no author the card is still clickable
		// and reports a null author.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Analytics.reportAuthorClick(author, contentId, null, activity);

				RxBus.getInstance().post(new ContentActionHolder("author_avatar"));
			}
		});
		if (author == null) {
			return;
		}
		nickname.setText(author.name);
		ImageLoader.loadNoTransform(null, activity, author.avatar, avatar);
		if (TextUtils.isEmpty(author.desc)) {
			// An empty or null desc falls back to the stock introduction string.
			introduce.setText(activity.getString(R.string.common_introduce));
		} else {
			introduce.setText(author.desc);
		}
		subscribeHelper.setSourceId(contentId);
		subscribeHelper.bind(author, "subscribe_author");
		uid = author.uid;
		fans = author.fans;
		fansText.setText(CountFormatter.formatCount(activity, author.fans) + activity.getString(R.string.common_fans));
		hotText.setText(CountFormatter.formatCount(activity, author.likeCount) + activity.getString(R.string.common_hot));
		articleText.setText(CountFormatter.formatCount(activity, author.contentCount) + activity.getString(R.string.common_article));
	}

	/**
	 * Acts only when the id matches the uid from the last bind. Example: 99 fans and subscripted
	 * true shows 100; false shows 98. The result is formatted the same way as in bind.
	 */
	public void updateFansCount(long subscriptId, boolean subscripted)
	{
		if (subscriptId == uid) {
			if (subscripted) {
				fans++;
			} else {
				fans--;
			}
			fansText.setText(CountFormatter.formatCount(activity, fans) + activity.getString(R.string.common_fans));
		}
	}
}
