package net.torritra.qupai.sdk.cache.download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torritra.qupai.sdk.bean.MvModel;

/**
 * Stores MV model rows in the "FileDownloader" table. Public methods are synchronized on the store
 * so reads and writes do not interleave.
 */
public class MvModelStore {

    private MvDatabaseHelper helper;

    public MvModelStore(Context context, int version, Map<String, String> values, DbUpgradeListener upgradeListener) {
        helper = new MvDatabaseHelper(context, version, values, upgradeListener);
    }

    /**
     * Inserts only when no row matches conditions, so duplicates by those columns are refused and
     * false is returned. The database is closed afterwards, even though queryModels opened it
     * separately.
     */
    public synchronized boolean saveModel(MvModel mvModel, HashMap<String, String> conditions) {
        boolean isSuccess = false;
        SQLiteDatabase db = helper.getWritableDatabase();
        List<MvModel> mvModels = queryModels(conditions);
        if (db.isOpen()) {
            try {
                if (mvModels.size() == 0 && db.insert("FileDownloader", null, mvModel.toContentValues()) != -1) {
                    isSuccess = true;
                }
            } catch (Exception e) {

            }
        }
        try {
            db.close();
        } catch (SQLException e) {

        }
        return isSuccess;
    }

    /**
     * Builds "where k1 = ? and k2 = ?" with the values bound as arguments. Keys are appended
     * directly into the SQL, so they must be column names. An empty map leaves a bare " where "
     * and produces invalid SQL.
     */
    public synchronized List<MvModel> queryModels(HashMap<String, String> conditions) {
        StringBuffer sql = new StringBuffer();
        sql.append(" where ");
        List<String> list = new ArrayList();
        Iterator iterator = conditions.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry elem = (Map.Entry) iterator.next();
            sql.append(elem.getKey().toString() + " = ?");
            list.add(elem.getValue().toString());
            if (iterator.hasNext()) {
                sql.append(" and ");
            }
        }

        String[] str = list.toArray(new String[list.size()]);
        List<MvModel> mvModels = new ArrayList<>();
        SQLiteDatabase database = this.helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM FileDownloader" + sql, str);
        while (cursor.moveToNext()) {
            mvModels.add(readModel(cursor));
        }
        cursor.close();
        return mvModels;
    }

    /**
     * Expects all listed columns to exist. getColumnIndex returns -1 for a missing one, and
     * reading index -1 throws.
     */
    private MvModel readModel(Cursor c) {
        String url = c.getString(c.getColumnIndex("url"));
        String title = c.getString(c.getColumnIndex("title"));
        String thumb = c.getString(c.getColumnIndex("thumb"));
        String  size=c.getString(c.getColumnIndex("size"));
        String mvLocalPath = c.getString(c.getColumnIndex("mvLocalPath"));
        String musicLocalPath = c.getString(c.getColumnIndex("musicLocalPath"));
        String iconLocalPath = c.getString(c.getColumnIndex("iconLocalPath"));
        int local = c.getInt(c.getColumnIndex("local"));
        int id = c.getInt(c.getColumnIndex("id"));

        MvModel mvModel = new MvModel();
        mvModel.id = id;
        mvModel.url = url;
        mvModel.title = title;
        mvModel.thumb = thumb;
        mvModel.size=size;
        mvModel.mvLocalPath = mvLocalPath;
        mvModel.musicLocalPath = musicLocalPath;
        mvModel.iconLocalPath = iconLocalPath;
        mvModel.local = local;
        return mvModel;
    }
}
