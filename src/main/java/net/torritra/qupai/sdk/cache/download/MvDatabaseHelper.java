/*
 * SQLite helper for qupai_resource.db. onCreate builds the FileDownloader table from MvModel's
 * column names plus any extra columns in values. onUpgrade either hands the migration to the
 * listener or drops and recreates the table. The helper keeps values, so a table recreated after
 * an upgrade gets the same extra columns.
 */
package net.torritra.qupai.sdk.cache.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.torritra.qupai.sdk.bean.MvModel;

import java.util.Map;

/**
 * 已下载素材的数据库（表 FileDownloader，列与 MvModel 相同）。values 可以再加列：列名到类型；
 * 版本升级交给 upgradeListener，没有时重建表。
 */
public class MvDatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "qupai_resource.db";
    /**
     * Maps column name to SQL type and is read in the map's iteration order; both key and value
     * are appended to the CREATE statement as they are, and a null or empty map adds nothing.
     */
    private final Map<String, String> values;
    private final DbUpgradeListener upgradeListener;

    public MvDatabaseHelper(Context context, int version, Map<String, String> values, DbUpgradeListener upgradeListener) {
        super(context, NAME, null, version);
        this.values = values;
        this.upgradeListener = upgradeListener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS FileDownloader (")
                .append(MvModel.ID).append(" INTEGER, ")
                .append(MvModel.URL).append(" TEXT, ")
                .append(MvModel.TITLE).append(" TEXT, ")
                .append(MvModel.THUMB).append(" TEXT, ")
                .append(MvModel.SIZE).append(" TEXT, ")
                .append(MvModel.MVLOCALPATH).append(" TEXT, ")
                .append(MvModel.MUSICLOCALPATH).append(" TEXT, ")
                .append(MvModel.ICONLOCALPATH).append(" TEXT, ")
                .append(MvModel.LOCAL).append(" INTEGER, ")
                .append(MvModel.TYPE).append(" INTEGER");
        if (values != null) {
            for (Map.Entry<String, String> column : values.entrySet()) {
                sql.append(", ").append(column.getKey()).append(' ').append(column.getValue());
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (upgradeListener != null) {
            // With a listener the table is left as it is, and the listener owns any schema change.
            upgradeListener.onUpgrade(db, oldVersion, newVersion);
        } else {
            // Dropping the table loses every stored download row.
            db.execSQL("DROP TABLE IF EXISTS FileDownloader");
            onCreate(db);
        }
    }
}
