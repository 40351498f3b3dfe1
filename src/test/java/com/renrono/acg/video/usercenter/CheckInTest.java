/*
 * Covers the check-in calendar reached through the external checkIn link. openLink creates
 * SchemeActivity with the link, takes the intent it starts, checks that it resolves to the
 * expected screen, and sets that screen up. openCheckIn then waits until the calendar adapter
 * holds more than its seven weekday headers. The adapter lists seven WeekItem headers followed by
 * MonthItem cells, with day 1 placed in its weekday's column.
 */
package com.renrono.acg.video.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.CheckInActivity;
import com.renrono.acg.video.activity.LoginActivity;
import com.renrono.acg.video.activity.SchemeActivity;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.item.MonthItem;
import com.renrono.acg.video.item.WeekItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends MeTestSupport {

    /** Opens an external link as SchemeActivity receives it and starts the screen it routes to. */
    public static <T extends Activity> T openLink(String link, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // Only create() runs, since the routing under test happens there; the started intent is
        // then popped from the application's shadow.
        Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    private static FeedAdapter calendar(CheckInActivity page) {
        return (FeedAdapter) ((RecyclerView) page.findViewById(R.id.check_in_rv)).getAdapter();
    }

    private static CheckInActivity openCheckIn() throws Exception {
        CheckInActivity page = openLink("acg://com.renrono.acg/checkIn?source.page=push", CheckInActivity.class);
        // More than seven items means the month cells have arrived after the headers.
        waitUntil(() -> calendar(page).getItemCount() > 7);
        return page;
    }

    /** The cell of this month's day, scrolled into view. */
    private static View cell(CheckInActivity page, int day) {
        // Every item from 7 on is cast to MonthItem while scanning, so the cells before day 1 are
        // MonthItems too.
        int position = 7;
        while (((MonthItem) calendar(page).getItem(position)).getDay().day != day) position++;
        RecyclerView list = page.findViewById(R.id.check_in_rv);
        list.scrollToPosition(position);
        // Scrolling and then idling lets the list bind that position, so its view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int shown(View cell, int id) {
        return cell.findViewById(id).getVisibility();
    }

    @Test
    public void theCheckInLinkShowsThisMonthUnderTheWeekHeader() throws Exception {
        login("13800000001", "secret1");
        CheckInActivity page = openCheckIn();
        assertEquals("Page_check_in", page.getPageName());
        assertEquals("push", page.getSourcePage());

        Calendar first = Calendar.getInstance();
        int today = first.get(Calendar.DAY_OF_MONTH);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so the calendar is Sunday-first. A month starting on
        // Wednesday (4) puts day 1 in column 3, at position 10, and with 31 days the adapter holds
        // 7 + 3 + 31 = 41 items.
        int column = first.get(Calendar.DAY_OF_WEEK) - 1;
        FeedAdapter adapter = calendar(page);
        assertEquals("日", ((WeekItem) adapter.getItem(0)).getLabel());
        assertEquals(1, ((MonthItem) adapter.getItem(7 + column)).getDay().day);
        assertEquals(7 + column + first.getActualMaximum(Calendar.DAY_OF_MONTH), adapter.getItemCount());

        View todayCell = cell(page, today);
        // Before any click, today is neither checked nor marked missed.
        assertEquals(View.GONE, shown(todayCell, R.id.month_has_check_iv));
        assertEquals(View.GONE, shown(todayCell, R.id.month_time_out_tv));
        if (today > 1) { // a day gone by without a check-in shows as missed
            assertEquals(View.VISIBLE, shown(cell(page, today - 1), R.id.month_time_out_tv));
        }
    }

    @Test
    public void checkingInTodayEarnsGoldOnceAndAStaleSecondCheckInIsRefused() throws Exception {
        long uid = login("13800000002", "secret2").uid;
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Both calendars are drawn before the check-in, so stale still offers today afterwards.
        CheckInActivity stale = openCheckIn();
        CheckInActivity page = openCheckIn();

        cell(page, today).performClick();
        waitUntil(() -> shown(cell(page, today), R.id.month_has_check_iv) == View.VISIBLE);
        // One check-in earns 10 gold.
        assertEquals(10, server.gold(uid));

        // a calendar drawn before the check-in offers today again: the server refuses it, and the
        // code shows its message and opens the login page
        cell(stale, today).performClick();
        waitUntil(() -> "already checked in today".equals(ShadowToast.getTextOfLatestToast()));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.resolveActivity(page.getPackageManager()).getClassName());
        // The login page receives the check-in page's name as its source page.
        assertEquals("Page_check_in", login.getData().getQueryParameter("source.page"));
        // The refused check-in earns nothing.
        assertEquals(10, server.gold(uid));

        // A calendar opened afterwards shows today as checked.
        assertEquals(View.VISIBLE, shown(cell(openCheckIn(), today), R.id.month_has_check_iv));
    }
}
