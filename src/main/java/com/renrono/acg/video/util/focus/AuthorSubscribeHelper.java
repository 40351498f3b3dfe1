/*
 * Keeps one author's follow button in step with the app-wide follow state and sends follow or
 * unfollow requests when the button is tapped. The host fragment or activity creates a helper,
 * optionally sets the source id and tag, then calls bind. A tap flips the state cached in
 * FocusCache and posts it to the server. When the server confirms, the cache is updated, and
 * FocusCache calls back onFocusChanged on every registered helper so that each one redraws its own
 * button. The host's lifecycle calls destroy, which unregisters the helper and cancels any request
 * still running.
 */
package com.renrono.acg.video.util.focus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.activity.LoginActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.fragment.BaseFragment;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.util.lifecycle.Destroyable;
import com.renrono.acg.video.widget.SubscribeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Each instance serves one button, and FocusCache holds a reference to it until destroy runs.
 */
public class AuthorSubscribeHelper implements FocusListener, Destroyable {

    private Context context;
    private BaseFragment host;
    private SubscribeTextView subscribeView;
    private Author author;
    private CompositeDisposable disposable;
    /**
     * True from the moment a request is sent until its success or error callback runs; taps in
     * between are ignored, so one button never has two requests in flight.
     */
    private boolean requesting;
    /**
     * Used only for analytics and stays 0 if setSourceId is never called; sourceTag below likewise
     * stays null.
     */
    private long sourceId;
    private String sourceTag;

    /**
     * Passed unchanged to every setSubscribe call; the three-argument create leaves it false.
     */
    private boolean compact = false;

    /**
     * When host is null, context must be a BaseActivity, since it is cast to one to register for
     * release and later to open login.
     */
    private AuthorSubscribeHelper(Context context, BaseFragment host, SubscribeTextView subscribeView) {
        if (context == null)
            throw new NullPointerException();
        this.context = context;
        this.host = host;
        this.subscribeView = subscribeView;
        // Registers before any bind, so no cache change is missed; the cache keeps this object
        // reachable until destroy removes it.
        FocusCache.getInstance().addListener(this);
        if (host != null) {
            host.addSubscription(this);
        } else {
            // the hosting context is an activity
            ((BaseActivity)context).addReleasable(this);
        }
        disposable = new CompositeDisposable();
    }

    private AuthorSubscribeHelper(Context context, BaseFragment host, SubscribeTextView subscribeView, boolean compact) {
        if (context == null)
            throw new NullPointerException();
        this.compact = compact;
        this.context = context;
        this.host = host;
        this.subscribeView = subscribeView;
        FocusCache.getInstance().addListener(this);
        if (host != null) {
            host.addSubscription(this);
        } else {
            // the hosting context is an activity
            ((BaseActivity)context).addReleasable(this);
        }
        disposable = new CompositeDisposable();
    }

    public static AuthorSubscribeHelper create(Context context, BaseFragment host, SubscribeTextView subscribeView) {
        AuthorSubscribeHelper h = new AuthorSubscribeHelper(context, host, subscribeView);
        return h;
    }

    public static AuthorSubscribeHelper create(Context context, BaseFragment host, SubscribeTextView subscribeView, boolean compact) {
        AuthorSubscribeHelper h = new AuthorSubscribeHelper(context, host, subscribeView, compact);
        return h;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * The button shows the cached state for a.uid, and getFocus stores a.focus when no entry
     * exists yet. Taps pass an empty frompage, so trackFocus sends nothing and the analytics use
     * the host's page name.
     */
    public void bind(final Author a) {
        author = a;
        subscribeView.setSubscribe(FocusCache.getInstance().getFocus(a.uid, a.focus), compact);
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFocus(a);
            }
        });
    }

    /**
     * Like the other bind, but the tag reaches trackFocus, and a tag of "author_card" replaces the
     * page name in the analytics calls.
     */
    public void bind(final Author a, final String tag) {
        author = a;
        subscribeView.setSubscribe(FocusCache.getInstance().getFocus(a.uid, a.focus), compact);
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFocus(a,tag);

            }
        });
    }

    private void toggleFocus(final Author a) {
        toggleFocus(a,"");
    }

    /**
     * Does nothing while a request is pending. The UI changes only after the server answers, by
     * way of FocusCache.setFocus and onFocusChanged, never in advance.
     */
    private void toggleFocus(final Author a, final String frompage) {
        if (!requesting) {
            final String token = UserManager.getInstance().getToken();
            // With no token it starts LoginActivity with request code 1; requesting stays false,
            // so the user can tap again after logging in.
            if (TextUtils.isEmpty(token)) {
                ((BaseActivity)context).startActivityForResult(new Intent(context, LoginActivity.class),1);
            } else {
                requesting = true;
                // The target is the inverse of the cached state: cached 1 gives 0 (unfollow),
                // while cached 0 or any other value gives 1 (follow).
                final int targetFocus = FocusCache.getInstance().getFocus(a.uid, a.focus) == 1 ? 0 : 1;
                String curpage = "";
                // Page name for the analytics: the fragment's page when hosted by a fragment,
                // otherwise the activity's.
                if (host!=null){
                    curpage = host.getPageName();
                }else if(context!=null){

                    curpage =((BaseActivity)context).getPageName();
                }
                Analytics.reportAuthorFocus(a, sourceId, "author_card".equals(frompage) ?"author_card":curpage, targetFocus);
                EventReporter.reportAuthorFocus(a, "author_card".equals(frompage) ? "author_card" : curpage, targetFocus);
                trackFocus(a,frompage,targetFocus);
                // Replaces the container on every request, so only the newest request can deliver
                // a result; this also works after destroy has set it to null.
                if (disposable != null) {
                    disposable.dispose();
                }
                disposable = new CompositeDisposable();
                disposable.add(
                    RetrofitClient.getApiService().postPersonalFocus(token, System.currentTimeMillis(), a.uid, targetFocus).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Wrapper<String>>() {
                        @Override
                        public void accept(@NonNull Wrapper<String> wrapper) throws Exception {
                            super.accept(wrapper);
                            // setFocus notifies every listener, including this one, and
                            // onFocusChanged then redraws the button and updates author.focus.
                            int toFocus = targetFocus;
                            FocusCache.getInstance().setFocus(a.uid, toFocus);
                            requesting = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Cleared before ErrorHandler runs, so that the retry in onSuccess is
                            // not blocked by the guard.
                            requesting = false;
                            ErrorHandler.handleError(context, throwable, new ErrorHandler.CompletionCallback() {
                                @Override
                                public void onSuccess(){
                                    // The retry uses the one-argument overload, so frompage
                                    // becomes "": the trackFocus events are not repeated, and the
                                    // analytics use the page name even for "author_card". The
                                    // target is recomputed from the unchanged cache, so it is the
                                    // same as before.
                                    toggleFocus(a);
                                }

                                @Override
                                public void onFailure() {
                                    Router.getRouterApi().openLogin(((BaseActivity) context).getPageName());
                                }
                            });
                        }
                    })
                );
            }
        }
    }

    @Override
    public void onFocusChanged(long uid, int focus) {
        // Ignores the change unless it is for this author or is the reset signal ALL_UIDS.
        if (author == null || subscribeView == null || (author.uid != uid && uid != FocusCache.ALL_UIDS)) {
            if (author != null && subscribeView != null) {
                // For a change to some other author, the button is set back to this author's last
                // known state.
                subscribeView.setSubscribe(author.focus, compact);
            }
            return;
        }
        // On a reset, FocusCache sends focus 0, so every bound button shows not-followed.
        subscribeView.setSubscribe(focus, compact);
        author.focus = focus;
        author.focus = focus;
    }

    /**
     * Called through Destroyable by the host that registered this helper in the constructor.
     */
    public void destroy() {
        FocusCache.getInstance().removeListener(this);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Sends extra events only for the frompage values checked below; an empty or unknown value
     * sends nothing. to is always 0 or 1 here, taken from targetFocus.
     */
    private void trackFocus(Author a,String frompage,int to) {
        if (!TextUtils.isEmpty(frompage)) {

            if ("hot_author".equals(frompage)) {
                if (to == 1) {
                    Analytics.reportFindAllClick("hot_author_focus");
                    EventReporter.reportFindAllClick("hot_author_focus");
                    Analytics.reportFindFocusAuthorClick(a.name,a.uid);
                    EventReporter.reportFocusAuthorClick(a.name);
                } else if (to == 0) {
                    Analytics.reportFindAllClick("del_hot_author_focus");
                    EventReporter.reportFindAllClick("del_hot_author_focus");
                }
            }
            if ("like_author".equals(frompage)) {
                if (to == 1) {
                    Analytics.reportFindAllClick("like_author_focus");
                    EventReporter.reportFindAllClick("like_author_focus");
                    Analytics.reportFindFocusAuthorClick(a.name,a.uid);
                    EventReporter.reportFocusAuthorClick(a.name);
                } else if (to == 0) {
                    Analytics.reportFindAllClick("del_like_author_focus");
                    EventReporter.reportFindAllClick("del_like_author_focus");
                }
            }

            // For this source, the event goes on RxBus for in-app subscribers rather than to
            // analytics.
            if ("subscribe_author".equals(frompage)) {
                if (to == 1) {
                   RxBus.getInstance().post(new ContentActionHolder("subscribe_author"));
                } else if (to == 0) {
                    RxBus.getInstance().post(new ContentActionHolder("unsubscribe_author"));
                }
            }
            // Only this source reports sourceId and sourceTag, so set them before binding with
            // "subscribe_flay".
            if ("subscribe_flay".equals(frompage)) {
                if (to == 1) {
                    EventReporter.reportVideoPlayClick("subscribe");
                    Analytics.reportVideoPlayClick(a.uid,a.name,sourceId,sourceTag,"subscribe");
                } else if (to == 0) {
                    EventReporter.reportVideoPlayClick("un_subscribe");
                    Analytics.reportVideoPlayClick(a.uid,a.name,sourceId,sourceTag,"un_subscribe");
                }
            }


        }
    }
}
