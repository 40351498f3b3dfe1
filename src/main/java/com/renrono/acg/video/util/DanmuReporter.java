/*
 * Sends a danmu report for one target held in a process-wide singleton. A caller first stores the
 * target with setReportTarget and then calls submitDanmuReport, which does nothing unless the user
 * has a token and every target field is set. The request is tied to the activity's disposables;
 * whether it succeeds or fails, the target is cleared. A successful response shows a toast only
 * for code 200 and always posts "danmu_report_success" on RxBus.
 */
package com.renrono.acg.video.util;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.text.TextUtils;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;

public class DanmuReporter {
    private static DanmuReporter instance = null;
    private long danmuId;
    private String reportContent;
    private long authorId;
    private long channelId;

    private DanmuReporter() {
    }

    public static DanmuReporter getInstance() {
        if (instance == null) {
            synchronized (DanmuReporter.class) {
                if (instance == null) {
                    instance = new DanmuReporter();
                }
            }
        }
        return instance;
    }
    /**
     * Overwrites any earlier target; only one report can be pending at a time for the whole app.
     */
    public void setReportTarget(long danmuId, String content, long authorId, long channelId) {
        this.danmuId = danmuId;
        this.reportContent = content;
        this.authorId = authorId;
        this.channelId = channelId;
    }

    private void clearReportTarget() {
        this.danmuId = 0;
        this.reportContent = null;
        this.authorId = 0;
        this.channelId = 0;
    }

    public void submitDanmuReport(final BaseActivity activity) {
        String token = UserManager.getInstance().getToken();
        // Zero ids and an empty text count as "no target set", so nothing is sent after the target
        // has been cleared.
        if (TextUtils.isEmpty(token) || danmuId == 0 || authorId == 0 || channelId == 0 || TextUtils.isEmpty(reportContent)) {
            return;
        }

        activity.addDisposable(RetrofitClient.getApiService().danmuInform(token, danmuId, reportContent, authorId, channelId)
                .subscribe(new Consumer<Wrapper<String>>() {
                    @Override
                    public void accept(@NonNull Wrapper<String> wrapper) throws Exception {
                        // Cleared before anything else, so a second submit needs a new
                        // setReportTarget call.
                        clearReportTarget();

                        // runOnUiThread puts the toast on the main thread whichever thread
                        // delivers the response.
                        if (wrapper != null && wrapper.code == 200) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getString(R.string.dialog_danmu_inform_success), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        // Posted for every non-error response, including codes other than 200.
                        RxBus.getInstance().post(new ContentActionHolder("danmu_report_success"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure the target is only cleared: no toast and no event.
                        clearReportTarget();
                    }
                }));
    }
}
