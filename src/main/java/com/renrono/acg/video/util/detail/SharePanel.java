/*
 * Handles the row of share buttons on a detail page. Each button maps to a numeric media code.
 * loadAndShare fetches the content's ShareData from the API once and caches it. shareWithData
 * builds a ShareData2 once from the content and that data, and shareTo sends the code to the
 * matching ShareManager call. Clicks do nothing until setContent supplies a content, because each
 * path checks content for null first.
 */
package com.renrono.acg.video.util.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.ShareData;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.share.ShareData2;
import com.renrono.acg.video.share.ShareManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class SharePanel implements View.OnClickListener {
	private BaseActivity activity;

	private LinearLayout weiboButton;
	private LinearLayout weixinButton;
	private LinearLayout friendsButton;
	private LinearLayout qqButton;
	private LinearLayout qqZoneButton;
	private LinearLayout linkButton;

	private ContentDetail content;
	/**
	 * Built on the first share and reused afterwards. It is not rebuilt when setContent later
	 * supplies a different content, and the same holds for shareData.
	 */
	private ShareData2 shareContent;
	private ShareData shareData;

	public SharePanel(View sharePanel, BaseActivity activity) {
		this.activity = activity;
		weiboButton = (LinearLayout) sharePanel.findViewById(R.id.share_weibo_ll);
		weixinButton = (LinearLayout) sharePanel.findViewById(R.id.share_weixin_ll);
		friendsButton = (LinearLayout) sharePanel.findViewById(R.id.share_friends_ll);
		qqButton = (LinearLayout) sharePanel.findViewById(R.id.share_qq_ll);
		qqZoneButton = (LinearLayout) sharePanel.findViewById(R.id.share_qqzone_ll);
		linkButton = (LinearLayout) sharePanel.findViewById(R.id.share_link_ll);
		weiboButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		friendsButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		qqZoneButton.setOnClickListener(this);
		linkButton.setOnClickListener(this);
	}

	public void setContent(ContentDetail content)
	{
		this.content = content;
	}

	@Override
	public void onClick(View v)
	{
		// Each button gets its own power-of-two code, and shareTo matches the same values one to
		// one.
		switch (v.getId()) {
			case R.id.share_weibo_ll:
				loadAndShare(4);
				break;
			case R.id.share_weixin_ll:
				loadAndShare(1);
				break;
			case R.id.share_friends_ll:
				loadAndShare(2);
				break;
			case R.id.share_qq_ll:
				loadAndShare(8);
				break;
			case R.id.share_qqzone_ll:
				loadAndShare(16);
				break;
			case R.id.share_link_ll:
				loadAndShare(32);
				break;
			default:
				break;
		}
	}

	private void shareTo(int media)
	{
		switch (media) {
			case 1:
				ShareManager.getInstance().shareWeixinLink(activity, this.shareContent);
				break;
			case 2:
				ShareManager.getInstance().shareWeixinCircleLink(activity, this.shareContent);
				break;
			case 4:
				ShareManager.getInstance().shareSinaLink(activity, this.shareContent);
				break;
			case 8:
				ShareManager.getInstance().shareQqLink(activity, this.shareContent);
				break;
			case 16:
				ShareManager.getInstance().shareQzoneLink(activity, this.shareContent);
				break;
			case 32:
				ShareManager.getInstance().copyLink(activity, this.shareContent);
				break;
			default:
				break;
		}
	}

	private void shareWithData(int media)
	{
		if (content != null) {
			// shareContent is assigned before the title check. After the warning toast, a later
			// click therefore skips this block and goes straight to shareTo.
			if (this.shareContent == null) {
				this.shareContent = new ShareData2();
				this.shareContent.itemId = this.content.contentId;
				this.shareContent.title = this.content.title;
				this.shareContent.description = this.content.desc;
				// Reads shareData, which loadAndShare sets before calling this method.
				this.shareContent.url = this.shareData.share;
				this.shareContent.imageUrl = this.shareData.cover;
				this.shareContent.action = "detail_under_content";
				if (TextUtils.isEmpty(this.shareContent.title)) {
					Toast.makeText(activity, activity.getString(R.string.activity_content_share_title_warning), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			shareTo(media);
		}
	}

	private void loadAndShare(final int media)
	{
		// Posted on every click, before the content check and any network call.
		RxBus.getInstance().post(new ContentActionHolder("share_under_author"));
		if (content != null) {
			// Later clicks reuse the cached shareData and skip the request.
			if (shareData != null) {
				shareWithData(media);
			} else {
				activity.addDisposable(RetrofitClient.getApiService().getShareData(content.contentId)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Wrapper<ShareData>>() {
							@Override
							public void accept(Wrapper<ShareData> shareDataWrapper) throws Exception
							{
								// A null wrapper drops the click without any message. A failed
								// request shows a toast through ErrorHandler.
								if (shareDataWrapper != null) {
									shareData = shareDataWrapper.data;
									shareWithData(media);
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception
							{
								ErrorHandler.showErrorToast(activity, throwable);
							}
						}));
			}
		}
	}
}
