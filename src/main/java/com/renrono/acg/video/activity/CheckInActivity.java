/*
 * Loads the signed-in user's check-in days for this month and lays them out in a seven-column
 * grid. The week labels are added first, so they fill the first cells, and then each day from the
 * server's list takes one cell in the order given. A failed load goes to ErrorHandler, whose
 * callback either retries the whole load or opens the login page.
 */
package com.renrono.acg.video.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.CheckIn;
import com.renrono.acg.video.bean.Day;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.MonthItem;
import com.renrono.acg.video.item.WeekItem;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.TrackingConstants;
import com.renrono.acg.video.util.UserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * The check-in page (route internal_checkIn): this month's calendar in seven columns under the
 * week header; today's cell checks in (MonthViewHolder).
 */
public class CheckInActivity extends BaseActivity {

    /**
     * Created once in onCreate; loadMonth only appends to it.
     */
    private FeedAdapter adapter;

    @Override
    public void trackPage() {
        setPageName(TrackingConstants.PageNames.PAGE_CHECK_IN);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        // The loading view is shown before the request starts, with the sign-in string as its
        // text.
        showLoading(getString(R.string.fragment_usercenter_sign));
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.check_in_rv);
        // Seven spans per row with one cell per item, so, for example, the 14th item added sits in
        // the second row, last column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        adapter = new FeedAdapter(this);
        recyclerView.setAdapter(adapter);
        loadMonth();
    }

    private void loadMonth() {
        // The request carries the token and the current time; results are handled on the main
        // thread because they touch the adapter and the resources.
        addDisposable(RetrofitClient.getApiService().getCheckIn(UserManager.getInstance().getToken(), System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Wrapper<CheckIn>>() {
                    @Override
                    public void accept(@NonNull Wrapper<CheckIn> wrapper) throws Exception {
                        super.accept(wrapper);
                        List<ListItem> items = new ArrayList<>();
                        for (String label : getResources().getStringArray(R.array.check_in_week)) {
                            items.add(WeekItem.create(label));
                        }
                        // each cell carries today's date: only the cell of that day checks in
                        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        for (Day day : wrapper.data.days) {
                            // Every cell is given the same day of month from the device calendar,
                            // for example 15 on the 15th, for MonthItem to compare against its own
                            // day.
                            items.add(MonthItem.of(day, today));
                        }
                        // Appended, not replaced; a retry reaches this only after the earlier load
                        // failed and added nothing.
                        adapter.appendAll(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ErrorHandler.handleError(CheckInActivity.this, throwable, new ErrorHandler.CompletionCallback() {
                            @Override
                            public void onSuccess() {
                                // Runs when the error handler reports the problem resolved; the
                                // whole month is requested again.
                                loadMonth();
                            }

                            @Override
                            public void onFailure() {
                                // Otherwise the login page opens with this page's name as its
                                // source.
                                Router.getRouterApi().openLogin(getPageName());
                            }
                        });
                    }
                }));
    }
}
