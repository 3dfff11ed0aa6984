package net.torritra.wisdomtree.core.frg;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;

public abstract class TopicTabAbstractFrg extends BaseFrg {
    public interface TopicTabCallback{
        public abstract void onTabReloadRequested();

        public abstract void onTabRefreshFinished();
    }

    public abstract void setCircleInfo(CircleInfoResult.CircleInfo circleInfo);
    public abstract void reload();
    /**
     * Must be called before the tab loads anything; TopicDetailFrg calls it right after creating
     * each tab, passing itself as the callback.
     */
    public void bindTopic(String id, TopicTabCallback callback) {
        this.callback = callback;
        this.topicId = id;
    }
    protected TopicTabAbstractFrg.TopicTabCallback callback;
    protected String topicId;
}
