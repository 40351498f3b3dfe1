/*
 * route parses the string into an ACTION_VIEW intent and hands it, with the push flag, to
 * DeepLinkHandler.handleIntent; only a false result falls back to openDefault on the application
 * context.
 */
package com.renrono.acg.video.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.activity.MainActivity;

/**
 * SchemeActivity's router: an external acg:// link (or a push click's URL) goes through
 * DeepLinkHandler to its internal route; a link naming no known path opens the home page.
 */
public class SchemeRouter {

    public static final SchemeRouter instance = new SchemeRouter();

    /**
     * @param fromPush a push click: the page opens over the home page, so back leads home
     */
    public static void route(String url, boolean fromPush) {
        if (!DeepLinkHandler.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), fromPush)) {
            instance.openDefault(ACGApplication.getContext());
        }
    }

    public void openDefault(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Needed because the context can be the application context, and starting an activity from
        // a context that is not an activity without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
