/*
 * Lets the user pick a birth date in a centered dialog that switches between a month calendar and
 * a scrolling year list, then hands the date back as a yyyy-MM-dd string. The constructor parses
 * any incoming date to preselect it, and each calendar selection runs updateSelectedDate, which
 * refreshes the header labels and the fields year, month (0-based), day and birthDate. Tapping the
 * year header fills the year list. A picked year arrives as a YearHolder event on the bus and is
 * applied to the calendar. Confirm rejects dates after today and otherwise passes birthDate to the
 * callback.
 */
package com.renrono.acg.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.MyInfoUpdateActivity;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.YearItem;
import com.renrono.acg.video.model.YearHolder;
import com.renrono.acg.video.net.RxBus;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class BirthChoiceDialog implements View.OnClickListener,OnMonthChangedListener,OnDateSelectedListener {

    /**
     * Bounds of the year list; the calendar's minimum and maximum dates use the same years,
     * 1900-01-01 to 2100-12-31, so both cover 201 years.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private Dialog dialog;
    private View contentView;
    private MaterialCalendarView calendarView;
    private TextView confirmTextView;
    private TextView cancelTextView;

    private Context context;

    /**
     * Selected date parts; month holds 1-12 only briefly after parseBirthDate, and 0-11 once
     * updateSelectedDate has run.
     */
    private int day;
    private int month;
    private int year;
    private int dayOfWeek;

    private CharSequence[] weekDayLabels;

    private TextView yearTextView;
    private TextView monthDayTextView;

    private RecyclerView yearRecyclerView;
    private FeedAdapter yearAdapter;
    private LinearLayoutManager yearLayoutManager;

    /**
     * Captured once at construction, so confirm compares against the moment the dialog was built,
     * not the moment of the tap.
     */
    private Calendar today;
    /**
     * Starts as the caller's string, then is rewritten as yyyy-MM-dd on each selection; confirm
     * passes this value to the callback.
     */
    private String birthDate;
    private CompositeDisposable disposables;

    private MyInfoUpdateActivity.OnValueSelectedListener callback;

    public BirthChoiceDialog(Context context, String birthDate, MyInfoUpdateActivity.OnValueSelectedListener callback) {
        // Only the application context is kept, for resources and the toast; the inflater and
        // Dialog use the caller's context directly.
        this.context = context.getApplicationContext();
        this.birthDate = birthDate;
        this.callback = callback;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_birth_choice, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning rather than combining leaves FLAG_DIM_BEHIND as the only window flag; with
        // dimAmount 0.5 the screen behind is darkened halfway.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // initViews must come first because updateSelectedDate reads calendarView and writes to
        // the header views it finds; disposables must exist before loadUserBirth adds its
        // subscription.
        initViews();
        updateSelectedDate();
        today = Calendar.getInstance();
        disposables = new CompositeDisposable();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                disposables.dispose();
            }
        });
        // Subscribes to year picks on the bus; dismiss or cancel disposes the subscription, so a
        // dialog that has been closed no longer reacts to year picks.
        loadUserBirth();
    }

    /**
     * Fills the field and returns it in resource order, date_one to date_seven, for the calendar's
     * header row.
     */
    private CharSequence[] createWeekDayLabels() {
        weekDayLabels = new CharSequence[7];
        weekDayLabels[0] = context.getResources().getString(R.string.date_one);
        weekDayLabels[1] = context.getResources().getString(R.string.date_two);
        weekDayLabels[2] = context.getResources().getString(R.string.date_three);
        weekDayLabels[3] = context.getResources().getString(R.string.date_four);
        weekDayLabels[4] = context.getResources().getString(R.string.date_five);
        weekDayLabels[5] = context.getResources().getString(R.string.date_six);
        weekDayLabels[6] = context.getResources().getString(R.string.date_seven);
        return weekDayLabels;
    }

    private void initViews() {
        calendarView = (MaterialCalendarView) contentView.findViewById(R.id.birth_calendar_view);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);

        Calendar calendar = Calendar.getInstance();
        // A null, empty or unparseable birthDate leaves calendar at the current date. For
        // "1995-03-07" the parse gives month 3, and set(1995, 2, 7) turns it into Calendar's
        // 0-based month.
        if (!TextUtils.isEmpty(birthDate) && parseBirthDate(birthDate)) {
            calendar.set(year, month - 1, day);
        }
        calendarView.setSelectedDate(calendar.getTime());

        calendarView.setSelectionColor(context.getResources().getColor(R.color.color_0AD8F0));
        calendarView.setMinimumHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        calendarView.setWeekDayLabels(createWeekDayLabels());

        // The title pattern is the four-digit year, the year suffix string, the unpadded month
        // number, then the month suffix string.
        calendarView.setTitleFormatter(new DateFormatTitleFormatter(
                new SimpleDateFormat("yyyy" + context.getResources().getString(R.string.date_year) + "M" + context.getResources().getString(R.string.date_month),
                        Locale.getDefault())));

        calendarView.state().edit().setMinimumDate(CalendarDay.from(1900, 0, 1)).setMaximumDate(CalendarDay.from(2100, 11, 31)).commit();

        // The calendar and, further down, the year list both get half the screen height, e.g. 960
        // px on a 1920 px display; the year list receives this very same LayoutParams object.
        ViewGroup.LayoutParams layoutParams = calendarView.getLayoutParams();
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 2;
        calendarView.setLayoutParams(layoutParams);

        confirmTextView = (TextView) contentView.findViewById(R.id.confirm_tv);
        confirmTextView.setOnClickListener(this);

        cancelTextView = (TextView) contentView.findViewById(R.id.cancel_tv);
        cancelTextView.setOnClickListener(this);

        yearTextView = (TextView) contentView.findViewById(R.id.year_tv);
        yearTextView.setOnClickListener(this);

        monthDayTextView = (TextView) contentView.findViewById(R.id.month_day_tv);
        monthDayTextView.setOnClickListener(this);

        yearRecyclerView = (RecyclerView) contentView.findViewById(R.id.birth_year_rv);
        yearAdapter = new FeedAdapter(context);
        yearLayoutManager = new LinearLayoutManager(context);
        yearRecyclerView.setLayoutManager(yearLayoutManager);
        yearRecyclerView.setAdapter(yearAdapter);
        yearRecyclerView.setVisibility(View.GONE);
        yearRecyclerView.setLayoutParams(layoutParams);

    }

    /**
     * Splits on '-' and reads three integers; fewer than three parts or a non-number returns
     * false. Fields assigned before the failure keep their values until updateSelectedDate
     * overwrites them.
     */
    private boolean parseBirthDate(String birthDate) {
        boolean ok = true;
        try {
            String[] date = birthDate.split("-");
            year = Integer.parseInt(date[0]);
            month = Integer.parseInt(date[1]);
            day = Integer.parseInt(date[2]);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    public void show() {
        dialog.show();
    }

    /**
     * The bus subscription is disposed here as well because Dialog.dismiss does not invoke the
     * cancel listener.
     */
    public void dismiss() {
        if (disposables != null) {
            disposables.dispose();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Shows the year list and rebuilds its items on every tap, scrolled to the selected
            // year.
            case R.id.year_tv:
                switchPicker(true, false);
                populateYears();
                break;

            case R.id.month_day_tv:
                switchPicker(false, true);
                break;

            // With the year list open, cancel only returns to the calendar; from the calendar it
            // closes the dialog.
            case R.id.cancel_tv:
                if (yearRecyclerView.getVisibility() == View.VISIBLE) {
                    switchPicker(false, true);
                } else {
                    dismiss();
                }
                break;

            case R.id.confirm_tv:
                // With the year list open, confirm also just returns to the calendar without
                // reporting a date.
                if (yearRecyclerView.getVisibility() == View.VISIBLE) {
                    switchPicker(false, true);
                    break;
                }
                Calendar tempCalendar = Calendar.getInstance();
                // month is already 0-based from updateSelectedDate, so it is passed to Calendar as
                // is. The time of day is cleared to the day's start, so a date of today does not
                // compare as later than today.
                tempCalendar.clear();
                tempCalendar.set(year, month, day);
                // Rejects a date after now: with today being the 10th, picking the 11th compares
                // greater, so the error toast shows and the dialog stays open.
                if (today.compareTo(tempCalendar) < 0) {
                    Toast toast = Toast.makeText(context, context.getString(R.string.dialog_birth_error_date), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, calendarView.getHeight() / 2);
                    toast.show();
                    return;
                }
                // birthDate here is the yyyy-MM-dd string updateSelectedDate wrote for the
                // confirmed date.
                callback.onValueSelected(birthDate);
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        updateSelectedDate();
    }

    /**
     * Copies the calendar's selection into the fields and headers. For year 1995, month 2 and day
     * 7 the headers read 1995 and 3 followed by the month suffix, 7 and the day suffix, and
     * birthDate becomes "1995-03-07", which parseBirthDate reads back to the same day. With no
     * selection nothing changes.
     */
    private void updateSelectedDate() {
        CalendarDay selectedDate = calendarView.getSelectedDate();
        if (selectedDate != null) {
            year = selectedDate.getYear();// 年份
            month = selectedDate.getMonth();// 月份（0 - 11）
            day = selectedDate.getDay();// 当月的第几天
            dayOfWeek = com.prolificinteractive.materialcalendarview.CalendarUtils.getDayOfWeek(selectedDate.getCalendar()); // 星期几
            yearTextView.setText("" + year);
            monthDayTextView.setText((month + 1) + context.getResources().getString(R.string.date_month)
                    + day + context.getResources().getString(R.string.date_day));
            birthDate = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, day);
        }
    }

    /**
     * 订阅年份选择事件：切回日历，并跳转到所选年份的当前月日
     */
    private void loadUserBirth() {
        disposables.add(RxBus.getInstance().eventsOf(YearHolder.class).subscribe(new Consumer<YearHolder>() {
            @Override
            public void accept(YearHolder holder) throws Exception {
                switchPicker(false, true);
                // Jumps to the picked year with the currently selected month and day, and selects
                // that date so updateSelectedDate reads the new year.
                CalendarDay picked = CalendarDay.from(holder.year, month, day);
                calendarView.setSelectedDate(picked);
                calendarView.setCurrentDate(picked);
                updateSelectedDate();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

    }

    /**
     * Builds one item per year from 1900 to 2100 inclusive, 201 in all, each given the selected
     * year, and scrolls that year into view: 1995 is position 95.
     */
    private void populateYears() {
        yearAdapter.clearItems();
        List<ListItem> items = new ArrayList<>();
        for (int i = MIN_YEAR; i <= MAX_YEAR; i++) {
            items.add(YearItem.create(i, year));
        }
        yearAdapter.replaceAll(items);
        yearLayoutManager.scrollToPosition(year - MIN_YEAR);
    }

    /**
     * Each flag sets its header to colorWhite and its panel visible, or to white_alpha_60 and
     * gone; every call in this class passes opposite flags, so exactly one panel shows.
     */
    private void switchPicker(boolean yearOn, boolean monthOn) {
        if (yearOn) {
            yearTextView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            yearRecyclerView.setVisibility(View.VISIBLE);
        } else {
            yearTextView.setTextColor(context.getResources().getColor(R.color.white_alpha_60));
            yearRecyclerView.setVisibility(View.GONE);
        }
        if (monthOn) {
            monthDayTextView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            calendarView.setVisibility(View.VISIBLE);
        } else {
            monthDayTextView.setTextColor(context.getResources().getColor(R.color.white_alpha_60));
            calendarView.setVisibility(View.GONE);
        }
    }
}
