package com.renrono.acg.video.util;

public class ApiClientHolder {

    /**
     * Double-checked lazy singleton; volatile makes the fully built instance visible to other
     * threads.
     */
    private static volatile ApiClientHolder instance = null;
    private a.a.af.c_2 apiClient = a.a.m.a_2.d().b();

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

    public a.a.af.c_2 getApiClient() {
        return apiClient;
    }
}
