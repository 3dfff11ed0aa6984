package com.letv.lecplayer;

import android.view.Surface;

public class LecPlayer
{

	public final int mode = 4;
	private LecPlayerListener listener;
	private boolean started;
	private boolean stopped;

	public LecPlayer()
	{
		listener = null;
		stopped = false;
		started = false;
	}

	/**
	 * Called once from the static block right after the library loads.
	 */
	private static native void _native_setup();

	private native int _create();

	private native long _getCacheDuration();

	private native long _getDuration();

	private native long _getPosition();

	private native int _getStatus();

	private native void _pause();

	private native int _prepare();

	private native void _release();

	private native void _seek(long l, int i);

	private native void _setNavieListener();

	private native void _setParameter(int i, int j, int k);

	private native void _setSurface(Surface surface);

	private native void _setUrl(String s);

	private native int _set_volume(float f);

	private native int _start();

	private native void _stop();

	private native int _suspend(int i);

	/**
	 * The native result code is discarded.
	 */
	public void create()
	{
		_create();
	}

	public long getCacheDuration()
	{
		return _getCacheDuration();
	}

	public long getDuration()
	{
		return _getDuration();
	}

	public long getPosition()
	{
		return _getPosition();
	}

	public int getStatus()
	{
		return _getStatus();
	}

	public void pause()
	{
		_pause();
	}

	public int prepare()
	{
		return _prepare();
	}

	public void registerNavieListener()
	{
		_setNavieListener();
	}

	public void release()
	{
		_release();
	}

	public void seek(long l, int i)
	{
		_seek(l, i);
	}

	public void setListener(LecPlayerListener lecplayerlistener)
	{
		listener = lecplayerlistener;
	}

	public void setParameter(int i, int j, int k)
	{
		_setParameter(i, j, k);
	}

	public void setSurface(Surface surface)
	{
		_setSurface(surface);
	}

	public void setUrl(String s)
	{
		_setUrl(s);
	}

	/**
	 * The native return code is dropped, so volume failures are not reported.
	 */
	public void setVolume(float f)
	{
		_set_volume(f);
	}

	/**
	 * The flag is set even if the native start reports failure, since its result is discarded.
	 */
	public void start()
	{
		_start();
		started = true;
	}

	/**
	 * The flag is set after the native stop returns, regardless of its outcome.
	 */
	public void stop()
	{
		_stop();
		stopped = true;
	}

	public int suspend(int i)
	{
		return _suspend(i);
	}

	/**
	 * Loading the native library here means any failure surfaces when the class is first used,
	 * before a constructor runs.
	 */
	static 
	{
		System.loadLibrary("lecplayer");
		_native_setup();
	}
}
