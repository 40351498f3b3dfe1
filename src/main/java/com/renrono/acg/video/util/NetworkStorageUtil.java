/*
 * Reads the active network's availability and type, and storage sizes. Every network check asks
 * ConnectivityManager for the active network afresh. Each size is computed through StatFs as block
 * size times block count. The public internal-size methods report the external volume instead
 * whenever it is mounted.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class NetworkStorageUtil {
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo2(context);
		// No active network gives false, not an exception.
		return info != null && info.isAvailable();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo2(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobile(Context context) {
		NetworkInfo info = getActiveNetworkInfo2(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Nothing is cached, so each caller sees the state at call time.
	 */
	private static NetworkInfo getActiveNetworkInfo2(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns 0 when not mounted. With 4096-byte blocks and 1,000,000 blocks it returns
	 * 4,096,000,000. The long multiply keeps values past the int range intact.
	 */
	private static long getExternalTotalSize() {
		long totalSize = 0;
		if (!isExternalStorageMounted()) {
			return totalSize;
		}
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long totalBlocks = stat.getBlockCountLong();
		totalSize = blockSize * totalBlocks;
		return totalSize;
	}

	/**
	 * Same as the total size, but counts only the available blocks.
	 */
	private static long getExternalAvailableSize() {
		long availableSize = 0;
		if (!isExternalStorageMounted()) {
			return availableSize;
		}
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long availableBlocks = stat.getAvailableBlocksLong();
		availableSize = blockSize * availableBlocks;
		return availableSize;
	}

	/**
	 * When external storage is mounted, this returns the external total rather than the data
	 * directory's total.
	 */
	public static long getInternalTotalSize() {
		long totalSize = 0;
		if (!isExternalStorageMounted()) {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long totalBlocks = stat.getBlockCountLong();
			totalSize = blockSize * totalBlocks;
		} else {
			totalSize = getExternalTotalSize();
		}
		return totalSize;
	}

	/**
	 * The same mounted check switches this to the external volume's available bytes.
	 */
	public static long getInternalAvailableSize() {
		long availableSize = 0;
		if (!isExternalStorageMounted()) {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			availableSize = blockSize * availableBlocks;
		} else {
			availableSize = getExternalAvailableSize();
		}
		return availableSize;
	}
}
