/*
 * Base for the app's screens: onCreate registers the activity with ActivityStack, reads the
 * "source.page" origin, runs the subclass's trackPage and tints the status bar, and above API 19
 * it sets up swipe-back. onDestroy undoes these steps and also disposes the collected Rx
 * subscriptions and Destroyable resources. onResume and onPause bracket a stay-time measurement
 * reported under pageName, which subclasses set through setPageName or setPageInfo; each of these
 * also reports an exposure. askPermissions stores the request code, permissions and callback that
 * the grant, deny and activity-result paths read later. A lazily built TitleBar and an
 * EmptyViewHelper back the loading and empty-state helpers.
 */
package com.renrono.acg.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.router.ActivityStack;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.EmptyViewHelper;
import com.renrono.acg.video.util.StatusBarTinter;
import com.renrono.acg.video.util.TitleBar;
import com.renrono.acg.video.util.TouchUtils;
import com.renrono.acg.video.util.lifecycle.Destroyable;
import com.renrono.acg.video.util.permission.PermissionGroups;
import com.renrono.acg.video.util.permission.PermissionUtils;
import com.tianma.netdetector.lib.NetStateChangeReceiver;
import com.tianma.netdetector.lib.NetStateChangeObserver;
import com.tianma.netdetector.lib.NetworkType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity implements PermissionGroups.PermissionRequesterCallback, NetStateChangeObserver {

    /**
     * Collects Rx subscriptions from addDisposable; the whole set is disposed in onDestroy, and it
     * is recreated on the next add once disposed.
     */
    private CompositeDisposable disposables;
    private String sourcePage;
    private String pageName;
    private EmptyViewHelper emptyViewHelper;
    private TitleBar loadingHelper;
    private com.renrono.acg.video.util.permission.PermissionCallback permissionCallback;
    /**
     * Kept from the last askPermissions call, together with permissionRequestCode, so
     * onActivityResult can re-check the same set.
     */
    private String[] permissions;
    private int permissionRequestCode;
    private StatusBarTinter stateHelper;
    /**
     * Resources released in onDestroy; this stays null until addReleasable first receives a
     * non-null item, and is reset to null after release.
     */
    private List<Destroyable> releasables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate, and removed again by ActivityStack.remove as the last
        // step of onDestroy.
        ActivityStack.push(this);
        readSourcePage();
        // trackPage and startStateHelper run before super.onCreate and before any content view is
        // set, so subclass overrides of them run that early too.
        trackPage();
        startStateHelper();
        super.onCreate(savedInstanceState);
        // Swipe-back is set up only above API 19; onPostCreate and onDestroy use the same check,
        // so attach and detach always pair with this setup.
        if (Build.VERSION.SDK_INT > 19) {
            initSwipeBack();
            configureSwipeBack();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press that starts outside the focused text field hides the soft keyboard; the
        // event is passed to super in every case, so views still receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (TouchUtils.isOutsideEditText(v, ev)) {
                if ((TouchUtils.hideSoftInput(this, v))) {
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > 19) {
            attachSwipeBack();
        }
    }

    @Override
    protected void onResume() {
        // onPause subtracts from the resumeTime stamped here; it stays 0 until the first resume,
        // which is how onPause tells that a visit was measured.
        mResumed = true;
        MobclickAgent.onResume(this);
        markResumeTime();
        // needNetworkReceiver is asked again in onDestroy for the unregister, so an override
        // should return the same value both times.
        if (needNetworkReceiver()) {
            NetStateChangeReceiver.registerObserver(this);
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        mResumed = false;
        // The visit is reported twice: reportStay skips pages without a name, while EventReporter
        // always gets the time; e.g. resumed at 10000 ms and paused at 13500 ms gives 3500 ms.
        if (resumeTime > 0) {
            reportStay();
            EventReporter.reportStayTime(System.currentTimeMillis() - resumeTime, pageName);
        }
        super.onPause();
    }

    public boolean isPageResumed() {
        return mResumed;
    }

    @Override
    protected void onDestroy() {
        // Disposed first, so subscribed callbacks stop before the helpers below are released.
        if (disposables != null) {
            disposables.dispose();
        }

        if (needNetworkReceiver()) {
            NetStateChangeReceiver.unRegisterObserver(this);
        }

        releaseSubscriptions();
        stopStateHelper();
        super.onDestroy();
        if (Build.VERSION.SDK_INT > 19) {
            detachSwipeBack();
        }
        ActivityStack.remove(this);
    }

    @Override
    public void onNetDisconnected() {

    }

    protected boolean needNetworkReceiver() {
        return true;
    }

    protected void initSwipeBack() {
        SwipeBackHelper.onCreate(this);
    }

    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh
        // container is made in that case.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void attachSwipeBack() {
        SwipeBackHelper.onPostCreate(this);
    }

    protected void detachSwipeBack() {
        SwipeBackHelper.onDestroy(this);
    }

    /**
     * Applied only above API 19 (see onCreate): a swipe edge of 5% of the screen, sensitivity 0.4,
     * and linked page motion off.
     */
    protected void configureSwipeBack() {
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeEdgePercent(0.05f)
                .setSwipeSensitivity(0.4f)
                .setSwipeRelateEnable(false)
                .setDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onNetConnected(NetworkType netWorkState) {

    }

    protected void stopStateHelper() {
        if (stateHelper != null) {
            stateHelper.destroyStatusBar();
        }
    }

    /**
     * Reuses the tinter across calls; H5Activity overrides this method so that it does nothing.
     */
    protected void startStateHelper() {
        if (stateHelper == null) {
            stateHelper = new StatusBarTinter(this);
        }
        stateHelper.setWhiteStatusBarNoFit();
    }

    /**
     * Stores the origin under the same "source.page" key that readSourcePage reads back in the new
     * activity.
     */
    public static void launch(Context context, String sourcePage, Class<?> cls) {
        Intent homeIntent = new Intent(context, cls);
        homeIntent.putExtra("source.page", sourcePage);
        context.startActivity(homeIntent);
    }

    private long resumeTime;
    private boolean mResumed;

    /**
     * The intent extra wins; the URI query parameter is read only when the extra is absent and the
     * intent carries data.
     */
    private void readSourcePage() {
        sourcePage = getIntent().getStringExtra("source.page");
        if (sourcePage == null && getIntent().getData() != null) { // a route carries it in its URI
            sourcePage = getIntent().getData().getQueryParameter("source.page");
        }
    }

    protected void markResumeTime() {
        this.resumeTime = System.currentTimeMillis();
    }


    protected void reportStay() {
        // Skipped until a page name is set; it passes duration, start and end times and the origin
        // page, with the remaining arguments fixed at 0, 0 and empty.
        if (!TextUtils.isEmpty(pageName)) {
            Analytics.reportPageStayTime(System.currentTimeMillis() - resumeTime, resumeTime, System.currentTimeMillis(), pageName, sourcePage, 0, 0, "");
        }
    }


    /**
     * Meaningful only after onResume has stamped resumeTime; before that, resumeTime is 0 and this
     * returns the full current time in ms.
     */
    protected long getElapsedTime() {
        return System.currentTimeMillis() - resumeTime;
    }

    protected long getResumeTime() {
        return resumeTime;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Reports an exposure with the origin read from the intent and duration 0; setPageInfo also
     * replaces the origin and passes a duration.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
        EventReporter.reportPageExposure(pageName);
        Analytics.reportExposureAllPage(pageName, sourcePage, 0);
    }

    /**
     * 设置页面曝光信息
     *
     * @param pageName   页面名称
     * @param sourcePage 来源页面名称
     * @param duration   时长
     */
    public void setPageInfo(String pageName, String sourcePage, long duration) {
        this.pageName = pageName;
        this.sourcePage = sourcePage;
        EventReporter.reportPageExposure(pageName);
        Analytics.reportExposureAllPage(pageName, sourcePage, duration);
    }

    public String getSourcePage() {
        return sourcePage;
    }

    private void releaseSubscriptions() {
        if (releasables != null) {
            // Each resource is destroyed once, then the list is dropped, so a repeated call does
            // nothing.
            for (Destroyable r : releasables) {
                r.destroy();
            }
            releasables.clear();
            releasables = null;
        }
    }

    /**
     * Null items are ignored; the list is created on first use.
     */
    public void addReleasable(Destroyable r) {
        if (r != null) {
            if (releasables == null) {
                releasables = new ArrayList<>();
            }
            releasables.add(r);
        }
    }

    protected void initLoadingHelper() {
        loadingHelper = TitleBar.from(this);
    }

    /**
     * Each loading helper builds the TitleBar on demand, so calling initLoadingHelper before these
     * is optional.
     */
    protected void showLoading(String action) {
        if (loadingHelper == null) {
            loadingHelper = TitleBar.from(this);
        }
        loadingHelper.setTitle(action);
    }

    protected void showMessage(String action) {
        if (loadingHelper == null) {
            loadingHelper = TitleBar.from(this);
        }
        loadingHelper.setActionText(action);
    }

    protected void setLoadingValue(int color) {
        if (loadingHelper == null) {
            loadingHelper = TitleBar.from(this);
        }
        loadingHelper.setActionTextColor(color);
    }

    protected void setLoadingVisible(boolean visible) {
        if (loadingHelper == null) {
            loadingHelper = TitleBar.from(this);
        }
        loadingHelper.setActionEnabled(visible);
    }

    public void onDataReady() {

    }

    protected void initEmptyViewHelper() {
        emptyViewHelper = EmptyViewHelper.create(this);
    }

    protected void showEmptyView(FeedAdapter adapter) {
        if (emptyViewHelper != null) {
            // Shows the empty view but never hides it: with items present nothing changes, and
            // nothing happens unless initEmptyViewHelper ran first.
            if (adapter == null || adapter.getItemCount() <= 0) {
                emptyViewHelper.show();
            }
        }
    }

    protected void hideEmptyView() {
        if (emptyViewHelper != null) {
            emptyViewHelper.hide();
        }
    }

    protected void showEmptyViewWithAction(View.OnClickListener l,
                                           FeedAdapter adapter) {
        // Delegates with an empty message.
        showEmptyViewWithAction(l, adapter, "");
    }

    protected void showEmptyViewWithAction(View.OnClickListener l, FeedAdapter adapter,
                                           String message) {
        if (emptyViewHelper != null) {
            // If items are present, the empty view is hidden; a null or empty adapter shows the
            // failure state with the given click listener and message.
            if (adapter != null
                    && adapter.getItemCount() > 0) {
                hideEmptyView();
            } else {
                emptyViewHelper.showFailureWithText(l, message);
            }
        }
    }

    public void askPermissions(int permissionRequestCode,
                               String[] permission,
                               String rationale,
                               com.renrono.acg.video.util.permission.PermissionCallback callback) {
        // Stored before the request, so later result paths report with the same code, permissions
        // and callback.
        this.permissionRequestCode = permissionRequestCode;
        permissionCallback = callback;
        permissions = permission;
        PermissionGroups.from(this)
                .setRequestCode(permissionRequestCode)
                .setPermissions(permission)
                .setPositiveText(R.string.common_text_ok)
                .setNegativeText(R.string.common_text_cancel)
                .setRationale(rationale)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes that PermissionUtils recognizes are handed to PermissionGroups.
        if (PermissionUtils.isPermissionRequestCode(requestCode)) {
            PermissionGroups.handleResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重新检查权限
        if (requestCode == 105) {
            // A result for request code 105 re-checks the stored permissions and routes to the
            // same granted or denied methods as a direct answer.
            if (PermissionGroups.isGranted(this, permissions)) {
                onPermissionsGranted(permissionRequestCode, permissions);
            } else {
                onPermissionsDenied(permissionRequestCode, permissions);
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, String... perms) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, String... perms) {
        // The toast appears only when a message exists for this code; the callback, when set, is
        // told in any case.
        String warning = PermissionUtils.getPermissionMessage(this, requestCode);
        if (!TextUtils.isEmpty(warning)) {
            Toast.makeText(this, warning + getString(R.string.permission_warning), Toast
                    .LENGTH_SHORT).show();
        }
        if (permissionCallback != null) {
            permissionCallback.onPermissionDenied(requestCode, perms);
        }
    }

    /**
     * Called from onCreate before super.onCreate, so the content view is not yet set when it runs.
     */
    public abstract void trackPage();

}
