/*
 * Lists the authors the user follows and loads the next page each time the list is scrolled to its
 * end. The scroll listener and the response callbacks share page, loading and noMore. loading
 * stops overlapping requests, noMore stops paging after an empty reply, and page counts only the
 * pages that brought rows. Errors go to ErrorHandler, whose success callback retries the same page
 * and whose failure callback opens login.
 */
package com.renrono.acg.video.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.MySubscribeItem;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.TrackingConstants;
import com.renrono.acg.video.util.UserManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * My subscriptions (route internal_mySubscribe): the authors the user follows, a page at a time as
 * the list reaches its end; a row opens the author and follows or unfollows them.
 */
public class MySubscribeActivity extends BaseActivity {

    private FeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Number of non-empty pages loaded so far; requests ask for page + 1, so the first request
     * asks for page 1.
     */
    private int page;
    /**
     * True while a request is in flight; both callbacks reset it, so a failure does not block
     * later scrolling.
     */
    private boolean loading;
    /**
     * Set once an empty or null page arrives; nothing resets it, so paging stops for the rest of
     * this activity's life.
     */
    private boolean noMore;

    @Override
    public void trackPage() {
        setPageName(TrackingConstants.PageNames.PAGE_MY_SUBSCRIBE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
        showLoading(getString(R.string.my_subscribe_title));
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_subscribe_rv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Loads when the last row becomes visible: with 20 rows, a last visible position
                // of 19 asks for the next page, and the two flags keep repeated scroll events from
                // sending duplicates.
                if (!loading && !noMore && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        loading = true;
        addDisposable(RetrofitClient.getApiService().getPersonalFocusList(UserManager.getInstance().getToken(), System.currentTimeMillis(), page + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Wrapper<List<Author>>>() {
                    @Override
                    public void accept(@NonNull Wrapper<List<Author>> wrapper) throws Exception {
                        super.accept(wrapper);
                        loading = false;
                        if (wrapper.data == null || wrapper.data.isEmpty()) {
                            noMore = true;
                            // An empty first page shows the empty-state footer; an empty later
                            // page only ends paging.
                            if (page == 0) {
                                // 2: the "no authors subscribed yet" tip of this page
                                adapter.showEndFooter(2);
                            }
                            return;
                        }
                        // page advances only after rows arrive, so a failed request is asked for
                        // again under the same number.
                        page++;
                        List<ListItem> items = new ArrayList<>();
                        for (Author author : wrapper.data) {
                            items.add(MySubscribeItem.of(author));
                        }
                        adapter.appendAll(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        loading = false;
                        ErrorHandler.handleError(MySubscribeActivity.this, throwable, new ErrorHandler.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                                // Retries the same page, since the failed request did not advance
                                // page.
                                loadPage();
                            }

                            @Override
                            public void onFailure() {
                                // Opens login with this page's name as the source.
                                Router.getRouterApi().openLogin(getPageName());
                            }
                        });
                    }
                }));
    }
}
