package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * Web detail page whose right title button opens the growth-value rules page.
 */
public class TeacherRankAct extends BaseWebViewDetailAct {

    @Override
    public void onUrlStarted(String url) {

    }

    /**
     * This is the persistable overload, which Android calls only for persistable activities; the
     * usual onCreate comes from the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right_btn) {
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("web_url", "https://s0.static.example/activity/zhiqu_userChange/teacher_growRegulation.html");
            bundleParamsBean.addParam("web_title", "成长值规则说明");
            ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundleParamsBean);
        } else {
            super.onClick(v);
        }
    }
}
