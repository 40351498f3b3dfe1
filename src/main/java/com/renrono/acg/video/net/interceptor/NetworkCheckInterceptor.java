/*
 * Stops a request before it goes out when the device reports no network, throwing ApiException
 * with code 101 and a localized prompt.
 */
package com.renrono.acg.video.net.interceptor;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.R;
import com.renrono.acg.video.network.NetworkUtil;
import com.renrono.acg.video.net.ApiException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络检测拦截器
 */
public class NetworkCheckInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetworkUtil.isNetworkAvailable(ACGApplication.getInstance())) {
            // Code 101 is neither 418 nor 401, so ErrorHandler.handleError shows this prompt as a
            // toast.
            throw new ApiException(ACGApplication.getInstance().getString(R.string.common_net_prompt), 101);
        } else {

            return chain.proceed(chain.request());
        }
    }
}
