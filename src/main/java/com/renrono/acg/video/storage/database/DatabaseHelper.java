/*
 * Defines the schema of the app's SQLite database and creates or upgrades it through
 * SQLiteOpenHelper. Each CREATE TABLE statement is built once into a static string. onCreate runs
 * all five statements for a fresh file, and onUpgrade adds the tables an older file lacks, based
 * on its stored version. The callbacks run when a readable or writable database is first opened
 * from this helper.
 */
package com.renrono.acg.video.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrono.acg.video.storage.database.DatabaseColumns.SplashAdColumns;
import com.renrono.acg.video.storage.database.DatabaseColumns.UserMessageColumns;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "acfun.db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade for files stored with a lower
	 * number. A fresh install goes straight to onCreate.
	 */
	private static final int DATABASE_VERSION = 7;

	private static final String CREATE_USER_TABLE = new StringBuilder().append("CREATE TABLE ").append(TableNames.USER)
			.append(" (").append("phone_number").append(" TEXT, ").append("name").append(" TEXT")
			.append(");").toString();

	/**
	 * The tab table has no key or unique constraint, so TabDao matches rows by id with an update
	 * before any insert.
	 */
	private static final String CREATE_TAB_TABLE = new StringBuilder().append("CREATE TABLE ").append(TableNames.TAB)
			.append(" (").append("id").append(" INTEGER, ").append("type").append(" INTEGER, ")
			.append("name").append(" TEXT").append(");").toString();

	private static final String CREATE_RECOMMEND_HISTORY_TABLE = new StringBuilder().append("CREATE TABLE ")
			.append(TableNames.RECOMMEND_HISTORY).append(" (").append("recommend").append(" TEXT")
			.append(");").toString();

	private static final String CREATE_USER_MESSAGE_TABLE = new StringBuilder().append("CREATE TABLE ")
			.append(TableNames.USER_MESSAGE).append(" (")
			.append(UserMessageColumns.UID).append(" TEXT, ")
			.append(UserMessageColumns.CONTENT_ID).append(" TEXT, ")
			.append(UserMessageColumns.CONTENT_TYPE).append(" INTEGER, ")
			.append(UserMessageColumns.CONTENT_TITLE).append(" TEXT, ")
			.append(UserMessageColumns.MSG_TYPE).append(" INTEGER, ")
			.append(UserMessageColumns.DANMU_ID).append(" TEXT, ")
			.append(UserMessageColumns.DANMU_CONTENT).append(" TEXT, ")
			.append(UserMessageColumns.USER_AVATAR).append(" TEXT, ")
			.append(UserMessageColumns.COVER_BITMAP).append(" TEXT, ")
			.append(UserMessageColumns.LAST_USER).append(" TEXT, ")
			.append(UserMessageColumns.COUNT).append(" INTEGER, ")
			.append(UserMessageColumns.LAST_DATE).append(" TEXT, ")
			.append(UserMessageColumns.IS_NEW).append(" INTEGER")
			.append(");").toString();

	private static final String CREATE_SPLASH_AD_TABLE = new StringBuilder().append("CREATE TABLE ").append(TableNames.SPLASH_AD)
			.append(" (")
			.append(SplashAdColumns.DURATION).append(" INTEGER, ")
			.append(SplashAdColumns.COVER).append(" TEXT, ")
			.append(SplashAdColumns.DISPLAY_RULE).append(" INTEGER, ")
			.append(SplashAdColumns.CONTENT_TYPE).append(" INTEGER, ")
			.append(SplashAdColumns.CONTENT_DATA).append(" TEXT, ")
			.append(SplashAdColumns.LIMIT).append(" INTEGER, ")
			.append(SplashAdColumns.START_TIME).append(" TEXT, ")
			.append(SplashAdColumns.END_TIME).append(" TEXT, ")
			.append(SplashAdColumns.AD_ID).append(" INTEGER, ")
			.append(SplashAdColumns.PRIORITY).append(" INTEGER, ")
			.append(SplashAdColumns.SHOW).append(" INTEGER")
			.append(");").toString();

	public DatabaseHelper(Context context) {
		// A null CursorFactory makes queries use the default cursor type.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_USER_TABLE);
		db.execSQL(CREATE_TAB_TABLE);
		db.execSQL(CREATE_RECOMMEND_HISTORY_TABLE);
		db.execSQL(CREATE_USER_MESSAGE_TABLE);
		db.execSQL(CREATE_SPLASH_AD_TABLE);
	}

	public static void upgradeToVersion6(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public static void upgradeToVersion7(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Branches on the old version alone. Versions 1 through 5 fall through to one case that
		// creates the user message and splash ad tables. Version 6 creates only the splash ad
		// table. For example, a version 4 file gains both tables, a version 6 file gains one, and
		// any other old version is left unchanged.
		switch (oldVersion) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			db.execSQL(CREATE_USER_MESSAGE_TABLE);
			db.execSQL(CREATE_SPLASH_AD_TABLE);
			break;
		case 6:
			upgradeToVersion6(db, oldVersion, newVersion);
			db.execSQL(CREATE_SPLASH_AD_TABLE);
			break;
		default:
			break;
		}
	}

}
