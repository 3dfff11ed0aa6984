package net.torritra.wisdomtree.core.circle_common.listener;

import net.torritra.wisdomtree.core.circle_common.bean.CircleV7LimitsResult;

/**
 * Receives the publish limits once they have been loaded.
 */
public interface CircleDataPresenter {
    /**
     * The limit passed in comes from CircleV7LimitsResult.data.
     */
    void onLimitsLoaded(CircleV7LimitsResult.Limit limit);
}
