/*
 * Drives SearchActivity through the search route the app uses and reads its two FeedAdapter lists:
 * search_rv, shown before a search with hot words and history, and search_result_rv, present once
 * results show. Responses arrive asynchronously, so tests poll with await until the expected rows
 * appear. Each test starts with the history rain,fox. The assertions show history reaching
 * AppPrefs only when a page is destroyed, newest keyword first, so pages are destroyed before it
 * is read.
 */
package com.renrono.acg.video.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.SearchActivity;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.NullContentItem;
import com.renrono.acg.video.item.NullSearchItem;
import com.renrono.acg.video.item.SearchDeleteHistoryItem;
import com.renrono.acg.video.item.SearchHeaderItem;
import com.renrono.acg.video.item.SearchHistoryItem;
import com.renrono.acg.video.item.SearchHotItem;
import com.renrono.acg.video.item.SearchRelatedAuthorItem;
import com.renrono.acg.video.item.SearchRelatedTagsItem;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.router.RouterPaths;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The search page against the stand-in backend: hot words, history, results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends MeTestSupport {

    /** Pages left open are closed after each test, so none of them hears the next test's events. */
    private final List<ActivityController<SearchActivity>> opened = new ArrayList<>();

    @Before
    public void storeHistory() {
        // Stored comma-joined, newest first: a search for pixel leads to pixel,rain,fox.
        AppPrefs.getInstance().setSearchHistory("rain,fox");
    }

    @After
    public void closePages() {
        for (ActivityController<SearchActivity> controller : opened) {
            // Some tests destroy their pages themselves; those are skipped so no activity is
            // destroyed twice.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 150 rounds, about three seconds. Each round advances the main looper's clock
        // by 20 ms and also sleeps 20 ms of real time, so work done off the main thread can finish
        // and the results it posts can then run.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition still false after the last round fails
        // the test.
        assertTrue(done.getAsBoolean());
    }

    /** Opens the page the way the app does, through the search route. */
    private ActivityController<SearchActivity> open(String keyword, boolean search) {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        // Only the keyword and the last flag vary between tests. With the flag set, the page
        // searches the keyword at once. Without it, an empty search falls back to the keyword, as
        // anEmptyKeywordSearchesTheHintOrNothing shows.
        Router.getRouterApi().openSearch(keyword, -1, -1L, "", -1L, "", -1, "page_test", search);
        ActivityController<SearchActivity> controller =
                Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        opened.add(controller);
        return controller;
    }

    private static List<ListItem> before(SearchActivity page) {
        return ((FeedAdapter) ((RecyclerView) page.findViewById(R.id.search_rv)).getAdapter()).getItems();
    }

    /** The result list, once the result fragment shows. */
    private static List<ListItem> results(SearchActivity page) {
        RecyclerView list = page.findViewById(R.id.search_result_rv);
        // Returns null until the result fragment's list exists, so await conditions keep polling
        // instead of failing.
        return list == null ? null : ((FeedAdapter) list.getAdapter()).getItems();
    }

    private static View row(SearchActivity page, int position) {
        RecyclerView list = page.findViewById(R.id.search_rv);
        // Forces a measure and layout at a fixed 720 by 2000 pixel size so the list has bound
        // child views to return. A row lying below 2000 pixels would still come back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void typeAndSearch(SearchActivity page, String text) {
        EditText edit = page.findViewById(R.id.search_et);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void openingShowsHotWordsAndStoredHistory() throws Exception {
        SearchActivity page = open(null, false).get();

        // In the before list, hot words sit at 0. From index 2 come the history rows in stored
        // order (rain, fox), then the delete-all row at 4.
        await(() -> before(page).get(0) instanceof SearchHotItem);
        List<ListItem> items = before(page);
        assertEquals("mecha", ((SearchHotItem) items.get(0)).getHots().get(0).key);
        assertEquals("rain", ((SearchHistoryItem) items.get(2)).getHistory().getContent());
        assertEquals("fox", ((SearchHistoryItem) items.get(3)).getHistory().getContent());
        assertTrue(items.get(4) instanceof SearchDeleteHistoryItem);
        assertEquals(View.VISIBLE, page.findViewById(R.id.befor_ll).getVisibility());

        // typing and clearing before any search shows the stored history again
        EditText edit = page.findViewById(R.id.search_et);
        // Text changes alone do not search. Clearing the text restores the history rows at the
        // same positions.
        edit.setText("ra");
        edit.setText("");
        assertEquals("fox", ((SearchHistoryItem) before(page).get(3)).getHistory().getContent());
    }

    @Test
    public void searchingShowsResultsAndKeepsTheKeywordInHistory() throws Exception {
        ActivityController<SearchActivity> controller = open(null, false);
        SearchActivity page = controller.get();
        typeAndSearch(page, "pixel");

        // At least four rows: an author row, a tags row and two content rows.
        await(() -> results(page) != null && results(page).size() >= 4);
        List<ListItem> items = results(page);
        assertEquals("Pixel Fox", ((SearchRelatedAuthorItem) items.get(0)).getAuthors().get(0).name);
        assertEquals(2, ((SearchRelatedTagsItem) items.get(1)).getTags().size());
        assertEquals(3, ((ContentItem) items.get(2)).getContent().contentId);
        assertEquals(4, ((ContentItem) items.get(3)).getContent().contentId);
        assertEquals(View.VISIBLE, page.findViewById(R.id.result_ll).getVisibility());

        // Destroying this page writes its history, putting pixel ahead of rain,fox.
        controller.pause().stop().destroy();
        assertEquals("pixel,rain,fox", AppPrefs.getInstance().getSearchHistory());

        // a keyword with a space reaches the stand-in whole: the tag's works
        SearchActivity again = open(null, false).get();
        typeAndSearch(again, "pixel art");
        await(() -> results(again) != null && results(again).size() >= 3);
        assertEquals(3, ((ContentItem) results(again).get(1)).getContent().contentId);
        assertEquals(4, ((ContentItem) results(again).get(2)).getContent().contentId);
    }

    @Test
    public void routedKeywordSearchesAtOnceAndNothingFoundShowsHotWords() throws Exception {
        SearchActivity page = open("zzz", true).get();

        // Exactly two rows: the nothing-found marker, then a header holding the hot list, whose
        // second word is pixel.
        await(() -> results(page) != null && results(page).size() == 2);
        assertTrue(results(page).get(0) instanceof NullSearchItem);
        assertEquals("pixel", ((SearchHeaderItem) results(page).get(1)).getHotList().get(1).key);
        assertEquals("zzz", ((EditText) page.findViewById(R.id.search_et)).getText().toString());
    }

    @Test
    public void anEmptyKeywordSearchesTheHintOrNothing() throws Exception {
        SearchActivity plain = open(null, false).get();
        typeAndSearch(plain, "");
        // With no keyword and no hint nothing is searched, so after the queue runs the result area
        // stays hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, plain.findViewById(R.id.result_ll).getVisibility());

        SearchActivity hinted = open("mecha", false).get();
        typeAndSearch(hinted, "");
        // a list shorter than the screen asks for the next page at once, which ends it
        await(() -> results(hinted) != null && results(hinted).size() == 3);
        // The hint mecha was searched: one work at index 1, then the end-of-list marker at 2.
        assertEquals(1, ((ContentItem) results(hinted).get(1)).getContent().contentId);
        assertTrue(results(hinted).get(2) instanceof NullContentItem);

        // a link without a keyword opens the page without searching, and the stored history stays
        ActivityController<SearchActivity> linked = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(RouterPaths.SEARCH))).setup();
        typeAndSearch(linked.get(), "pixel");
        linked.pause().stop().destroy();
        // Only linked has been destroyed at this point. plain and hinted, which searched mecha,
        // are closed later in closePages, so their history does not appear here.
        assertEquals("pixel,rain,fox", AppPrefs.getInstance().getSearchHistory());
    }

    @Test
    public void historyRowsDeleteOneAndTheLastRowClearsAll() throws Exception {
        ActivityController<SearchActivity> controller = open(null, false);
        SearchActivity page = controller.get();
        await(() -> before(page).get(0) instanceof SearchHotItem);

        // Deleting rain at row 2 leaves four rows, and the delete-all row moves up from position 4
        // to 3.
        row(page, 2).findViewById(R.id.delete_iv).performClick();
        assertEquals(4, before(page).size());
        row(page, 3).performClick();
        // The delete-all row removes every history row, leaving only the hot words.
        assertEquals(1, before(page).size());
        assertTrue(before(page).get(0) instanceof SearchHotItem);

        controller.pause().stop().destroy();
        // Destroying the page writes the cleared history back.
        assertEquals("", AppPrefs.getInstance().getSearchHistory());
    }
}
