package net.torritra.qupai.sdk.cache.download;

import android.database.sqlite.SQLiteDatabase;

/**
 * Called by the MV database helper so callers can migrate the table when the schema version
 * changes.
 */
public interface DbUpgradeListener {
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
