package net.torritra.wisdomtree.core.utils;

import net.torritra.wisdomtree.net.bean.TargetNativeInfo;

/**
 * A single listener slot; dispatching with no listener set drops the target.
 */
public class TargetNativeDispatcher {
	
	private static TargetNativeDispatcher instance = new TargetNativeDispatcher();
	
	private TargetNativeListener listener;
	
	public static TargetNativeDispatcher getInstance() {
		return instance;
	}
	
	public void dispatch(TargetNativeInfo targetInfo) {
		if(listener != null) {
			listener.onNativeTarget(targetInfo);
		}
	}
	
	public interface TargetNativeListener {
		public void onNativeTarget(TargetNativeInfo targetInfo);
	}

}
