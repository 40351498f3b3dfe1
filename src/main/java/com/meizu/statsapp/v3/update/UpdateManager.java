/*
 * Runs an update check and, when the result offers an update, hands it to a downloader, reporting
 * each stage to an optional listener. The synchronous and asynchronous entry points both go
 * through one synchronized routine. That routine moves the shared state field from CHECKING to
 * DOWNLOADING and then to COMPLETED or ERROR. The strategy and downloader come from a supplied
 * configuration or are built from a package name, channel and APK path.
 */
package com.meizu.statsapp.v3.update;

import android.content.Context;

import com.meizu.statsapp.v3.update.api.UpdateConfig;
import com.meizu.statsapp.v3.update.api.UpdateListener;
import com.meizu.statsapp.v3.update.api.UpdateState;
import com.meizu.statsapp.v3.update.api.Updater;
import com.meizu.statsapp.v3.update.api.check.CheckResult;
import com.meizu.statsapp.v3.update.api.check.CheckStrategy;
import com.meizu.statsapp.v3.update.api.download.DownloadTask;
import com.meizu.statsapp.v3.update.check.UpdateChecker;
import com.meizu.statsapp.v3.update.download.UpdateApkDownloader;
import com.meizu.statsapp.v3.update.util.Logger2;

public class UpdateManager implements Updater {
	private CheckStrategy checkStrategy;
	private DownloadTask downloader;
	private UpdateState state = UpdateState.NONE;
	private Context context;

	public UpdateManager(Context context, UpdateConfig configuration) {
		if (context == null) {
			throw new IllegalArgumentException("context argument cant be null");
		}
		if (configuration == null) {
			throw new IllegalArgumentException("configuration argument cant be null");
		}

		this.checkStrategy = configuration.getCheckStrategy();
		this.downloader = configuration.getDownloader();
	}

	public UpdateManager(Context context, String packageName, String channel, String apkPath) {
		if (context == null) {
			throw new IllegalArgumentException("context argument cant be null");
		}

		this.context = context;
		this.checkStrategy = new UpdateChecker(context, packageName, channel, UpdateChecker.DEFAULT_CHECK_INTERVAL);
		this.downloader = new UpdateApkDownloader(context, apkPath, 1);
	}

	@Override
	public boolean checkUpdate() {
		Logger2.info("Update silence execute syncUpdate.");
		return doCheck(null);
	}

	@Override
	public void checkUpdateAsync(final UpdateListener listener) {
		Logger2.info("Update silence execute asyncUpdate.");
		// Each call starts a new thread and drops the boolean result, so the outcome reaches the
		// caller only through listener callbacks on that thread.
		new Thread(new Runnable() {
			public void run() {
				doCheck(listener);
			}
		}).start();
	}

	private void notifyState(UpdateListener listener, UpdateState state) {
		// The field is written even when there is no listener, so the guard in doCheck sees every
		// stage.
		this.state = state;
		if (listener != null) {
			listener.onStateChanged(this, state);
		}
	}

	private synchronized boolean doCheck(UpdateListener listener) {
		boolean checkState = false;
		// A call that finds the state still CHECKING or DOWNLOADING is refused: the listener gets
		// ERROR and false is returned before the strategy is used.
		if (state == UpdateState.CHECKING || state == UpdateState.DOWNLOADING) {
			notifyState(listener, UpdateState.ERROR);
			return checkState;
		}
		notifyState(listener, UpdateState.CHECKING);
		checkStrategy.check();
		CheckResult result = checkStrategy.getResult();
		if (result == null) {
			notifyState(listener, UpdateState.ERROR);
			return checkState;
		}
		if (result.hasUpdate()) {
			notifyState(listener, UpdateState.DOWNLOADING);
			boolean downloadState = downloader.download(result);
			if (downloadState) {
				checkState = true;
				notifyState(listener, UpdateState.COMPLETED);
				return true;
			}
		}
		// Reached when no update is offered and also when the download returns false, so both
		// cases end in ERROR and false.
		notifyState(listener, UpdateState.ERROR);
		return checkState;
	}

	@Override
	public DownloadTask getDownloader() {
		return downloader;
	}

	@Override
	public CheckStrategy getCheckStrategy() {
		return checkStrategy;
	}
}
