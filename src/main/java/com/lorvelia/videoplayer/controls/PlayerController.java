package com.lorvelia.videoplayer.controls;

import android.content.Context;
import android.view.View;

import com.lorvelia.videoplayer.Player;

/**
 * 简单的ControlBar, 也可以自定义其它的播放器控制条, 只需继承PlayerController, 并实现它的方法.
 */
public abstract class PlayerController<T> {
    protected Player player;

    /**
     * createView runs from this constructor, before subclass field initializers, so subclasses
     * must not rely on their own initialized fields inside createView.
     */
    protected PlayerController(Context context) {
        createView(context);
    }

    /**
     * May stay null; implementations must check player before forwarding user actions.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * 返回代表自身的View.
     * @return View
     */
    public abstract View getView();

    public abstract View createView(Context context);

    public abstract void setPlaying(boolean playing);

    public abstract void setDurationText(int duration);

    public abstract void setMax(int max);

    public abstract void setProgress(float progress);

    public abstract void setSecondaryProgress(float secondaryProgress);

    public abstract void setPositionText(int position);

    /**
     * While true, callers should avoid pushing playback progress so the user's drag is not
     * overwritten.
     */
    public abstract boolean isDragging();
}
