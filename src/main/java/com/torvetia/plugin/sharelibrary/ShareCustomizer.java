package com.torvetia.plugin.sharelibrary;

import cn.sharesdk.framework.Platform;

/**
 * Hook for adjusting the share parameters for each platform before the share is sent.
 */
public interface ShareCustomizer {

	void customize(Platform platform, Platform.ShareParams shareParams);
	
}
