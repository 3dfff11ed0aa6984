package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvetia.alioss.R;
import com.google.gson.Gson;

import net.torritra.wisdomtree.core.act.BaseWebViewDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.bundle.WebViewTarget;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * Ranking page shown in a web view, with a right-hand button that opens the rule page.
 */
public class ActiveRankingAct extends BaseWebViewDetailAct {

    @Override
    public void onUrlStarted(String url) {

    }

    @Override
    public void onClick(View v) {

        // Only the right button is handled here; other clicks go to the base class.
        switch (v.getId()) {
            case R.id.btn_right_btn:
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", "https://s0.schoolapp.example/activity/userChange/master_growRegulation.html");
                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Packs the url, an empty title and the rule label for the right button into a JSON string,
     * passed under the "gson" key.
     */
    public static void launch(Context cxt, String url) {

        WebViewTarget target = new WebViewTarget();
        target.url = url;
        target.title = "";
        WebViewTarget.WebViewExtend extend = new WebViewTarget.WebViewExtend();
        extend.addParam("rightStr", cxt.getResources().getString(com.torritra.wisdomtreebroomall.R.string.ranking_single_rule));
        target.extend = extend;
        Gson json = new Gson();
        String gsonStr = json.toJson(target);

        Intent intent = new Intent(cxt, ActiveRankingAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("gson", gsonStr);
        // Passed along with the "gson" extra; it is read elsewhere, not in this class.
        bundle.putBoolean("noRightShow", true);
        intent.putExtras(bundle);
        cxt.startActivity(intent);
    }

}
