package com.lecloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenObserver$ScreenBroadcastReceiver extends BroadcastReceiver
{

	private String action;
	final ScreenObserver observer;

	ScreenObserver$ScreenBroadcastReceiver(ScreenObserver screenobserver)
	{
		super();
		action = null;
		observer = screenobserver;
	}

	public void onReceive(Context context, Intent intent)
	{
		// Only screen on, screen off and user present are forwarded; other actions are ignored
		// after being recorded.
		action = intent.getAction();
		if ("android.intent.action.SCREEN_ON".equals(action))
			observer.listener.onScreenOn();
		else
		if ("android.intent.action.SCREEN_OFF".equals(action))
			observer.listener.onScreenOff();
		else
		if ("android.intent.action.USER_PRESENT".equals(action))
			observer.listener.onUserPresent();
	}
}
