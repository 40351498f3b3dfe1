/*
 * Shows the like button, a row of liker avatars and the like count under a content, and sends like
 * toggles to the server. bind() copies the content's like state into selfLike, likeCount and a
 * filtered liker list only on its first call; later calls just redraw from those fields. A click
 * sends the request and posts a LikeEvent. The constructor's RxBus subscriber receives that event,
 * flips the local state with toggleLocalLike, and redraws with animation. The displayed state
 * therefore changes through the event, not through the server reply.
 */
package com.renrono.acg.video.util.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.UserDetail;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.model.LikeEvent;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.CountFormatter;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.UserManager;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.annotations.NonNull;

public class LikePanel implements View.OnClickListener {

	private LinearLayout container;
	private ImageView likeIcon;
	private LottieAnimationView likeAnim;
	private RelativeLayout avatars;
	private TextView countText;

	private BaseActivity activity;

	private ContentDetail content;

	/**
	 * True while a like request is in flight. sendLike returns early meanwhile, and both the reply
	 * and the error callback clear it.
	 */
	private boolean requesting = false;

	private List<UserDetail> likers;
	/**
	 * 1 means the current user likes the content. Any other value means not liked, and toggling
	 * turns it into 1.
	 */
	private int selfLike;
	private int likeCount;

	public LikePanel(View root, BaseActivity activity) {
		this.activity = activity;
		container = (LinearLayout) root.findViewById(R.id.detail_like_ll);
		likeIcon = (ImageView) root.findViewById(R.id.like_iv);
		likeAnim = (LottieAnimationView) root.findViewById(R.id.like_lav);
		likeIcon.setOnClickListener(this);
		likeAnim.setOnClickListener(this);
		avatars = (RelativeLayout) root.findViewById(R.id.like_avatar_rl);
		countText = (TextView) root.findViewById(R.id.like_count_tv);

		// A LikeEvent for this panel's content flips the local like; likes of other contents pass by.
		activity.addDisposable(RxBus.getInstance().eventsOnMain(LikeEvent.class).subscribe(new Consumer<LikeEvent>() {
			@Override
			public void accept(LikeEvent likeEvent) throws Exception
			{
				// bind(true, null) works only because content is already set here, so the null
				// argument is never read.
				if (content != null && likeEvent.contentId == content.contentId) {
					toggleLocalLike();
					bind(true, null);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception
			{

			}
		}));
	}

	/**
	 * Measured height plus vertical padding. It is 0 for the height part until the container has
	 * gone through a measure pass.
	 */
	public int getHeight()
	{
		int spacing = container.getPaddingBottom();
		int height = container.getMeasuredHeight() + spacing + container.getPaddingTop();
		return height;
	}

	public void bind(boolean animate, ContentDetail content)
	{
		// Only the first call copies data, so content must be non-null then. A different content
		// passed later is not loaded.
		if (this.content == null) {
			this.content = content;
			this.likers = filterAvatars(content.user);
			selfLike = content.selfLike;
			likeCount = content.like;
		}

		if (selfLike == 1) {
			likeIcon.setVisibility(View.GONE);
			likeAnim.setVisibility(View.VISIBLE);
			if (animate) {
				likeAnim.playAnimation();
			}
		} else {
			likeIcon.setVisibility(View.VISIBLE);
			likeAnim.setVisibility(View.GONE);
		}

		avatars.removeAllViews();
		if (likers != null && likers.size() > 0) {
			avatars.setVisibility(View.VISIBLE);
			int avatarSize = activity.getResources().getDimensionPixelOffset(R.dimen.common_avatar_24dp);
			int margin = activity.getResources().getDimensionPixelOffset(R.dimen.spacing_7dp);
			int maxSize = likers.size();
			int start = 0;
			// At most the last 18 likers are drawn. Example: 25 likers gives start 7, covering
			// indexes 7 to 24.
			if (maxSize > 18) {
				start = maxSize - 18;
			}
			int visibleCount = 0;
			for (int i = start; i < maxSize; i++) {
				UserDetail tmp = likers.get(i);
				if (!TextUtils.isEmpty(tmp.avatar)) {
					ImageView imageView = new ImageView(activity);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
					// rightMargin grows by avatarSize minus margin for each avatar already drawn.
					// Example: with sizes 24 and 7, the first gets 0 and the third gets 2*24-2*7 =
					// 34.
					params.rightMargin = visibleCount * avatarSize - visibleCount * margin;
					imageView.setLayoutParams(params);
					ImageLoader.loadNoTransform(null, activity, tmp.avatar, imageView);
					avatars.addView(imageView);
					visibleCount++;
				}
			}
		} else {
			avatars.setVisibility(View.GONE);
		}

		if (likeCount > 0) {
			countText.setVisibility(View.VISIBLE);
			countText.setText(activity.getString(R.string.activity_graphic_like_count) + CountFormatter.formatCount(activity, likeCount));
		} else {
			countText.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null, not an empty list, when there are no likers. Otherwise it keeps users whose
	 * avatar is non-empty and not one of the default avatar addresses, and the result may still be
	 * empty.
	 */
	private List<UserDetail> filterAvatars(List<UserDetail> likers)
	{
		List<UserDetail> avatars = null;

		if (likers == null || likers.size() == 0) {
			return null;
		} else {
			avatars = new ArrayList<>();
		}

		int maxSize = likers.size();
		for (int i = 0; i < maxSize; i++) {
			UserDetail tmp = likers.get(i);
			// skip users that only have a default avatar
			if (!TextUtils.isEmpty(tmp.avatar) && !tmp.avatar.equals("http://m.dfs.meizu.com/group3/M09/D0/AB/CgOUhFnA1qSAFkmpAACYy-Vrmo0412.png")
					&& !tmp.avatar.equals("http://www.videoapp.example/utils/avatar.png") && !tmp.avatar.equals("https://www.videoapp.example/utils/CgOUhFnA1qSAFkmpAACYy-Vrmo0412.png")
					&& !tmp.avatar.equals("https://www.videoapp.example/utils/avatar.png")) {
				avatars.add(tmp);
			}
		}

		return avatars;
	}

	private void toggleLocalLike()
	{
		if (selfLike == 1) {
			selfLike = 0;
		} else {
			selfLike = 1;
		}

		// The entry added for a like stands for the signed-in user, with uid and avatar read from
		// stored preferences.
		long uid = AppPrefs.getInstance().getUserId();
		UserDetail userDetail = new UserDetail();
		userDetail.uid = uid;
		userDetail.avatar = AppPrefs.getInstance().getUserAvatar();
		if (selfLike == 0) {
			likeCount--;
			// likeCount is already decremented at this point, so it drops even when there is no
			// liker list.
			if (likers == null || likers.size() <= 0) {
				return;
			}
			// Removes only the first entry with the user's uid. The break also stops the for-each
			// right after the list is changed.
			for (UserDetail liker : likers) {
				if (uid == liker.uid) {
					likers.remove(liker);
					break;
				}
			}
		} else {
			likeCount++;
			if (likers == null) {
				likers = new ArrayList<>();
			}
			likers.add(userDetail);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.like_iv:
			case R.id.like_lav:
				if (content != null) {
					sendLike(activity, content.contentId);
					if (selfLike == 0) {
						RxBus.getInstance().post(new ContentActionHolder("like_up_author"));
					} else if (selfLike == 1) {
						RxBus.getInstance().post(new ContentActionHolder("unlike_up_author"));
					}
				}
				break;

			default:
				break;
		}

	}

	public void sendLike(BaseActivity resource, long contentId)
	{
		// Returns silently when a request is pending, the activity is null or the id is not
		// positive.
		if (requesting || resource == null || contentId <= 0) {
			return;
		}
		// Without a token, the login page opens and neither a request nor an event is sent.
		if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
			Router.getRouterApi().openLogin(resource.getPageName());
		} else {
			requesting = true;
			// Sends selfLike as it stands before any toggle, along with the current time in
			// milliseconds.
			resource.addDisposable(RetrofitClient.getApiService().postContentLike(UserManager.getInstance().getToken(), System.currentTimeMillis(), contentId, selfLike)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Wrapper<String>>() {
						@Override
						public void accept(@NonNull Wrapper<String> stringWrapper) throws Exception
						{
							requesting = false;
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(@NonNull Throwable throwable) throws Exception
						{
							requesting = false;
						}
					}));
			// Posted as soon as the request starts, whatever its outcome. The constructor's
			// subscriber flips the local state from this event.
			RxBus.getInstance().post(new LikeEvent(contentId, selfLike, "detail_under_content"));
		}
	}
}
