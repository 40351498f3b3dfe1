/*
 * Signs in, opens MyInfoUpdateActivity and edits name, sex and birthday through its views. Each
 * change is checked on screen or in AppPrefs, and finally in the profile the server stored. The
 * birthday dialog is driven through its MaterialCalendarView cells, found by dayCell, and through
 * its year list. A date after today must be refused with a toast while the dialog stays open.
 */
package com.renrono.acg.video.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.MyInfoUpdateActivity;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.bean.UserDetail;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyInfoUpdateTest extends MeTestSupport {

    private static String text(MyInfoUpdateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The calendar's cell for a date, as a tap would hit it. */
    private static View dayCell(View v, CalendarDay date) throws Exception {
        // Depth-first search for a visible view whose class is named DayView and whose getDate(),
        // called by reflection, equals date. It gives null when none matches, which is why callers
        // wait until it is non-null after paging.
        if (v.getClass().getSimpleName().equals("DayView") && v.getVisibility() == View.VISIBLE) {
            Method getDate = v.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (date.equals(getDate.invoke(v))) return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = dayCell(((ViewGroup) v).getChildAt(i), date);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void nameSexAndBirthdayEditsAreSavedAndShown() throws Exception {
        User user = login("13800000002", "secret2");
        final MyInfoUpdateActivity activity = Robolectric.buildActivity(MyInfoUpdateActivity.class).setup().get();
        // Waits until the server's profile has filled the name field and the sex label.
        waitUntil(() -> "Ren".equals(text(activity, R.id.my_info_name_et)) && "男".equals(text(activity, R.id.my_info_sex_tv)));

        ((TextView) activity.findViewById(R.id.my_info_name_et)).setText("Renka");
        activity.findViewById(R.id.my_info_name_save_tv).performClick();
        // The save has gone through once AppPrefs holds the new name.
        waitUntil(() -> "Renka".equals(AppPrefs.getInstance().getUserName()));

        activity.findViewById(R.id.my_info_sex_rl).performClick();
        // The female choice in the sex dialog; the label then changes to the matching text.
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_female_tv).performClick();
        waitUntil(() -> "女".equals(text(activity, R.id.my_info_sex_tv)));

        activity.findViewById(R.id.my_info_birth_rl).performClick();
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MaterialCalendarView calendar = dialog.findViewById(R.id.birth_calendar_view);
        // a date after today (the 1st of next month) is refused and the dialog stays
        Calendar now = Calendar.getInstance();
        // today is taken before the Calendar is moved on a month.
        CalendarDay today = CalendarDay.from(now);
        now.add(Calendar.MONTH, 1);
        // Built with Calendar's own month number. In December, add() rolls into January of the
        // next year, so later is the 1st of January of that year.
        CalendarDay later = CalendarDay.from(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        // The calendar opens on the current month, so it must page forward before a cell for later
        // exists.
        calendar.goToNext();
        waitUntil(() -> dayCell(dialog, later) != null);
        dayCell(dialog, later).performClick();
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertEquals(activity.getString(R.string.dialog_birth_error_date), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // today is taken
        calendar.goToPrevious();
        waitUntil(() -> dayCell(dialog, today) != null);
        dayCell(dialog, today).performClick();
        dialog.findViewById(R.id.confirm_tv).performClick();
        // The label is expected as yyyy-MM-dd in the default locale.
        final String birth = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today.getDate());
        waitUntil(() -> birth.equals(text(activity, R.id.my_info_birth_tv)));

        UserDetail saved = RetrofitClient.getApiService().getPersonalInfo(user.token, System.currentTimeMillis()).blockingFirst().data;
        assertEquals("Renka", saved.name);
        // The server stores the female choice as gender 2.
        assertEquals(2, saved.gender);
        // The stored birthday is the millisecond time of today.getDate().
        assertEquals(today.getDate().getTime(), saved.birthDate);

        // a year picked in the year list moves the picked day to that year
        activity.findViewById(R.id.my_info_birth_rl).performClick();
        final View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        again.findViewById(R.id.year_tv).performClick();
        final RecyclerView years = again.findViewById(R.id.birth_year_rv);
        // The year list starts at 1900, so position 2000 - 1900 = 100 holds 2000. Scrolling alone
        // does not bind that row, hence the wait for its holder.
        years.scrollToPosition(2000 - 1900);
        waitUntil(() -> years.findViewHolderForAdapterPosition(2000 - 1900) != null);
        years.findViewHolderForAdapterPosition(2000 - 1900).itemView.findViewById(R.id.year_tv).performClick();
        again.findViewById(R.id.confirm_tv).performClick();
        // Month and day stay as first picked; only the four-digit year becomes 2000.
        waitUntil(() -> ("2000" + birth.substring(4)).equals(text(activity, R.id.my_info_birth_tv)));
    }
}
