/*
 * Signs in, follows authors 201 and 202 from their author pages, and checks the subscription list
 * opened by its deep link. The checks cover the empty tip, the rows in follow order, the intent a
 * row starts, and that an unfollow from a row drops the author on the next open. Screens are
 * opened through CheckInTest.openLink, and every server-backed change is awaited with waitUntil.
 */
package com.renrono.acg.video.usercenter;

import static com.renrono.acg.video.usercenter.CheckInTest.openLink;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.AuthorActivity;
import com.renrono.acg.video.activity.MySubscribeActivity;
import com.renrono.acg.video.util.focus.FocusCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySubscribeTest extends MeTestSupport {

    private static MySubscribeActivity openMySubscribe() throws Exception {
        MySubscribeActivity page = openLink("acg://com.renrono.acg/mySubscribe", MySubscribeActivity.class);
        // Ready when at least one item exists and row 0 is bound; an empty list still has one row,
        // the empty-content tip.
        waitUntil(() -> list(page).getAdapter().getItemCount() > 0 && list(page).findViewHolderForAdapterPosition(0) != null);
        return page;
    }

    private static RecyclerView list(MySubscribeActivity page) {
        return page.findViewById(R.id.my_subscribe_rv);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(MySubscribeActivity page, int position) {
        // Throws if the row is not laid out yet, so it is called only after openMySubscribe's
        // wait.
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Follows the author on the author page, as its link opens it. */
    private static void follow(long authorId) throws Exception {
        Activity author = openLink("acg://com.renrono.acg/author?authorId=" + authorId, AuthorActivity.class);
        View root = author.getWindow().getDecorView();
        // The fan count is read only after the page has loaded the author, so the change awaited
        // below comes from the follow click.
        waitUntil(() -> !text(root, R.id.user_nickname_tv).isEmpty());
        String fans = text(root, R.id.author_fans_tv);
        author.findViewById(R.id.author_subscribe_tv).performClick();
        // A changed fan count shows that the follow reached the server.
        waitUntil(() -> !fans.equals(text(root, R.id.author_fans_tv)));
    }

    @Test
    public void mySubscriptionsListTheAuthorsFollowedAndARowOpensItsAuthor() throws Exception {
        login("13800000001", "secret1");
        MySubscribeActivity none = openMySubscribe();
        assertEquals(none.getString(R.string.null_content_tips_for_mysubscrib_activity), text(row(none, 0), R.id.null_tip_tv));

        follow(201);
        follow(202);
        MySubscribeActivity page = openMySubscribe();
        // Rows come in the order the authors were followed, 201 before 202.
        assertEquals(2, list(page).getAdapter().getItemCount());
        assertEquals("Studio Kumo", text(row(page, 0), R.id.vh_my_subscribe_nickname_tv));
        assertEquals("Pixel Fox", text(row(page, 1), R.id.vh_my_subscribe_nickname_tv));

        row(page, 0).performClick();
        // The click only records an intent. It must resolve to AuthorActivity and carry the author
        // id and the source page in its query.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), opened.resolveActivity(page.getPackageManager()).getClassName());
        assertEquals("201", opened.getData().getQueryParameter("authorId"));
        assertEquals("Page_my_subscribe", opened.getData().getQueryParameter("source.page"));

        // unfollowed from its row, the author is gone from the list when it opens again
        row(page, 1).findViewById(R.id.author_subscribe_tv).performClick();
        // The unfollow is done once FocusCache no longer marks 202; a fresh open then lists only
        // author 201.
        waitUntil(() -> !FocusCache.getInstance().isFocused(202));
        MySubscribeActivity after = openMySubscribe();
        assertEquals(1, list(after).getAdapter().getItemCount());
        assertEquals("Studio Kumo", text(row(after, 0), R.id.vh_my_subscribe_nickname_tv));
    }
}
