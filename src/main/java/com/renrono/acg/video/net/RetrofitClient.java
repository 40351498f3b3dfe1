/*
 * Builds and holds one OkHttpClient and one VideoApiClient that wraps the Retrofit implementation
 * of ApiServiceDelegate, both created lazily under one lock. getApiService takes its base URL from
 * a system property or the release host. switchHost rebuilds the service on the other of the two
 * fixed hosts. Both reuse the same OkHttpClient, so interceptors and connection settings are
 * shared.
 */
package com.renrono.acg.video.net;

import android.text.TextUtils;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.net.interceptor.NetworkCheckInterceptor;
import com.renrono.acg.video.net.interceptor.ParamSignInterceptor;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    /**
     * A zero-length array used only as the monitor that guards both lazy fields.
     */
    private static final byte[] lock = new byte[0];

    private static final String RELEASE_HOST = "https://app.video-service.example/";
    private static final String DEBUG_HOST = "http://172.16.185.184:80/";

    private static final String DEFAULT_HOST = RELEASE_HOST;

    // Setting "acg.api.base" (a system property) points the client at another backend, e.g. the
    // local stand-in at http://127.0.0.1/.
    private static final String BASE_PROPERTY = "acg.api.base";

    private static VideoApiClient apiService;
    private static String currentHost;
    private static final String CACHE_DIR_NAME = "HttpCache";
    private static OkHttpClient httpClient;

    /**
     * 获取HttpClient
     */
    private static OkHttpClient getHttpClient() {
        synchronized (lock) {
            if (httpClient == null) {
                Cache cache = new Cache(new File(ACGApplication.getInstance().getCacheDir(), CACHE_DIR_NAME), 10 * 1024 * 1024);
                // OkHttp runs application interceptors in the order they are added, so
                // NetworkCheckInterceptor handles each request before ParamSignInterceptor.
                httpClient = new OkHttpClient.Builder()
                        .addInterceptor(new NetworkCheckInterceptor())
                        .addInterceptor(new ParamSignInterceptor())
                        .retryOnConnectionFailure(true)
                        .build();
            }
        }

        return httpClient;
    }

    private static Retrofit createRetrofit(String host) {
        // An empty host throws here, before any Retrofit building starts.
        if (TextUtils.isEmpty(host))
            throw new NullPointerException("host is null!");

        // Retrofit asks the converter factories in turn, so every response first meets
        // EmptyBodyConverterFactory, which hands non-empty bodies to the next factory. Scalars
        // comes before Gson, so String and primitive types are read and written as plain text. The
        // call adapter subscribes every request on Schedulers.io().
        return new Retrofit.Builder()
                .baseUrl(host)
                .client(getHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(new EmptyBodyConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static VideoApiClient getApiService() {
        synchronized (lock) {
            if (apiService == null) {
                // The property is read only on this first call; later changes to it have no effect
                // unless switchHost replaces apiService.
                Retrofit retrofit = createRetrofit(System.getProperty(BASE_PROPERTY, DEFAULT_HOST));
                apiService = new VideoApiClient(retrofit.create((ApiServiceDelegate.class)));
            }
            return apiService;
        }
    }

    /**
     * currentHost starts null and is treated as the release host, so the first call switches to
     * DEBUG_HOST and the next switches back; it never consults the system property. Callers still
     * holding the previous VideoApiClient keep using the old host.
     */
    public static void switchHost() {
        if (TextUtils.isEmpty(currentHost)) {
            currentHost = DEFAULT_HOST;
        }

        Retrofit retrofit;
        if (currentHost.equals(DEBUG_HOST)) {
            currentHost = DEFAULT_HOST;
            retrofit = createRetrofit(currentHost);
        } else {
            currentHost = DEBUG_HOST;
            retrofit = createRetrofit(currentHost);
        }
        apiService = new VideoApiClient(retrofit.create(ApiServiceDelegate.class));
    }

    /**
     * 采用Gson方式解析Json时，服务端返回空Body仍交给Gson转换会报错，
     * 此转换器在Body为空时直接返回null。
     */
    public static class EmptyBodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // nextResponseBodyConverter skips this factory, so delegate is the Scalars or Gson
            // converter that would otherwise handle the type.
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    return readBody(value);
                }

                // contentLength is -1 when the length is unknown, as with a chunked reply, and
                // such bodies still reach the delegate; only an exact 0 yields null.
                public Object readBody(ResponseBody body) throws IOException {
                    // 响应Body为空时返回null
                    return body.contentLength() == 0 ? null : delegate.convert(body);
                }
            };
        }
    }
}
