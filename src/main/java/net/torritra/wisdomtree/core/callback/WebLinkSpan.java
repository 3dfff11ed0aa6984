package net.torritra.wisdomtree.core.callback;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

public class WebLinkSpan extends ClickableSpan {
	Context context;
	String url;
	int colorRes = 0;

	public WebLinkSpan(Context context, String url) {
		this.context = context;
		this.url = url;
	}
	public WebLinkSpan(Context context, String url,int colorRes) {
		this.context = context;
		this.url = url;
		this.colorRes = colorRes;
	}

	@Override
	public void onClick(View v) {
		// A null or empty url makes the click do nothing.
		if (!TextUtils.isEmpty(url)) {
			if (!url.contains("http://") && !url.contains("https://") && !url.contains("ftp://")) {
				// Reassigns the field, so later clicks see the prefixed url.
				url = "http://" + url;
			}
			BundleParamsBean paramsbean = new BundleParamsBean();
			paramsbean.addParam("web_url", url);
			ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsbean);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (colorRes == 0)
			ds.setColor(context.getResources().getColor(R.color.color_4865B5));
		else
			ds.setColor(context.getResources().getColor(colorRes));
		ds.clearShadowLayer();
	}
}
