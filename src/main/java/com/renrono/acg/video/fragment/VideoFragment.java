/*
 * Runs a vertical, page-snapping feed of short videos, or a single video in detail mode, and keeps
 * the overlay controls, likes, shares, bullet comments and red-envelope reward in step with
 * whichever item is current. The route type read from the arguments picks the mode: "list" pages
 * through getVideoList and lets the user swipe and pull, while "details" loads one ContentDetail
 * and locks scrolling. When a scroll settles, the scroll listener makes the snapped holder
 * current, releases the previous player and rebinds currentContent, which the click handlers,
 * PlayerListener callbacks and analytics reports all read. Visibility, resume and pause drive
 * playVideo and pauseVideo, and the player's full-screen callbacks swap the controls and turn
 * refresh and swipe-back off and on.
 */
package com.renrono.acg.video.fragment;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.activity.RedEnvelopeActivity;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.bean.ShareData;
import com.renrono.acg.video.bean.VideoRedEnvelope;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.VideoItem;
import com.renrono.acg.video.model.IndexHolder;
import com.renrono.acg.video.model.MarkerOne;
import com.renrono.acg.video.model.MarkerSeven;
import com.renrono.acg.video.model.RecordRow;
import com.renrono.acg.video.model.TabSelectedEvent;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.share.ShareData2;
import com.renrono.acg.video.share.ShareDialog;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.ShareUtils;
import com.renrono.acg.video.util.ToastUtil;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.viewholder.VideoViewHolder;
import com.renrono.acg.video.video.ActivityUtils;
import com.renrono.acg.video.video.ContentCache;
import com.renrono.acg.video.video.PlaybackState;
import com.renrono.acg.video.video.PlayerListener;
import com.renrono.acg.video.video.PlayerManager;
import com.renrono.acg.video.widget.BarrageInputPopup;
import com.renrono.acg.video.widget.VideoRecyclerView;
import com.renrono.acg.video.widget.refresh.PullToRefreshBase;
import com.renrono.acg.video.widget.refresh.RefreshView;
import com.renrono.acg.video.widget.refresh.MainVideoRecyclerView;
import com.tianma.netdetector.lib.NetworkType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The fragment itself is the click listener that bindViews registers on the back, like, share,
 * comment, start and red-envelope views, so every tap arrives in onClick.
 */
public class VideoFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "VideoFragment";
    /**
     * The item whose title, view count and like state are on screen. It is set by the scroll
     * listener, bindDetail and the first page handled in loadNextPage, and read by nearly every
     * action; it can be null before the first load, which most handlers check.
     */
    private ContentRecommend currentContent;
    /**
     * Colour strings from the dammu_color array resource; sendDanmu picks one at random for each
     * message it posts.
     */
    private String[] dammuColors;
    private String channelSource;
    private String algorithm;
    private boolean detailLoaded = false;
    /**
     * Set while a getVideoList or getContentRecommend request is in flight, so load-more calls
     * made meanwhile return early; both the success and the error consumer clear it.
     */
    private boolean recommendLoading = false;
    /**
     * Set while a like request runs so repeated taps or double taps send nothing more until the
     * response or error clears it.
     */
    private boolean likeInProgress = false;
    /**
     * Set while a danmaku post is in flight; sendDanmu returns at once while it is true.
     */
    private boolean danmuSending = false;
    private boolean danmuLoading = false;
    /**
     * True until the first non-empty page of the list has been bound to position 0 in
     * loadNextPage.
     */
    private boolean firstLoad = true;
    /**
     * Set by reloadFeed before a fetch; the next successful page clears the adapter first and
     * rebinds position 0. Every response, empty or not, and every error sets it back to false.
     */
    private boolean refreshing = false;
    /**
     * Starts as the content id from the arguments, which loadDetail requests; later batches and
     * reportProgress compare against it when choosing which algorithm value to report.
     */
    private long contentId;
    /**
     * Defaults to -1 when the arguments lack it; passed to the stay-time and play reports.
     */
    private int channelId;
    /**
     * When true, the full-screen callbacks leave the swipe-back setting of the page untouched.
     */
    private boolean swipeBackEnabled = false;
    private boolean danmuOpen = true;
    private ShareData shareData;
    private ShareDialog shareDialog;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private LottieAnimationView likeAnimation;
    private ImageView likeButton;
    private ImageView startButton;
    private ConstraintLayout rightLayout;
    private ImageView shareButton;
    private ImageView commentButton;
    private LinearLayout hotLayout;
    private TextView hotText;
    private ProgressBar progressBar;
    private LinearLayout failureLayout;
    private LinearLayout progressLayout;
    private TextView currentPosText;
    private SeekBar seekBar;
    private TextView totalPosText;
    private View bottomTab;
    /**
     * Stored so bindViews can apply it when setTabVisible is called before the views exist.
     */
    private boolean tabVisible;
    /**
     * Adapter position of the item treated as current; currentHolder() resolves the holder from
     * it, and the scroll listener changes it only when a different item settles fully visible.
     */
    private int currentPosition = 0;
    /**
     * Tracks the full-screen overlay; flipped by single taps and set false when hideHandler fires.
     */
    private boolean controlsVisible = true;
    private VideoRecyclerView recyclerView;
    private MainVideoRecyclerView refreshLayout;
    private FeedAdapter adapter;
    /**
     * Last page number fetched. bindViews restores it from AppPrefs, so after a restart the feed
     * continues from the saved page, and loadNextPage asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    private LinearLayoutManager layoutManager;
    /**
     * Last scroll state seen, so the listener reacts only when the state actually changes.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private String routeType;
    /**
     * Cached holder for currentPosition. currentHolder() replaces it when the recycler view has
     * bound a different holder at that position, and attaches the player listener each time it
     * does.
     */
    private VideoViewHolder currentHolder;
    /**
     * Content ids already counted in onStop; markReported uses the list so each id adds to
     * playCount once per fragment.
     */
    private List<Long> reportedIds;
    /**
     * Id of the last item sent in a play report; reportProgress returns early while the current
     * item still has this id, so each item is reported once in a row.
     */
    private long lastReportedId;
    /**
     * While the player prepares or switches items, onPaused keeps the start button hidden.
     */
    private boolean preparing = false;
    private boolean switching = false;
    /**
     * Set by onCompleted and consumed by the next reportProgress, which then reports 100 percent
     * and a complete flag.
     */
    private boolean completed;
    /**
     * Receives the callbacks of whichever holder is current; the scroll listener and
     * currentHolder() attach it when a holder becomes current.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPreparing() {
            preparing = true;
        }

        @Override
        public void onStarted() {
            preparing = false;
            startButton.setVisibility(View.GONE);
            // In full screen a pause is posted right after the start and the mode is checked again
            // when it runs, so the video stays paused only if full screen is still on at that
            // point.
            if (isFullScreen()) {
                startButton.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFullScreen()) {
                            pauseVideo();
                        }
                    }
                });
            }
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onPaused() {
            // The start button appears only for pauses that happen outside preparation and item
            // switching.
            if (!preparing && !switching) {
                startButton.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onStop() {
            // Stores the stop position as the base from which reportProgress and openRedEnvelope
            // measure watch time, then counts the item toward playCount and sends an exposure
            // report the first time that id stops.
            if (currentHolder() != null) {
                lastPosition = currentHolder().getPlayer().getCurrentPosition();
            }
            if (currentContent != null) {
                if (!markReported(currentContent.contentId)) {
                    playCount++;
                    Analytics.reportContentExposure(currentContent, getCurrentPageName());
                }
            }
        }

        @Override
        public void onProgressReport() {
            reportProgress();
        }

        @Override
        public void onCompleted() {
            completed = true;
        }

        @Override
        public void onEnterFullScreen() {
            // Full screen disables pull-to-refresh and list scrolling, and queues the overlay to
            // hide after 3000 ms through hideHandler. On API levels above 19 swipe-back is turned
            // off unless the swipe.back argument was true.
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            reportEvent("mode_to_full");
            idleHandler.removeCallbacksAndMessages(null);
            hideHandler.sendEmptyMessageDelayed(0, 3000);
            recyclerView.setCanScroll(false);
            if (Build.VERSION.SDK_INT > 19 && !swipeBackEnabled) {
                SwipeBackHelper.getCurrentPage(getActivity()).setSwipeBackEnable(false);
            }
            showProgressOnly();
        }

        @Override
        public void onExitFullScreen() {
            // Restores the refresh mode that applyModeByRoute set for the route: DISABLED in
            // "details", BOTH otherwise.
            refreshLayout.setMode("details".equals(routeType) ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.BOTH);
            // The pending auto-hide is cancelled before the title and side controls are shown, so
            // a queued message cannot hide them again right after leaving full screen.
            hideHandler.removeCallbacksAndMessages(null);
            titleLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            reportEvent("mode_to_vertical");
            recyclerView.setCanScroll(true);
            if (Build.VERSION.SDK_INT > 19 && !swipeBackEnabled) {
                SwipeBackHelper.getCurrentPage(getActivity()).setSwipeBackEnable(true);
            }
            showHotState();
        }

        @Override
        public void onPlayed() {
            // Ignored during an item switch; otherwise playVideo re-lays out the current holder,
            // subject to its visibility and full-screen checks.
            if (!switching) playVideo();
        }

        @Override
        public void onBuffered() {
            if (!switching) playVideo();
        }

        @Override
        public void onSingleTap() {
            // Taps toggle the overlay only in full screen. Showing it queues a hide in 3000 ms;
            // hiding it cancels any queued hide so a stale message cannot fire later.
            if (2 == PlayerManager.getInstance().getScreenModel()) {
                if (controlsVisible) {
                    hideControls();
                    VideoFragment.this.hideHandler.removeCallbacksAndMessages(null);
                } else {
                    showControls();
                    VideoFragment.this.hideHandler.sendEmptyMessageDelayed(0, 3000);
                }
                controlsVisible = !controlsVisible;
            }
        }

        @Override
        public void onDoubleTap() {
            // A double tap only likes: it acts when selfLike is 0 and passes that 0 to toggleLike,
            // which sends a like; a liked item is left as is.
            if (currentContent != null && currentContent.selfLike == 0) {
                toggleLike((BaseActivity) getActivity(), currentContent.contentId, currentContent.selfLike);
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            // The bars hold a percentage, so a zero duration skips the update rather than dividing
            // by it. Example: position 30000 and duration 120000 give 100 * 30000 / 120000 = 25.
            if (duration != 0) {
                long progress = 100 * position / duration;
                if (2 == PlayerManager.getInstance().getScreenModel()) {
                    //Full mode
                    currentPosText.setText(ActivityUtils.formatTime(position));
                    // The total time label is rewritten whenever it differs from the current
                    // duration, so it follows the item that is playing.
                    if (!ActivityUtils.formatTime(duration).equals(totalPosText.getText().toString())) {
                        totalPosText.setText(ActivityUtils.formatTime(duration));
                    }
                    seekBar.setProgress((int) progress);
                    progressBar.setProgress((int) progress);
                } else {
                    //SMALL mode
                    seekBar.setProgress((int) progress);
                    progressBar.setProgress((int) progress);
                    currentPosText.setText(ActivityUtils.formatTime(position));
                    // In the small view the total time label is written once, while it is still
                    // empty.
                    if (TextUtils.isEmpty(totalPosText.getText().toString())) {
                        totalPosText.setText(ActivityUtils.formatTime(duration));
                    }
                }
            }
        }

        @Override
        public void onSwitchStart() {
            // Marks the switch so onPaused and the play callbacks stay quiet until onSwitchEnd.
            switching = true;
            if (startButton.getVisibility() == View.VISIBLE) {
                startButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSwitchEnd() {
            switching = false;
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Example: progress 40 with a duration of 90000 ms seeks to 40 * 90000 / 100 = 36000
            // ms. Without a current holder only the drag event is reported.
            if (currentHolder() != null) {
                // The seek bar holds 0–100: a percentage of the duration.
                currentHolder().getPlayer().seekTo(VideoFragment.this.seekBar.getProgress() * currentHolder().getPlayer().getDuration() / 100);
            }
            reportEvent("drap_progress");
        }
    };
    /**
     * Any message, once its delay passes, hides the title, progress and side controls and records
     * the overlay as hidden; onEnterFullScreen and onSingleTap queue these with a 3000 ms delay.
     */
    private Handler hideHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            hideControls();
            controlsVisible = false;
            return false;
        }
    });
    private Handler idleHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });
    private TextView titleText;
    private boolean visibleToUser;
    private ImageView redEnvelopeButton;
    private LottieAnimationView redEnvelopeAnimation;
    private VideoRedEnvelope redEnvelope;
    private boolean redEnvelopeLoading;
    private Disposable redEnvelopeTimer;
    /**
     * Player position when the item last stopped. reportProgress sets it to -1 after sending a
     * content-click report, which blocks further progress reports until the next stop sets it
     * again.
     */
    private long lastPosition;
    /**
     * Number of distinct items stopped since the last onPause report.
     */
    private int playCount;

    /**
     * readArguments reads route.type from these arguments and calls equals on it, so the bundle
     * given here has to carry that key.
     */
    public static VideoFragment newInstance(Bundle arguments) {
        VideoFragment fragment = new VideoFragment();
        if (arguments != null) fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Packs exactly the keys readArguments reads. The rest of the class branches on routeType
     * being "list" or "details".
     */
    public static VideoFragment newInstance(long content, String source, String algorithm, int channelId, boolean swipeBack, String routeType) {
        Bundle arguments = new Bundle();
        arguments.putLong("content.content.id", content);
        arguments.putString("channel_source", source);
        arguments.putString("algo.version", algorithm);
        arguments.putInt("content.channel.id", channelId);
        arguments.putBoolean("swipe.back", swipeBack);
        arguments.putString("route.type", routeType);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void trackPage() {
        // Any route other than "list", including "details", gets the details page name; routeType
        // must be non-null because equals is called on it.
        if (routeType.equals("list")) {
            setPageName("page_mini_video");
        } else {
            setPageName("Page_video_details");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    /**
     * The order matters: readArguments sets routeType, which bindViews and applyModeByRoute read,
     * and applyModeByRoute starts a request whose callbacks use the views bound by bindViews.
     */
    @Override
    protected void onViewCreated(View rootView) {
        readArguments();
        bindViews(rootView);
        applyModeByRoute();
        subscribeEvents();
    }

    /**
     * Also called from onNetConnected to retry the initial load after a failure. A missing route
     * type leaves both scrolling and refresh mode as the layout set them.
     */
    private void applyModeByRoute() {
        if (TextUtils.isEmpty(routeType)) {
            return;
        }
        if (routeType.equals("details")) {
            //播放详情页面
            recyclerView.setCanScroll(false);
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            loadDetail();
        } else {//主页
            recyclerView.setCanScroll(true);
            refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            loadNextPage();
        }
    }

    /**
     * Setting refreshing before the fetch makes the response clear the adapter and rebind position
     * 0. Only the list route fetches here, and loadNextPage requests the page after pageIndex
     * rather than page one.
     */
    private void reloadFeed() {
        if (TextUtils.isEmpty(routeType)) {
            return;
        }
        refreshing = true;
        if (routeType.equals("list")) {
            loadNextPage();
        }
    }

    /**
     * May be called before the views exist; the value is stored and bindViews applies it once
     * bottomTab is found.
     */
    public void setTabVisible(boolean visible) {
        this.tabVisible = visible;
        if (bottomTab != null) {
            bottomTab.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void bindViews(View rootView) {
        // The saved page number is read here, before the views are bound, so the first
        // loadNextPage continues from it.
        pageIndex = AppPrefs.getInstance().getKeyVideoPage();
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.video_title_rl);
        backButton = (ImageView) rootView.findViewById(R.id.video_back_iv);
        // INVISIBLE keeps the back button's space in the title bar while hiding it in the list.
        if (routeType.equals("list")) {
            backButton.setVisibility(View.INVISIBLE);
        }
        likeButton = (ImageView) rootView.findViewById(R.id.video_like_iv);
        likeAnimation = (LottieAnimationView) rootView.findViewById(R.id.video_like_lav);
        startButton = (ImageView) rootView.findViewById(R.id.video_start_iv);
        shareButton = (ImageView) rootView.findViewById(R.id.video_share_iv);
        commentButton = (ImageView) rootView.findViewById(R.id.video_comment_iv);
        rightLayout = (ConstraintLayout) rootView.findViewById(R.id.video_right_ll);
        hotLayout = (LinearLayout) rootView.findViewById(R.id.video_hot_ll);
        hotText = (TextView) rootView.findViewById(R.id.video_hot_tv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.video_progress_pb);
        // The failure layout sits inside the included loading view, so it is looked up within that
        // view.
        failureLayout = (LinearLayout) rootView.findViewById(R.id.acg_loading_fl).findViewById(R.id.loading_failure_ll);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.video_progress_ll);
        currentPosText = (TextView) rootView.findViewById(R.id.video_current_pos_tv);
        seekBar = (SeekBar) rootView.findViewById(R.id.video_progress_sb);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        totalPosText = (TextView) rootView.findViewById(R.id.video_all_pos_tv);
        bottomTab = rootView.findViewById(R.id.bottom_tab);
        bottomTab.setVisibility(tabVisible ? View.VISIBLE : View.GONE);
        titleText = (TextView) rootView.findViewById(R.id.video_title);
        redEnvelopeButton = (ImageView) rootView.findViewById(R.id.red_envelope_btn);
        redEnvelopeAnimation = (LottieAnimationView) rootView.findViewById(R.id.red_envelope_animation);
        redEnvelopeAnimation.loop(true);
        redEnvelopeAnimation.playAnimation();
        setupRecyclerView(rootView);
        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        likeAnimation.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        redEnvelopeButton.setOnClickListener(this);
        redEnvelopeAnimation.setOnClickListener(this);
    }

    /**
     * Only envelopes with operType 1 are kept; any other value is ignored. The button shows now
     * only when the fragment is resumed, and onResume shows it otherwise.
     */
    public void showRedEnvelope(VideoRedEnvelope redEnvelope) {
        if (redEnvelope != null && redEnvelope.operType == 1) {
            this.redEnvelope = redEnvelope;
            if (isResumed()) {
                showRedEnvelopeButton();
            }
        }
    }

    /**
     * Clears only an operType 1 envelope, so one fetched by loadRedEnvelope with another type
     * keeps its button and countdown.
     */
    public void hideRedEnvelope() {
        if (redEnvelope != null && redEnvelope.operType == 1) {
            redEnvelope = null;
            cancelRedEnvelopeTimer();
            hideRedEnvelopeButton();
        }
    }


    private void showRedEnvelopeButton() {
        redEnvelopeButton.setVisibility(View.VISIBLE);
        redEnvelopeAnimation.loop(true);
        redEnvelopeAnimation.playAnimation();
        redEnvelopeAnimation.setVisibility(View.VISIBLE);
    }


    private void hideRedEnvelopeButton() {
        redEnvelopeButton.setVisibility(View.GONE);
        redEnvelopeAnimation.cancelAnimation();
        redEnvelopeAnimation.setVisibility(View.GONE);
    }

    /**
     * At most one envelope is held: nothing is fetched while one is stored, a request is in
     * flight, or the user has no token. Only a positive changeMoney is shown, and its countdown
     * starts the timer that withdraws it.
     */
    private void loadRedEnvelope() {
        if (redEnvelope == null && !redEnvelopeLoading) {
            String token = UserManager.getInstance().getToken();
            if (TextUtils.isEmpty(token)) {
                return;
            }
            redEnvelopeLoading = true;
            addDisposable(RetrofitClient.getApiService().videoGetRedEnvelope(token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<VideoRedEnvelope>>() {
                        @Override
                        public void accept(Wrapper<VideoRedEnvelope> redEnvelope) throws Exception {
                            // A response with no data or a zero amount shows nothing, but the
                            // loading flag is still cleared so the next settled item can try
                            // again.
                            if (redEnvelope.data != null && redEnvelope.data.changeMoney > 0) {
                                VideoFragment.this.redEnvelope = redEnvelope.data;
                                showRedEnvelopeButton();
                                scheduleRedEnvelopeCountdown(VideoFragment.this.redEnvelope.countdown);
                                Analytics.reportRedBagExposure(1);
                            }
                            redEnvelopeLoading = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            redEnvelopeLoading = false;
                        }
                    })
            );
        }
    }

    /**
     * Any earlier countdown is cancelled first, so only one timer runs. Example: a countdown of
     * 15000 drops the envelope and hides its button 15 seconds later, on the main thread.
     */
    private void scheduleRedEnvelopeCountdown(long countdown) {
        cancelRedEnvelopeTimer();
        redEnvelopeTimer = Observable.timer(countdown, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        redEnvelope = null;
                        hideRedEnvelopeButton();
                        redEnvelopeTimer = null;
                    }
                });
    }

    /**
     * The field is cleared only when the timer was still live; a timer that already fired has set
     * it to null itself.
     */
    private void cancelRedEnvelopeTimer() {
        if (redEnvelopeTimer != null && !redEnvelopeTimer.isDisposed()) {
            redEnvelopeTimer.dispose();
            redEnvelopeTimer = null;
        }
    }

    /**
     * The envelope is taken and the field cleared before any request, so a second tap finds null
     * and returns, and each envelope is opened at most once.
     */
    private void openRedEnvelope() {
        cancelRedEnvelopeTimer();
        hideRedEnvelopeButton();
        final VideoRedEnvelope envelope = this.redEnvelope;
        redEnvelope = null;
        if (envelope == null) {
            return;
        }
        //如果是App内红包
        if (envelope.operType == 1) {
            // Posted on the bus instead of calling the open request.
            RxBus.getInstance().post(new MarkerOne());
            return;
        }
        //其他情况需要领取红包
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Sends the envelope's type, id and amount with the user token; with no token the envelope
        // is already gone and nothing is sent.
        addDisposable(RetrofitClient.getApiService().openRedEnvelope(token, envelope.operType, envelope.id, envelope.changeMoney)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<String>>() {
                    @Override
                    public void accept(Wrapper<String> resp) throws Exception {
                        // A code of 200 opens RedEnvelopeActivity with type 3 and the amount.
                        // getContext is null once the fragment is detached, in which case nothing
                        // opens; any other code or an error shows the failure toast.
                        if (resp.code == 200) {
                            //成功
                            Context context = getContext();
                            if (context != null) {
                                Intent intent = new Intent(context, RedEnvelopeActivity.class);
                                intent.putExtra("key_type", 3);
                                intent.putExtra("key_red_envelope_count", envelope.changeMoney);
                                context.startActivity(intent);
                            }
                        } else {
                            //失败
                            ToastUtil.showToastRes(getContext(), R.string.open_video_red_envelope_failed, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToastRes(getContext(), R.string.open_video_red_envelope_failed, true);
                    }
                }));

        // Watch time since the last stop, as the distance between the current position and
        // lastPosition; it is 0 without a holder or content, with a zero duration, or after
        // lastPosition became -1. Example: stopped at 5000 ms and now at 17000 ms gives 12000.
        long life = this.lastPosition >= 0
                && currentHolder() != null
                && currentHolder().getPlayer().getDuration() != 0
                && currentContent != null ? Math.abs(currentHolder().getPlayer().getCurrentPosition() - lastPosition) : 0L;
        Analytics.reportRedBagExposure(1, life);
    }

    private void setupRecyclerView(View rootView) {
        refreshLayout = (MainVideoRecyclerView) rootView.findViewById(R.id.video_prv);
        recyclerView = (VideoRecyclerView) refreshLayout.getRefreshableView();
        refreshLayout.setHeaderLayout(new RefreshView(getContext()));
        adapter = new FeedAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Pulling down reloads the feed; pulling up loads more only when the list is near its end.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //下拉刷新
                reloadFeed();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMoreIfNeeded();
            }
        });
        // No detached views are kept in the cache, and the snap helper makes each fling settle on
        // a single full-height item.
        recyclerView.setItemViewCacheSize(0);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        //监听滑动停止，播放当前视频
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only real state changes count, so settling at idle is handled once per scroll.
                if (scrollState != newState) {
                    scrollState = newState;
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The position is -1 when no item is fully visible, and such a settle is
                        // ignored.
                        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (position >= 0) {
                            if (currentPosition == position) {
                                //reentry
                                if (currentHolder != null && visibleToUser) {
                                    // The same item settled again: its video is re-laid out only
                                    // when the fragment is visible, not in full screen, and the
                                    // playback state is not 3.
                                    if (!isFullScreen()
                                            && PlaybackState.getInstance().getState() != 3) {
                                        currentHolder.refreshVideoLayout();
                                    }
                                }
                            } else if (layoutManager.getChildAt(0) == null) {
                                //holder is null
                            } else {
                                //new Video
                                currentPosition = position;
                                // A different item settled: the old player is paused and released
                                // and its danmaku released before the new holder takes over, so
                                // one player runs at a time.
                                VideoViewHolder holder = findHolder(position);
                                if (currentHolder != null) {
                                    pauseCurrent();
                                    //stop the player
                                    currentHolder.getPlayer().release();
                                    currentHolder.releaseDanmaku();
                                }
                                currentHolder = holder;
                                if (holder != null) {
                                    //显示下一个
                                    holder.refreshVideoLayout();
                                    // The item is taken from ContentCache, where
                                    // appendRecommendations stored it, and contentId and algorithm
                                    // follow it for the reports that come next.
                                    currentContent = ContentCache.getInstance().getContent(holder.getRecommend().contentId);
                                    contentId = holder.getRecommend().contentId;
                                    algorithm = currentContent.algorithm;
                                    bindContentInfo();
                                    loadRedEnvelope();
                                    idleHandler.removeCallbacksAndMessages(null);
                                    idleHandler.sendEmptyMessageDelayed(0, 3000);
                                    reportView();
                                    // The listener is attached only after the content and its info
                                    // are bound, so callbacks from the new player see the new
                                    // item.
                                    holder.setListener(playerListener);
                                    loadDanmakus();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any movement at all checks whether the list is close to its end.
                if (dx != 0 || dy != 0) {
                    //滑动了开始加载更多吧
                    loadMoreIfNeeded();
                }
            }
        });
    }

    /**
     * getArguments is used without a null check, and routeType has equals called on it, so the
     * fragment needs arguments that include route.type.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        contentId = arguments.getLong("content.content.id", 0);
        channelSource = arguments.getString("channel_source");
        if ("server".equals(channelSource)) {
            RxBus.getInstance().post(new IndexHolder(1));
        }
        algorithm = arguments.getString("algo.version");
        dammuColors = getResources().getStringArray(R.array.dammu_color);
        // -1 marks a missing channel id.
        channelId = arguments.getInt("content.channel.id", -1);
        swipeBackEnabled = arguments.getBoolean("swipe.back");
        routeType = arguments.getString("route.type");
        // Only the details route names its page here.
        if (routeType.equals("details")) trackPage();
    }

    /**
     * Loads when three or fewer items remain after the last visible one. Example: with 10 items,
     * last visible 6 gives 7 >= 7 and loads; last visible 5 gives 6 >= 7 and does not. Only the
     * list route loads, and loadNextPage ignores calls while a request runs.
     */
    private void loadMoreIfNeeded() {
        int position = layoutManager.findLastVisibleItemPosition();
        if (position + 1 >= (adapter.getItemCount() - 3) && routeType.equals("list")) {
            loadNextPage();
        }
    }

    private void subscribeEvents() {
        addDisposable(RxBus.getInstance().eventsOnMain(RecordRow.class)
                .subscribe(new Consumer<RecordRow>() {
                    @Override
                    public void accept(RecordRow marker) throws Exception {
                        // The event is read as a share result: id 1 means success, time must equal
                        // the current content id and type names the share channel. It is reported
                        // only while the fragment is added.
                        if (isAdded()) {
                            boolean success = marker.getId() == 1;
                            if (currentContent != null) {
                                if (marker.getTime() == currentContent.contentId) {
                                    Analytics.reportContentShare(currentContent, ShareUtils.shareChannelName(marker.getType(), (BaseActivity) getActivity()), success ? 1 : 0, getPageName(), getCurrentPageName());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
        addDisposable(RxBus.getInstance().eventsOnMain(TabSelectedEvent.class)
                .subscribe(new Consumer<TabSelectedEvent>() {
                    @Override
                    public void accept(TabSelectedEvent event) throws Exception {
                        // Tab 3 reloads the list through reloadFeed.
                        if (event.getTab() == 3) {
                            //点击视频Tab，刷新列表
                            reloadFeed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_start_iv:
                playVideo();
                break;
            case R.id.video_back_iv:
                //全屏状态下返回竖屏
                if (2 == PlayerManager.getInstance().getScreenModel()) {
                    releasePlayer();
                } else {
                    //非全屏状态，关闭
                    RxBus.getInstance().post(new MarkerSeven());
                }
                break;
            case R.id.video_comment_iv:
                // The input opens only in playback states 3 or 4 and only for a logged-in user;
                // without a token the login page opens. The video pauses while the popup shows;
                // cancelling resumes it, and sending resumes it from sendDanmu's response.
                int state = PlaybackState.getInstance().getState();
                if (state == 3 || state == 4) {
                    if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                        final BarrageInputPopup commentDialog = new BarrageInputPopup(getActivity());
                        commentDialog.setSendListener(new BarrageInputPopup.SendListener() {
                            @Override
                            public void onSend(String text) {
                                sendDanmu(text, "detail_content");
                                commentDialog.dismiss();
                            }
                        });
                        commentDialog.setCancelListener(new BarrageInputPopup.CancelListener() {
                            @Override
                            public void onCancel() {
                                playVideo();
                            }
                        });
                        commentDialog.show();
                        pauseVideo();
                    } else {
                        Router.getRouterApi().openLogin(getCurrentPageName());
                    }
                }
                break;
            case R.id.video_share_iv:
                share();
                reportEvent("share");
                break;
            // The current selfLike is passed as the action: 0 likes and 1 unlikes.
            case R.id.video_like_iv:
                if (currentContent != null) {
                    toggleLike((BaseActivity) getActivity(), currentContent.contentId, currentContent.selfLike);
                }
                break;
            case R.id.red_envelope_btn:
            // Both the static button and its animation open the envelope.
            case R.id.red_envelope_animation:
                openRedEnvelope();
                break;
        }

    }

    /**
     * Returns at once while a send is pending. The player position is captured before the request,
     * so the danmaku is anchored at the moment it was sent. Empty text shows a toast; a missing
     * token opens login.
     */
    private void sendDanmu(final String content, final String fromPage) {
        if (danmuSending) return;
        reportEvent("send_danmu");
        long time = 0;
        if (currentHolder() != null) {
            time = currentHolder().getPlayer().getCurrentPosition();
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.content_empty),
                    Toast.LENGTH_SHORT).show();
            danmuSending = false;
        } else {
            final String token = UserManager.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                if (currentContent != null) {
                    // Picks a colour uniformly from the resource array; the array has to be
                    // non-empty.
                    int textColor = new Random().nextInt(dammuColors.length);
                    final String color = dammuColors[textColor];
                    danmuSending = true;
                    // The position field packs time, two "no" parts and the colour, for example
                    // "12000,no,no," followed by the colour string.
                    String position = time + "," + "no" + "," + "no" + "," + color;
                    addDisposable(RetrofitClient.getApiService()
                            .postDanmaku(token, System.currentTimeMillis(), currentContent.contentId, position, content)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseConsumer<Wrapper<Danmuku>>() {
                                @Override
                                public void accept(@NonNull Wrapper<Danmuku> resp) throws Exception {
                                    super.accept(resp);
                                    reportDanmu(content);
                                    danmuSending = false;
                                    // On success the new danmaku is appended to the item, the
                                    // cache is updated, and the display is reopened if it was off.
                                    // It is shown 500 ms ahead of the current position, so at 8000
                                    // ms it is placed at 8500.
                                    if (resp != null && resp.data != null) {
                                        if (currentContent.danmakus == null) {
                                            currentContent.danmakus = new ArrayList<Danmuku>();
                                        }
                                        currentContent.danmakus.add(resp.data);
                                        ContentCache.getInstance().update(currentContent);
                                        Toast.makeText(getActivity(),
                                                getString(R.string.activity_content_send_complete),
                                                Toast.LENGTH_SHORT).show();

                                        if (!danmuOpen) {
                                            danmuOpen = true;
                                            reportEvent("open_danmu");
                                        }
                                        if (currentHolder != null && currentHolder() != null) {
                                            long position = PlaybackState.getInstance().getPlayer().getCurrentPosition() + 500;
                                            currentHolder.loadDanmaku(resp.data.content, position);
                                        }

                                        // Playback resumes after the popup unless the state is
                                        // already 3.
                                        if (currentHolder() != null && PlaybackState.getInstance().getState() != 3) {
                                            currentHolder().getPlayer().play();
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull final Throwable throwable) throws Exception {
                                    // The flag is cleared first so the retry that ErrorHandler may
                                    // trigger is not dropped by the guard at the top.
                                    danmuSending = false;
                                    if (isAdded()) {
                                        if (currentHolder() != null && PlaybackState.getInstance().getState() != 3) {
                                            currentHolder().getPlayer().play();
                                        }
                                        // ErrorHandler decides the outcome: onSuccess resends the
                                        // same text, onFailure opens login.
                                        ErrorHandler.handleError(getActivity(), throwable, new ErrorHandler.CompletionCallback() {
                                            @Override
                                            public void onSuccess() {
                                                //失败，重新发送
                                                sendDanmu(content, fromPage);
                                            }

                                            @Override
                                            public void onFailure() {
                                                //登陆失败，登陆
                                                Router.getRouterApi().openLogin(getCurrentPageName());
                                            }
                                        });
                                    }
                                }
                            }));
                }
            } else {
                Router.getRouterApi().openLogin(getCurrentPageName());
                danmuSending = false;
            }
        }
    }


    //反馈
    private void reportDanmu(String content) {
        Analytics.reportContentDanmaku(currentContent, content, getPageName(), getCurrentPageName());
    }

    //反馈
    private void reportEvent(String eventName) {
        if (!TextUtils.isEmpty(eventName) && currentContent != null) {
            try {
                Author author = currentContent.author;
                EventReporter.reportVideoPlayClick(eventName);
                Analytics.reportVideoPlayClick(author.uid, author.name, currentContent.contentId, currentContent.title, eventName);
            } catch (Exception e) {
            }
        }
    }

    /**
     * like is the item's current selfLike: 0 sends a like and 1 an unlike. The item is captured
     * before the request so the response updates the item that was tapped even after a swipe. The
     * request is added to the activity's disposables, not the fragment's.
     */
    public void toggleLike(final BaseActivity activity, final long contentId, final int like) {
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            Router.getRouterApi().openLogin(getCurrentPageName());
        } else {
            if (!this.likeInProgress) {
                if (this.currentContent.selfLike == 0) {
                    reportEvent("like");
                } else {
                    reportEvent("unlike");
                }
                final ContentRecommend likedContent = this.currentContent;
                this.likeInProgress = true;
                activity.addDisposable(RetrofitClient.getApiService().postContentLike(UserManager.getInstance().getToken(), System.currentTimeMillis(), contentId, like)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Wrapper<String>>() {
                                       @Override
                                       public void accept(@NonNull Wrapper<String> data) throws Exception {
                                           likeInProgress = false;
                                           // The like animation replaces the button and plays;
                                           // after its duration the button returns with the liked
                                           // drawable.
                                           if (like == 0) {
                                               //like
                                               likeButton.setVisibility(View.INVISIBLE);
                                               likeAnimation.setVisibility(View.VISIBLE);
                                               likeAnimation.playAnimation();
                                               likeButton.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       likeButton.setImageDrawable(getResources().getDrawable(R.drawable.video_like));
                                                       likeButton.setVisibility(View.VISIBLE);
                                                       likeAnimation.setVisibility(View.GONE);
                                                   }
                                               }, likeAnimation.getDuration());

                                               likedContent.selfLike = 1;
                                               likedContent.like++;
                                           } else {
                                               likeAnimation.setVisibility(View.GONE);
                                               likeButton.setVisibility(View.VISIBLE);
                                               likeButton.setImageDrawable(getResources().getDrawable(R.drawable.video_unlike));
                                               likedContent.selfLike = 0;
                                               // The count is only lowered while positive, so it
                                               // never goes below zero.
                                               if (likedContent.like > 0) {
                                                   likedContent.like--;
                                               }
                                           }
                                           Analytics.reportContentLike(likedContent, getPageName(), getCurrentPageName());
                                           ContentCache.getInstance().update(likedContent);
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(@NonNull final Throwable throwable) throws Exception {
                                           ErrorHandler.handleError(getContext(), throwable, new ErrorHandler.CompletionCallback() {
                                               @Override
                                               public void onSuccess() {
                                               }

                                               @Override
                                               public void onFailure() {
                                                   //登陆失败，登陆
                                                   Router.getRouterApi().openLogin(getCurrentPageName());
                                               }
                                           });
                                           // Cleared after ErrorHandler runs, so another tap can
                                           // send a new request.
                                           likeInProgress = false;
                                       }
                                   }
                        ));
            }
        }
    }

    /**
     * Share data is cached for one content id: a second tap on the same item reuses it, while
     * another item fetches fresh data.
     */
    private void share() {
        if (currentContent != null) {
            if (this.shareData != null && this.shareData.contentId == currentContent.contentId) {
                showShareDialog();
            } else {
                addDisposable(RetrofitClient.getApiService().getShareData(currentContent.contentId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Wrapper<ShareData>>() {
                                       @Override
                                       public void accept(Wrapper<ShareData> shareData) throws Exception {
                                           if (isAdded() && shareData != null) {
                                               VideoFragment.this.shareData = shareData.data;
                                               // The content id is written onto the response so the
                                               // next tap can compare against it.
                                               VideoFragment.this.shareData.contentId = currentContent.contentId;
                                               showShareDialog();
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (isAdded()) {
                                            ErrorHandler.showErrorToast(getActivity(), throwable);
                                        }
                                    }
                                }));
            }
        }
    }

    /**
     * Landscape orientation is passed to the dialog as its full-screen flag. A missing title shows
     * a warning instead of the dialog. The video pauses while the dialog shows, and dismissing it
     * calls playVideo.
     */
    private void showShareDialog() {
        if (currentContent != null) {
            ShareData2 shareData2 = new ShareData2();
            shareData2.itemId = currentContent.contentId;
            shareData2.title = currentContent.title;
            shareData2.description = currentContent.desc;
            shareData2.url = this.shareData.share;
            shareData2.imageUrl = this.shareData.cover;
            boolean isFullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isFullScreen) {
                shareData2.action = getCurrentPageName();
            } else {
                shareData2.action = getCurrentPageName();
            }
            if (TextUtils.isEmpty(shareData2.title)) {
                Toast.makeText(getActivity(),
                        getString(R.string.activity_content_share_title_warning),
                        Toast.LENGTH_SHORT).show();
            } else {
                shareDialog = new ShareDialog(getActivity(), shareData2, isFullScreen);
                shareDialog.setListener(new ShareDialog.ShareDialogListener() {
                    @Override
                    public void onDismissed() {
                        playVideo();
                    }
                });
                shareDialog.show();
                pauseVideo();
            }
        }
    }

    /**
     * Only one successful detail load happens: after success the guard blocks further calls. The
     * empty view covers the screen until the response; a failure shows the failure layout, and
     * tapping it calls this method again.
     */
    private void loadDetail() {
        if (!detailLoaded && isAdded()) {//load detail
            detailLoaded = false;
            showEmptyView((FeedAdapter) null);
            failureLayout.setVisibility(View.GONE);
            addDisposable(RetrofitClient.getApiService().getContentDetail(
                    UserManager.getInstance().getToken(), System.currentTimeMillis(), contentId, -1L,
                    DeviceUtils.getImei((Context) VideoFragment.this.getActivity()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<ContentDetail>>() {
                        @Override
                        public void accept(@NonNull Wrapper<ContentDetail> wrapper) throws Exception {
                            if (isAdded()) {
                                detailLoaded = true;
                                hideEmptyView();
                                if (wrapper != null && wrapper.data != null) {
                                    // Binding runs only for non-null data, but detailLoaded is
                                    // already true, so a response with no data shows nothing and
                                    // is not retried.
                                    bindDetail(wrapper.data);
                                    if (!TextUtils.isEmpty(channelSource)) {
                                        Analytics.reportContentClick(wrapper.data, channelSource, 0L, 0L);
                                        EventReporter.reportContentClick(wrapper.data.type, "", channelSource);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull final Throwable throwable) throws Exception {
                            if (isAdded()) {
                                detailLoaded = false;
                                hideEmptyView();
                                failureLayout.setVisibility(View.VISIBLE);
                                failureLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadDetail();
                                    }
                                });
                            }
                        }
                    }));
        }
    }

    private void pauseCurrent() {
        if (currentHolder != null) {
            currentHolder.getPlayer().pause();
        }
    }

    private void releaseCurrent() {
        if (currentHolder != null) {
            currentHolder.getPlayer().release();
        }
    }

    private void resumeCurrent() {
        if (currentHolder != null) {
            currentHolder.getPlayer().play();
        }
    }

    /**
     * Copies the detail into a ContentRecommend so detail mode uses the same cache, adapter item
     * and holder path as the list. Playback is delayed 500 ms, giving the recycler view time to
     * bind the new item, since playVideo does nothing until a holder exists at currentPosition.
     */
    private void bindDetail(ContentDetail data) {
        ContentRecommend recommend = new ContentRecommend();
        recommend.author = data.author;
        recommend.contentId = data.contentId;
        recommend.title = data.title;
        recommend.desc = data.desc;
        recommend.type = data.type;
        recommend.viewCount = data.viewCount;
        recommend.video = data.video;
        recommend.like = data.like;
        recommend.selfLike = data.selfLike;
        recommend.tags = data.tags;
        recommend.createTime = data.createTime;
        recommend.routeType = routeType;
        currentContent = recommend;
        ContentCache.getInstance().put(currentContent);
        adapter.addItem(VideoItem.create(currentContent));
        loadDanmakus();
        reportView();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo();
            }
        }, 500);
        bindContentInfo();
    }

    /**
     * currentContent must be non-null; callers set it just before.
     */
    private void bindContentInfo() {
        hotText.setText(currentContent.viewCount + "");
        titleText.setText(currentContent.title);
        setLikeState(false);
    }

    private void restartPlayer() {
        VideoViewHolder holder = currentHolder();
        if (holder != null) {
            holder.getPlayer().release();
            playVideo();
        }
    }

    /**
     * Shows a stored operType 1 envelope again, since showRedEnvelope defers it while not resumed,
     * and resumes playback only when the fragment is visible to the user and not hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (redEnvelope != null && redEnvelope.operType == 1) {
            showRedEnvelopeButton();
        }
        if (visibleToUser && !isHidden()) {
            playVideo();
        }
    }

    /**
     * Reports the number of distinct items stopped since the last pause, then sets the counter to
     * 1.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
        if (playCount > 0) {
            Analytics.reportSlideVideoPage(playCount);
            EventReporter.reportSlideVideoPage(playCount);
            playCount = 1;
        }
    }

    /**
     * With show true a liked button is hidden; an unliked item shows the unlike drawable either
     * way. bindContentInfo passes false, so a liked item shows the liked drawable.
     */
    private void setLikeState(boolean show) {
        likeAnimation.setVisibility(View.GONE);
        if (currentContent.selfLike == 1) {
            if (show) {
                likeButton.setVisibility(View.INVISIBLE);
            } else {
                likeButton.setVisibility(View.VISIBLE);
                likeButton.setImageDrawable(getResources().getDrawable(R.drawable.video_like));
            }
        } else {
            likeButton.setVisibility(View.VISIBLE);
            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.video_unlike));
        }
    }

    /**
     * Uses danmakus already on the item when there are any; otherwise fetches them. The content id
     * is captured so a response that arrives after the user moved to another item is dropped. The
     * fetch branch needs a non-null currentContent.
     */
    private void loadDanmakus() {
        if (danmuLoading) return;
        if (currentContent != null && currentContent.danmakus != null && currentContent.danmakus.size() > 0) {
            //load danmakus to holder
            if (currentHolder != null && currentHolder() != null) {
                currentHolder.startDanmaku(currentContent.danmakus, currentHolder().getPlayer().getCurrentPosition());
            }
        } else {
            final long contentId = currentContent.contentId;
            addDisposable(RetrofitClient.getApiService().getDanmakuList(UserManager.getInstance().getToken(), System.currentTimeMillis(), contentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<List<Danmuku>>>() {
                                   @Override
                                   public void accept(@NonNull Wrapper<List<Danmuku>> danmus) throws Exception {
                                       if (isAdded()) {
                                           danmuLoading = false;
                                           // An empty list leaves the item without danmakus, so
                                           // the next call fetches again.
                                           if (danmus != null && danmus.data != null && danmus.data.size() > 0) {
                                               List<Danmuku> danmuks = danmus.data;
                                               if (contentId == currentContent.contentId) {
                                                   currentContent.danmakus = danmuks;
                                                   ContentCache.getInstance().update(currentContent);
                                                   if (currentHolder != null && currentHolder() != null) {
                                                       currentHolder.startDanmaku(currentContent.danmakus,
                                                               currentHolder().getPlayer().getCurrentPosition());
                                                   }
                                               }
                                           }
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull final Throwable throwable) throws Exception {
                                    if (isAdded()) {
                                        danmuLoading = false;
                                    }
                                }
                            }
                    ));
        }
    }

    /**
     * Only items with a video are cached and added; a batch with none changes nothing. contentId
     * and algorithm are taken from the first item of the unfiltered list, and routeType is set on
     * each item before VideoItem wraps it.
     */
    private void appendRecommendations(List<ContentRecommend> content) {
        List<ContentRecommend> targets = filterPlayable(content);
        if (targets.size() == 0) return;
        ContentRecommend recommend = content.get(0);
        contentId = recommend.contentId;
        algorithm = recommend.algorithm;
        ContentCache.getInstance().putAll(targets);
        List<ListItem> items = new ArrayList<>();
        for (ContentRecommend re : targets) {
            re.routeType = routeType;
            items.add(VideoItem.create(re));
        }
        adapter.appendAll(items);
        // Playback waits 500 ms so the appended items can be bound to holders before playVideo
        // looks one up.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo();
            }
        }, 500);
    }

    private List<ContentRecommend> filterPlayable(List<ContentRecommend> recommendations) {
        List<ContentRecommend> playable = new ArrayList<>();
        for (ContentRecommend content : recommendations) {
            if (content.video != null) playable.add(content);
        }
        return playable;
    }

    /**
     * Returns null when position currentPosition has no bound holder. When the recycler view has
     * bound a different holder there, it becomes the cached one, receives the player listener and
     * restarts any cached danmakus at the player's position.
     */
    private VideoViewHolder currentHolder() {
        VideoViewHolder holder = findHolder(currentPosition);
        if (holder == null) return null;
        if (currentHolder == holder) return currentHolder;
        currentHolder = holder;
        currentHolder.setListener(playerListener);
        if (currentContent != null && currentContent.danmakus != null && currentContent.danmakus.size() > 0) {
            currentHolder.startDanmaku(currentContent.danmakus, currentHolder.getPlayer().getCurrentPosition());
        }
        return currentHolder;
    }

    /**
     * Out-of-range positions and a missing recycler view or adapter give null. The cast requires
     * every item in this adapter to use VideoViewHolder.
     */
    private VideoViewHolder findHolder(int position) {
        if (recyclerView != null && adapter != null && position >= 0 && position < adapter.getItemCount()) {
            return (VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        }
        return null;
    }

    /**
     * Requests page pageIndex + 1. A non-empty page is saved to AppPrefs; during a refresh the
     * list is cleared first. On the first load or a refresh the list scrolls to 0 and the first
     * playable item is bound. An empty page leaves page and list unchanged; both outcomes end the
     * refresh animation.
     */
    private void loadNextPage() {
        if (!recommendLoading) {
            recommendLoading = true;
            int i = pageIndex + 1;
            addDisposable(RetrofitClient.getApiService().getVideoList(i)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<List<ContentRecommend>>>() {
                        @Override
                        public void accept(Wrapper<List<ContentRecommend>> resp) throws Exception {
                            recommendLoading = false;
                            refreshLayout.onRefreshComplete();
                            if (resp == null || resp.data == null || resp.data.size() <= 0) {
                                //没有更多了
                            } else {
                                pageIndex++;
                                AppPrefs.getInstance().setKeyVideoPage(pageIndex);
                                if (refreshing) {
                                    adapter.clearItems();
                                }
                                // An empty adapter is treated as a refresh, so the first playable
                                // item below is bound even when firstLoad is already false.
                                if (adapter.getItemCount() < 1) refreshing = true;
                                appendRecommendations(resp.data);
                                List<ContentRecommend> playable = filterPlayable(resp.data);
                                // The first load binds the item only when the page had a playable
                                // item; otherwise firstLoad stays true for the next page.
                                if ((firstLoad || refreshing) && !playable.isEmpty()) {
                                    firstLoad = false;
                                    currentPosition = 0;
                                    // Data comes from the first playable item, the one shown at
                                    // position 0.
                                    currentContent = playable.get(0);
                                    currentContent.routeType = routeType;
                                    recyclerView.scrollToPosition(0);
                                    bindContentInfo();
                                    loadDanmakus();
                                    loadRedEnvelope();
                                }
                            }
                            refreshing = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            recommendLoading = false;
                            refreshing = false;
                            refreshLayout.onRefreshComplete();
                        }
                    }));
        }
    }

    /**
     * Fetches recommendations for the given content id and appends the playable ones. During a
     * refresh the list is cleared first and the first playable item is bound; a red-envelope check
     * follows each non-empty response.
     */
    private void loadRecommendationsAfter(long id) {
        if (!recommendLoading) {
            recommendLoading = true;
            addDisposable(RetrofitClient.getApiService().getContentRecommend(
                    UserManager.getInstance().getToken(), id, System.currentTimeMillis(), 3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<List<ContentRecommend>>>() {
                        @Override
                        public void accept(Wrapper<List<ContentRecommend>> resp) throws Exception {
                            recommendLoading = false;
                            refreshLayout.onRefreshComplete();
                            if (resp == null || resp.data == null || resp.data.size() <= 0) {
                                //没有更多了
                            } else {
                                if (refreshing) adapter.clearItems();
                                appendRecommendations(resp.data);
                                List<ContentRecommend> playable = filterPlayable(resp.data);
                                if (refreshing && !playable.isEmpty()) {
                                    currentContent = playable.get(0);
                                    currentContent.routeType = routeType;
                                    bindContentInfo();
                                    loadDanmakus();
                                }
                                loadRedEnvelope();
                            }
                            refreshing = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            recommendLoading = false;
                            refreshing = false;
                            refreshLayout.onRefreshComplete();
                        }
                    }));
        }
    }

    /**
     * Playing means re-laying out the current holder's video. It happens only while visible to the
     * user, not hidden and not in full screen, so the many callbacks that call here cannot start
     * playback in the background.
     */
    private void playVideo() {
        if (visibleToUser && !isFullScreen() && !isHidden() && currentHolder() != null) {
            currentHolder().refreshVideoLayout();
        }
    }

    private void pauseVideo() {
        if (currentHolder() != null) {
            currentHolder().getPlayer().pause();
        }
    }

    /**
     * Only leaves full screen through switchFromFullscreen; the player itself stays alive.
     */
    private void releasePlayer() {
        if (currentHolder() != null) {
            currentHolder().getPlayer().switchFromFullscreen();
        }
    }

    private boolean isFullScreen() {
        // Mode 2 is the full-screen mode, as in the other checks in this class.
        return 2 == PlayerManager.getInstance().getScreenModel();
    }

    public boolean isPlaying() {
        return currentHolder() != null && currentHolder().getPlayer().isPlaying();
    }

    /**
     * Adds the item to the watch history. The result and errors are ignored, and no views are
     * touched, so no main-thread scheduler is applied.
     */
    private void reportView() {
        if (currentContent != null) {
            addDisposable(RetrofitClient.getApiService().addVideoHistory("" + currentContent.contentId)
                    .subscribe(new Consumer<Wrapper<String>>() {
                        @Override
                        public void accept(Wrapper<String> stringWrapper) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }
    }

    /**
     * Returns whether id was already recorded, recording it when not. Example: calls with 5, 7 and
     * 5 return false, false and true. The list grows by one entry per distinct id.
     */
    private boolean markReported(Long id) {
        boolean reported = false;
        if (reportedIds == null) reportedIds = new ArrayList<>();
        if (reportedIds.size() == 0) {
            reportedIds.add(id);
        } else {
            for (Long lid : reportedIds) {
                if (lid.equals(id)) {
                    reported = true;
                    break;
                }
            }
            if (!reported) {
                reportedIds.add(id);
            }
        }
        return reported;
    }

    private void hideControls() {
        // Hides the title, progress and side controls together; showControls restores the same
        // three.
        titleLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
    }

    private void showControls() {
        titleLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
    }

    //全屏时显示进度条
    private void showProgressOnly() {
        // In full screen the small progress bar and view count give way to the draggable seek bar
        // and time labels; showHotState reverses this.
        hotLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    //再次回到竖屏
    private void showHotState() {
        hotLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void reportStay() {
        // Nothing is reported before any item is bound. The time is measured from getStartTime to
        // now.
        if (currentContent != null) {
            Analytics.reportPageStayTime(System.currentTimeMillis() - getStartTime(), getStartTime(),
                    System.currentTimeMillis(), getCurrentPageName(), getPageName(),
                    currentContent.contentId, channelId, algorithm);
        }
    }

    /**
     * Sends one play report per item, as watch time over duration. It is skipped once lastPosition
     * is -1 or the item was already reported. Example: duration 60000 with 15000 ms watched gives
     * 25 percent; a completion flag forces 100 and complete 1.
     */
    private void reportProgress() {
        if (lastPosition != -1
                && currentHolder() != null
                && currentHolder().getPlayer().getDuration() != 0
                && currentContent != null) {

            if (lastReportedId == currentContent.contentId) {
                return;
            }

            long life = currentHolder() != null ? Math.abs(currentHolder().getPlayer().getCurrentPosition() - lastPosition) : 0L;
            int percentage = 0;
            int complete = 0;

            if (completed) {
                completed = false;
                percentage = 100;
                complete = 1;
            } else {
                percentage = (int) (100 * life / (float) currentHolder().getPlayer().getDuration());
            }

            // A zero percentage sends no play report and does not set lastReportedId, so a later
            // call can still report this item.
            if (percentage > 0) {
                Analytics.reportVideoPlay(
                        currentContent, channelId, percentage,
                        currentHolder().getPlayer().getCurrentPosition(), complete,
                        getPageName(), getCurrentPageName(), "",
                        contentId == currentContent.contentId ? algorithm : currentContent.algorithm);
                EventReporter.reportVideoPlayRecommend(getCurrentPageName(), life, currentContent, percentage);
                lastReportedId = currentContent.contentId;
            }

            // More than 10000 ms watched also sends a content-click report and sets lastPosition
            // to -1, which stops further reports until the next stop.
            if (life > 10 * 1000) {
                Analytics.reportContentClick(currentContent, getCurrentPageName(), currentHolder().getPlayer().getDuration(), currentHolder().getPlayer().getCurrentPosition());
                EventReporter.reportContentClick(currentContent.type, "", getCurrentPageName());
                lastPosition = -1;
            }
        }
    }

    @Override
    public String getPageName() {
        // Only the details route has a page name; the list route returns an empty string.
        return routeType.equals("details") ? "Page_find" : "";
    }

    @Override
    public void onNetConnected(NetworkType info) {
        super.onNetConnected(info);
        // The initial load is retried only when the failure layout is showing as the network
        // returns.
        if (failureLayout.getVisibility() == View.VISIBLE) {
            failureLayout.setVisibility(View.GONE);
            showEmptyView((FeedAdapter) null);
            applyModeByRoute();
        }
    }

    @Override
    public void reportVisibility(boolean isVisible, boolean fromLifecycle) {
        super.reportVisibility(isVisible, fromLifecycle);
        // Only the list route reacts. The pause is posted to the recycler view's queue, so it runs
        // on the main thread after this callback returns.
        if (isVisible) {
            if (!TextUtils.isEmpty(routeType) && routeType.equals("list")) {
                playVideo();
            }
        } else {
            if (!TextUtils.isEmpty(routeType) && routeType.equals("list")) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        pauseVideo();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and the reference dropped, then queued auto-hide messages and the
        // envelope countdown are cancelled so none of them fire after destruction.
        if (currentHolder != null) {
            currentHolder.getPlayer().release();
            currentHolder = null;
        }
        hideHandler.removeCallbacksAndMessages(null);
        cancelRedEnvelopeTimer();
        super.onDestroy();
    }

    /**
     * Acts only on a change, so repeated calls with the same value neither restart nor pause
     * playback again.
     */
    public void setVisibleToUser(boolean isVisibleToUser) {
        if (visibleToUser != isVisibleToUser) {
            visibleToUser = isVisibleToUser;
            if (isVisibleToUser) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }
}
