/*
 * Adds device, app and session fields to each request's query, signs the sorted set with SHA-256
 * and rebuilds the URL with the signature appended. Form and multipart requests are passed on
 * unchanged.
 */
package com.renrono.acg.video.net.interceptor;

import android.os.Build;
import android.util.Log;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.network.NetworkUtil;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.HashUtils;
import com.renrono.acg.video.util.UserManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

/**
 * HTTP请求参数签名拦截器
 */
public class ParamSignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request signedRequest = signRequest(request);

        if(null == signedRequest) {
            return chain.proceed(request);
        } else {
            Response response = chain.proceed(signedRequest);

            return response;
        }
    }

    private Request signRequest(Request request) {
        RequestBody body = request.body();

        // 过滤掉multipart和form请求
        if(body instanceof FormBody || body instanceof MultipartBody) {
            return request;
        }

        HttpUrl u = request.url();
        int querySize = u.querySize();

        // 将URL参数与params合并，重新按name排序
        Map<String, String> params = new TreeMap<>();

        if(querySize > 0) {
            for (int i = 0; i < querySize; i++) {
                params.put(u.queryParameterName(i), u.queryParameterValue(i));
            }
        }

        params.put("sn", DeviceUtils.getSerialNumber());
        params.put("imei", DeviceUtils.getImei(ACGApplication.getInstance()));
        // For example, SDK level 28 yields os=android28.
        params.put("os", "android" + Build.VERSION.SDK_INT);
        params.put("ver", "1.0.1");
        params.put("osType", "android");

        long ct = System.currentTimeMillis();
        params.put("ct", ct + "");

        // Requests whose path contains this segment carry no token field, so no token is signed
        // for them.
        if (!u.url().getPath().contains("personal/profile/editName.do")) {
            params.put("token", UserManager.getInstance().getToken());
        }

        params.put("network", NetworkUtil.getNetworkTypeName());
        params.put("operator", DeviceUtils.getOperatorName());
        params.put("cd", "kuan");
        params.put("umid", DeviceUtils.getDeviceIdentifier());
        params.put("pkName", "com.acgstudio.acg.video");

        // The signature covers every field put so far but not sign itself, which is added after
        // hashing. HashUtils.concatMapValues decides how the values are joined.
        String toSign = HashUtils.concatMapValues(new TreeMap<String, Object>(params));
        String signed = HashUtils.sha256(toSign);
        params.put("sign", signed);

        // 重写
        String path = u.scheme() + ":/" + u.url().getHost() + u.url().getPath() + "?";
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            path += entry.getKey();
            path += "=";
            // Every value is URL-encoded, spaces as %20.
            try {
                // URLEncoder does form encoding, which turns a space into '+'. For example, "a b"
                // becomes "a+b" and then "a%20b". Names are appended without encoding.
                path += URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java runtime must support, so this branch is not
                // expected to run.
                path += entry.getValue();
            }
            if(it.hasNext()) {
                path += "&";
            }
        }

        return request.newBuilder().url(path).build();
    }

    private void logResponse(String path, Response response) {
        if (response!=null && path != null) {
            try {

                BufferedSource source =  response.body().source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer =  source.buffer();
                Charset charset = Charset.forName("UTF-8");
                String result = buffer.clone().readString(charset);
                Log.e("请求","请求：" + path +  "\n结果：" + result);

            }catch (IOException e){

            }
        }
    }
}
