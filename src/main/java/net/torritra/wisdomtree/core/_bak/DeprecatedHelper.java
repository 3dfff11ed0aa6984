package net.torritra.wisdomtree.core._bak;

import net.torritra.utils.NetworkUtils;

/**
 * Every method here has an empty body, so calls change nothing.
 */
@Deprecated
public class DeprecatedHelper {

    public DeprecatedHelper() {
    }

    public void reset() {
    }

    public void handleEvent(NetworkUtils.NetworkType curType) {
    }


}
