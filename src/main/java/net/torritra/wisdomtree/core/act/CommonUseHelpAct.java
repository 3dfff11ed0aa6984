/*
 * Builds the help screen: four tappable text rows each open a different destination, and a list is
 * bound to an AnnouncementAdapter. onCreate calls onTapExit to set the title, find the views and
 * register this activity as their click listener, so onClick can tell the rows apart by comparing
 * the tapped view against the stored fields. The problem row opens a web page picked from the app
 * type. The ask row opens a web page whose URL arrives through a callback. The version row opens
 * CommonVersionListAct and the suggestion row opens FeedBackFrg.
 */
package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.AnnouncementAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.frg.FeedBackFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.SensitiveWordManager;
import net.torritra.wisdomtree.net.bean.MeiQiaResult;
import net.torritra.wisdomtree.net.ApiUrls;

public class CommonUseHelpAct extends BaseFragAct {

    private TextView problemView;
    private TextView versionView;
    private TextView askView;
    private TextView suggestView;
    private ListView listView;
    private AnnouncementAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_common_use_help;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onTapExit();
    }

    /**
     * Called from onCreate after super.onCreate; registering this activity on all four rows is
     * what routes their taps into onClick.
     */
    private void onTapExit() {
        applyTitleWithBack(getString(R.string.app_help), true);
        problemView = (TextView) findViewById(R.id.tv_commom_problem);
        versionView = (TextView) findViewById(R.id.tv_commom_version);
        askView = (TextView) findViewById(R.id.tv_commom_ask);
        suggestView = (TextView) findViewById(R.id.tv_commom_suggest);
        problemView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        askView.setOnClickListener(this);
        suggestView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new AnnouncementAdapter(context);
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        // The base class handles the tap first; the branches below match by view identity, so a
        // view that is not one of the four fields does nothing here.
        super.onClick(view);
        if (view == problemView) {
            // With no user info the tap is ignored entirely, so nothing opens.
            if (App.getUserInfo() != null) {
                // The help page depends on the client type and, for client type 1, on the user's style
                String url;
                // App type 1 with style 1 gets one page, and any other style under type 1 gets
                // ApiUrls.PARENT_USE_HELP_URL. Type 3 gets another page, and every other type, for
                // example 2, falls to the last one.
                if (App.getAppType() == 1) {
                    if (App.getUserInfo() != null && App.getUserInfo().style == 1) {
                        url = "http://s0.helpcenter.example/app/app_use_help/and_user/index.html";
                    } else {
                        url = ApiUrls.PARENT_USE_HELP_URL;
                    }
                } else if (App.getAppType() == 3) {
                    url = "http://s0.helpcenter.example/app/app_use_help/and_leader/index.html";
                } else {
                    url = "http://s0.helpcenter.example/app/app_use_help/and_teacher/index.html";
                }
                // WebViewDetailAct receives the chosen URL and the title under the keys web_url
                // and web_title.
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", url);
                paramsBean.addParam("web_title", getString(R.string.common_use_problem));
                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
            }
        } else if (view == versionView) {
            openVersionList();
        } else if (view == askView) {
            // The URL is not known here; it comes back through this callback. The page opens only
            // when the result and its URL are non-empty, otherwise the tap has no visible effect.
            SensitiveWordManager.getInstance().loadCachedConfig(context, new SensitiveWordManager.MeiQiaCallback() {
                @Override
                public void onResult(MeiQiaResult meiQiaResult) {
                    if (meiQiaResult != null && !TextUtils.isEmpty(meiQiaResult.meiqia_url)) {

                        BundleParamsBean paramsBean = new BundleParamsBean();
                        // Besides the URL, type 2 is passed, and no web_title is sent for this
                        // page.
                        paramsBean.addParam("web_url", meiQiaResult.meiqia_url)
                                .addParam("type", 2);
                        ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                    }
                }
            });
        } else if (view == suggestView) {
            ActivityNavigator.startActivity(context, FeedBackFrg.class);
        }

    }

    /**
     * Opens the version list with a plain Intent and no extras.
     */
    private void openVersionList() {
        Intent intent = new Intent(this, CommonVersionListAct.class);
        startActivity(intent);
    }

}
