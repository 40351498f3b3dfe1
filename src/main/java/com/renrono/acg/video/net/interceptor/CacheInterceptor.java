/*
 * Picks cache or network for each request from current connectivity. It then rewrites the
 * response's Cache-Control so a stored copy counts as fresh for 3600 seconds when online and can
 * be used up to 86400 seconds stale when offline.
 */
package com.renrono.acg.video.net.interceptor;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.util.NetworkStorageUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkStorageUtil.isNetworkAvailable(ACGApplication.getInstance())) {
            // Offline, FORCE_CACHE makes OkHttp answer only from its cache, and it returns a 504
            // response when nothing is stored.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }else{
            request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
        }
        Response response = chain.proceed(request);

        if (NetworkStorageUtil.isNetworkAvailable(ACGApplication.getInstance())) {
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + 60 * 60)
                    .build();
        } else {
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24)
                    .build();
        }
        return response;
    }
}
