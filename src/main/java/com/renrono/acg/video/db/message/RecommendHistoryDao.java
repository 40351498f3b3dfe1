/*
 * Keeps a single-column table of recommend strings. replaceAll matches rows by the string itself,
 * so a string already stored is rewritten with the same value and only unseen strings are added.
 * queryAll returns the strings with no ordering clause.
 */
package com.renrono.acg.video.db.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrono.acg.video.storage.database.TableNames;

import java.util.ArrayList;
import java.util.List;

public class RecommendHistoryDao extends BaseDao<String> {

	public RecommendHistoryDao(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public void insertAll(List<String> t) {
		if (t != null && t.size() > 0) {
			// The same ContentValues is reused and cleared after each insert, so each row holds
			// only its own string.
			ContentValues values = new ContentValues();
			for (String recommend : t) {
				values.put("recommend", recommend);
				database.insert(TableNames.RECOMMEND_HISTORY, null, values);
				values.clear();
			}
		}
	}

	@Override
	public void insert(String t) {
		ContentValues values = new ContentValues();
		values.put("recommend", t);
		database.insert(TableNames.RECOMMEND_HISTORY, null, values);
	}

	@Override
	public void replaceAll(List<String> t) {
		if (t != null && t.size() > 0) {
			// An empty table takes the direct insert path, which skips the per-string update
			// attempt.
			List<String> repeatList = queryAll();
			if (repeatList == null || repeatList.size() == 0) {
				insertAll(t);
			} else {
				ContentValues values = new ContentValues();
				for (String recommend : t) {
					values.put("recommend", recommend);
					// A zero update count means the string is not stored yet, so it is inserted. A
					// string already present stays as it was.
					if (database.update(TableNames.RECOMMEND_HISTORY, values, "recommend=?", new String[] {"" + recommend}) == 0) {
						database.insert(TableNames.RECOMMEND_HISTORY, null, values);
					}
				}
			}
		}
	}

	@Override
	public void clear() {
		database.delete(TableNames.RECOMMEND_HISTORY, null, null);
	}

	@Override
	public List<String> queryAll() {
		Cursor cursor = database.query(TableNames.RECOMMEND_HISTORY, null, null, null, null, null, null);
		List<String> recommendList = new ArrayList<>();
		// An empty table or null cursor gives an empty list rather than null.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				recommendList.add(cursor.getString(cursor.getColumnIndex("recommend")));
			} while (cursor.moveToNext());

			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return recommendList;
	}

}
