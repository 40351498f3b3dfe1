/*
 * Abstract base for table access objects. Each subclass receives the shared SQLiteDatabase through
 * this constructor and implements insert, bulk insert, replace, clear and query-all.
 */
package com.renrono.acg.video.db.message;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class BaseDao<T> {

	protected SQLiteDatabase database;

	public BaseDao(SQLiteDatabase database) {
		this.database = database;
	}

	public abstract void insertAll(List<T> t);

	public abstract void insert(T t);

	public abstract void replaceAll(List<T> t);

	public abstract void clear();

	public abstract List<T> queryAll();
}
