package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.TabShadowDialog;
import net.torritra.wisdomtree.core.frg.GeMyFavoritesFrg;
import net.torritra.wisdomtree.core.frg.ParadiseV5Frg;
import net.torritra.wisdomtree.core.frg.ParentingKnowHowFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.bean.ProductMappingReq;
import net.torritra.wisdomtree.net.bean.SchoolParadiseResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class SMParadiseFrg extends ParadiseV5Frg {

	@Override
	public String getApiPath() {
		return ApiUrls.SCHOOL_PARADISE_URL;
	}

	@Override
	public String getCacheKey() {
		return "school_paradise";
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		if (!isHidden()) {
			showGuide();
		}
	}

	// the main screen makes this tab hidden at start: its guide waits until the tab is shown
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showGuide();
		}
	}

	private void showGuide() {
		// The tab guide overlay is shown once per install, and only for users whose origin is 0;
		// the flag is saved right after showing.
		if (!CacheUtils.getBoolean(mContext, "te_shadow_paradise", false)
				&& App.getUserInfo().getOrigin() == 0) {
			TabShadowDialog dialog = new TabShadowDialog(mContext, R.layout.tab_shadow_two);
			dialog.showDialog(getFragmentManager(), "");
			CacheUtils.putBoolean(mContext, "te_shadow_paradise", true);
		}
	}

	@Override
	public void onItemClick(View v) {
		// The item's view must carry its Datainfo as the tag; types other than 1, 24, 25 and 15 do
		// nothing.
		SchoolParadiseResult.Datainfo dataInfo = (SchoolParadiseResult.Datainfo) v.getTag();
		if (dataInfo.type == 1) {
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("web_url", dataInfo.url);
			paramsBean.addParam("web_title", dataInfo.title);
			ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
			// The stat event is logged only when the item carries a point name.
			if (!TextUtils.isEmpty(dataInfo.point)) {
				TabStatManager.getInstance().logEvent(dataInfo.point, "click");
			}
		} else if (dataInfo.type == 24) {
			TabStatManager.getInstance().logEvent("LeYuan-0-LeYuan-ZhiHuiJiaoYu", "click");
			ActivityNavigator.startActivity(mContext, ParentingKnowHowFrg.class);

		} else if (dataInfo.type == 25) {
			ActivityNavigator.startActivity(mContext, GeMyFavoritesFrg.class);
		} else if (dataInfo.type == 15) {
			requestProductMapping();
		}
	}

	/**
	 * Posts the mapping request with AES off and no callback, so the reply is not handled here.
	 */
	private void requestProductMapping() {
		ProductMappingReq req = new ProductMappingReq();
		req.userId = App.getUserInfo().user_id;
		req.targetUrl = ApiUrls.PRODUCT_MAPPING_TARGET_URL;
		req.needAES = false;
		RequestManager.getInstance().post(mContext, req, null);
	}

}
