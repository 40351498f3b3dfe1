/*
 * Lazy singleton that opens one writable database on first use and returns that same connection
 * from getDatabase until close is called.
 */
package com.renrono.acg.video.storage.database;

import android.database.sqlite.SQLiteDatabase;

import com.renrono.acg.video.ACGApplication;

public class DatabaseManager {

	private static final byte[] sLock = new byte[0];
	private static DatabaseManager sInstance;

	private DatabaseHelper mHelper;
	protected SQLiteDatabase mDatabase;

	private DatabaseManager() {
		mHelper = new DatabaseHelper(ACGApplication.getContext());
		mDatabase = mHelper.getWritableDatabase();
	}

	public static DatabaseManager getInstance() {
		// Locking a private static array means only one thread can create the instance, even when
		// threads race on the first call.
		synchronized (sLock) {
			if (sInstance == null) {
				sInstance = new DatabaseManager();
			}
		}

		return sInstance;
	}

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
		}
	}

}
