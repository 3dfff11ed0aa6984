package net.torritra.wisdomtree.core.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.download.DownloadTask;

/**
 * Singleton around one writable database. A single static lock serializes every read and write.
 */
public class DownloadDao {
    private static final Lock lock = new ReentrantLock();
    private SQLiteDatabase database;

    private DownloadDao(Context context) {
        DownloadDbHelper helper = new DownloadDbHelper(context);
        database = helper.getWritableDatabase();
    }

    private volatile static DownloadDao instance;

    /**
     * Construction is not re-checked inside the lock, so concurrent first calls may each open a
     * helper.
     */
    public static DownloadDao getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDao.class) {
                instance = new DownloadDao(context);
            }
        }
        return instance;
    }

    public void insert(DownloadTask downloadInfo) {
        lock.lock();
        try {
            database.insert(tableName(), null, toContentValues(downloadInfo));
        } catch (Exception ignored) {
        } finally {
            lock.unlock();
        }
    }

    private List<DownloadTask> queryTasks(String condition, String[] params) {
        List<DownloadTask> downloadInfoList = new ArrayList<>();
        lock.lock();
        Cursor cursor = null;
        try {
            cursor = database.query(tableName(), null, condition, params, null, null, null);
            // The close check guards against a cursor closed during the loop. Any exception ends
            // the loop, and the rows read so far are returned.
            while (!cursor.isClosed() && cursor.moveToNext()) {
                DownloadTask downloadInfo = fromCursor(cursor);
                downloadInfoList.add(downloadInfo);
            }
        } catch (Exception ignored) {
        } finally {
            // The lock is released before the cursor is closed, so the close itself happens
            // outside the lock.
            lock.unlock();
            close(null, cursor);
        }
        return downloadInfoList;
    }

    private boolean deleteTasks(String condition, String[] params) {
        lock.lock();
        try {
            database.delete(tableName(), condition, params);
        } catch (Exception ignored) {
            return false;
        } finally {
            lock.unlock();
        }
        return true;
    }


    public List<DownloadTask> getLoadingTasks() {
        return queryTasks("status=?", new String[]{String.valueOf(2)});
    }

    public boolean update(DownloadTask downloadInfo) {
        boolean isFilter = true;
        lock.lock();
        try {
            // Rows are matched by the url field against the tag column, which works only while url
            // equals tag.
            database.update(tableName(), toContentValues(downloadInfo), "tag=?", new String[]{downloadInfo.url});
        } catch (Exception exception) {
            LogUtils2.log(true, "DownloadDBManager", "update>>>" + exception.toString());
            isFilter = false;
        } finally {
            lock.unlock();
        }
        return isFilter;
    }

    public DownloadTask queryByTag(String tag) {
        List<DownloadTask> list = queryTasks("tag=?", new String[]{tag});
        return list.size() > 0 ? list.get(0) : null;
    }

    public DownloadTask queryByFileName(String fileName) {
        List<DownloadTask> list = queryTasks("fileName=?", new String[]{fileName});
        return list.size() > 0 ? list.get(0) : null;
    }

    public void deleteByTag(String tag) {
        deleteTasks("tag=?", new String[]{tag});
    }

    private final void close(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public ContentValues toContentValues(DownloadTask downloadInfo) {
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(downloadInfo.tag)) {
            contentValues.put("tag", downloadInfo.tag);
        }
        if (!TextUtils.isEmpty(downloadInfo.url)) {
            contentValues.put("url", downloadInfo.url);
        }
        if (!TextUtils.isEmpty(downloadInfo.folder)) {
            contentValues.put("folder", downloadInfo.folder);
        }
        if (!TextUtils.isEmpty(downloadInfo.filePath)) {
            contentValues.put("filePath", downloadInfo.filePath);
        }
        if (!TextUtils.isEmpty(downloadInfo.fileName)) {
            contentValues.put("fileName", downloadInfo.fileName);
        }
        // Progress is stored only when greater than 0.
        if (downloadInfo.progress > 0) {
            contentValues.put("progress", downloadInfo.progress);
        }
        // Zero and negative values are left out of the row. On update this keeps the previous
        // column value, so a reset to 0 or to the -1 unknown length never reaches the database.
        if (downloadInfo.totalSize > 0) {
            contentValues.put("totalSize", downloadInfo.totalSize);
        }
        if (downloadInfo.currentSize > 0) {
            contentValues.put("currentSize", downloadInfo.currentSize);
        }
        // Status 0 is never written. removeTask's status 0 update leaves the stored status
        // unchanged until the row is deleted.
        if (downloadInfo.status != 0) {
            contentValues.put("status", downloadInfo.status);
        }
        if (!TextUtils.isEmpty(downloadInfo.userId)) {
            contentValues.put("userId", downloadInfo.userId);
        }
        if (downloadInfo.priority != 0) {
            contentValues.put("priority", downloadInfo.priority);
        }
        if (downloadInfo.date > 0) {
            contentValues.put("date", downloadInfo.date);
        }
        if (downloadInfo.notificationId > 0) {
            contentValues.put("notificationId", downloadInfo.notificationId);
        }
        return contentValues;
    }

    private String tableName() {
        return "DownloadTasks";
    }

    public DownloadTask fromCursor(Cursor cursor) {
        DownloadTask downloadInfo = new DownloadTask();
        downloadInfo.tag = cursor.getString(cursor.getColumnIndex("tag"));
        downloadInfo.url = cursor.getString(cursor.getColumnIndex("url"));
        downloadInfo.folder = cursor.getString(cursor.getColumnIndex("folder"));
        downloadInfo.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
        downloadInfo.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
        // Columns that were never written come back as NULL, which these getters read as 0 on the
        // platform's SQLite cursor.
        downloadInfo.progress = cursor.getInt(cursor.getColumnIndex("progress"));
        downloadInfo.totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
        downloadInfo.currentSize = cursor.getLong(cursor.getColumnIndex("currentSize"));
        downloadInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
        downloadInfo.priority = cursor.getInt(cursor.getColumnIndex("priority"));
        downloadInfo.date = cursor.getLong(cursor.getColumnIndex("date"));
        downloadInfo.notificationId = cursor.getInt(cursor.getColumnIndex("notificationId"));
        return downloadInfo;
    }

}
