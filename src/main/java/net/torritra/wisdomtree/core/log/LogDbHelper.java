package net.torritra.wisdomtree.core.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens error_log.db at schema version 1.
 */
public class LogDbHelper extends SQLiteOpenHelper {

    public Context context;

    public LogDbHelper(Context context) {
        super(context, "error_log.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column name envetFlag is spelled this way on purpose; insert and query code use the same
        // spelling.
        db.execSQL("create table error_log(id integer primary key autoincrement,"
                + "user_id integer not null,"
                + "envetFlag varchar(20) not null,"
                + "content varchar(50),"
                + "timestamp long not null,"
                + "logType integer not null"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored log before recreating the table.
        db.execSQL("drop table if exists error_log");
        onCreate(db);
    }

}
