package com.meizu.statsapp.v3.update.check;

import android.content.Context;

import com.meizu.statsapp.v3.update.api.check.CheckResult;
import com.meizu.statsapp.v3.update.api.check.CheckStrategy;
import com.meizu.statsapp.v3.update.util.Logger2;
import com.meizu.statsapp.v3.update.util.NetworkUtil;
import com.meizu.statsapp.v3.update.util.SettingsStore;

/**
 * 更新检查策略实现
 */
public class UpdateChecker implements CheckStrategy {
    private long interval;
    private Context context;
    private UpdateResult result;
    private String packageName;
    private String flavor;

    /**
     * 259200000 ms is 3 days.
     */
    public static final long DEFAULT_CHECK_INTERVAL = 259200000L;

    public UpdateChecker(Context context, String packageName, String flavor, long interval) {
        if (context == null) {
            throw new IllegalArgumentException("listener and context cant be null");
        }

        this.context = context;
        this.interval = interval;
        if (packageName != null) {
            this.packageName = packageName;
            this.flavor = flavor;
        } else {
            // Without a package name, the context's own package is used.
            this.packageName = context.getPackageName();
            // This passes the null packageName argument, not the field just set.
            this.flavor = NetworkUtil.getFlavor(context, packageName);
        }
    }

    @Override
    public void check() {
        if (!UpdatePrefs.isCheckNeeded(context, interval)) {
            Logger2.info("CheckInterval no needCheck");
            // Clearing the result makes getResult return null, which callers treat as an error
            // rather than "no update".
            result = null;
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger2.warn("request check no network");
            result = null;
            return;
        }

        Logger2.info("start check update for: " + packageName);
        UpdateResult r = UpdateApi.requestUpdate(context, packageName, flavor);

        int status;
        if (r != null) {
            r.setLocalPath(packageName);
            Logger2.info("check update result: " + r.hasUpdate + "," + r.forced + "," + r.version);
            if (r.hasUpdate) {
                if (r.forced) {
                    status = UpdatePrefs.STATUS_FORCE_UPDATE;
                } else {
                    status = UpdatePrefs.STATUS_OPTIONAL_UPDATE;
                }
            } else {
                // The check time is saved only when there is no update, so a pending update keeps
                // the interval from suppressing the next check.
                UpdatePrefs.saveCheckTime(context);
                status = UpdatePrefs.STATUS_NO_UPDATE;
            }
            // The status is stored before the skip test, so a skipped optional version is still
            // saved as an optional update.
            UpdatePrefs.setNeedUpdate(context, status);

            // Only optional updates can be skipped; a forced update always keeps hasUpdate.
            if (r.hasUpdate && !r.forced && SettingsStore.isVersionSkipped(context, r.version)) {
                Logger2.warn("skip version: " + r.version);
                r.hasUpdate = false;
            }
        } else {
            Logger2.info("check update return null");
        }
        result = r;
    }

    @Override
    public CheckResult getResult() {
        return result;
    }
}
