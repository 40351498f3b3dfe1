/*
 * Binds an advertisement card: a title, a cover image, and click handling that depends on whether
 * the ad carries a landing URL. With no adUrl, the whole card opens downloadUrl with an
 * ACTION_VIEW intent, posts a download event, and reports a card click. With an adUrl, the cover
 * routes to that URL in-app and reports a click, while the button opens downloadUrl and posts the
 * download event. Every bind reports an exposure, and reportAdAction registers its network
 * subscription with the owning activity.
 */
package com.renrono.acg.video.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Advertise;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.widget.SubscribeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AdViewHolder extends BaseViewHolder<ContentItem> {
    private ImageView coverView;
    private TextView titleView;
    private SubscribeTextView clickView;

    public AdViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        coverView = (ImageView) itemView.findViewById(R.id.card_iv);
        clickView = (SubscribeTextView) itemView.findViewById(R.id.click_tv);
        // The button label is the same for every ad, so it is set once here rather than on each
        // bind.
        clickView.setText(activity.getString(R.string.click_experience));
    }

    @Override
    public void bind(final ContentItem item) {
        // A null item returns before anything is bound or reported, so the views keep whatever a
        // previous bind put there.
        if (item == null) {
            return;
        }

        titleView.setText(item.getContent().title);
        final Advertise ad = item.getContent().ad;
        ImageLoader.loadIfActive(imageRequester, activity, ad.imageUrl, coverView);
        // The listeners and clickability of the cover and button are cleared here because a
        // recycled holder may still carry handlers from the other branch.
        if (TextUtils.isEmpty(ad.adUrl)) {
            coverView.setOnClickListener(null);
            coverView.setClickable(false);
            clickView.setOnClickListener(null);
            clickView.setClickable(false);
            // In this branch, a tap anywhere on the card both opens the download URL and counts as
            // a card click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.downloadUrl));
                    activity.startActivity(it);
                    reportAdAction(item);
                    // 数据汇报
                    Analytics.reportCardClick(item.getContent().contentId, -1, "ad");
                    EventReporter.reportCardClick(item.getContent().contentId, "ad");
                }
            });
        } else {
            // This clears the card-level handler that may be left over from the no-adUrl branch,
            // so only the cover and button react.
            itemView.setOnClickListener(null);
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.openUrl(ad.adUrl);
                    // 数据汇报
                    Analytics.reportCardClick(item.getContent().contentId, -1, "ad");
                    EventReporter.reportCardClick(item.getContent().contentId, "ad");
                }
            });
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button path posts the download event but does not report a card click,
                    // unlike the cover and card-level paths.
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.downloadUrl));
                    activity.startActivity(it);
                    reportAdAction(item);
                }
            });
        }

        // 数据汇报
        Analytics.reportCardExposure(item.getContent().contentId, "ad");
    }

    /**
     * Posts the download event using the current user token, the item's contentId and an empty
     * third argument. The request runs on the io scheduler and is observed on the main thread. A
     * successful response goes to ResponseConsumer's own handling, and errors are swallowed, so a
     * failed report has no visible effect.
     */
    private void reportAdAction( final ContentItem item) {
        activity.addDisposable(RetrofitClient.getApiService()
                .postDownloadEvent(UserManager.getInstance().getToken(),item.getContent().contentId,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Wrapper<String>>() {
                    @Override
                    public void accept(@NonNull Wrapper<String> stringWrapper) throws Exception {
                        super.accept(stringWrapper);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                }));
    }

}
