/*
 * Table name constants used by DatabaseHelper and the DAO classes when building SQL.
 */
package com.renrono.acg.video.storage.database;

public interface TableNames {
	String USER = "user";
	String DETAIL = "detail";
	String TAB = "tab";
	String HISTORY_READ = "history_read";
	String RECOMMEND_HISTORY = "recommend_history";
	String USER_MESSAGE = "user_message";
	String SPLASH_AD = "splash_ad";
}
