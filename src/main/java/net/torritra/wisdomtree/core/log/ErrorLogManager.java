package net.torritra.wisdomtree.core.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared database access for logs. The database is opened once and closed when the last user
 * releases it.
 */
public class ErrorLogManager {
    private static LogDbHelper dbHelper;
    private AtomicInteger openCount = new AtomicInteger();
    private static ErrorLogManager instance;
    private SQLiteDatabase database;

    /**
     * Only the first call has any effect. A later call with another helper is ignored.
     */
    public synchronized static void initialize(LogDbHelper helper) {
        if (instance == null) {
            instance = new ErrorLogManager();
            dbHelper = helper;
        }
    }

    public static synchronized ErrorLogManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(ErrorLogManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Reference counted: only the first opener gets the writable database. Every caller must pair
     * this with closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the count stays incremented, so the next opener will not retry the
                // open.
                return null;
            }
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // The database closes only when the count drops back to zero.
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }


    /**
     * Returns the new row id, or 0 if the insert never ran or failed.
     */
    public synchronized long insertLog(
            int userId,
            String eventFlag,
            String content,
            int logType,
            long timestamp) {
        long flag = 0;
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        if (!TextUtils.isEmpty(eventFlag)) {
            values.put("envetFlag", eventFlag);
        }
        if (!TextUtils.isEmpty(content)) {
            values.put("content", content);
        }
        // A logType of -1 or a timestamp of 0 or less is left out. Both columns are NOT NULL, so
        // such an insert fails.
        if (logType != -1) {
            values.put("logType", logType);
        }
        if (timestamp > 0) {
            values.put("timestamp", timestamp);
        }
        SQLiteDatabase db = getInstance().openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                flag = db.insert("error_log", null, values);
                db.setTransactionSuccessful();
                // If insert throws, endTransaction is skipped and the transaction is left open.
                db.endTransaction();
            } catch (Exception localException) {
                localException.printStackTrace();
            } finally {
                getInstance().closeDatabase();
            }
        }
        return flag;
    }

    /**
     * ids is spliced straight into the SQL, so it must be a comma-separated list of numbers, for
     * example "3,7,9".
     */
    public synchronized boolean deleteByIds(String ids) {
        boolean flag = false;
        String str = "delete from error_log where id in (" + ids + " )";
        SQLiteDatabase db = getInstance().openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                db.execSQL(str);
                db.setTransactionSuccessful();
                flag = true;
                db.endTransaction();
            } catch (Exception localException) {
                localException.printStackTrace();
            } finally {
                getInstance().closeDatabase();
            }
        }
        return flag;
    }

    public synchronized boolean deleteBeforeTime(long time) {
        boolean flag = false;
        // Removes every row older than time, in milliseconds, because insertLog stores
        // currentTimeMillis.
        String str = "delete from error_log where timestamp<" + time;
        SQLiteDatabase db = getInstance().openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                db.execSQL(str);
                db.setTransactionSuccessful();
                flag = true;
                db.endTransaction();
            } catch (Exception localException) {
                localException.printStackTrace();
            } finally {
                getInstance().closeDatabase();
            }
        }
        return flag;
    }

    /**
     * 查询日志，按时间降序排序。
     *
     * @param userIdOrigingal 所查询日志的用户ID,-1表示不按照用户去删选日志
     * @param logType         -1表示不按照日志类型去删选日志
     * @param timeStamp       所查询日志时间戳，不晚于此时间戳的日志，不大于0表示不按照时间戳去删选日志
     */
    public synchronized ArrayList<LogEntry> queryLogs(int start,
                                                      int offset,
                                                      int userIdOrigingal,
                                                      int logType,
                                                      long timeStamp) {
        ArrayList<LogEntry> list = new ArrayList<>();
        String sql = "select * from error_log";
        // Builds the WHERE clause piece by piece. Each piece ends in " and ", and a trailing " and
        // " is trimmed when no timestamp follows.
        if (userIdOrigingal != -1 || logType != -1L || timeStamp > 0) {
            sql += " where ";
        }
        // User filter: a positive id matches that user or user 0, while 0 matches only user 0. Any
        // negative value other than -1 still adds "where" with no condition, which breaks the SQL.
        if (userIdOrigingal >= 0) {
            if (userIdOrigingal > 0) {
                sql += "( user_id=0 or user_id=" + userIdOrigingal + " ) and ";
            } else {
                sql += "user_id=0 and ";
            }
        }
        if (logType != -1L) {
            sql += "  logType=" + logType + " and ";
        }
        if (timeStamp > 0) {
            sql += " timestamp<=" + timeStamp;
        } else if (sql.endsWith(" and ")) {
            // 去掉末尾多余的 and
            sql = sql.substring(0, sql.length() - " and ".length());
        }
        // start is the row offset and offset is the row count. For example, start=20 and offset=10
        // returns rows 21 to 30.
        sql += " order by timestamp desc limit " + start + "," + offset;
        try {
            SQLiteDatabase db = getInstance().openDatabase();
            if (db != null) {
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    LogEntry entry = new LogEntry();
                    entry.id = cursor.getInt(cursor.getColumnIndex("id"));
                    entry.content = cursor.getString(cursor.getColumnIndex("content"));
                    list.add(entry);
                }
                cursor.close();
                // If rawQuery throws, closeDatabase is skipped and the open count stays raised.
                getInstance().closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 分页查询日志，按时间戳降序排序。
     *
     * @param timeStamp 所查询日志时间戳，不晚于此时间戳的日志，不大于0表示不按照时间戳去删选日志
     */
    public synchronized ArrayList<LogEntry> queryLogs(int offset, int length, long timeStamp) {
        return queryLogs(offset, length, -1, -1, timeStamp);
    }

    public synchronized int countLogs() {
        int count = 0;
        try {
            String sql = "select count(*) from error_log";
            SQLiteDatabase db = getInstance().openDatabase();
            if (db != null) {
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
                getInstance().closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
