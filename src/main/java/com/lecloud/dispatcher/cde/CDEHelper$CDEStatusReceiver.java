package com.lecloud.dispatcher.cde;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lecloud.dispatcher.base.listener.CDEListener;
import com.lecloud.utils.Logger;

import java.util.Iterator;

/**
 * Forwards CDE status broadcasts to every listener registered on the owning helper.
 */
class CDEHelper$CDEStatusReceiver extends BroadcastReceiver
{

	final CDEHelper helper;

	CDEHelper$CDEStatusReceiver(CDEHelper cdehelper)
	{
		super();
		helper = cdehelper;
	}

	public void onReceive(Context context, Intent intent)
	{
		// A null intent is ignored without notifying anyone.
		if (intent != null)
		{
			Logger.debug(CDEHelper.TAG, (new StringBuilder()).append("CDEStatusReceiver action : ").append(intent.getAction()).toString());
			// Any action other than cde_ready, including unrelated ones, is reported to each
			// listener as onError(-1).
			if ("com.letv.pp.action.cde_ready".equals(intent.getAction()))
			{
				for (Iterator iterator1 = helper.listeners.iterator(); iterator1.hasNext(); ((CDEListener)iterator1.next()).onCdeReady());
			} else
			{
				for (Iterator iterator = helper.listeners.iterator(); iterator.hasNext(); ((CDEListener)iterator.next()).onError(-1));
			}
		}
	}
}
