package net.torritra.wisdomtree.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.KindergartenServiceWebAct;
import net.torritra.wisdomtree.core.act.SlqmActivity;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.frg.CookListFragNew;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;

/**
 * Card that shows a shared link's image, title and subtitle, and opens the matching screen when it
 * is tapped.
 */
public class ShareLinkView extends LinearLayout {

    private RelativeLayout linkLayout;
    private ImageView linkPic;
    private TextView linkName;
    private TextView linkDesc;
    /**
     * Only read when the card is clicked; when true, the opened article is marked as circle type
     * 99.
     */
    public boolean isClassCircle;
    private View.OnClickListener clickListener;

    public ShareLinkView(Context context) {
        this(context, null);
    }

    public ShareLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_share_link, null);
        addView(itemView);
        linkLayout = (RelativeLayout) findViewById(R.id.rl_link);
        linkPic = (ImageView) findViewById(R.id.iv_link_pic);
        linkName = (TextView) findViewById(R.id.tv_link_name);
        linkDesc = (TextView) findViewById(R.id.tv_link_desc);
    }

    public void setClassCircle(boolean classRoom) {
        isClassCircle = classRoom;
    }

    public void setShareInfo(Context context, CircleV7Article.ShareLinkInfo shareInfo) {
        updateShareView(context, shareInfo, true);
    }

    public void updateShareView(Context context,CircleV7Article.ShareLinkInfo shareInfo, boolean isBind) {
        if (shareInfo == null) {
            setVisibility(View.GONE);
        } else {
            // The tag holds the last image URL loaded, so a rebind with the same URL skips
            // reloading the image and avoids flicker in recycled lists.
            Object imageUrl = linkPic.getTag();
            if (imageUrl == null || !TextUtils.equals((CharSequence) imageUrl, shareInfo.share_image_url)) {
                ImageLoaderUtil.displayImage(linkPic, shareInfo.share_image_url, ImageOptionsFactory.getInstance().getResourceOptions( R.drawable.circle_bg_default_1_1));
                linkPic.setTag(shareInfo.share_image_url);
            }
            // With both texts present, each gets one line. With only one present, that one can use
            // two lines. Line settings from an earlier bind are not reset, so a reused view keeps
            // whatever the last branch set.
            if (!TextUtils.isEmpty(shareInfo.share_title) && !TextUtils.isEmpty(shareInfo.share_sub_title)) {
                linkName.setVisibility(VISIBLE);
                linkDesc.setVisibility(VISIBLE);
                linkName.setLines(1);
                linkDesc.setLines(1);
                linkName.setEllipsize(TextUtils.TruncateAt.END);
                linkDesc.setEllipsize(TextUtils.TruncateAt.END);
            } else if (!TextUtils.isEmpty(shareInfo.share_title) && TextUtils.isEmpty(shareInfo.share_sub_title)) {
                linkName.setVisibility(VISIBLE);
                linkDesc.setVisibility(GONE);
                linkName.setMaxLines(2);
                linkName.setEllipsize(TextUtils.TruncateAt.END);
            } else if (!TextUtils.isEmpty(shareInfo.share_sub_title) && TextUtils.isEmpty(shareInfo.share_title)) {
                linkName.setVisibility(GONE);
                linkDesc.setVisibility(VISIBLE);
                linkDesc.setMaxLines(2);
                linkDesc.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                linkName.setVisibility(GONE);
                linkDesc.setVisibility(GONE);
            }
            linkName.setText(TextUtils.isEmpty(shareInfo.share_title) ? "" : shareInfo.share_title);
            linkDesc.setText(TextUtils.isEmpty(shareInfo.share_sub_title) ? "" : shareInfo.share_sub_title);
            // With isBind false only the content changes; any earlier listener, with its captured
            // shareInfo, stays attached.
            if(isBind){
                bindClickListener(context,shareInfo);
            }
        }
    }

    private void bindClickListener(Context context, CircleV7Article.ShareLinkInfo shareInfo) {
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: a local circle article, then the two recipe dates,
                // then a content_id article, then an articleId/commentType article, then a plain
                // web page. The first match wins.
                if (!TextUtils.isEmpty(shareInfo.share_url)) {
                    // Local article opening only applies on client type 1; other clients fall
                    // through to the later branches.
                    if (!TextUtils.isEmpty(shareInfo.circle_id) && !TextUtils.isEmpty(shareInfo.article_id) && App.getAppType() == 1) {//本地跳转
                        CircleV7Article article = new CircleV7Article();
                        article.circle_id = shareInfo.circle_id;
                        article.article_id = shareInfo.article_id;
                        if (isClassCircle) {
                            article.circle_type = 99;
                        }
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("is_show_circle_name", true);//详情页面是否显示圈子名称 true 显示、false 不显示
                        paramsBean.addParam("circle_detial_article", article);
                        EventDispatcher.getInstance().dispatch(context, 10, paramsBean);
                    } else if (!TextUtils.isEmpty(shareInfo.recipe_time)) {//当日食谱
                        Bundle b = new Bundle();
                        b.putString("date", shareInfo.recipe_time);
                        Intent intent = new Intent(context, CookListFragNew.class);
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }  else if (!TextUtils.isEmpty(shareInfo.recipe_time_new)) {//当日食谱 new
                        Bundle b = new Bundle();
                        b.putString("date", shareInfo.recipe_time_new);
                        Intent intent = new Intent(context, CookListFragNew.class);
                        intent.putExtras(b);
                        context.startActivity(intent);
                    } else if (!TextUtils.isEmpty(shareInfo.content_id)) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("articleId", shareInfo.articleId)
                                .addParam("commentType", shareInfo.commentType)
                                .addParam("web_title", shareInfo.share_title)
                                .addParam("web_url", shareInfo.share_url)
                                .addParam("content_id", shareInfo.content_id);
                        // The cast requires the context to be an Activity, or it throws
                        // ClassCastException; commentType is reused as the request code.
                        ActivityNavigator.startActivityForResultWithParams((Activity) context, WebViewDetailArticleAct.class, paramsBean,shareInfo.commentType);
                    } else if (shareInfo.articleId != 0 && shareInfo.commentType != 0) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("articleId", shareInfo.articleId)
                                .addParam("commentType", shareInfo.commentType)
                                .addParam("web_title", shareInfo.share_title)
                                .addParam("web_url", shareInfo.share_url);
                        ActivityNavigator.startActivityForResultWithParams((Activity) context, WebViewDetailArticleAct.class, paramsBean,shareInfo.commentType);
                    } else {//外部URl
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("web_url", shareInfo.share_url);
                        paramsBean.addParam("web_title", shareInfo.share_title);
                        // Always true here, because the outer check already requires a non-empty
                        // share_url.
                        if (!TextUtils.isEmpty(shareInfo.share_url)){
                            // The URL content chooses the screen: a webviewType=zhg marker opens
                            // the kindergarten service page, and the works host opens the
                            // recording player with a tracking event.
                            if (shareInfo.share_url.contains("webviewType=zhg")) {
                                ActivityNavigator.startActivityWithParams(context, KindergartenServiceWebAct.class, paramsBean);
                            }else if (shareInfo.share_url.contains("works.host.example")){
                                SCHelperUtil.getInstance().trackClickWithTitleType(context, "班级圈", "查看分享的录制作品", "班级圈");
                                ActivityNavigator.startActivityWithParams(context, SlqmActivity.class, paramsBean);
                            }else {
                                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                            }
                        }else {
                            ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                        }
                    }
                } else {
                    Toast.makeText(context, "无效的分享链接！", Toast.LENGTH_SHORT).show();
                }
            }
        };
        linkLayout.setOnClickListener(clickListener);
    }
}
