/*
 * Hands out one lazily created holder per process, whose RxJava worker runs on a thread from
 * Schedulers.newThread() and is shared by every caller of getInstance().getApiClient().
 */
package com.renrono.acg.video.util;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class ApiClientHolder {

    /**
     * Volatile, so the double-checked lock in getInstance() never lets another thread see a
     * half-built holder.
     */
    private static volatile ApiClientHolder instance = null;
    private Scheduler.Worker apiClient = Schedulers.newThread().createWorker();

    public static ApiClientHolder getInstance() {
        if (instance == null) {
            synchronized (ApiClientHolder.class) {
                if (instance == null) {
                    instance = new ApiClientHolder();
                }
            }
        }
        return instance;
    }

    public Scheduler.Worker getApiClient() {
        return apiClient;
    }
}
