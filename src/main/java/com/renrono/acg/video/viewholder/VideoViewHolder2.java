/*
 * Shows a content item as a row with a muted video player, an author header and a tag list, and
 * handles sharing and play tracking for it. bind stores the item's id, title and description,
 * which the bus subscriptions, the share path and play reporting read later. Bus events whose id
 * matches the bound content either open a share, fetching share data once and caching it, or
 * report a finished share. The player callbacks measure how far the video played between start and
 * stop, report that, and post a read event past ten seconds of play.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.ContentVideo;
import com.renrono.acg.video.bean.ShareData;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.model.PositionTime;
import com.renrono.acg.video.model.RecordRow;
import com.renrono.acg.video.model.TimedPosition;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.share.ShareData2;
import com.renrono.acg.video.share.ShareManager;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.usercenter.ActionType;
import com.renrono.acg.video.util.AuthorHeaderView;
import com.renrono.acg.video.util.ShareUtils;
import com.renrono.acg.video.util.TagListView;
import com.renrono.acg.video.video.AutoVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class VideoViewHolder2 extends BaseViewHolder<ContentItem> {
    /**
     * Cached share response for the current contentId; null means it must be fetched before
     * sharing.
     */
    private ShareData shareData;
    private long contentId;
    private String title;
    private String desc;
    private AuthorHeaderView actionHelper;
    private TagListView statsHelper;
    private AutoVideoPlayer videoPlayer;
    /**
     * Player position when playback last started, or -1 when no start is pending, so a stop
     * without a start reports nothing.
     */
    private long playPosition = -1;
    /**
     * Set by onPlayComplete so the next stop reports 100 percent instead of the measured span.
     */
    private boolean videoCompleted = false;

    public VideoViewHolder2(View itemView) {
        super(itemView);

        actionHelper = new AuthorHeaderView(itemView);
        statsHelper = new TagListView(itemView);
        videoPlayer = (AutoVideoPlayer) itemView.findViewById(R.id.content_video_vp);

        // The subscriptions are made once per holder and read contentId when an event arrives, so
        // a recycled holder reacts to whatever content it shows at that moment.
        subscribeEvents();
    }

    private void adjustVideoSize(int type) {
        ViewGroup.LayoutParams lp = videoPlayer.getLayoutParams();
        // The player always spans the full screen width. For example, a 1080 px wide screen gives
        // a 1080 px tall square or a 607 px tall 16:9 box (607.5 truncated).
        lp.width = itemView.getResources().getDisplayMetrics().widthPixels;

        // type 301 is shown square, everything else 16:9
        if (type == 301) {
            lp.height = (int) (lp.width * (1.0f / 1.0f));
        } else {
            lp.height = (int) (lp.width * (9.0f / 16.0f));
        }
        videoPlayer.setLayoutParams(lp);
    }

    @Override
    public void bind(ContentItem item) {
        Content c = item.getContent();
        // The comparison must run before contentId is overwritten; rebinding the same content
        // keeps the cached share data.
        if (this.contentId != c.contentId) {
            this.shareData = null;
        }
        this.contentId = c.contentId;
        this.title = c.title;
        this.desc = c.desc;
        actionHelper.bindContent(item, imageRequester, activity);
        statsHelper.bindTags(c, activity, imageRequester);
        bindVideo(c);
    }

    private void subscribeEvents() {
        activity.addDisposable(RxBus.getInstance().eventsOnMain(PositionTime.class).subscribe(new Consumer<PositionTime>() {
            @Override
            public void accept(@NonNull PositionTime positionTime) throws Exception {
                // Events for other rows are ignored; the event's time field carries the content id
                // and its position selects the share channel.
                if (contentId == positionTime.time) {
                    shareContent(positionTime.position);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        }));

        activity.addDisposable(RxBus.getInstance().eventsOnMain(RecordRow.class).subscribe(new Consumer<RecordRow>() {
            @Override
            public void accept(RecordRow recordRow) throws Exception {
                // Only shares of this row's content are reported; an id of 1 is passed on as 1,
                // any other id as 0.
                if (recordRow.getTime() == contentId) {
                    int isLove = recordRow.getId() == 1 ? 1 : 0;
                    // An empty ContentDetail is sent, so only the channel name, the flag and the
                    // record's name come from the event.
                    Analytics.reportContentShare(new ContentDetail(), ShareUtils.shareChannelName(recordRow.getType(), activity), isLove, "", recordRow.getName(), "", "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    private void shareContent(final int position) {
        // Share data is cached after the first fetch. A later share of the same content skips the
        // network call; a rebind to other content clears the cache.
        if (shareData != null) {
            showShareDialog(shareData, position);
        } else {
            // The response is handled on the main thread because it opens the share dialog; a null
            // wrapper leaves the cache empty and shows nothing.
            activity.addDisposable(RetrofitClient.getApiService().getShareData(contentId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Wrapper<ShareData>>() {
                @Override
                public void accept(Wrapper<ShareData> shareDataWrapper) throws Exception {
                    if (shareDataWrapper != null) {
                        shareData = shareDataWrapper.data;
                        showShareDialog(shareData, position);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ErrorHandler.handleError(imageRequester.getContext(), throwable, null);
                }
            }));
        }
    }

    private void showShareDialog(ShareData data, int pos) {
        final ShareData2 sd = new ShareData2();
        sd.title = title;
        sd.description = desc;
        sd.itemId = contentId;
        sd.url = data.share;
        sd.imageUrl = data.cover;
        // Each handled position maps to one ShareManager method; any other value, such as 3,
        // builds the share data and then does nothing.
        switch (pos) {
            case 1:
                ShareManager.getInstance().shareWeixinCircleLink(activity, sd);
                break;
            case 2:
                ShareManager.getInstance().shareQzoneLink(activity, sd);
                break;
            case 4:
                ShareManager.getInstance().shareWeixinLink(activity, sd);
                break;
            case 8:
                ShareManager.getInstance().shareSinaLink(activity, sd);
                break;
            case 16:
                ShareManager.getInstance().shareQqLink(activity, sd);
                break;
        }
    }

    public long getContentId() {
        return contentId;
    }

    private void bindVideo(final Content content) {
        // A null content returns before sizing, so the player keeps its previous size.
        if (content == null) {
            return;
        }

        adjustVideoSize(content.type);

        final ContentVideo contentVideo = content.video;
        if (contentVideo != null) {
            // Each bind replaces the player's URL and state callback, so tracking always refers to
            // the content bound last.
            videoPlayer.setUrl(contentVideo.url, contentVideo.image, contentId);
            videoPlayer.setMute(true);
            videoPlayer.setVideoStateCallback(new AutoVideoPlayer.VideoStateCallback() {
                @Override
                public void onPlayStart() {
                    playPosition = videoPlayer.getCurrentPosition();
                    videoCompleted = false;
                }

                @Override
                public void onPlayStop() {
                    if (playPosition != -1) {
                        try {
                            String refer = "";
                            if (imageRequester != null) {
                                refer = imageRequester.getPageName();
                            } else if (activity != null) {
                                refer = activity.getPageName();
                            }

                            // Math.abs keeps the span positive if the user sought backwards. For
                            // example, a start at 5000 ms and a stop at 35000 ms on a 60000 ms
                            // video give an offset of 30000 and 50 percent, and since 30000
                            // exceeds 10000 a read event is posted too.
                            long offset = Math.abs(videoPlayer.getCurrentPosition() - playPosition);
                            int percent;

                            if (videoCompleted) {
                                videoCompleted = false;
                                percent = 100;
                            } else {
                                percent = (int) (100 * offset / (float) videoPlayer.getDuration());
                            }

                            // A zero percent play, such as a stop right after a start, sends no
                            // play report.
                            if (percent > 0) {
                                Analytics.reportVideoPlay(content.contentId, content.title, content.author.uid, 0,
                                        percent, videoPlayer.getDuration(), 0, "", refer, content.requestId, content.algoVersion);
                                EventReporter.reportVideoPlay(refer, offset, content.author.name,
                                        content.title, percent);
                            }
                            if (offset > 10 * 1000) {
                                // 10s 以内忽略掉
                                RxBus.getInstance().post(new TimedPosition(ActionType.READ.code, content.contentId));
                                EventReporter.reportContentClick(content.type, "", refer);
                            }
                        } catch (Exception e) {

                        }

                        // The reset sits outside the try, so it runs even when reporting throws,
                        // and a second stop without a new start reports nothing.
                        playPosition = -1;
                    }
                }

                @Override
                public void onPlayComplete() {
                    videoCompleted = true;
                }
            });
        }
    }

    public void stopVideo() {
        videoPlayer.stop();
    }

    public void playVideo() {
        videoPlayer.play();
    }

    public boolean isVideoPlaying() {
        // Returns false instead of throwing when no player view was found.
        return videoPlayer != null ? videoPlayer.isPlaying() : false;
    }

    @Override
    public void onRecycle() {
        // The player is released after the base recycle step, freeing its resources when the row
        // leaves the screen.
        super.onRecycle();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }
}
