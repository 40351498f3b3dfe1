/*
 * Makes one blocking HTTP GET per call and returns the parsed answer, or null on every failure: no
 * configured address, a status other than 200, or a network or parse error. package_name and
 * version query parameters are appended to the base URL, so a base that already carries a query
 * keeps it. Nothing is retried here, and the calling thread may wait up to both 15-second
 * timeouts.
 */
package com.meizu.statsapp.v3.update.check;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.meizu.statsapp.v3.update.util.Logger2;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update service whether a newer build of a package exists. The service's address is a
 * setting (system property statsapp.update.url); without it no request is made and the check
 * has no result. The answer is the JSON form of UpdateResult.
 */
class UpdateApi {
    static final String URL_PROPERTY = "statsapp.update.url";

    static UpdateResult requestUpdate(Context context, String packageName, String flavor) {
        String base = System.getProperty(URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            Logger2.warn("no update service set");
            return null;
        }
        // Uri.Builder percent-encodes both values. A null flavor is sent as an empty version
        // parameter rather than being left out.
        String url = Uri.parse(base).buildUpon()
                .appendQueryParameter("package_name", packageName)
                .appendQueryParameter("version", flavor == null ? "" : flavor)
                .build().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // getResponseCode is what actually sends the request. Any final status other than 200,
            // including 204, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.warn("update check status " + conn.getResponseCode());
                return null;
            }
            try (Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                // Gson returns null for an empty body, so a null result can also mean the service
                // answered with nothing.
                return new Gson().fromJson(reader, UpdateResult.class);
            }
        } catch (Exception e) {
            Logger2.warn("update check failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
