package net.torritra.wisdomtree.core.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库工具类
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private final static String DB_NAME = "DownloadDB";
    private final static int DB_VERSION = 1;


    public DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tag is the primary key, so inserting a task whose tag already exists fails.
        // DownloadDao.insert silently swallows that failure.
        String sql = "CREATE TABLE IF NOT EXISTS DownloadTasks(tag VARCHAR PRIMARY KEY NOT NULL,url VARCHAR, folder VARCHAR, filePath VARCHAR, fileName VARCHAR, progress VARCHAR, totalSize INTEGER, currentSize INTEGER, status INTEGER, date INTEGER, priority INTEGER, request BLOB, userId VARCHAR, notificationId VARCHAR, extra1 VARCHAR, extra2 VARCHAR)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE DownloadTasks");
            onCreate(db);
        }
    }
}
