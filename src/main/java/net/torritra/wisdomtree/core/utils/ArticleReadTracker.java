/*
 * Tracks how long the current article has been read, as a process-wide singleton guarded by its
 * own lock. start resets the total and begins timing. pause adds the open interval to readMillis
 * and marks timing stopped with resumedAt = -1. resume restarts timing only if start was called
 * and timing is stopped. getReadMillis adds any running interval without stopping it.
 */
package net.torritra.wisdomtree.core.utils;

import android.os.SystemClock;
import android.util.Log;

import net.torritra.wisdomtree.core.bean.FindContentsData;

/**
 * 文章阅读时长：start 开始计时，pause 暂停并累加，resume 继续（只在 start 之后）
 */
public class ArticleReadTracker {

    private static final String TAG = "ArticleReadTracker";

    /**
     * Created lazily under the class lock on first getInstance.
     */
    private static ArticleReadTracker instance;

    private FindContentsData content;

    private long readMillis;

    /**
     * The elapsed-realtime moment timing last began, or -1 while paused; the initial -1 makes
     * pause a no-op before start.
     */
    private long resumedAt = -1;

    public static synchronized ArticleReadTracker getInstance() {
        if (instance == null) {
            instance = new ArticleReadTracker();
        }
        return instance;
    }

    public synchronized void start(FindContentsData content) {
        this.content = content;
        readMillis = 0;
        resumedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void resume() {
        // Both guards make a repeated resume keep the first start moment instead of losing time.
        if (content != null && resumedAt < 0) {
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void pause() {
        if (content != null && resumedAt >= 0) {
            // Started at 10,000 ms and paused at 25,000 ms, this adds 15,000, and the log prints
            // 15s.
            readMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = -1;
            Log.d(TAG, "content " + content.content_id + " read " + readMillis / 1000 + "s");
        }
    }

    /**
     * 当前文章累计的阅读毫秒数
     */
    public synchronized long getReadMillis() {
        return readMillis + (resumedAt >= 0 ? SystemClock.elapsedRealtime() - resumedAt : 0);
    }
}
