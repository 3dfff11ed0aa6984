package net.torritra.wisdomtree.core.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailActV6;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.download.ad.DownloadService;
import net.torritra.wisdomtree.core.frg.TopicDetailFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.AdArticleConverter;
import net.torritra.wisdomtree.core.utils.AdOptimizeUtil;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 文章链接点击：跳转话题详情或广告落地页
 */
public class ArticleClickSpan extends ClickableSpan {
	/**
	 * Held for the span's lifetime and used both to launch screens and to resolve colours.
	 */
	Context context;
	CircleV7Article article;
	int colorRes = 0;

	public ArticleClickSpan(Context context, CircleV7Article article) {
		this.context = context;
		this.article = article;
	}

	public ArticleClickSpan(Context context, CircleV7Article article, int colorRes) {
		this.context = context;
		this.article = article;
		this.colorRes = colorRes;
	}

	/**
	 * A topic takes priority over ads; with neither, or a null article, the click does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (article != null) {
			if (article.topicCircleVo != null && !TextUtils.isEmpty(article.topicCircleVo.topic)) {
				BundleParamsBean paramsBean = new BundleParamsBean();
				paramsBean.addParam("article", article);
				paramsBean.addParam("bundle_from_circle_type", article.circle_type);
				ActivityNavigator.startActivityWithParams(context, TopicDetailFrg.class, paramsBean);
			} else if (ListUtils.size(article.ads) > 0) {
				// Only the converted ad info is used below; a null conversion ends the click
				// silently.
				BannerAdsNewResult.AdsInfo info = AdArticleConverter.getInstance().toAdsInfo(
						article);
				if (info != null) {
					// Touch coordinates cached elsewhere override the converted values only when
					// non-empty.
					String downX = CacheUtils.getString(context,"downX");
					String downY = CacheUtils.getString(context,"downY");
					String upX = CacheUtils.getString(context,"upX");
					String upY = CacheUtils.getString(context,"upY");
					if (!TextUtils.isEmpty(downX)) {
						info.downx = downX;
					}
					if (!TextUtils.isEmpty(downY)) {
						info.downy = downY;
					}
					if (!TextUtils.isEmpty(upX)) {
						info.upx = upX;
					}
					if (!TextUtils.isEmpty(upY)) {
						info.upy = upY;
					}

					// Cleared after reading so the next click cannot reuse stale coordinates.
					CacheUtils.remove(context,"downX");
					CacheUtils.remove(context,"downY");
					CacheUtils.remove(context,"upX");
					CacheUtils.remove(context,"upY");

					// Client type 1 supports deep links, downloads and mini programs; other
					// clients get only native or web targets.
					if(App.getAppType() == 1) {
						// A deep link bypasses click reporting and every jumpType branch.
						if (!TextUtils.isEmpty(info.deepLink)) {
							AdOptimizeUtil.getInstance().openDeepLink(context, info);
						} else {
							// Only countType 2 is reported here, before navigation.
							if (info.countType == 2) {
								AdManager.getInstance().reportAdsClick(context, info);
							}
							if (info.jumpType == 2) {
								TargetNativeDispatcher.getInstance().dispatch(info.linkNative);
							} else if (info.jumpType == 3) {
								Intent intent = DownloadService.buildDownloadIntent(info,"net.torritra.wisdomtree.core.download.start");
								context.startService(intent);
							} else if (info.jumpType == 4) {
								AdOptimizeUtil.getInstance().startDownload(info, context);
							} else if(info.jumpType == 5) {
								AdOptimizeUtil.getInstance().launchMiniProgram(info, context);
							} else {
								// Any jumpType other than the handled values falls through to a
								// detail or web page.
								if (info.isZhhArticle) {
									AdOptimizeUtil.getInstance().jumpToDetail(
											context, info.link, info.commentType, info);
								} else {
									BundleParamsBean paramsBean = new BundleParamsBean();
									paramsBean.addParam("banner", info);
									ActivityNavigator.startActivityWithParams(
											context, WebViewDetailActV6.class, paramsBean);
								}
							}
						}
					} else {
						if (info.countType == 2) {
							AdManager.getInstance().reportAdsClick(context, info);
						}
						if (info.jumpType == 2) {
							TargetNativeDispatcher.getInstance().dispatch(info.linkNative);
						} else {
							if (info.isZhhArticle) {
								AdOptimizeUtil.getInstance().jumpToDetail(
										context, info.link, info.commentType, info);
							} else {
								BundleParamsBean paramsBean = new BundleParamsBean();
								paramsBean.addParam("banner", info);
								ActivityNavigator.startActivityWithParams(
										context, WebViewDetailActV6.class, paramsBean);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A colorRes of 0 means no custom colour was given, so the default link colour applies.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		if (colorRes == 0)
			ds.setColor(context.getResources().getColor(R.color.color_4865B5));
		else
			ds.setColor(context.getResources().getColor(colorRes));
		// Removes any shadow the TextView would otherwise draw under the link text.
		ds.clearShadowLayer();

	}

}
