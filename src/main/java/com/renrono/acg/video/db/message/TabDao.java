/*
 * Stores tabs as id, name and type rows. The first fill of an empty table goes through insertAll.
 * After that, replaceAll updates by id and inserts only tabs with no matching row. Every method
 * except clear is synchronized on the instance.
 */
package com.renrono.acg.video.db.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrono.acg.video.bean.Tab;
import com.renrono.acg.video.storage.database.TableNames;

import java.util.ArrayList;
import java.util.List;

public class TabDao extends BaseDao<Tab> {

	public TabDao(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public synchronized void insertAll(List<Tab> t) {
		if (t != null && t.size() > 0) {
			// One ContentValues is reused and cleared after each insert, so the previous tab's
			// values never leak into the next row.
			ContentValues values = new ContentValues();
			for (Tab tab : t) {
				values.put("id", tab.id);
				values.put("name", tab.name);
				values.put("type", tab.type);
				database.insert(TableNames.TAB, null, values);
				values.clear();
			}
		}
	}

	@Override
	public synchronized void insert(Tab t) {
		ContentValues values = new ContentValues();
		values.put("id", t.id);
		values.put("name", t.name);
		values.put("type", t.type);
		database.insert(TableNames.TAB, null, values);
	}

	@Override
	public synchronized void replaceAll(List<Tab> t) {
		if (t != null && t.size() > 0) {
			// insertAll is also synchronized, but Java monitors are reentrant, so this nested call
			// does not block.
			List<Tab> repeatList = queryAll();
			if (repeatList == null || repeatList.size() == 0) {
				insertAll(t);
			} else {
				ContentValues values = new ContentValues();
				for (Tab tab : t) {
					values.put("id", tab.id);
					values.put("name", tab.name);
					values.put("type", tab.type);
					// Zero rows updated means the id is new, so the tab is inserted. For example,
					// with tabs 1 and 2 stored and a list of 2 and 3, tab 2 is updated, tab 3 is
					// inserted and tab 1 is left untouched.
					if (database.update(TableNames.TAB, values, "id=?", new String[] {"" + tab.id}) == 0) {
						database.insert(TableNames.TAB, null, values);
					}
				}
			}
		}
	}

	@Override
	public void clear() {
		database.delete(TableNames.TAB, null, null);
	}

	@Override
	public synchronized List<Tab> queryAll() {
		Cursor cursor = database.query(TableNames.TAB, null, null, null, null, null, null);
		List<Tab> tabList = new ArrayList<>();
		// An empty table or null cursor yields an empty list, never null.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Tab tab = new Tab();
				tab.id = cursor.getInt(cursor.getColumnIndex("id"));
				tab.name = cursor.getString(cursor.getColumnIndex("name"));
				tab.type = cursor.getInt(cursor.getColumnIndex("type"));
				tabList.add(tab);
			} while (cursor.moveToNext());

			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return tabList;
	}
}
