/*
 * Reports whether the client app for a share platform is installed and, when it is not, shows a
 * toast naming the app to install. QZONE is checked through the QQ app, so both report on the same
 * install. Platforms outside QQ, QZONE, WEIXIN, WEIXIN_CIRCLE and SINA return the SDK's result
 * with no toast.
 */
package com.renrono.acg.video.share;

import android.app.Activity;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareInstallChecker {
    public static boolean checkInstalled(Activity activity, SHARE_MEDIA shareMedia) {
        // This first result stands for every platform except QZONE, which is replaced just below.
        boolean installed = UMShareAPI.get(activity).isInstall(activity, shareMedia);
        if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
            // Example: QZONE on a device without QQ sets installed to false here and shows the
            // need_install_qq toast; with QQ present it returns true.
            if (shareMedia == SHARE_MEDIA.QZONE) {
                installed = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
            }
            if (!installed) {
                Toast.makeText(activity, activity.getString(R.string.need_install_qq), Toast.LENGTH_SHORT).show();
            }
        } else if ((shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE)) {
            if (!installed) {
                Toast.makeText(activity, activity.getString(R.string.need_install_weixin), Toast.LENGTH_SHORT).show();
            }
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            if (!installed) {
                Toast.makeText(activity, activity.getString(R.string.need_install_weibo), Toast.LENGTH_SHORT).show();
            }
        }
        return installed;
    }
}
