/*
 * Stores read history as rows of content id and time. Bulk inserts reuse one ContentValues.
 * replaceAll updates rows by id and inserts those that match none. deleteExpired drops rows older
 * than three days, so time is expected in epoch milliseconds.
 */
package com.renrono.acg.video.db.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.renrono.acg.video.bean.History;
import com.renrono.acg.video.storage.database.TableNames;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao extends BaseDao<History> {

	public HistoryDao(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public void insertAll(List<History> t) {
		if (t != null && t.size() > 0) {
			// One ContentValues is reused and cleared after each insert, so no key from the
			// previous row carries over.
			ContentValues values = new ContentValues();
			for (History history : t) {
				values.put("id", history.contentId);
				values.put("time", history.time);
				database.insert(TableNames.HISTORY_READ, null, values);
				values.clear();
			}
		}
	}

	@Override
	public void insert(History t) {
		ContentValues values = new ContentValues();
		values.put("id", t.contentId);
		values.put("time", t.time);
		database.insert(TableNames.HISTORY_READ, null, values);
	}

	@Override
	public void replaceAll(List<History> t) {
		if (t != null && t.size() > 0) {
			// When the table is empty, every item is inserted directly, skipping one update
			// attempt per item.
			List<History> repeatList = queryAll();
			if (repeatList == null || repeatList.size() == 0) {
				insertAll(t);
			} else {
				ContentValues values = new ContentValues();
				for (History history : t) {
					values.put("id", history.contentId);
					values.put("time", history.time);
					// update returns the number of rows changed. Zero means no row has this id
					// yet, so the row is inserted instead.
					if (database.update(TableNames.HISTORY_READ, values, "id=?", new String[] {"" + history.contentId}) == 0) {
						database.insert(TableNames.HISTORY_READ, null, values);
					}
				}
			}
		}
	}

	public void deleteExpired() {
		// The cutoff is now minus 3 × 86,400,000 ms. For example, at now = 1,000,000,000 the
		// cutoff is 1,000,000,000 − 259,200,000 = 740,800,000.
		String sql = "delete from " + TableNames.HISTORY_READ + "  where time < " + (System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS);//三天前的时间
		database.execSQL(sql);
	}

	@Override
	public void clear() {
		database.delete(TableNames.HISTORY_READ, null, null);
	}

	@Override
	public List<History> queryAll() {
		Cursor cursor = database.query(TableNames.HISTORY_READ, null, null, null, null, null, null);
		List<History> historyList = new ArrayList<>();
		// An empty table or a null cursor yields an empty list, never null.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				History history = new History();
				history.contentId = cursor.getLong(cursor.getColumnIndex("id"));
				history.time = cursor.getLong(cursor.getColumnIndex("time"));
				historyList.add(history);
			} while (cursor.moveToNext());

			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return historyList;
	}
}
