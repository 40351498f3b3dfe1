/*
 * Shows a horizontal strip of recommended authors for one piece of content. loadRelated sends one
 * request, and on the main thread it either fills the adapter behind a leading spacer or hides the
 * whole container when the result is null, empty or failed. The request's Disposable is handed to
 * the activity through addDisposable.
 */
package com.renrono.acg.video.util.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.NullItem;
import com.renrono.acg.video.item.RelativeAuthorItem;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.UserManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class RelatedAuthorPanel {
    private LinearLayout container;
    private RecyclerView recyclerView;

    private FeedAdapter adapter;

    private BaseActivity activity;

    /**
     * Set before the request is sent, so any later call returns at once without retrying, even
     * after a failure.
     */
    private boolean loaded = false;

    public RelatedAuthorPanel(View rootView, BaseActivity activity) {
        this.activity = activity;
        container = rootView.findViewById(R.id.relative_author_ll);
        recyclerView = rootView.findViewById(R.id.relative_author_rv);
        adapter = new FeedAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void loadRelated(long contentId) {
        if (!loaded) {
            loaded = true;
            // Sends the current user's token, the content id and the current time in milliseconds.
            activity.addDisposable(RetrofitClient.getApiService().getContentRecommend(UserManager.getInstance().getToken(), contentId, System.currentTimeMillis(), 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseConsumer<Wrapper<List<ContentRecommend>>>() {
                        @Override
                        public void accept(@NonNull Wrapper<List<ContentRecommend>> data) throws Exception {
                            if (null == data || null == data.data) {
                                container.setVisibility(View.GONE);
                                return;
                            }

                            List<ContentRecommend> list = data.data;
                            if (list.size() > 0) {
                                container.setVisibility(View.VISIBLE);
                                List<ListItem> itemList = new ArrayList<>();
                                // A blank leading column 18 dp wide, converted to pixels, comes
                                // before the first author so the strip is inset from the edge.
                                itemList.add(NullItem.ofColumn(DeviceUtils.dpToPx(activity, 18.0F)));
                                for (ContentRecommend notice : list) {
                                    itemList.add(RelativeAuthorItem.create(notice));
                                }
                                // Appends rather than replaces; because the loaded flag allows
                                // only one response, the list is filled once.
                                adapter.appendAll(itemList);
                            } else {
                                container.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Any error hides the strip instead of leaving an empty row.
                            container.setVisibility(View.GONE);
                        }
                    }));
        }
    }

    /**
     * Measured height plus vertical padding; this counts only the padding until the container has
     * been measured.
     */
    public int getContentHeight() {
        return container.getMeasuredHeight() + container.getPaddingTop() + container.getPaddingBottom();
    }

}
