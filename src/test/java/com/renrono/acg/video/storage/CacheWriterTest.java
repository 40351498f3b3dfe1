package com.renrono.acg.video.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.Tab;
import com.renrono.acg.video.db.message.RecommendHistoryDao;
import com.renrono.acg.video.db.message.TabDao;
import com.renrono.acg.video.storage.database.DatabaseManager;
import com.renrono.acg.video.storage.database.TableNames;
import com.renrono.acg.video.util.CacheWriter;
import com.renrono.acg.video.util.TabManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheWriterTest {

    @Test
    public void tabsAndRecommendHistoryAreStoredAndReadBack() throws Exception {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[] {"table"});
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        assertTrue(tables.containsAll(Arrays.asList(TableNames.USER, TableNames.TAB,
                TableNames.RECOMMEND_HISTORY, TableNames.USER_MESSAGE, TableNames.SPLASH_AD)));

        Tab tab = new Tab();
        tab.id = 3;
        tab.type = 1;
        tab.name = "anime";
        TabManager.setVisibleTabs(Collections.singletonList(tab));
        Content first = new Content();
        first.contentId = 42;
        first.title = "first";
        Content second = new Content();
        second.contentId = 7;

        CacheWriter.getInstance().persistTabsChained().persistContents(Arrays.asList(first, second));

        TabDao tabDao = new TabDao(db);
        RecommendHistoryDao historyDao = new RecommendHistoryDao(db);
        long deadline = System.currentTimeMillis() + 10000;
        while (historyDao.queryAll().size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        List<Tab> tabs = tabDao.queryAll();
        assertEquals(1, tabs.size());
        assertEquals(3, tabs.get(0).id);
        assertEquals("anime", tabs.get(0).name);
        List<String> history = historyDao.queryAll();
        assertEquals(2, history.size());
        Content back = new Gson().fromJson(history.get(0), Content.class);
        assertEquals(42, back.contentId);
        assertEquals("first", back.title);
        assertEquals(7, new Gson().fromJson(history.get(1), Content.class).contentId);
    }
}
