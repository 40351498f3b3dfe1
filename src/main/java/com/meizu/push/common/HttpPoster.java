/*
 * Sends an HTTP POST with optional headers and a URL-encoded UTF-8 form body, and returns the
 * response body only on status 200. post installs the socket factory given to the constructor on
 * HTTPS connections. It uses buildQuery for the body and readBody for the reply, then disconnects.
 */
package com.meizu.push.common;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpPoster {
    private SSLSocketFactory sslSocketFactory;

    public HttpPoster(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes the whole buffer
     * as UTF-8.
     */
    private String readBody(HttpURLConnection conn) throws IOException {
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = is.read(buffer, 0, 1024)) != -1) {
            os.write(buffer, 0, count);
        }
        is.close();
        return new String(os.toByteArray(), "UTF-8");
    }

    /**
     * Joins entries with '&' in the map's iteration order, encoding key and value separately. For
     * example, {a="x y", b="1"} becomes "a=x+y&b=1", because URLEncoder turns a space into '+'.
     */
    private String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) first = false;
            else query.append('&');
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            query.append('=');
            query.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    public String post(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Plain HTTP connections keep their default socket handling.
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
        }
        conn.setRequestMethod("POST");
        if (headers != null) {
            for (Map.Entry<String, String> i : headers.entrySet()) {
                conn.setRequestProperty(i.getKey(), i.getValue());
            }
        }
        // A null or empty params map sends no body and leaves doOutput unset.
        if (params != null) {
            if (params.size() > 0) {
                conn.setDoOutput(true);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                writer.write(buildQuery(params));
                writer.close();
            }
        }
        String ret = null;
        // getResponseCode completes the request. Any status other than 200, including other 2xx
        // codes, yields null.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            ret = readBody(conn);
        }
        conn.disconnect();
        return ret;
    }
}
