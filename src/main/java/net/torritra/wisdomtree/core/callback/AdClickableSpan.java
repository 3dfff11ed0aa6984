package net.torritra.wisdomtree.core.callback;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.net.bean.BannerADsResult;

/**
 * @desp 信息流中广告类型的跳转事件
 */
public class AdClickableSpan extends ClickableSpan {

    /**
     * Click span for ad entries in the feed. It uses the first ad of the condition and copies its
     * fields into a BannerImg, the form the report and navigation code take.
     */
    Context context;
    TimeLineResult.Condition condition;

    public AdClickableSpan(Context context, TimeLineResult.Condition condition) {
        this.context = context;
        this.condition = condition;
    }

    @Override
    public void onClick(View view) {
        // A null condition or an empty ad list makes the click do nothing.
        if (condition != null && ListUtils.size(condition.ads) != 0) {
            TimeLineResult.Admodel admodel = condition.ads.get(0);
            BannerADsResult.BannerImg img = new BannerADsResult.BannerImg();
            img.id = admodel.id;
            img.target = admodel.link;
            img.url = admodel.picture;
            // The title is left empty because the ad model carries none.
            img.title = "";
            // Type, request method and jump type come from the condition, not the ad.
            img.type = condition.type;
            img.is_exposure = admodel.is_exposure;
            img.http_method = condition.http_method;
            img.exposure = admodel.exposure;
            img.click_callback = admodel.click_callback;
            img.keyWord = admodel.keyWord;
            img.point = admodel.point;
            img.ownercode = admodel.ownercode;
            img.countType = admodel.countType;
            img.videoFlag = admodel.videoFlag;
            img.picRatio = admodel.picRatio;
            img.playCallback = admodel.playCallback;
            img.jumpType = condition.jumpType;
            img.targetNative = admodel.linkNative;

            // The video path is copied only when present, so a null value never overwrites the
            // field's default.
            if (admodel.videoPath != null) {
                img.videoPath = admodel.videoPath;
            }
            // Only count type 2 reports the click from here.
            if (img.countType == 2) {
                AdManager.getInstance().reportBannerClick(context,img);
            }
            // Jump type 2 opens a native page from linkNative; any other value opens the ad in the
            // web detail screen.
            if (condition.jumpType == 2) {//原生页
                TargetNativeDispatcher.getInstance().dispatch(img.targetNative);
            } else {//网页
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("banner", img);
                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets the link color and removes the shadow. The underline is left as the default
        // ClickableSpan style because super is not called.
        ds.setColor(context.getResources().getColor(R.color.color_4865B5));
        ds.clearShadowLayer();
    }
}
