/*
 * Builds the form for each alias or unregister call from the shared fields, then post() signs it,
 * sends it and reads the reply. Every call blocks on the network, so callers must run off
 * Android's main thread. Failures never throw; they come back as a RequestResult with its error
 * set.
 */
package com.meizu.upspushsdklib.receiver.command;

import com.meizu.upspushsdklib.network.RequestResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The UPS server's alias and unregister requests: a form POST signed with SignUtils under the app
 * key. The server is the setting "ups.server" (a URL ending in /).
 */
class ApiRequests {

    public static RequestResult subscribeAlias(String appId, String appKey, int platform, String packageName,
                                               String pushId, String alias, Object extra) {
        Map<String, String> params = params(appId, platform, packageName, pushId);
        params.put("alias", alias);
        // Only a String extra is sent; any other object, or null, leaves the field out of both the
        // form and the signature.
        if (extra instanceof String) {
            params.put("extra", (String) extra);
        }
        return post("subscribeAlias", params, appKey);
    }

    public static RequestResult unsubscribeAlias(String appId, String appKey, int platform, String packageName,
                                                 String pushId, String alias) {
        Map<String, String> params = params(appId, platform, packageName, pushId);
        params.put("alias", alias);
        return post("unSubscribeAlias", params, appKey);
    }

    public static RequestResult unregister(String appId, String appKey, int platform, String packageName, String pushId) {
        return post("unRegister", params(appId, platform, packageName, pushId), appKey);
    }

    private static Map<String, String> params(String appId, int platform, String packageName, String pushId) {
        // This is a HashMap, so the form's field order is not fixed; the signature is computed
        // from the map, not from the form text.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("platform", String.valueOf(platform));
        params.put("packageName", packageName);
        params.put("pushId", pushId);
        return params;
    }

    private static RequestResult post(String path, Map<String, String> params, String appKey) {
        // The signature is computed before "sign" is put, so it covers every other field but not
        // itself.
        params.put("sign", SignUtils.sign(params, appKey));
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are URL-encoded as UTF-8 and keys are not; String.valueOf turns a null
                // value, such as a missing push id, into the text null.
                form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            // Without the ups.server system property the built-in default host is used; path is
            // appended to the setting as it is.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("ups.server", "http://localhost/ups/") + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as an error, and the
            // body is left unread.
            if (code != HttpURLConnection.HTTP_OK) {
                return new RequestResult(code, null, "HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads to the end of the stream in 4 KB chunks, then decodes the whole body as
                // UTF-8 at once, so a multibyte character split across two chunks stays whole.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new RequestResult(code, body.toString("UTF-8"), null);
            }
        } catch (IOException e) {
            // Covers a malformed URL, a refused connection and a failed read alike; -1 means that
            // no status was received.
            return new RequestResult(-1, null, e);
        }
    }
}
