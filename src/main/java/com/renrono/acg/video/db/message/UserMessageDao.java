/*
 * Stores and reads user message rows in the user_message SQLite table through the database handle
 * kept by BaseDao. insertAll writes one row per message, stamped with the current user id from
 * AppPrefs and with the avatar list joined into one string. queryByUid reads rows back and splits
 * that string on the same separator, so both depend on AVATAR_SEPARATOR. replaceAll reads the
 * current user's rows first, then either inserts the list directly or deletes each message's
 * matching row before inserting the whole list again. deleteExpired and clear remove rows
 * outright.
 */
package com.renrono.acg.video.db.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renrono.acg.video.bean.UserMessageVO;
import com.renrono.acg.video.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class UserMessageDao extends BaseDao<UserMessageVO> {

    /**
     * Joins avatar entries in the user_avatar column and splits them back out. String.split treats
     * it as a regex, which matches literally here because it holds only letters and underscores.
     * Changing it makes rows already stored read back as a single entry.
     */
    private static final String AVATAR_SEPARATOR = "acgn_avatar_flag";

    public UserMessageDao(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public void insertAll(List<UserMessageVO> list) {
        if (list != null && list.size() > 0) {
            // One ContentValues is reused for every message; cv.clear() after each insert keeps
            // columns from one message out of the next row.
            ContentValues cv = new ContentValues();
            for (UserMessageVO vo : list) {
                // Every row is stamped with the current user id rather than a uid taken from the
                // message, so queryAll and the delete in replaceAll find it under that id.
                cv.put("uid", AppPrefs.getInstance().getUserId());
                cv.put("content_id", vo.contentId);
                cv.put("content_type", vo.contentType);
                cv.put("content_title", vo.contentTitle);
                cv.put("msg_type", vo.type);
                cv.put("danmu_id", vo.danmuId);
                cv.put("danmu_content", vo.danmuContent);
                StringBuffer s = new StringBuffer();
                // Puts the separator only between entries, so [a, b, c] becomes a, sep, b, sep, c
                // with no trailing separator, and an empty list becomes an empty string.
                // bitmapList must be non-null because size() is called on it.
                for (int i=0; i<vo.bitmapList.size(); i++) {
                    s.append(vo.bitmapList.get(i));
                    if (i+1<vo.bitmapList.size()) {
                        s.append(AVATAR_SEPARATOR);
                    }
                }
                cv.put("user_avatar", s.toString());
                cv.put("cover_bitmap", vo.coverBitmap);
                cv.put("last_user", vo.lastName);
                cv.put("count", vo.count);
                cv.put("last_date", vo.lastDate);
                // hasNew is stored as 1 or 0; queryByUid turns only 1 back into true.
                cv.put("is_new", vo.hasNew ? 1 : 0);
                database.insert("user_message", null, cv);
                cv.clear();
            }
        }
    }

    @Override
    public void insert(UserMessageVO userMessageVO) {
        ContentValues cv = new ContentValues();
        database.insert("user_message", null, cv);
    }

    @Override
    public void replaceAll(List<UserMessageVO> list) {
        if (list != null && list.size() > 0) {
            // When the table holds no rows for the current user, the whole list is inserted
            // instead of updated.
            List<UserMessageVO> oldList = queryAll();
            if (oldList == null || oldList.size() == 0) {
                insertAll(list);
            } else {
                // For each incoming message, any stored row with the same user, content id,
                // message type and danmu id is removed first, so the later insertAll replaces that
                // row instead of duplicating it. Messages with no stored match are simply added.
                for (UserMessageVO vo : list) {
                    database.delete("user_message", "uid=? and content_id=? and msg_type=? and danmu_id=?",
                            new String[]{AppPrefs.getInstance().getUserId() + "", vo.contentId + "", vo.type + "", vo.danmuId + ""});
                }
                insertAll(list);
            }
        }
    }

    public void deleteExpired() {
        // keep the last three days
        long lastTime = System.currentTimeMillis() - 259200000L;
        // Deletes rows whose time value is below now minus 259200000 ms (3 × 24 × 3600 × 1000,
        // three days). The cutoff is written into the SQL text as a long, not passed as a bound
        // argument.
        String sql = "delete from user_message " + " where time < " + lastTime;
        database.execSQL(sql);
    }

    @Override
    public void clear() {
        // A null where clause deletes every row in the table, for all users, not just the current
        // one.
        database.delete("user_message", null, null);
    }

    @Override
    public List<UserMessageVO> queryAll() {
        // Reads the rows stored under the current user's id, as insertAll stamps them.
        return queryByUid(AppPrefs.getInstance().getUserId());
    }

    public List<UserMessageVO> queryByUid(long uid) {
        String[] args = new String[]{uid + ""};
        // uid is passed as a string selection argument, and rows come back newest first by
        // last_date.
        Cursor cursor = database.query("user_message", null, "uid=?", args, null, null, "last_date desc");
        List<UserMessageVO> list = new ArrayList<>();
        // A null cursor, or one with no rows, skips the loop, so the method returns an empty list
        // and never null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                UserMessageVO userMessageVO = new UserMessageVO();
                userMessageVO.contentId = cursor.getLong(cursor.getColumnIndex("content_id"));
                userMessageVO.contentType = cursor.getInt(cursor.getColumnIndex("content_type"));
                userMessageVO.contentTitle = cursor.getString(cursor.getColumnIndex("content_title"));
                userMessageVO.type = cursor.getInt(cursor.getColumnIndex("msg_type"));
                userMessageVO.danmuId = cursor.getLong(cursor.getColumnIndex("danmu_id"));
                userMessageVO.danmuContent = cursor.getString(cursor.getColumnIndex("danmu_content"));
                String avatarString = cursor.getString(cursor.getColumnIndex("user_avatar"));
                userMessageVO.bitmapList = new ArrayList<>();
                // Null or empty avatar text leaves bitmapList empty. split also drops trailing
                // empty pieces, so a list holding only an empty string is stored as "" and reads
                // back empty.
                if (!TextUtils.isEmpty(avatarString)) {
                    String[] strings = avatarString.split(AVATAR_SEPARATOR);
                    for (String s : strings) {
                        userMessageVO.bitmapList.add(s);
                    }
                }
                userMessageVO.coverBitmap = cursor.getString(cursor.getColumnIndex("cover_bitmap"));
                userMessageVO.lastName = cursor.getString(cursor.getColumnIndex("last_user"));
                userMessageVO.count = cursor.getInt(cursor.getColumnIndex("count"));
                userMessageVO.lastDate = cursor.getLong(cursor.getColumnIndex("last_date"));
                int hasNew = cursor.getInt(cursor.getColumnIndex("is_new"));
                userMessageVO.hasNew = hasNew == 1;
                list.add(userMessageVO);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once all rows have been copied into the returned list.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }
}
