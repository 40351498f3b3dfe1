/*
 * Holds app-wide gold state in one eagerly created singleton: the balance, an on/off switch, a
 * limit, reward flag, extra gold and rate, and reward configs grouped by type. Apart from getGold
 * and groupGoldConfigs, members are plain setters and getters with no checks. Integers start at 0
 * and the reward flag at false, while enabled starts true. getGold reads from stored preferences
 * while no login token is present and otherwise returns the last value passed to setGold.
 */
package com.renrono.acg.video.util;

import android.text.TextUtils;

import com.renrono.acg.video.bean.GoldConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldStore {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static GoldStore instance = new GoldStore();

    private Map<Integer, List<GoldConfig>> goldConfigs;

    private int goldLimit;

    private boolean enabled;

    private int gold;

    private boolean rewardFlag;

    private int extraGold;

    private int extraRate;

    private GoldStore() {
        enabled = true;
    }

    public int getExtraGold() {
        return extraGold;
    }

    public void setExtraGold(int extraGold) {
        this.extraGold = extraGold;
    }

    public int getExtraRate() {
        return extraRate;
    }

    public void setExtraRate(int extraRate) {
        this.extraRate = extraRate;
    }

    public void setGoldLimit(int gold) {
        this.goldLimit = gold;
    }

    public int getGoldLimit() {
        return goldLimit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static GoldStore getInstance() {
        return instance;
    }

    public int getGold() {
        // With no token, the stored total replaces the cached field on each call. For example,
        // stored 30 and setGold(50) gives 30 until a token exists, then 30 stays cached until the
        // next setGold.
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            AppPrefs prefs = AppPrefs.getInstanceFor("acgfun.save.gold");
            gold = prefs.getTotalGolds();
            return gold;
        }
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean isRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(boolean rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    /**
     * Buckets configs by their type field, keeping input order in each bucket. Types [1, 2, 1]
     * give {1: [first, third], 2: [second]}. A null list keeps the previous map, and a non-null
     * list replaces it completely.
     */
    public void groupGoldConfigs(List<GoldConfig> configs) {
        if (configs != null) {
            goldConfigs = new HashMap<>();
            for (GoldConfig config : configs) {
                List<GoldConfig> groups;
                if (goldConfigs.containsKey(config.type)) {
                    groups = goldConfigs.get(config.type);
                } else {
                    groups = new ArrayList<>();
                }
                groups.add(config);
                goldConfigs.put(config.type, groups);
            }
        }
    }

    /**
     * Returns null until groupGoldConfigs has been called with a non-null list.
     */
    public Map<Integer, List<GoldConfig>> getGoldConfigs() {
        return goldConfigs;
    }
}
