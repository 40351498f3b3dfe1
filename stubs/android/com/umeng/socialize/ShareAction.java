// Stand-in for the umeng share SDK's share request (com.umeng.socialize.ShareAction): share()
// hands the request to UMShareAPI, which keeps it and answers the callback at once: a
// result when the platform's app is installed, an error when it is not.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public void share() {
        UMShareAPI.get(activity).doShare(activity, this, callback);
    }
}
