/*
 * Loads videos from the system media store off the main thread. startImport registers a content
 * observer and runs a query, and each query cancels the previous AsyncTask. load reads the rows
 * whose duration is in range, ordered by date added, and onPostExecute replaces mediaList and
 * calls onDataReady. Store changes only raise onRefresh, and the caller decides whether to call
 * refresh. release unregisters the observer that startImport registered.
 */
package net.torritra.qupai.sdk.importvideo.media;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.aliyun.jasonparse.JSONSupportImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 从系统媒体库读出时长在范围内的视频（按加入时间排序），读完回调 OnImportDataListener；
 * 媒体库变化时回调 OnImportRefreshListener，由调用方决定是否 refresh。
 */
public class MediaImportManager {

    public interface OnImportDataListener {
        void onDataReady();
    }

    public interface OnImportRefreshListener {
        void onRefresh();
    }

    /**
     * The column order here fixes the cursor indexes 0 to 5 that load reads.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED};

    private final Context context;
    private int sortMode;
    private int sourceType;
    private int minDuration;
    /**
     * With the defaults 0 and Integer.MAX_VALUE, every duration passes until setDurationRange is
     * called.
     */
    private int maxDuration = Integer.MAX_VALUE;
    private final List<MediaInfo> mediaList = new ArrayList<MediaInfo>();
    private OnImportDataListener dataListener;
    private OnImportRefreshListener refreshListener;
    private AsyncTask<Void, Void, List<MediaInfo>> task;
    /**
     * The handler on the main looper makes onChange, and so onRefresh, run on the main thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    };

    public MediaImportManager(Context context, JSONSupportImpl jsonSupport) {
        // The application context is kept so that the observer and the queries do not hold on to
        // an activity.
        this.context = context.getApplicationContext();
    }

    /** 0 按加入时间从新到旧，其它值从旧到新 */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /** 0 只读视频 */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** 时长范围，毫秒 */
    public void setDurationRange(int min, int max) {
        this.minDuration = min;
        this.maxDuration = max;
    }

    public void startImport() {
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
        query();
    }

    public void refresh() {
        query();
    }

    public List<MediaInfo> getMediaList() {
        // Returns a copy, so callers may change it without touching the list the next query
        // replaces.
        return new ArrayList<MediaInfo>(mediaList);
    }

    public void stop() {
        if (task != null) {
            // cancel(true) keeps onPostExecute from running, so a cancelled query never overwrites
            // mediaList.
            task.cancel(true);
        }
    }

    public void release() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    public void setOnImportDataListener(OnImportDataListener listener) {
        this.dataListener = listener;
    }

    public void setOnImportRefreshListener(OnImportRefreshListener listener) {
        this.refreshListener = listener;
    }

    private void query() {
        // Cancelling first means only the newest query can deliver its results.
        stop();
        task = new AsyncTask<Void, Void, List<MediaInfo>>() {
            @Override
            protected List<MediaInfo> doInBackground(Void... params) {
                return load();
            }

            @Override
            protected void onPostExecute(List<MediaInfo> result) {
                // This runs on the main thread, which is the only place mediaList is changed.
                mediaList.clear();
                mediaList.addAll(result);
                if (dataListener != null) {
                    dataListener.onDataReady();
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    List<MediaInfo> load() {
        List<MediaInfo> list = new ArrayList<MediaInfo>();
        // Any source type other than 0 yields an empty list, which still replaces mediaList and
        // fires onDataReady.
        if (sourceType != 0) {
            return list;
        }
        String order = MediaStore.Video.Media.DATE_ADDED + (sortMode == 0 ? " DESC" : " ASC");
        Cursor cursor = null;
        try {
            // The range is inclusive and passed as string arguments; for example, 3000 and 360000
            // keep a 3 s clip and a 6 min clip but drop a 2 s one.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Video.Media.DURATION + " >= ? AND " + MediaStore.Video.Media.DURATION + " <= ?",
                    new String[]{String.valueOf(minDuration), String.valueOf(maxDuration)}, order);
            while (cursor != null && cursor.moveToNext()) {
                MediaInfo info = new MediaInfo();
                info.id = cursor.getInt(0);
                info.filePath = cursor.getString(1);
                info.title = cursor.getString(2);
                info.mimeType = cursor.getString(3);
                info.duration = cursor.getInt(4);
                info.addTime = cursor.getLong(5);
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
