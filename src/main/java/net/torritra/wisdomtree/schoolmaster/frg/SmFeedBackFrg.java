package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.frg.FeedBackFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * Feedback screen for this app. It sets its own warning text and records a page-browse event.
 */
public class SmFeedBackFrg extends FeedBackFrg {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initWanringTvData(R.string.warning);
        SCHelperUtil.getInstance().track_app_browse(mContext, "意见反馈", "", "", "", "");
    }

}
