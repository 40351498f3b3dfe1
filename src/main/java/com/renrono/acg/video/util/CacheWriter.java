/*
 * Saves the currently visible tabs and a list of content items into local database tables by
 * queuing work through the API client's schedule method. Each write clears its table before it
 * inserts, so a table holds only the items from the most recent call. A null or empty input
 * schedules nothing and leaves the earlier rows in place. The class keeps no state apart from its
 * lazily created shared instance, and the chained variants return that instance so several writes
 * can be strung together.
 */
package com.renrono.acg.video.util;

import com.google.gson.Gson;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.Tab;
import com.renrono.acg.video.storage.database.DatabaseManager;
import com.renrono.acg.video.db.message.RecommendHistoryDao;
import com.renrono.acg.video.db.message.TabDao;

import java.util.ArrayList;
import java.util.List;

public class CacheWriter {

    private static CacheWriter instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static CacheWriter getInstance() {
        if (instance == null) {
            instance = new CacheWriter();
        }

        return instance;
    }

    /**
     * Does the same work as persistTabsChained but returns nothing; the visible tabs are read when
     * this method is called, not when the queued task runs.
     */
    public void persistTabs() {
        final List<Tab> tabs = TabManager.getVisibleTabs();
        if (tabs != null && tabs.size() > 0) {
            ApiClientHolder.getInstance().getApiClient().schedule(new Runnable() {
                @Override
                public void run() {
                    TabDao tabDao = new TabDao(DatabaseManager.getInstance().getDatabase());
                    // Clearing first keeps tabs that are no longer visible from staying next to
                    // the new ones.
                    tabDao.clear();
                    tabDao.insertAll(tabs);
                }
            });
        }
    }

    public CacheWriter persistTabsChained() {
        final List<Tab> tabs = TabManager.getVisibleTabs();
        if (tabs != null && tabs.size() > 0) {
            ApiClientHolder.getInstance().getApiClient().schedule(new Runnable() {
                @Override
                public void run() {
                    TabDao tabDao = new TabDao(DatabaseManager.getInstance().getDatabase());
                    tabDao.clear();
                    tabDao.insertAll(tabs);
                }
            });
        }

        return this;
    }

    public CacheWriter persistContents(final List<Content> contents) {
        if (contents != null && contents.size() > 0) {
            ApiClientHolder.getInstance().getApiClient().schedule(new Runnable() {
                @Override
                public void run() {
                    // Each Content becomes one Gson JSON string, in list order, because the
                    // history table stores strings.
                    List<String> strContents = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < contents.size(); i++) {
                        strContents.add(gson.toJson(contents.get(i)).toString());
                    }
                    RecommendHistoryDao historyDao = new RecommendHistoryDao(DatabaseManager.getInstance().getDatabase());
                    historyDao.clear();
                    historyDao.insertAll(strContents);
                }
            });
        }

        return this;
    }
}
