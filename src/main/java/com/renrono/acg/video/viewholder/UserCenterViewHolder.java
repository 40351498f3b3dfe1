/*
 * Drives the user-center header: the login or logged-in layout, the avatar and nickname, and rows
 * for about, feedback, update check and logout, all routed through one onClick by view id. bind
 * picks the layout from whether UserManager holds a token. When the item carries a user, bind
 * shows the avatar and name and saves them in AppPrefs. The update path runs checkUpdate, then
 * requestDownload for permissions, then startDownload, which shows an UpdateDialog and mirrors
 * download progress in the version text. checkingUpdate prevents overlapping version requests, and
 * both dialogs are created once and reused.
 */
package com.renrono.acg.video.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.LoginActivity;
import com.renrono.acg.video.activity.MainActivity;
import com.renrono.acg.video.bean.UserDetail;
import com.renrono.acg.video.bean.Version;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.UserHeaderItem;
import com.renrono.acg.video.model.AvatarHolder;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.DownloadUtils;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.InstallUtils;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.util.permission.PermissionCallback;
import com.renrono.acg.video.util.permission.PermissionGroups;
import com.renrono.acg.video.util.permission.PermissionUtils;
import com.renrono.acg.video.widget.LogoutConfirmDialog;
import com.renrono.acg.video.widget.UpdateDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class UserCenterViewHolder extends BaseViewHolder<UserHeaderItem> implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;

    private LinearLayout loggedInLayout;
    private LinearLayout noLoginLayout;
    private TextView logoutView;
    private LinearLayout aboutLayout;
    private LinearLayout feedbackLayout;
    private RelativeLayout updateLayout;
    private ImageView loadingView;
    private TextView versionView;

    /**
     * The user from the last bind, or null when the item carried none.
     */
    private UserDetail userDetail;
    /**
     * True while a version request is in flight; set in checkUpdate and cleared by both its
     * success and error consumers.
     */
    private boolean checkingUpdate = false;

    private AnimationDrawable loadingAnimation;
    private LogoutConfirmDialog logoutDialog;
    private UpdateDialog updateDialog;

    public UserCenterViewHolder(View itemView) {
        super(itemView);

        this.avatarView = itemView.findViewById(R.id.user_avatar_iv);
        this.nicknameView = itemView.findViewById(R.id.user_nickname_tv);

        this.loggedInLayout = itemView.findViewById(R.id.user_has_login_ll);
        this.noLoginLayout = itemView.findViewById(R.id.user_no_login_ll);
        this.logoutView = itemView.findViewById(R.id.logout_tv);
        this.aboutLayout = itemView.findViewById(R.id.about_ll);
        this.feedbackLayout = itemView.findViewById(R.id.feed_back_ll);
        this.updateLayout = itemView.findViewById(R.id.update_check_rl);
        this.loadingView = itemView.findViewById(R.id.loading_iv);
        this.versionView = itemView.findViewById(R.id.current_version_tv);

        // The loading indicator is the view's background drawable. It starts stopped and hidden
        // and only runs during an update check.
        this.loadingAnimation  = (AnimationDrawable) this.loadingView.getBackground();
        if (null != this.loadingAnimation) {
            this.loadingAnimation.stop();
        }
        this.loadingView.setVisibility(View.GONE);

        // The version label is a string resource plus the fixed text 1.0.1. onCompleted and
        // onError restore the same text after download progress has overwritten it.
        this.versionView.setText(this.activity.getString(R.string.activity_setting_current_version) + "1.0.1");

        this.noLoginLayout.setOnClickListener(this);
        this.aboutLayout.setOnClickListener(this);
        this.feedbackLayout.setOnClickListener(this);
        this.updateLayout.setOnClickListener(this);
        this.logoutView.setOnClickListener(this);

        applyStatusBarPadding(itemView);
    }

    @Override
    public void bind(UserHeaderItem item) {
        this.userDetail = item.getUser();

        // No token means the logged-out layout, whatever user the item carries; the detail is
        // still bound below if present.
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            if (this.loggedInLayout.getVisibility() != View.GONE) {
                this.loggedInLayout.setVisibility(View.GONE);
            }
            if (this.noLoginLayout.getVisibility() != View.VISIBLE) {
                this.noLoginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.loggedInLayout.getVisibility() != View.VISIBLE) {
                this.loggedInLayout.setVisibility(View.VISIBLE);
            }
            if (this.noLoginLayout.getVisibility() != View.GONE) {
                this.noLoginLayout.setVisibility(View.GONE);
            }
        }

        if (null != this.userDetail) {
            bindUserDetail(userDetail);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_no_login_ll:
                Analytics.reportPageLoginClick("user_avatar");
                EventReporter.reportPageLoginClick("user_avatar");
                // Unlike the other rows, login is launched through imageRequester, with
                // MainActivity.REQUEST_EXTRA as the request code.
                this.imageRequester.startActivityForResult(new Intent(this.activity, LoginActivity.class), MainActivity.REQUEST_EXTRA);
                break;
            case R.id.about_ll:
                Router.getRouterApi().openAbout(activity.getPageName());
                break;
            case R.id.feed_back_ll:
                Router.getRouterApi().openFeedback(activity.getPageName());
                break;
            case R.id.update_check_rl:
                checkUpdate();
                break;
            case R.id.logout_tv:
                // The dialog and its listener are built on the first logout tap and reused
                // afterwards; confirming calls UserManager logout.
                if (null == this.logoutDialog) {
                    this.logoutDialog = new LogoutConfirmDialog(this.activity, new LogoutConfirmDialog.LogoutListener() {
                        @Override public void onConfirm() {
                            UserManager.getInstance().logout();
                        }
                    });
                }
                this.logoutDialog.show();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        // Taps made while a check is running are ignored, so only one version request is in flight
        // at a time.
        if (!this.checkingUpdate) {
            this.checkingUpdate = true;
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingAnimation.start();

            // The response is observed on the main thread because the consumers change views and
            // show toasts.
            this.activity.addDisposable(RetrofitClient.getApiService().getVersionInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Wrapper<Version>>() {
                @Override
                public void accept(Wrapper<Version> versionWrapper) throws Exception {
                    loadingView.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    checkingUpdate = false;

                    // With no data, the indicator is simply hidden and nothing is shown to the
                    // user.
                    if (versionWrapper.data != null) {
                        final Version version = versionWrapper.data;

                        // A versionCode above the constant 10001000 offers the download; an equal
                        // or lower code shows the not-needed toast.
                        if (version.versionCode > 10001000) {
                            requestDownload(version);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.activity_setting_not_need_update), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed request only resets the flag and the indicator, so the user can tap
                    // to check again.
                    checkingUpdate = false;
                    loadingView.setVisibility(View.GONE);
                    loadingAnimation.stop();
                }
            }));
        }
    }

    /**
     * Replaces only the top padding of user_message_ll with the status bar height, keeping the
     * other three sides as laid out.
     */
    private void applyStatusBarPadding(View view) {
        LinearLayout userMsg = (LinearLayout)view.findViewById(R.id.user_message_ll);
        userMsg.setPadding(userMsg.getPaddingLeft(), DeviceUtils.getStatusBarHeight((Context) activity),
                userMsg.getPaddingRight(), userMsg.getPaddingBottom());
    }

    private void bindUserDetail(UserDetail detail) {
        // A non-empty avatar is saved to AppPrefs, loaded with the memory cache bypassed, and
        // posted on RxBus as an AvatarHolder.
        if (!TextUtils.isEmpty(detail.avatar)) {
            AppPrefs.getInstance().setUserAvatar(detail.avatar);
            ImageLoader.loadNoMemoryCache(this.imageRequester, activity, detail.avatar, this.avatarView);
            RxBus.getInstance().post(new AvatarHolder(detail.avatar));
        } else {
            // When the detail has no avatar, the last one saved in AppPrefs is shown instead.
            ImageLoader.loadNoTransform(this.imageRequester, activity, AppPrefs.getInstance().getUserAvatar(), this.avatarView);
        }

        this.nicknameView.setText(detail.name);
        // The name is stored on every bind, with no emptiness check, unlike the avatar.
        AppPrefs.getInstance().setUserName(detail.name);
    }

    private void requestDownload(final Version version) {
        // Request code 101 and PermissionGroups.UPDATE_DOWNLOAD select the permissions. The
        // rationale is the message for code 101 followed by the permission_warning string. A
        // denial does nothing, so no download starts.
        activity.askPermissions(101, PermissionGroups.UPDATE_DOWNLOAD, PermissionUtils.getPermissionMessage(activity, 101) + activity.getString(R.string.permission_warning), new PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode, String... permissions) {
                startDownload(version);
            }

            @Override
            public void onPermissionDenied(int requestCode, String... permissions) {

            }
        });
    }

    private void startDownload(final Version version) {
        // One UpdateDialog is created lazily and reused for later updates.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(activity);
        }
        // Version types 1 and 3 show the forced dialog; every other type shows the normal one.
        if (version.type != 1 && version.type != 3) {
            updateDialog.showNormal(version);
        } else {
            updateDialog.showForced(version);
        }

        // The listener is replaced on each call, so its callbacks use the version passed to the
        // latest call.
        updateDialog.setDownloadListener(new UpdateDialog.DownloadListener() {
            String loadingText = activity.getResources().getString(R.string.activity_setting_loading);
            String percentText = activity.getResources().getString(R.string.activity_setting_percent);

            @Override
            public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The percent is computed in float and then truncated; for example, 1536 of 4096
                // bytes gives 37.5, shown as 37.
                int value = (int) (soFarBytes * 100.0f / totalBytes);
                versionView.setText(loadingText + value + percentText);
            }

            @Override
            public void onCompleted(BaseDownloadTask task) {
                versionView.setText(activity.getString(R.string.activity_setting_current_version) + "1.0.1");
                // The downloaded APK is looked up by the version code turned into a string, then
                // handed to the installer.
                InstallUtils.installApk(activity, DownloadUtils.getApkPath(version.versionCode + ""));
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                Toast.makeText(activity, activity.getString(R.string.activity_setting_download_error), Toast.LENGTH_SHORT).show();
                versionView.setText(activity.getString(R.string.activity_setting_current_version) + "1.0.1");
            }
        });
    }
}
