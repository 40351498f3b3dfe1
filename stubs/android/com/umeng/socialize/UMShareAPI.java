// Stand-in for the umeng share SDK's entry point (com.umeng.socialize.UMShareAPI): a plain
// share and sign-in service. A platform counts as installed when its app's package is on the
// device; shares asked for are kept (getShares) and answered through the caller's listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static UMShareAPI instance;

    private final List<ShareAction> shares = new ArrayList<>();
    private final Map<SHARE_MEDIA, String> tokens = new EnumMap<>(SHARE_MEDIA.class);
    /** The account signed in on each platform's app on this device: the same one at each sign-in. */
    private final Map<SHARE_MEDIA, String> accounts = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * The context is ignored here, whereas the SDK's get uses it to set itself up.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The shares asked for since the last release(), oldest first. */
    public List<ShareAction> getShares() {
        return Collections.unmodifiableList(new ArrayList<>(shares));
    }

    void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        shares.add(action);
        SHARE_MEDIA platform = action.getPlatform();
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (platform != null && action.getMedia() != null && isInstall(activity, platform)) {
            listener.onResult(platform);
        } else {
            listener.onError(platform, new IllegalStateException("cannot share to " + platform));
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, ACTION_AUTHORIZE,
                new IllegalStateException(platform + " is not installed"));
            return;
        }
        // A fresh random UUID each time, not a token issued by the platform as with the SDK.
        String token = UUID.randomUUID().toString();
        tokens.put(platform, token);
        Map<String, String> data = new HashMap<>();
        // The uid is made up from the platform name and random characters, not an account id
        // reported by the platform as in the SDK.
        data.put("uid", accounts.computeIfAbsent(platform, p -> p.getName() + "_" + UUID.randomUUID().toString().substring(0, 8)));
        data.put("access_token", token);
        listener.onComplete(platform, ACTION_AUTHORIZE, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        tokens.remove(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    /** Answers are given when asked, so no result from another app is ever pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the kept shares and the activities they hold. */
    public void release() {
        shares.clear();
    }
}
