package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.view.View;

import net.torritra.utils.ClassUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * Web page activity whose right title button opens either a feedback screen or another page of
 * this same type, and which can reload its page each time it returns to the foreground.
 */
public class WebViewCoreAct extends BaseWebViewDetailAct {
	private boolean reloadOnResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once at creation; when the "reload" param is true, onResume reloads the page every
		// time the activity comes back.
		reloadOnResume=paramsBean.getBooleanParam("reload");
	}

	@Override
	public void onUrlStarted(String url) {

	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_right_btn){
			// The feedback button is recognised by its label text matching the feed_back string,
			// so this branch depends on rightStr being set from that same resource.
			if(context.getString(R.string.feed_back).equals(rightStr)){
				try {
					// Loaded by name at runtime; if that class cannot be found the exception is
					// printed and no screen opens.
					Class childClass = ClassUtils.forName("net.torritra.wisdomtree.schoolmaster.frg.SmFeedBackFrg");
					ActivityNavigator.startActivity(context, childClass);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}else if(paramsBean.getIntParam("rightType")==1){
				String url=paramsBean.getStrParam("rightUrl");
				BundleParamsBean bundleParamsBean=new BundleParamsBean();
				bundleParamsBean.addParam("web_url", url);
				ActivityNavigator.startActivityWithParams(context, WebViewCoreAct.class, bundleParamsBean);
			}
		}else{
			super.onClick(v);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(reloadOnResume){
			// Also runs on the first resume right after onCreate, so a page that loaded during
			// creation is requested a second time.
			webView.reload();
		}
	}
}
