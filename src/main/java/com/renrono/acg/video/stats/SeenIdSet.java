package com.renrono.acg.video.stats;

import java.util.ArrayList;
import java.util.List;

public class SeenIdSet {

    private static SeenIdSet instance;
    private List<Long> seenIds = new ArrayList<>();

    private SeenIdSet() {
    }

    public static SeenIdSet getInstance() {
        if (instance == null) {
            synchronized (SeenIdSet.class) {
                if (instance == null) {
                    instance = new SeenIdSet();
                }
            }
        }
        return instance;
    }

    public boolean addIfAbsent(Long id) {
        if(seenIds.size() == 0){
            seenIds.add(id);
            return false;
        }

        for(Long s : seenIds){
            if(s.equals(id)){
                return true;
            }
        }

        seenIds.add(id);
        return false;
    }

    public void reset() {
        this.seenIds = new ArrayList<>();
        instance = null;
    }
}
