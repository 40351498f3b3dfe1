/*
 * Draws one day of a seven-column check-in calendar and handles the check-in tap. bind picks a
 * visual style from the day's checkin value and sets margins from the adapter position. Tapping a
 * cell whose index matches its day and whose checkin is not 1 sends a check-in request. Success
 * marks the day, redraws the cell through the adapter and posts a MarkerTen event; an error goes
 * through ErrorHandler, which may retry or open login.
 */
package com.renrono.acg.video.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Day;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.model.MarkerTen;
import com.renrono.acg.video.item.MonthItem;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.annotations.NonNull;

public class MonthViewHolder extends BaseViewHolder<MonthItem> {
    private RelativeLayout monthLayout;
    private TextView dayView;
    private TextView timeOutView;
    private ImageView checkView;

    /**
     * Guards against overlapping requests; it is set before sending and cleared in both the
     * success and the error consumer.
     */
    private boolean checkinPending = false;
    /**
     * The bound item is kept so the success handler can mark and redraw it.
     */
    private MonthItem item;

    public MonthViewHolder(View itemView) {
        super(itemView);
        monthLayout = (RelativeLayout) itemView.findViewById(R.id.month_rl);
        dayView = (TextView) itemView.findViewById(R.id.month_day_tv);
        timeOutView = (TextView) itemView.findViewById(R.id.month_time_out_tv);
        checkView = (ImageView) itemView.findViewById(R.id.month_has_check_iv);
    }

    @Override
    public void bind(MonthItem item) {
        this.item = item;

        Day data = item.getDay();
        updateStyle(data.checkin, data);
        updateMargins(getAdapterPosition());

        // The tag carries the item, so the click handler reads the item bound at click time
        // straight from the view.
        monthLayout.setTag(item);
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthItem v_tag = (MonthItem) v.getTag();
                // For example, index 12 with day 12 and checkin 0 sends a request, while checkin 1
                // or a different index does nothing.
                if (v_tag.getIndex() == v_tag.getDay().day && v_tag.getDay().checkin != 1) {

                    requestCheckin();
                }
            }
        });
    }

    /**
     * A second tap while a request is pending does nothing. The call is added to the activity's
     * disposables and observed on the main thread, since both handlers touch views.
     */
    private void requestCheckin() {
        if (!checkinPending) {
            checkinPending = true;
            Analytics.reportSignInClick();
            EventReporter.reportSignInClick();
            activity.addDisposable(RetrofitClient.getApiService().postCheckIn(UserManager.getInstance().getToken(), System.currentTimeMillis()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Wrapper<String>>() {
                @Override
                public void accept(@NonNull Wrapper<String> response) throws Exception {
                    super.accept(response);
                    checkinPending = false;
                    // Any code other than 200 only shows the server's message; the cell keeps its
                    // style and can be tapped again.
                    if (response.code != 200) {
                        Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
                    } else {
                        // Setting checkin to 1 blocks further taps and makes the next bind draw
                        // the checked style.
                        item.getDay().checkin = 1;//<若打卡成功>
                        adapter.updateItem(getAdapterPosition(), item);
                        RxBus.getInstance().post(new MarkerTen());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // Cleared before ErrorHandler runs so that a retry from onSuccess is not
                    // blocked by the pending flag.
                    checkinPending = false;
                    ErrorHandler.handleError(activity, throwable, new ErrorHandler.CompletionCallback() {
                        @Override
                        public void onSuccess() {
                            requestCheckin();
                        }

                        @Override
                        public void onFailure() {
                            Router.getRouterApi().openLogin(activity.getPageName());
                        }
                    });

                }
            }));

        }
    }

    /**
     * Seven cells per row: every column but the last (position % 7 == 6) gets right spacing, and
     * positions from 7 on get bottom spacing. For example, position 13 is the last cell of the
     * second row, so it gets no right margin and does get a bottom margin.
     */
    private void updateMargins(int position) {
        int spacing = activity.getResources().getDimensionPixelOffset(R.dimen.spacing_4dp);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) monthLayout.getLayoutParams();
        if (position % 7 != 6) {
            layoutParams.rightMargin = spacing;
        } else {
            layoutParams.rightMargin = 0;
        }

        if (position > 6) {
            layoutParams.bottomMargin = spacing;
        }

        monthLayout.setLayoutParams(layoutParams);
    }

    /**
     * Style 0 uses the plain background, dark day text and the time-out label. Style 1 uses the
     * selected background, white text and a check mark. Style 2 is plain with only the day, style
     * 3 is plain with no text, and style 4 hides the cell but keeps its space. Other values make
     * the layout visible and change nothing else.
     */
    private void updateStyle(int style, Day data) {
        String dayStr = "";
        // Pads to two digits: day 5 becomes "05", while day 12 stays "12".
        if (data.day < 10) {
            dayStr = "0" + data.day;
        } else {
            dayStr = "" + data.day;
        }


        monthLayout.setVisibility(View.VISIBLE);
        switch (style) {
            case 0:
                monthLayout.setBackground(activity.getResources().getDrawable(R.drawable.month_bg));
                dayView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                dayView.setVisibility(View.VISIBLE);
                timeOutView.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.GONE);
                dayView.setText(dayStr);
                break;
            case 1:
                monthLayout.setBackground(activity.getResources().getDrawable(R.drawable.month_selected_bg));
                dayView.setVisibility(View.VISIBLE);
                dayView.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                timeOutView.setVisibility(View.GONE);
                checkView.setVisibility(View.VISIBLE);
                dayView.setText(dayStr);
                break;
            case 2:
                monthLayout.setBackground(activity.getResources().getDrawable(R.drawable.month_bg));
                dayView.setVisibility(View.VISIBLE);
                dayView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                timeOutView.setVisibility(View.GONE);
                checkView.setVisibility(View.GONE);
                dayView.setText(dayStr);
                break;
            case 3:
                monthLayout.setBackground(activity.getResources().getDrawable(R.drawable.month_bg));
                dayView.setVisibility(View.GONE);
                timeOutView.setVisibility(View.GONE);
                checkView.setVisibility(View.GONE);
                break;
            case 4:
                monthLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
