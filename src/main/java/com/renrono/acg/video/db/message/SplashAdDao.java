/*
 * Persists splash ads, converting each SplashAd to column values in toContentValues and back again
 * in queryAll. Every public method is synchronized on the instance, so calls through one DAO do
 * not interleave. queryAll reads the server time saved in AppPrefs and returns only ads whose
 * start and end times strictly bracket it, highest priority first. deleteExpired removes ads whose
 * end time is below a given server time.
 */
package com.renrono.acg.video.db.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrono.acg.video.bean.SplashAd;
import com.renrono.acg.video.storage.database.DatabaseColumns.SplashAdColumns;
import com.renrono.acg.video.storage.database.TableNames;
import com.renrono.acg.video.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class SplashAdDao extends BaseDao<SplashAd> {

	public SplashAdDao(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public synchronized void insertAll(List<SplashAd> sAds) {
		// Same as insertAllKeepShow with no earlier ads, so each ad keeps its own show value.
		insertAllKeepShow(sAds, null);
	}

	/**
	 * Before inserting each ad, copies show from the first existing ad with the same id. For
	 * example, new ad 7 with show 0 and existing ad 7 with show 3 is stored with show 3. The
	 * incoming objects are changed in place. Rows are only inserted, so any stored row with the
	 * same id stays alongside the new one.
	 */
	public synchronized void insertAllKeepShow(List<SplashAd> sAds, List<SplashAd> existSAds) {
		if (sAds != null && sAds.size() > 0) {
			for (SplashAd ad : sAds) {
				// carry over the show state of an already stored ad with the same id
				if (existSAds != null && existSAds.size() > 0) {
					for (SplashAd existAd : existSAds) {
						if (ad.id == existAd.id) {
							ad.show = existAd.show;
							break;
						}
					}
				}
				ContentValues values = toContentValues(ad);
				database.insert(TableNames.SPLASH_AD, null, values);
				values.clear();
			}
		}
	}

	@Override
	public synchronized void insert(SplashAd ad) {
		ContentValues values = toContentValues(ad);
		database.insert(TableNames.SPLASH_AD, null, values);
	}

	@Override
	public synchronized void replaceAll(List<SplashAd> sAds) {
		if (sAds != null && sAds.size() != 0) {
			for (SplashAd ad : sAds) {
				ContentValues values = toContentValues(ad);
				// Updates only rows whose ad_id matches. An ad with no stored row is not added
				// here.
				database.update(TableNames.SPLASH_AD, values, SplashAdColumns.AD_ID + "=?", new String[] {"" + ad.id});
				values.clear();
			}
		}
	}

	public synchronized void deleteExpired(long serverTime) {
		// The server time is joined into the SQL text as a plain number.
		String sql = "delete from " + TableNames.SPLASH_AD + "  where " + SplashAdColumns.END_TIME + "<"+serverTime;
		database.execSQL(sql);
	}

	@Override
	public synchronized void clear() {
		database.delete(TableNames.SPLASH_AD, null, null);
	}

	@Override
	public synchronized List<SplashAd> queryAll() {
		// Filtering uses the saved server time rather than the device clock.
		long serverTime = AppPrefs.getInstance().getSplashAdServerTime();
		// Both placeholders receive the same time. Both bounds are strict, so an ad starting or
		// ending exactly at that time is excluded.
		Cursor cursor = database.rawQuery("select * from " + TableNames.SPLASH_AD + " where " + SplashAdColumns.START_TIME + "<? and " + SplashAdColumns.END_TIME + ">? order by priority desc", new String[] {""+serverTime, ""+serverTime});
		List<SplashAd> ads = new ArrayList<>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SplashAd ad = new SplashAd();
				ad.duration = cursor.getInt(cursor.getColumnIndex(SplashAdColumns.DURATION));
				ad.cover = cursor.getString(cursor.getColumnIndex(SplashAdColumns.COVER));
				ad.displayRule = cursor.getInt(cursor.getColumnIndex(SplashAdColumns.DISPLAY_RULE));
				ad.contentType = cursor.getInt(cursor.getColumnIndex(SplashAdColumns.CONTENT_TYPE));
				ad.contentData = cursor.getString(cursor.getColumnIndex(SplashAdColumns.CONTENT_DATA));
				ad.limit = cursor.getInt(cursor.getColumnIndex(SplashAdColumns.LIMIT));
				ad.startTime = cursor.getLong(cursor.getColumnIndex(SplashAdColumns.START_TIME));
				ad.endTime = cursor.getLong(cursor.getColumnIndex(SplashAdColumns.END_TIME));
				ad.id = cursor.getInt(cursor.getColumnIndex(SplashAdColumns.AD_ID));
				ad.priority = cursor.getInt(cursor.getColumnIndex(SplashAdColumns.PRIORITY));
				ad.show = cursor.getInt(cursor.getColumnIndex(SplashAdColumns.SHOW));
				ads.add(ad);
			} while (cursor.moveToNext());

			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return ads;
	}

	/**
	 * Maps all eleven SplashAd fields to their columns. queryAll reads the same columns back, so a
	 * new field needs changes in both places.
	 */
	private ContentValues toContentValues(SplashAd ad) {
		ContentValues values = new ContentValues();
		values.put(SplashAdColumns.DURATION, ad.duration);
		values.put(SplashAdColumns.COVER, ad.cover);
		values.put(SplashAdColumns.DISPLAY_RULE, ad.displayRule);
		values.put(SplashAdColumns.CONTENT_TYPE, ad.contentType);
		values.put(SplashAdColumns.CONTENT_DATA, ad.contentData);
		values.put(SplashAdColumns.LIMIT, ad.limit);
		values.put(SplashAdColumns.START_TIME, ad.startTime);
		values.put(SplashAdColumns.END_TIME, ad.endTime);
		values.put(SplashAdColumns.AD_ID, ad.id);
		values.put(SplashAdColumns.PRIORITY, ad.priority);
		values.put(SplashAdColumns.SHOW, ad.show);
		return values;
	}
}
