/*
 * Provides screen plumbing for fragments: subclasses supply the view through createView and
 * onViewCreated, and this class times how long the page stays visible and reports that through
 * Analytics and EventReporter. It also manages Rx subscriptions, author-subscribe helpers, an
 * empty/failure view, runtime permission requests and network-change observation. Lifecycle calls
 * feed visibilityHelper, which calls back through reportVisibility and dispatchHiddenChanged.
 * startTiming sets startTime and reportStay sends the span and clears it, so a page name must be
 * set through setPageName or setPageInfo before any timing is reported. onDestroy disposes
 * subscriptions and helpers and unregisters the network observer.
 */
package com.renrono.acg.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.stats.TrackHelper;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.EmptyViewHelper;
import com.renrono.acg.video.util.focus.AuthorSubscribeHelper;
import com.renrono.acg.video.util.permission.PermissionCallback;
import com.renrono.acg.video.util.permission.PermissionGroups;
import com.renrono.acg.video.util.permission.PermissionUtils;
import com.tianma.netdetector.lib.NetStateChangeObserver;
import com.tianma.netdetector.lib.NetStateChangeReceiver;
import com.tianma.netdetector.lib.NetworkType;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment<T> extends Fragment implements VisibilityHelper.Callback,
        PermissionGroups.PermissionRequesterCallback, NetStateChangeObserver {
    /**
     * Created lazily by addDisposable and disposed in onDestroy; it stays null until the first
     * add.
     */
    protected CompositeDisposable disposables;
    private EmptyViewHelper emptyViewHelper;
    /**
     * Wall-clock milliseconds when the current visible span began; 0 means no span is pending,
     * which reportStay checks.
     */
    private long startTime;
    /**
     * Assigned only by setPageInfo with a non-empty value; while it is empty, setUserVisibleHint
     * does not start timing and reportStay sends nothing.
     */
    private String pageName;
    private int sourceId;
    private String pageExtra;
    private List<AuthorSubscribeHelper> subscriptionHelpers;
    /**
     * Saved by askPermissions so onActivityResult can recheck the same permissions and report them
     * under the original code.
     */
    private int permissionRequestCode;
    private String[] requestedPermissions;
    private PermissionCallback permissionCallback;
    /**
     * Set by onPause and by setPageInfo for names containing "0_null"; onResume clears it only
     * when the user-visible hint is true.
     */
    private boolean paused = false;
    /**
     * Receives this fragment in both constructor arguments; its decisions come back through the
     * VisibilityHelper.Callback methods at the bottom of the class.
     */
    private VisibilityHelper visibilityHelper = new VisibilityHelper(this, this);

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void trackPage();

    public abstract String getPageName();

    protected abstract void onViewCreated(View view);

    /**
     * The single-argument onViewCreated hook runs here, before the view is returned, so subclasses
     * wire up views before the framework attaches them.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        onViewCreated(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visibilityHelper.onCreate();
    }

    /**
     * Timing restarts only for a user-visible page. Observer registration here pairs with
     * unRegisterObserver in onDestroy.
     */
    @Override
    public void onResume() {
        if (getUserVisibleHint()) {
            if (paused) {
                paused = false;
            }
            startTiming();
        }
        if (isNetworkListening()) {
            NetStateChangeReceiver.registerObserver(this);
        }
        super.onResume();
        visibilityHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        visibilityHelper.onPause();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Hiding and showing are treated as pause and resume; showing also calls trackPage so the
     * subclass reassigns its page name, which can report an exposure through setPageInfo.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
            trackPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !TextUtils.isEmpty(pageName)) {
            startTiming();
        }
        visibilityHelper.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        if (isNetworkListening()) {
            NetStateChangeReceiver.unRegisterObserver(this);
        }
        clearSubscriptions();
        super.onDestroy();
    }

    protected void initEmptyView(View container) {
        emptyViewHelper = EmptyViewHelper.create(container);
    }

    /**
     * Shows the empty view only when the adapter is null or holds no items; a filled adapter
     * leaves the view as it is.
     */
    protected void showEmptyView(FeedAdapter adapter) {
        if (emptyViewHelper != null && (adapter == null || adapter.getItemCount() <= 0)) {
            emptyViewHelper.show();
        }
    }

    protected void showEmptyView() {
        if (emptyViewHelper != null) {
            emptyViewHelper.show();
        }
    }

    protected void hideEmptyView() {
        if (emptyViewHelper != null) {
            emptyViewHelper.hide();
        }
    }

    /**
     * Delegates with empty text, so the failure state shows whatever EmptyViewHelper displays for
     * "".
     */
    protected void showEmptyViewWithAction(View.OnClickListener listener, FeedAdapter adapter) {
        showEmptyViewWithAction(listener, adapter, "");
    }

    /**
     * A non-empty adapter hides the empty view instead; otherwise the failure state is shown with
     * the retry listener. Every branch is a no-op until initEmptyView has run.
     */
    protected void showEmptyViewWithAction(View.OnClickListener listener, FeedAdapter adapter, String text) {
        if (emptyViewHelper != null) {
            if (adapter != null && adapter.getItemCount() > 0) {
                hideEmptyView();
            } else {
                emptyViewHelper.showFailureWithText(listener, text);
            }
        }
    }

    /**
     * Replaces a composite that was already disposed, because RxJava's CompositeDisposable
     * disposes anything added after dispose() and returns false. Returns the result of add.
     */
    public boolean addDisposable(Disposable disposable) {
        if (disposables != null && disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables.add(disposable);
    }

    /**
     * Destroys each helper and then drops the list; addSubscription recreates it on the next use.
     */
    private void clearSubscriptions() {
        if (subscriptionHelpers != null) {
            for (AuthorSubscribeHelper authorSubscribeHelper : subscriptionHelpers) {
                authorSubscribeHelper.destroy();
            }
            subscriptionHelpers.clear();
            subscriptionHelpers = null;
        }
    }

    /**
     * Null is ignored; the list is created on the first non-null helper.
     */
    public void addSubscription(AuthorSubscribeHelper subscription) {
        if (subscription != null) {
            if (subscriptionHelpers == null) {
                subscriptionHelpers = new ArrayList<>();
            }
            subscriptionHelpers.add(subscription);
        }
    }

    protected void startTiming() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Example: startTime 10000 and now 13500 sends a duration of 3500 with both timestamps, the
     * page names, sourceId and pageExtra. startTime then becomes 0, so a repeat call sends nothing
     * until startTiming runs again.
     */
    protected void reportStay() {
        if (!TextUtils.isEmpty(pageName) && startTime != 0) {
            Analytics.reportPageStayTime(System.currentTimeMillis() - startTime, startTime, System.currentTimeMillis(),
                    pageName, getPageName(), 0L, sourceId, pageExtra);
            startTime = 0L;
        }
    }

    protected long getStartTime() {
        return startTime;
    }

    public String getCurrentPageName() {
        return pageName;
    }

    /**
     * Uses source id 0.
     */
    public void setPageName(String pageName) {
        setPageInfo(pageName, 0);
    }

    /**
     * An empty name is ignored, and the previous name and sourceId are kept. A name containing
     * "0_null" marks the page paused and reports no exposure; any other name is reported only when
     * the page is user-visible and is not TrackHelper.IGNORED_PAGE.
     */
    public void setPageInfo(String pageName, int sourceId) {
        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
            this.sourceId = sourceId;
            if (pageName.contains("0_null")) {
                // 含 0_null 的页面不上报进入事件
                paused = true;
            } else if (getUserVisibleHint() && !pageName.equals(TrackHelper.IGNORED_PAGE)) {
                EventReporter.reportPageExposure(pageName);
                Analytics.reportExposureAllPage(pageName, getPageName(), 0L);
            }
        }
    }

    public void setPageExtra(String pageExtra) {
        this.pageExtra = pageExtra;
    }

    /**
     * A later call overwrites the saved code, permissions and callback, so only the most recent
     * request is rechecked in onActivityResult.
     */
    protected void askPermissions(int requestCode, String[] permissions, String warn, PermissionCallback callback) {
        permissionRequestCode = requestCode;
        this.permissionCallback = callback;
        requestedPermissions = permissions;
        PermissionGroups.from(this)
                .setRequestCode(requestCode)
                .setPermissions(permissions)
                .setPositiveText(R.string.common_text_ok)
                .setNegativeText(R.string.common_text_cancel)
                .setRationale(warn)
                .show();
    }

    /**
     * Only request codes that PermissionUtils recognises are passed on to PermissionGroups.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        for (int i = 0; i < grantResults.length; i++) {

        }
        if (PermissionUtils.isPermissionRequestCode(requestCode)) {
            PermissionGroups.handleResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * For request code 105, the permissions saved by askPermissions are queried again and routed
     * to the granted or denied path under the saved request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回后重新检查之前申请的权限
        if (requestCode == 105) {
            if (PermissionGroups.isGranted(getContext(), requestedPermissions)) {
                onPermissionsGranted(permissionRequestCode, requestedPermissions);
            } else {
                onPermissionsDenied(permissionRequestCode, requestedPermissions);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, String... perms) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionGranted(requestCode, perms);
        }
    }

    /**
     * The toast is shown only when a code-specific message exists, with the shared warning string
     * appended; the callback is notified either way.
     */
    @Override
    public void onPermissionsDenied(int requestCode, String... perms) {
        String warn = PermissionUtils.getPermissionMessage(getContext(), requestCode);
        if (!TextUtils.isEmpty(warn)) {
            Toast.makeText(getContext(), warn + getString(R.string.permission_warning), Toast.LENGTH_SHORT).show();
        }
        if (permissionCallback != null) {
            permissionCallback.onPermissionDenied(requestCode, perms);
        }
    }

    /**
     * Subclasses return false to skip both registering and unregistering with
     * NetStateChangeReceiver.
     */
    protected boolean isNetworkListening() {
        return true;
    }

    @Override
    public void onNetDisconnected() {

    }


    @Override
    public void onNetConnected(NetworkType networkState) {

    }

    @Override
    public void setLifecycleVisible(boolean visible) {
        visibilityHelper.setLifecycleVisible(visible);
    }

    @Override
    public boolean isTrackingReady() {
        return visibilityHelper.isTrackingReady();
    }

    /**
     * Calls Fragment's own setUserVisibleHint, skipping this class's override, so the hint is not
     * fed back into visibilityHelper and timing is not restarted.
     */
    @Override
    public void dispatchHiddenChanged(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The elapsed time is computed before reportStay because reportStay resets startTime to 0.
     * fromLifecycle does not change the outcome, and becoming visible reports nothing.
     */
    @Override
    public void reportVisibility(boolean visible, boolean fromLifecycle) {
        if (!visible) {
            long stayTime = System.currentTimeMillis() - startTime;
            reportStay();
            EventReporter.reportStayTime(stayTime, pageName);
        }
    }
}
