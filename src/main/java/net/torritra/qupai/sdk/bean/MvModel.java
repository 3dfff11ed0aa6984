package net.torritra.qupai.sdk.bean;

import android.content.ContentValues;

/**
 * Each column-name constant names the ContentValues key for the field that follows it.
 */
public class MvModel {
    public static final String ID = "id";
    public int id;
    public static final String URL = "url";
    public String url;
    public static final String TITLE = "title";
    public String title;
    public static final String THUMB = "thumb";
    public String thumb;
    public static final String SIZE = "size";
    public String size;
    public static final String MVLOCALPATH = "mvLocalPath";
    public String mvLocalPath;

    public static final String MUSICLOCALPATH = "musicLocalPath";
    public String musicLocalPath;

    public static final String ICONLOCALPATH = "iconLocalPath";
    public String iconLocalPath;

    public static final String LOCAL = "local";
    public int local = 1;//默认为1

    public static final String TYPE = "type";
    public int type = 0;//默认为0

    /**
     * Every field is written, so nulls are stored as null values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(URL, url);
        values.put(TITLE, title);
        values.put(THUMB, thumb);
        values.put(SIZE, size);
        values.put(MVLOCALPATH, mvLocalPath);
        values.put(MUSICLOCALPATH, musicLocalPath);
        values.put(ICONLOCALPATH, iconLocalPath);
        values.put(LOCAL, local);
        values.put(TYPE,type);
        return values;
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof MvModel) {
            // Two models are equal when id and title match; a null title here throws
            // NullPointerException. Any other type falls back to identity.
            return ((MvModel) o).id == id && title.equals(((MvModel) o).title);
        }
        return super.equals(o);
    }
}
