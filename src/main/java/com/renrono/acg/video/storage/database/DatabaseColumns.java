/*
 * Column name constants, grouped by table. DatabaseHelper uses them to build table definitions,
 * and the DAO classes use them to read and write rows.
 */
package com.renrono.acg.video.storage.database;

public class DatabaseColumns {

	public interface UserMessageColumns {
		String UID = "uid";
		String CONTENT_ID = "content_id";
		String CONTENT_TYPE = "content_type";
		String CONTENT_TITLE = "content_title";
		String MSG_TYPE = "msg_type";
		String DANMU_ID = "danmu_id";
		String DANMU_CONTENT = "danmu_content";
		String USER_AVATAR = "user_avatar";
		String COVER_BITMAP = "cover_bitmap";
		String LAST_USER = "last_user";
		String COUNT = "count";
		String LAST_DATE = "last_date";
		String IS_NEW = "is_new";
	}

	public interface SplashAdColumns {
		String DURATION = "duration";
		String COVER = "cover";
		String DISPLAY_RULE = "display_rule";
		String CONTENT_TYPE = "content_type";
		String CONTENT_DATA = "content_data";
		/**
		 * Named limit_ because LIMIT is an SQL keyword, which would break the unquoted column name
		 * in CREATE TABLE and in queries.
		 */
		String LIMIT = "limit_";
		String START_TIME = "start_time";
		String END_TIME = "end_time";
		String AD_ID = "ad_id";
		String PRIORITY = "priority";
		String SHOW = "show";
	}
}
