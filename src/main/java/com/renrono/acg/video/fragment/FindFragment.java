/*
 * Shows a two-column grid of today's recommended content, with pull-to-refresh at both ends.
 * onViewCreated builds the views and loads the first page at once, and every refresh issues the
 * same feed request. The refresh mode decides whether new items go at the top or just before a
 * trailing spacer item. Both success and failure end the refresh animation and then update the
 * empty state. The request's subscription goes through addDisposable, so it is disposed with the
 * fragment.
 */
package com.renrono.acg.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.GridContentAdapter;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.NullItem;
import com.renrono.acg.video.item.TodayFindRecommendsItem;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.widget.refresh.PullToRefreshBase;
import com.renrono.acg.video.widget.refresh.PullToRefreshRecyclerView;
import com.renrono.acg.video.widget.refresh.RefreshView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {
    private GridContentAdapter adapter;
    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView pullToRefresh;

    @Override
    public void trackPage() {
        // Sets the analytics page name; through setPageInfo this also reports exposure while the
        // page is visible.
        setPageName("Page_find");

    }

    public static FindFragment newInstance() {
        return new FindFragment();

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_today, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        initViews(view);
        loadFirstPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public String getPageName() {
        // The empty secondary name is what Analytics receives alongside Page_find.
        return "";
    }


    private void initViews(View holder) {
        // The RecyclerView is taken from the pull-to-refresh wrapper rather than looked up by id.
        pullToRefresh = (PullToRefreshRecyclerView) holder.findViewById(R.id.find_rv);
        recyclerView = pullToRefresh.getRefreshableView();
        // BOTH allows pulling from the start and from the end; onRefresh passes the current mode
        // to loadFeed so the insert position matches the pull direction.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setHeaderLayout(new RefreshView(getContext()));
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadFeed(refreshView.getCurrentMode());
            }
        });
        adapter = new GridContentAdapter(holder.getContext(),this);
        adapter.setFullSpanViewType(R.layout.vh_null_item);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The empty view is set up and shown before any data arrives, since the new adapter has no
        // items.
        initEmptyView(holder);
        showEmptyView(adapter);
    }

    private void loadFirstPage() {
        // The first load and every retry use PULL_FROM_START, so their results are inserted at the
        // top.
        loadFeed(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void loadFeed(final PullToRefreshBase.Mode mode) {
        // The request carries only the token, so both pull directions fetch the same list; only
        // the insert position differs.
        addDisposable(RetrofitClient.getApiService().getTodayFindList(UserManager.getInstance().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<ContentRecommend>>>() {
                    @Override
                    public void accept(Wrapper<List<ContentRecommend>> listWrapper) throws Exception {
                        // Ends the refresh animation first, whatever the payload.
                        pullToRefresh.onRefreshComplete();
                        if (listWrapper != null && listWrapper.data != null) {
                            List<ContentRecommend> items = listWrapper.data;
                            if (items != null && items.size() > 0) {
                                List<ListItem> listItems = new ArrayList<>();
                                for (ContentRecommend item : items) {
                                    // 只保留 101、301 两种类型
                                    if (item.type == 101 || item.type == 301) {
                                        listItems.add(TodayFindRecommendsItem.create(item));
                                    }
                                }
                                // A spacer item with id -1 and a height from spacing_50dp; the
                                // containsItem check keeps a single instance across loads.
                                NullItem nullItem = NullItem.of(-1, getResources().getDimensionPixelOffset(R.dimen.spacing_50dp));
                                if (!adapter.containsItem(nullItem)) {
                                    adapter.addItem(nullItem);
                                }
                                // count includes the spacer, so count - 1 is the spacer's index
                                // while it is last. Example: 6 items plus the spacer gives count
                                // 7, and a pull from the end inserts at 6, keeping the spacer
                                // last. A pull from the start inserts at 0, above everything.
                                int count = adapter.getItemCount();
                                if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
                                    adapter.insertAll(0, listItems);
                                } else {
                                    adapter.insertAll(count - 1, listItems);
                                }

                            }
                        }
                        // Runs after every successful response, including a null wrapper or an
                        // empty list.
                        updateEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        pullToRefresh.onRefreshComplete();
                        // On failure, the retry view appears only when the adapter holds nothing;
                        // existing content stays visible.
                        if (adapter.getItemCount() == 0) {
                            showEmptyViewWithAction(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFirstPage();
                                }
                            }, adapter);
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    private void updateEmptyState() {
        // The retry action reloads from the top.
        if (adapter.getItemCount() == 0) {
            showEmptyViewWithAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            }, adapter);
        } else {
            hideEmptyView();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
