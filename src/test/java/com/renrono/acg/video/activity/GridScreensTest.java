/*
 * Robolectric tests that start the author, tag, album and rank list, and my-likes screens against
 * the backend reached through RetrofitClient, then check their grids, headers and status layouts.
 * login goes straight through the API and stores the token in AppPrefs, so any screen built
 * afterwards acts as logged in. Loads finish on other threads, so checks wait in await, which
 * steps the main looper and sleeps between tries. grid and count read the ContentGridAdapter
 * behind a PullToRefreshRecyclerView, and they tolerate views that don't exist yet.
 */
package com.renrono.acg.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.ContentGridAdapter;
import com.renrono.acg.video.adapter.FragmentListAdapter;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.core.RequestManager;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.widget.refresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The author page, tag page, album / rank list and my likes against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class GridScreensTest extends MeTestSupport {

    /**
     * Blocking login by phone and code. The token is stored so the screens read it from AppPrefs,
     * and it is returned for direct API calls.
     */
    private static String login(String phone) {
        User user = RetrofitClient.getApiService().codeLogin(phone, "123456").blockingFirst().data;
        AppPrefs.getInstance().setToken(user.token);
        return user.token;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 150 rounds, each moving the main looper's clock 20 ms and sleeping 20 ms of real
        // time so network threads can answer: about 3 s of each. The final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The grid in a refresh view, or null while the view is not shown. */
    private static ContentGridAdapter grid(View refreshView) {
        // A tab's fragment may not have its view yet, hence the null check. The cast expects a
        // PullToRefreshRecyclerView whose adapter is a ContentGridAdapter.
        return refreshView == null ? null
                : (ContentGridAdapter) ((PullToRefreshRecyclerView) refreshView).getRefreshableView().getAdapter();
    }

    private static int count(View refreshView) {
        ContentGridAdapter grid = grid(refreshView);
        // -1 rather than 0 for a missing grid, so a wait for an exact size can't pass before the
        // grid exists.
        return grid == null ? -1 : grid.getData().size();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Empty text for a missing view keeps await lambdas from throwing while the screen is
        // still building.
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void routedAuthorPageShowsProfileAndWorksAndFollowingChangesFans() throws Exception {
        login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // The router only starts an activity. The intent it started is read back from the
        // application's shadow and used to build the page, so the routed extras are what get
        // tested.
        Router.getRouterApi().openAuthor(201, "page_test");
        Intent routed = shadowOf(app).getNextStartedActivity();
        AuthorActivity page = Robolectric.buildActivity(AuthorActivity.class, routed).setup().get();
        // The adapter is taken once, right after setup; the waits below read its data as the load
        // arrives.
        ContentGridAdapter works = grid(page.findViewById(R.id.authorRecyclerView));

        await(() -> works.getData().size() == 2);
        assertEquals("Studio Kumo", text(page, R.id.user_nickname_tv));
        assertTrue(text(page, R.id.author_fans_tv).startsWith("12"));
        // the header's likes are those of the author's works (3 and 1)
        assertTrue(text(page, R.id.author_like_tv).startsWith("4"));
        page.findViewById(R.id.author_subscribe_tv).performClick();
        // Each click toggles the follow: 12 fans go to 13, and the second click brings them back
        // to 12.
        await(() -> text(page, R.id.author_fans_tv).startsWith("13"));
        page.findViewById(R.id.author_subscribe_tv).performClick();
        await(() -> text(page, R.id.author_fans_tv).startsWith("12"));

        RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.authorRecyclerView)).getRefreshableView();
        // The row at layout position 1 is the one showing work 0, as the last assert checks
        // through the started intent's extra.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.coverBorder).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(works.getItem(0).contentId, video.getLongExtra("content.content.id", 0));
    }

    @Test
    public void unknownAuthorShowsTheRetryLayout() throws Exception {
        // 999 is an id the backend has no author for, so the page falls back to its error layout.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorActivity.class).putExtra("author_id", 999L);
        AuthorActivity page = Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();

        // The error layout's retry click view appearing in the hierarchy shows the swap to the
        // error state happened.
        await(() -> page.findViewById(R.id.parent_status_error_click) != null);
    }

    @Test
    public void tagPageListsHotAndNewTabsAndFollowsTheTag() throws Exception {
        login("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class)
                .putExtra("tag_id", 3L).putExtra("tag_name", "pixel art");
        TagDetailActivity page = Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();

        await(() -> "pixel art".equals(text(page, R.id.headerName)));
        ViewPager pager = page.findViewById(R.id.viewPager);
        FragmentListAdapter tabs = (FragmentListAdapter) pager.getAdapter();
        // Tab 0 is hot and tab 1 is new. Each tab's grid is waited on through count, which stays
        // -1 until that fragment has a view.
        assertEquals(2, tabs.getCount());
        await(() -> count(tabs.getItem(0).getView()) == 2);
        page.findViewById(R.id.tabNew).performClick();
        // The header's new tab moves the pager at once, with no wait.
        assertEquals(1, pager.getCurrentItem());
        await(() -> count(tabs.getItem(1).getView()) == 2);
        // its two works, their 130 views, and "daily", which shares a work with it
        assertEquals("2", text(page, R.id.worksCount));
        assertEquals("130", text(page, R.id.hotCount));
        TextView related = (TextView) ((ViewGroup) page.findViewById(R.id.labelPanel)).getChildAt(0);
        assertEquals("daily", related.getText().toString());
        related.performClick();
        // Clicking the related tag opens its own tag page, whose id is 2.
        assertEquals(2, shadowOf(page).getNextStartedActivity().getLongExtra("tag_id", 0));

        page.findViewById(R.id.headerFocusBtn).performClick();
        await(() -> page.getString(R.string.common_subscribed).equals(text(page, R.id.headerFocusBtn)));
        // The follow is checked at the backend through RequestManager, not only in the button
        // text.
        assertEquals(1, RequestManager.getTagDetail(3L).blockingGet().isFocus);
    }

    @Test
    public void albumAndRankListShowTheirContentsInTheGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlbumListDetailActivity album = Robolectric.buildActivity(AlbumListDetailActivity.class,
                new Intent(app, AlbumListDetailActivity.class).putExtra("album_id", 1L)).setup().get();
        await(() -> count(album.findViewById(R.id.pullRefreshRecyclerView)) == 2);
        ContentGridAdapter albumGrid = grid(album.findViewById(R.id.pullRefreshRecyclerView));
        assertEquals("Best of spring", text(album, R.id.albumTitle));
        // Album 1 holds two items, and the second is content 3.
        assertEquals(3, albumGrid.getItem(1).contentId);

        AlbumListDetailActivity rank = Robolectric.buildActivity(AlbumListDetailActivity.class,
                new Intent(app, AlbumListDetailActivity.class).putExtra("leader_board_type", 1)).setup().get();
        await(() -> count(rank.findViewById(R.id.pullRefreshRecyclerView)) == 4);
        ContentGridAdapter rankGrid = grid(rank.findViewById(R.id.pullRefreshRecyclerView));
        assertEquals(app.getString(R.string.hot_list), text(rank, R.id.albumTitle));
        assertEquals(1, rankGrid.getItem(0).contentId);

        // scrolling down loads the next page, which is empty: the list ends with the "no more" footer
        ((PullToRefreshRecyclerView) rank.findViewById(R.id.pullRefreshRecyclerView)).getRefreshableView().scrollBy(0, 300);
        await(() -> rankGrid.getFooterLayoutCount() == 1);
        // The empty page appends nothing: still 4 items, and only the footer changed.
        assertEquals(4, rankGrid.getData().size());
    }

    @Test
    public void myLikesListsTheUsersLikesAndSendsLoggedOutUsersToLogin() throws Exception {
        // Built before this test logs in, so the page shows its logged-out layout, whose click
        // view leads to LoginActivity.
        MyLikesActivity loggedOut = Robolectric.buildActivity(MyLikesActivity.class).setup().get();
        await(() -> loggedOut.findViewById(R.id.parent_status_unlogin_click) != null);
        loggedOut.findViewById(R.id.parent_status_unlogin_click).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        String token = login("13800000001");
        // Likes content 2 through the API before the screen exists, so the screen's first load has
        // exactly one item. The last argument is 0 here and 1 below, where the like is taken back.
        RetrofitClient.getApiService().postContentLike(token, System.currentTimeMillis(), 2, 0).blockingFirst();
        MyLikesActivity mine = Robolectric.buildActivity(MyLikesActivity.class).setup().get();
        ContentGridAdapter likes = grid(mine.findViewById(R.id.my_like_rv));
        await(() -> likes.getData().size() == 1);
        assertEquals(2, likes.getItem(0).contentId);

        // the like taken back elsewhere, pulling the list down empties it
        RetrofitClient.getApiService().postContentLike(token, System.currentTimeMillis(), 2, 1).blockingFirst();
        View refresh = mine.findViewById(R.id.my_like_rv);
        // A downward drag: down at y 10, moves to 400 and 900, then up at 900, all at x 100 with
        // time 0.
        for (float[] touch : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            // The action is kept as a float in the array and cast back to int; MotionEvent.obtain
            // takes downTime, eventTime, action, x, y and metaState.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) touch[0], 100, touch[1], 0));
        }
        await(() -> likes.getData().isEmpty());
        ArrayList<View> shown = new ArrayList<>();
        // The empty status text must appear exactly once in the window: the empty layout is shown,
        // and no other view carries that text.
        mine.getWindow().getDecorView().findViewsWithText(shown, mine.getString(R.string.status_empty), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
