/*
 * Runs the settings screen: rows for update tips, system tips, wifi-only mode, reply permission,
 * app update, feedback and about, all routed through one onClick. The wifi-only switch is read
 * from and written to AppPrefs, while the reply switch is filled from ReplyManager and only moves
 * after ReplyManager emits for a new value. An update check flows from checkUpdate to
 * onVersionChecked, then a permission request for PermissionGroups.UPDATE_DOWNLOAD, then
 * downloadUpdate, whose dialog reports progress into versionText and installs the downloaded APK.
 * The checkingUpdate flag and the updateIcon animation start together and are both reset when the
 * check ends.
 */
package com.renrono.acg.video.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Version;
import com.renrono.acg.video.core.RequestManager;
import com.renrono.acg.video.manager.AccountManager;
import com.renrono.acg.video.manager.ReplyManager;
import com.renrono.acg.video.router.ActionRouter;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DownloadUtils;
import com.renrono.acg.video.util.InstallUtils;
import com.renrono.acg.video.util.permission.PermissionCallback;
import com.renrono.acg.video.util.permission.PermissionGroups;
import com.renrono.acg.video.util.permission.PermissionUtils;
import com.renrono.acg.video.widget.SwitchButton;
import com.renrono.acg.video.widget.UpdateDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

  private RelativeLayout wifiLayout;
  private RelativeLayout systemLayout;
  private RelativeLayout updateLayout;
  private RelativeLayout appUpdateLayout;
  private RelativeLayout replyLayout;

  private SwitchButton updateSwitch;
  private SwitchButton systemSwitch;
  private SwitchButton wifiSwitch;
  private SwitchButton replySwitch;

  private TextView versionText;
  private TextView aboutText;
  private TextView feedbackText;

  private ImageView updateIcon;
  private AnimationDrawable updateAnimation;

  // 是否请求更新判断flag
  private boolean checkingUpdate = false;
  private UpdateDialog updateDialog;

  @Override public void trackPage() {
    setPageName("page_setting");
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_setting);
    initViews();
    loadReplyState();
  }

  private void loadReplyState() {
    // Reads the reply setting asynchronously and applies it on the main thread; on error the
    // switch is shown off.
    addDisposable(ReplyManager.getReplyEnabled()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(checked -> {
            setReplyChecked(checked);
        }, e->{
            onReplyStateError(e);
        }));
  }

  private void setReplyChecked(Boolean checked) throws Exception {
    replySwitch.setChecked(checked);
  }

  private void onReplyStateError(Throwable throwable) throws Exception {
    replySwitch.setChecked(false);
  }

  private void initViews() {
    initLoadingHelper();
    showLoading(getString(R.string.common_setting));

    updateLayout = findViewById(R.id.ams_rl_update_parent);
    updateSwitch = findViewById(R.id.ams_sb_update_tip);

    systemLayout = findViewById(R.id.ams_rl_system_parent);
    systemSwitch = findViewById(R.id.ams_sb_system_tip);

    wifiLayout = findViewById(R.id.ams_rl_wifi_parent);
    wifiSwitch = findViewById(R.id.ams_sb_wifi_mode);
    // The wifi and reply switches are not clickable, so taps go to their parent rows, whose
    // onClick handles the toggle and its side effects.
    wifiSwitch.setChecked(AppPrefs.getInstance().isWifiOnly());
    wifiSwitch.setClickable(false);

    replyLayout = findViewById(R.id.ams_rl_reply_parent);
    replySwitch = findViewById(R.id.ams_sb_reply_mode);
    replySwitch.setClickable(false);
    // When AccountManager.getUser returns null the reply row is hidden, so its click branch cannot
    // run.
    if (AccountManager.getUser() == null) {
      replyLayout.setVisibility(View.GONE);
    }

    appUpdateLayout = findViewById(R.id.ams_rl_app_update_parent);
    versionText = findViewById(R.id.ams_tv_version_code);
    updateIcon = findViewById(R.id.ams_iv_update);
    // The version label is the current-version string followed by "1.1.2"; the download listener
    // restores this same text when a download completes or fails.
    versionText.setText(TextUtils.concat(getResources().getString(R.string.activity_setting_current_version),
            "1.1.2"));
    feedbackText = findViewById(R.id.ams_tv_feedback);
    aboutText = findViewById(R.id.ams_tv_about);

    // The icon background must be an AnimationDrawable or this cast throws; the animation runs
    // only while an update check is pending.
    updateAnimation = (AnimationDrawable) updateIcon.getBackground();

    updateLayout.setOnClickListener(this);
    systemLayout.setOnClickListener(this);
    wifiLayout.setOnClickListener(this);
    replyLayout.setOnClickListener(this);
    appUpdateLayout.setOnClickListener(this);
    feedbackText.setOnClickListener(this);
    aboutText.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ams_rl_update_parent:
        // The update-tip and system-tip rows only flip their switch; nothing here stores the new
        // state.
        if (updateSwitch.isChecked()) {
          updateSwitch.setChecked(false);
        } else {
          updateSwitch.setChecked(true);
        }
        break;
      case R.id.ams_rl_system_parent:
        if (systemSwitch.isChecked()) {
          systemSwitch.setChecked(false);
        } else {
          systemSwitch.setChecked(true);
        }
        break;
      case R.id.ams_rl_wifi_parent:
        // The new wifi-only value is computed from the current switch, shown, then saved to
        // AppPrefs; the analytics label is then chosen from the switch state after the flip.
        boolean newShow = !wifiSwitch.isChecked();
        wifiSwitch.setChecked(newShow);
        AppPrefs.getInstance().setWifiOnly(newShow);
        Analytics.reportSettingClick(wifiSwitch.isChecked() ? "close_save_net_mode"
            : "open_save_net_mode");
        break;
      case R.id.ams_tv_feedback:
        ActionRouter.getInstance().openFeedback(this);
        break;
      case R.id.ams_tv_about:
        ActionRouter.getInstance().openAbout(this);
        break;
      case R.id.ams_rl_app_update_parent:
        checkUpdate();
        break;
      case R.id.ams_rl_reply_parent:
        // The analytics label comes from the state before the flip; the switch is set only when
        // setReplyEnabled emits, to the requested value, and an error leaves it unchanged.
        String actionType = replySwitch.isChecked() ? "close_reply" : "open_reply";
        Analytics.reportSettingClick(actionType);
        boolean replyChecked = !replySwitch.isChecked();
        ReplyManager
                .setReplyEnabled(replyChecked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Boolean ok) -> {
                          onReplyUpdated(replyChecked, ok);
                        },
                        e -> {
                          ignoreError(e);
                        });
        break;
      default:
        break;
    }
  }

  private static void ignoreError(Throwable e) throws Exception {
  }

  private void onReplyUpdated(boolean checked, Boolean ok) throws Exception {
    replySwitch.setChecked(checked);
  }


  /**
   * 应用更新
   */
  private void checkUpdate() {
    // A second tap while a check is pending is ignored; checkingUpdate is cleared in both the
    // result and the error handler.
    if (checkingUpdate) {
      return;
    }
    checkingUpdate = true;
    updateIcon.setVisibility(View.VISIBLE);
    updateAnimation.start();
    addDisposable(RequestManager.checkVersion().observeOn(AndroidSchedulers.mainThread()).subscribe((Version version) -> {
        onVersionChecked( version );
    }, e -> {
      onCheckError(  e );
    }));
  }

  private void onVersionChecked(Version version) throws Exception {
    updateIcon.setVisibility(View.GONE);
    updateAnimation.stop();
    checkingUpdate = false;
    if (version != null) {
      // Only a versionCode above 10010002 leads to the permission request and download; an equal
      // or lower code, or a null version, shows the no-update toast.
      if (version.versionCode > 10010002) {
        requestUpdatePermission(version);
      } else {
        Toast.makeText(SettingActivity.this,
            getResources().getString(R.string.activity_setting_not_need_update),
            Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(SettingActivity.this,
          getResources().getString(R.string.activity_setting_not_need_update),
          Toast.LENGTH_SHORT).show();
    }
  }

  private void onCheckError(Throwable e) throws Exception {
    checkingUpdate = false;
    updateIcon.setVisibility(View.GONE);
    updateAnimation.stop();
  }



  private void requestUpdatePermission(Version version) {
    // Request code 101 is used both for the request and for the explanation message, to which the
    // permission warning text is appended; on denial nothing happens, so no dialog appears.
    askPermissions(
        101,
        PermissionGroups.UPDATE_DOWNLOAD,
            PermissionUtils.getPermissionMessage(this, 101)
                    + getResources().getString(R.string.permission_warning),
        new PermissionCallback() {
          @Override
          public void onPermissionGranted(int eventId, String... permission) {
            downloadUpdate(version);
          }

          @Override
          public void onPermissionDenied(int eventId, String... permission) {}
        });
  }

  private void downloadUpdate(Version version) {
    // The dialog is created once and reused on later checks; type 1 or 3 shows the forced form and
    // any other type the normal form, and the listener is set again on each call.
    if (updateDialog == null) {
      updateDialog = new UpdateDialog(SettingActivity.this);
    }
    if (version.type == 1 || version.type == 3) {
      updateDialog.showForced(version);
    } else {
      updateDialog.showNormal(version);
    }
    updateDialog.setDownloadListener(new UpdateDialog.DownloadListener() {
      String loadingText = getResources().getString(R.string.activity_setting_loading);
      String percentText = getResources().getString(R.string.activity_setting_percent);

      @Override public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Progress is shown as a whole percent: 512 of 2048 bytes gives 51200 / 2048 = 25, shown
        // as loadingText, 25, then percentText.
        versionText.setText(loadingText + (int) ((soFarBytes * 100.0f) / totalBytes) + percentText);
      }

      @Override public void onCompleted(BaseDownloadTask task) {
        versionText.setText(getResources().getString(R.string.activity_setting_current_version)
            + "1.1.2");
        // DownloadUtils.getApkPath is given the version code as a decimal string, e.g. 10010003
        // becomes "10010003", and the APK at that path is handed to InstallUtils.
        InstallUtils.installApk(SettingActivity.this, DownloadUtils.getApkPath(version.versionCode + ""));
      }

      @Override public void onError(BaseDownloadTask task, Throwable e) {
        Toast.makeText(SettingActivity.this,
            getResources().getString(R.string.activity_setting_download_error),
            Toast.LENGTH_SHORT).show();
        versionText.setText(getResources().getString(R.string.activity_setting_current_version)
            + "1.1.2");
      }
    });
  }

}
