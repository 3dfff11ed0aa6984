/*
 * Keeps a horizontal RecyclerView of thumbnails in step with a player's position and turns user
 * drags back into times. While playing, a runnable posted on the list re-reads the position every
 * 30 ms and scrolls to it; every scroll reports the time derived from the offset. A drag sets a
 * flag that stops auto-scroll and is bracketed by onSeekStart and onSeekEnd. render, markPlaying
 * and restart do nothing to the view until setViewProvider has been called.
 */
package net.torritra.qupai.sdk.view.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 编辑页的缩略图时间轴：播放时按当前播放位置滚动缩略图列表并显示时间；
 * 用户拖动列表时暂停，松手后按滚动位置换算出时间去 seek。
 */
public class ThumbnailTimeline {

    public interface PositionProvider {
        long getCurrentPosition();
    }

    public interface ViewProvider {
        RecyclerView getRecyclerView();

        ViewGroup getContainer();

        void onTimeDisplay(long currentDuration);
    }

    public interface SeekListener {
        void onSeekStart(long timestamp);

        void onSeekEnd(long timestamp);
    }

    private static final long FRAME_DELAY = 30;

    private final long duration;
    private final int height;
    private final PositionProvider positionProvider;
    private ViewProvider viewProvider;
    private SeekListener seekListener;
    private int width;
    private boolean playing;
    private boolean dragging;

    /**
     * Reposts itself while playing and a view provider is set; markPaused or release removes it,
     * and the checks at the top stop a copy already queued.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || viewProvider == null) {
                return;
            }
            scrollTo(positionProvider.getCurrentPosition());
            viewProvider.getRecyclerView().postDelayed(this, FRAME_DELAY);
        }
    };

    public ThumbnailTimeline(long duration, int height, PositionProvider positionProvider) {
        this.duration = duration;
        this.height = height;
        this.positionProvider = positionProvider;
    }

    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
        RecyclerView list = viewProvider.getRecyclerView();
        // Forces the list height to the value given at construction.
        list.getLayoutParams().height = height;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a user drag starts a seek; settling to idle after a drag ends it, while
                // programmatic scrolls never set dragging.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                    if (seekListener != null) {
                        seekListener.onSeekStart(currentTime());
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragging) {
                    dragging = false;
                    if (seekListener != null) {
                        seekListener.onSeekEnd(currentTime());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (ThumbnailTimeline.this.viewProvider != null) {
                    // Fires for every scroll, user or programmatic, so the time display tracks
                    // both.
                    ThumbnailTimeline.this.viewProvider.onTimeDisplay(currentTime());
                }
            }
        });
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /** 按当前播放位置摆好时间轴；播放中会一直跟随 */
    public void render() {
        if (viewProvider == null) {
            return;
        }
        scrollTo(positionProvider.getCurrentPosition());
        if (playing) {
            // Removing first keeps a single tick chain, so repeated render or markPlaying calls do
            // not make it scroll faster.
            viewProvider.getRecyclerView().removeCallbacks(tick);
            viewProvider.getRecyclerView().post(tick);
        }
    }

    public void markPlaying() {
        playing = true;
        render();
    }

    public void markPaused() {
        playing = false;
        if (viewProvider != null) {
            viewProvider.getRecyclerView().removeCallbacks(tick);
        }
    }

    /** 播放到结尾后从头再播 */
    public void restart() {
        if (viewProvider != null) {
            RecyclerView list = viewProvider.getRecyclerView();
            // Scrolls back by the current offset to reach offset zero before playback resumes.
            list.scrollBy(-list.computeHorizontalScrollOffset(), 0);
        }
        markPlaying();
    }

    public void release() {
        markPaused();
        viewProvider = null;
        seekListener = null;
    }

    private int scrollRange() {
        RecyclerView list = viewProvider.getRecyclerView();
        // Visible width used for the range; a positive width from setWidth overrides the list's
        // own extent.
        int extent = width > 0 ? width : list.computeHorizontalScrollExtent();
        return list.computeHorizontalScrollRange() - extent;
    }

    private long currentTime() {
        int range = scrollRange();
        if (range <= 0 || duration <= 0) {
            return 0;
        }
        // Offset over range times duration: duration 10000, range 2000, offset 500 gives 2500,
        // then clamped to 0..duration.
        long time = duration * viewProvider.getRecyclerView().computeHorizontalScrollOffset() / range;
        return Math.max(0, Math.min(duration, time));
    }

    private void scrollTo(long position) {
        int range = scrollRange();
        // Skipped during a drag so auto-scroll does not fight the user's finger.
        if (range <= 0 || duration <= 0 || dragging) {
            return;
        }
        RecyclerView list = viewProvider.getRecyclerView();
        // Inverse of currentTime: position 2500 with duration 10000 and range 2000 gives target
        // 500; positions past the end are capped at the range.
        int target = (int) (range * Math.min(position, duration) / duration);
        list.scrollBy(target - list.computeHorizontalScrollOffset(), 0);
        viewProvider.onTimeDisplay(position);
    }
}
