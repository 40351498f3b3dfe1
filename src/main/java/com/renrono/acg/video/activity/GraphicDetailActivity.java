/*
 * Builds the page in three steps: the content detail and its graphic rows are fetched together,
 * the rows are shown, and only then are the danmaku fetched and handed to DanmuManager.
 * DanmuManager is kept in step with the page through the outer NestedScrollView's offset, which it
 * is given on every scroll and after every layout of the rows. Sending and replying go through
 * openInput and sendDanmu, which require a login and encode each danmaku's position in its
 * timeline string. The bus events from the rows are subscribed once in onCreate and, like the
 * requests, held as disposables.
 */
package com.renrono.acg.video.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.bean.Graphic;
import com.renrono.acg.video.bean.GraphicDetail;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.item.ExtraContentItem;
import com.renrono.acg.video.item.GraphicImageItem;
import com.renrono.acg.video.item.GraphicTextItem;
import com.renrono.acg.video.item.GraphicTitleItem;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.model.DanmukuHolder;
import com.renrono.acg.video.model.DanmukuItem;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.model.ImageUrlHolder;
import com.renrono.acg.video.net.ApiException;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.stats.TrackingConstants;
import com.renrono.acg.video.util.AppConstants;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DanmuParser;
import com.renrono.acg.video.util.DanmuSwitchPopup;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.widget.BarrageInputPopup;
import com.renrono.acg.video.widget.DanmuInformDialog;
import com.renrono.acg.video.widget.ImageShareDialog;
import com.renrono.acg.video.widget.danmu.Danmu;
import com.renrono.acg.video.widget.danmu.DanmuManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

/**
 * One graphic content's page, opened by its route (contentId, and channel_source and danmu_id
 * from a message's link): the title, text and image rows with the detail panel below them in one
 * list, and the content's danmaku laid over the rows by DanmuManager, which shows those within the
 * heights the rows record. The switch opens DanmuSwitchPopup; the input sends a danmaku. The
 * danmaku list's rows post a long-press (report) and a tap (reply), an image row its long-press
 * (share the image), and the page's parts their tracked actions.
 */
public class GraphicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays 0 when the launch link has no contentId, and the requests then go out for content 0.
     */
    private long contentId;
    /**
     * Falls back to the previous page's name; visit reports are sent only if the result is
     * non-empty.
     */
    private String channelSource;
    /**
     * 0 when the link names no danmaku; only a positive id makes the page scroll to it after
     * loading.
     */
    private long danmuId;

    /**
     * The page's only scroller; its scrollY is the offset that DanmuManager and the position of a
     * new danmaku both use.
     */
    private NestedScrollView scrollView;
    private FeedAdapter adapter;
    /**
     * Set to null in onDestroy; the callbacks that can still run afterwards check for null before
     * using it.
     */
    private DanmuManager danmuManager;
    /**
     * Built on the first tap and kept for the rest of the page's life.
     */
    private DanmuSwitchPopup switchPopup;
    private DanmuInformDialog informDialog;
    /**
     * Color strings from the resources; one is picked at random for each danmaku sent.
     */
    private String[] dammuColors;

    @Override
    public void trackPage() {
        setPageName(TrackingConstants.PageNames.PAGE_GRAPHIC_DETAILS);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic_detail);
        Uri data = getIntent().getData();
        // The link is parsed only when it has a content id; with no link or an empty id, all three
        // fields keep their defaults.
        if (data != null && !TextUtils.isEmpty(data.getQueryParameter(AppConstants.IntentKeys.CONTENT_ID))) {
            contentId = Long.parseLong(data.getQueryParameter(AppConstants.IntentKeys.CONTENT_ID));
            channelSource = data.getQueryParameter(AppConstants.IntentKeys.CHANNEL_SOURCE);
            String danmu = data.getQueryParameter(AppConstants.IntentKeys.DANMU_ID);
            // An empty danmu_id means none and is stored as 0.
            danmuId = TextUtils.isEmpty(danmu) ? 0 : Long.parseLong(danmu);
        }
        // As the video page does, a visit without a channel counts under the page it came from.
        if (TextUtils.isEmpty(channelSource)) {
            channelSource = getSourcePage();
        }
        dammuColors = getResources().getStringArray(R.array.dammu_color);

        RecyclerView rows = (RecyclerView) findViewById(R.id.graphic_rv);
        rows.setLayoutManager(new LinearLayoutManager(this));
        // The list does not scroll by itself; it grows to full height inside the NestedScrollView,
        // so one scroll offset covers every row.
        rows.setNestedScrollingEnabled(false);
        adapter = new FeedAdapter(this);
        rows.setAdapter(adapter);

        danmuManager = DanmuManager.create((ViewGroup) findViewById(R.id.graphic_danmu_rl));
        danmuManager.setUserId((int) AppPrefs.getInstance().getUserId());
        scrollView = (NestedScrollView) findViewById(R.id.graphic_sv);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Each scroll passes the new offset, so the danmaku shown follow the part of the
                // page in view.
                danmuManager.setHalfOpenOffset(scrollY);
            }
        });
        // The rows record their heights in posts from their binds; posted after the layout, this
        // runs after them, so the danmaku shown follow the heights just recorded.
        rows.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post can run after onDestroy has cleared the manager.
                        if (danmuManager != null) {
                            danmuManager.setHalfOpenOffset(scrollView.getScrollY());
                        }
                    }
                });
            }
        });
        findViewById(R.id.graphic_danmu_switch_tv).setOnClickListener(this);
        findViewById(R.id.graphic_danmu_input_tv).setOnClickListener(this);
        // One dialog serves the whole page; each report event sets its danmaku before the dialog
        // is shown.
        informDialog = new DanmuInformDialog(this);
        // Subscribed before the load starts, so row events are heard as soon as the rows exist.
        subscribeEvents();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Released first, then cleared; the null is what the later callbacks test for.
        danmuManager.release();
        danmuManager = null;
        super.onDestroy();
    }

    private void subscribeEvents() {
        addDisposable(RxBus.getInstance().eventsOnMain(DanmukuHolder.class).subscribe(new Consumer<DanmukuHolder>() {
            @Override
            public void accept(DanmukuHolder holder) throws Exception {
                // setDanmu comes before show, so the dialog always reports the danmaku from the
                // latest long-press.
                informDialog.setDanmu(holder.danmuku);
                informDialog.show();
            }
        }));
        addDisposable(RxBus.getInstance().eventsOnMain(DanmukuItem.class).subscribe(new Consumer<DanmukuItem>() {
            @Override
            public void accept(DanmukuItem item) throws Exception {
                // The tapped danmaku becomes the one being answered, and openInput still checks
                // for a login first.
                openInput(item.getDanmuku());
            }
        }));
        addDisposable(RxBus.getInstance().eventsOnMain(ImageUrlHolder.class).subscribe(new Consumer<ImageUrlHolder>() {
            @Override
            public void accept(ImageUrlHolder holder) throws Exception {
                // The share dialog gets the pressed image's URL together with this content's id.
                new ImageShareDialog(GraphicDetailActivity.this, holder.getUrl(), contentId).show4();
            }
        }));
        addDisposable(RxBus.getInstance().eventsOnMain(ContentActionHolder.class).subscribe(new Consumer<ContentActionHolder>() {
            @Override
            public void accept(ContentActionHolder holder) throws Exception {
                // Only reported to tracking; the page itself does not change.
                EventReporter.reportContentDetailClick(holder.action);
            }
        }));
    }

    /** The content and its rows together; then the danmaku over them. */
    private void loadDetail() {
        String token = UserManager.getInstance().getToken();
        // zip emits once both requests have answered, pairing their results; an error from either
        // one goes to the error consumer.
        addDisposable(Observable.zip(
                RetrofitClient.getApiService().getContentDetail(token, System.currentTimeMillis(), contentId, -1L, DeviceUtils.getImei(this)),
                RetrofitClient.getApiService().getGraphicDetail(String.valueOf(contentId)),
                new BiFunction<Wrapper<ContentDetail>, Wrapper<GraphicDetail>, Pair<ContentDetail, GraphicDetail>>() {
                    @Override
                    public Pair<ContentDetail, GraphicDetail> apply(Wrapper<ContentDetail> detail, Wrapper<GraphicDetail> graphic) throws Exception {
                        if (detail.data == null) {
                            // A missing content detail fails the whole load with the server's
                            // message and code; a missing graphic body does not, because showRows
                            // accepts null.
                            throw new ApiException(detail.message, detail.code);
                        }
                        return Pair.create(detail.data, graphic.data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<ContentDetail, GraphicDetail>>() {
                    @Override
                    public void accept(Pair<ContentDetail, GraphicDetail> loaded) throws Exception {
                        ContentDetail detail = loaded.first;
                        showRows(detail, loaded.second);
                        // A visit is counted only when there is a source, either from the link or
                        // from the previous page.
                        if (!TextUtils.isEmpty(channelSource)) {
                            Analytics.reportContentClick(detail, channelSource, 0L, 0L);
                            EventReporter.reportContentClick(detail.type, "", channelSource);
                        }
                        // Runs only after a successful detail load; a failed load leaves the page
                        // without danmaku.
                        loadDanmaku();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load only shows a toast; nothing retries it.
                        ErrorHandler.showErrorToast(GraphicDetailActivity.this, throwable);
                    }
                }));
    }

    private void showRows(ContentDetail detail, GraphicDetail graphic) {
        List<ListItem> items = new ArrayList<>();
        // The title is always the first row and the detail panel always the last, even when there
        // are no graphic rows.
        items.add(GraphicTitleItem.of(detail.title));
        if (graphic != null && graphic.graphics != null) {
            for (Graphic row : graphic.graphics) {
                // A row is an image or a text; no row here shows a video.
                if (row.image != null) {
                    // A row with an image is shown as an image even if it also has text; a row
                    // with neither is dropped.
                    items.add(GraphicImageItem.of(row));
                } else if (!TextUtils.isEmpty(row.text)) {
                    items.add(GraphicTextItem.of(row));
                }
            }
        }
        items.add(ExtraContentItem.of(detail));
        // replaceAll is used, so loading again replaces the rows instead of adding to them.
        adapter.replaceAll(items);
    }

    private void loadDanmaku() {
        addDisposable(RetrofitClient.getApiService().getDanmakuList(UserManager.getInstance().getToken(), System.currentTimeMillis(), contentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<Danmuku>>>() {
                    @Override
                    public void accept(Wrapper<List<Danmuku>> danmus) throws Exception {
                        // Skipped when the reply arrives after the page was destroyed or came back
                        // without data.
                        if (danmus != null && danmus.data != null && danmuManager != null) {
                            for (Danmuku danmuku : danmus.data) {
                                // Each timeline is parsed into its Danmu before the list reaches
                                // the manager, which places the danmaku by it.
                                danmuku.setDanmu(DanmuParser.parseDanmu(danmuku));
                            }
                            danmuManager.addDanmus(danmus.data);
                            // A message's link names its danmaku: the page opens where it sits.
                            Danmu target = danmuId > 0 ? danmuManager.findDanmu(danmuId) : null;
                            if (target != null) {
                                // With no position type, y is already in pixels; with one (a sent
                                // danmaku uses "dp"), y is converted, so y 40 on a density-3
                                // screen scrolls to 120 px.
                                scrollView.scrollTo(0, TextUtils.isEmpty(target.positionType)
                                        ? (int) target.y : DeviceUtils.dpToPx(GraphicDetailActivity.this, target.y));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed danmaku load is dropped without a message, and the rows stay
                    // without danmaku.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.graphic_danmu_switch_tv:
                // Built once and bound to this page's DanmuManager.
                if (switchPopup == null) {
                    switchPopup = new DanmuSwitchPopup(this, danmuManager);
                }
                switchPopup.showAtBottom(v);
                break;
            case R.id.graphic_danmu_input_tv:
                // No danmaku is given, so the input sends a new danmaku rather than a reply.
                openInput(null);
                break;
            default:
                break;
        }
    }

    /** The input for a new danmaku, or for a reply to the one given. */
    private void openInput(final Danmuku replyTo) {
        // Without a token the login page opens instead, and no input is shown.
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            Router.getRouterApi().openLogin(getPageName());
            return;
        }
        final BarrageInputPopup input = new BarrageInputPopup(this);
        if (replyTo != null) {
            // Shows whom the reply answers; the danmaku itself is kept for sendDanmu.
            input.setReplyTo(replyTo.name);
        }
        input.setSendListener(new BarrageInputPopup.SendListener() {
            @Override
            public void onSend(String content) {
                sendDanmu(content, replyTo);
                // Dismissed as soon as the request is made; the result arrives later through
                // sendDanmu's subscriber.
                input.dismiss();
            }
        });
        input.show();
    }

    /**
     * The timeline is "0,x,y,color,dp" as DanmuParser reads it: a new danmaku sits at the top of
     * the part of the post in view, a reply one line under the danmaku it answers.
     */
    private void sendDanmu(final String content, Danmuku replyTo) {
        // Checked only after onSend has already dismissed the input, so empty text closes the
        // input and shows just a toast.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, getString(R.string.content_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        String color = dammuColors[new Random().nextInt(dammuColors.length)];
        String token = UserManager.getInstance().getToken();
        Observable<Wrapper<Danmuku>> send;
        if (replyTo == null) {
            // The offset is converted to dp and 12 is added; for example, scrollY 300 px on a
            // density-3 screen gives 100 dp, so the timeline becomes "0,12,112,<color>,dp".
            int y = DeviceUtils.pxToDp(this, scrollView.getScrollY()) + 12;
            send = RetrofitClient.getApiService().postDanmaku(token, System.currentTimeMillis(), contentId,
                    "0,12," + y + "," + color + ",dp", content);
        } else {
            Danmu parent = replyTo.danmu;
            // A reply keeps the parent's x and unit and sits 24 below its y in that unit; for
            // example, a parent at x 50.7, y 80 gives "0,50,104,<color>," followed by the parent's
            // type. The parent's id and uid are sent along with it.
            send = RetrofitClient.getApiService().postDanmakuReply(token, System.currentTimeMillis(), contentId,
                    "0," + (int) parent.x + "," + (int) (parent.y + 24) + "," + color + "," + parent.positionType,
                    content, replyTo.id, replyTo.uid);
        }
        addDisposable(send.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Wrapper<Danmuku>>() {
                    @Override
                    public void accept(Wrapper<Danmuku> resp) throws Exception {
                        super.accept(resp);
                        // Without data nothing is added and no success toast is shown; without the
                        // manager the page is already gone.
                        if (resp.data != null && danmuManager != null) {
                            // Parsed the same way as the loaded danmaku, so the new one is placed
                            // the same way they are.
                            resp.data.setDanmu(DanmuParser.parseDanmu(resp.data));
                            danmuManager.addDanmu(resp.data);
                            // When the manager has a danmaku list dialog, that dialog gets the new
                            // entry too, so it matches the overlay.
                            if (danmuManager.getDialog() != null) {
                                danmuManager.getDialog().addDanmuku(resp.data);
                            }
                            Toast.makeText(GraphicDetailActivity.this, getString(R.string.activity_content_send_complete), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed send shows a toast; the text is lost because the input was
                        // already dismissed.
                        ErrorHandler.showErrorToast(GraphicDetailActivity.this, throwable);
                    }
                }));
    }
}
