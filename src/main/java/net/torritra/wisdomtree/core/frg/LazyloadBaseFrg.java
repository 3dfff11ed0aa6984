/*
 * Defers a subclass's lazyLoad until the view has been created and setUserVisibleHint(true) has
 * arrived, in either order. Each of the two lifecycle hooks sets its flag and then calls tryLoad,
 * which loads only when both flags are set.
 */
package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.ChannelListResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

public abstract class LazyloadBaseFrg extends BaseFrg {

    private boolean viewCreated = false;
    private boolean userVisible = false;
    private boolean loaded = false;

    protected View rootView;

    /**
     * Both flags are cleared after a load, so the next load needs a fresh onCreateView plus a new
     * visible hint. Showing the tab again with the same view therefore does not reload.
     */
    private void tryLoad() {
        if (viewCreated && userVisible) {
            lazyLoad();
            loaded = true;
            viewCreated = false;
            userVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        viewCreated = true;   //view创建后将标记变量
        tryLoad();            //执行tryLoad()方法执行加载数据操作
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {    //用户可见方法监听
        super.setUserVisibleHint(isVisibleToUser);               //如果用户可见执行加载数据操作
        if (isVisibleToUser) {
            userVisible = true;
            tryLoad();
        } else {                                                   //如果不可见 将标志设置为false
            // Hiding clears only userVisible and leaves viewCreated set. If no load has happened
            // yet, a later visible hint with the same view still triggers one.
            userVisible = false;
        }
    }

    //懒加载
    protected abstract void lazyLoad();

    public void trackChannelBrowse(ChannelListResult.Channel channel){
        // A null channel tracks nothing; otherwise channel_name is sent in two argument positions
        // next to the fixed "发现" value.
        if (channel != null){
            SCHelperUtil.getInstance().track_app_browse(mContext,
                    channel.channel_name,
                    "发现",
                    "",
                    "",
                    channel.channel_name,
                    "",
                    "",
                    "",
                    "");
        }
    }
}
