package net.torritra.wisdomtree.core.circle_common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.circle_common.bean.CircleRangeResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleShareBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.ShareLinkView;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Share screen: the user adds text and a publish range, and on confirm the post is queued locally
 * with the link info.
 */
public class CircleShareAct extends BaseFragAct implements ExpressionGridAdapter.OnExpressionSelectedListener {

    private EditText contentEdit;
    private TextView rangeView;
    private ShareLinkView linkView;
    private View expressionLayout;

    private String circleId = "";
    private String circleName;
    private int circleType;
    private String authorName = "";
    private String rangeText;// 发布范围
    private ArrayList<String> circleIds = new ArrayList<>();
    private boolean isAllChecked = true;
    private int isShareToCircle;

    private String linkUrl;
    private String linkTitle;
    private String linkSubTitle;
    private String linkPic;
    private String articleIdStr;
    private int shareArticleId;
    private String contentId;
    private int commentType;
    private CircleShareBean shareBean;

    public static void start(Context context, CircleShareBean shareBean) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bundle_share_circle_bean", shareBean);
        Intent intent = new Intent(context, net.torritra.wisdomtree.core.circle_common.CircleShareAct.class);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.frg_circle_share;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle mBundle = intent.getExtras();
            // getExtras may return null, in which case this line throws.
            shareBean = (CircleShareBean) mBundle.getSerializable("bundle_share_circle_bean");
            if (shareBean != null) {
                isShareToCircle = shareBean.is_share_to_circle;
                linkPic = shareBean.link_pic;
                linkTitle = shareBean.link_title;
                linkSubTitle = shareBean.link_sub_title;
                linkUrl = shareBean.link_url;
                articleIdStr = shareBean.article_id;
                circleId = shareBean.circle_id;
                shareArticleId = shareBean.articleId;
                contentId = shareBean.contentId;
                commentType = shareBean.commentType;
                circleType = shareBean.circle_type;
            }
            applyTitleWithIconAndTextButton(getString(net.torritra.wisdomtree.core.R.string.share_to_circle), R.drawable.icon_back, "分享", true);

            contentEdit = (EditText) findViewById(net.torritra.wisdomtree.core.R.id.et_publish_content);
            rangeView = (TextView) findViewById(net.torritra.wisdomtree.core.R.id.tv_range);
            linkView = (ShareLinkView) findViewById(net.torritra.wisdomtree.core.R.id.slv_link);

            rangeView.setOnClickListener(this);

            linkView.setVisibility(View.VISIBLE);

            // Restores a draft saved by onBackPressed and deletes it so it is shown only once.
            String editCache = CacheUtils.getString(context, "circle_v7_cache");
            if (!TextUtils.isEmpty(editCache)) {
                contentEdit.setText(SpanUtil.toEmojiSpannable(context, editCache, contentEdit.getTextSize()));
                CacheUtils.removeString(context, "circle_v7_cache");
                contentEdit.setSelection(editCache.length());
            }

            findViewById(net.torritra.wisdomtree.core.R.id.ll_emo_layout).setOnClickListener(this);

            expressionLayout = findViewById(net.torritra.wisdomtree.core.R.id.rl_expression);

            CircleFlowIndicator indicator = (CircleFlowIndicator) findViewById(net.torritra.wisdomtree.core.R.id.viewflowindic);

            final ViewFlow flow = (ViewFlow) findViewById(net.torritra.wisdomtree.core.R.id.viewflow);
            final ExpressionGridAdapter adapter = new ExpressionGridAdapter(context);
            adapter.setExpressionListener(this);

            flow.setAdapter(adapter, 0);
            flow.setFlowIndicator(indicator);

            CircleV7Article.ShareLinkInfo circleShareLinkInfo = new CircleV7Article.ShareLinkInfo();
            circleShareLinkInfo.share_title = linkTitle;
            circleShareLinkInfo.share_sub_title = linkSubTitle;
            circleShareLinkInfo.share_image_url = linkPic;
            circleShareLinkInfo.share_url = linkUrl;
            circleShareLinkInfo.article_id = articleIdStr;
            circleShareLinkInfo.circle_id = circleId;
            circleShareLinkInfo.articleId = shareArticleId;
            circleShareLinkInfo.content_id = contentId;
            circleShareLinkInfo.commentType = commentType;
            linkView.setShareInfo(context, circleShareLinkInfo);
            // circleIds is never null here, so the default range is always all circles, stored as
            // the single id "-1".
            if (circleIds != null || isAllChecked) {
                circleIds.clear();
                circleIds.add("-1");
                if (App.getAppType() == 3) {
                    rangeText = getResources().getString(net.torritra.wisdomtree.core.R.string.share_range_all_sm);
                } else {
                    rangeText = getResources().getString(net.torritra.wisdomtree.core.R.string.share_range_all);
                }
                rangeView.setText(Html.fromHtml(getString(net.torritra.wisdomtree.core.R.string.share_to_where, rangeText)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == net.torritra.wisdomtree.core.R.id.btn_left) {
            onBackPressed();
        } else if (id == net.torritra.wisdomtree.core.R.id.btn_right_v7) {
            if (expressionLayout.getVisibility() == View.VISIBLE) {
                expressionLayout.setVisibility(View.GONE);
            }
            // Sends the post; the cached range list is cleared after queueing.
            onTapExit();
            CacheUtils.removeObject(context, "circle_range_list");// 退出时清除发布范围
        } else if (id == net.torritra.wisdomtree.core.R.id.ll_emo_layout) {
            if (expressionLayout.getVisibility() == View.GONE) {
                expressionLayout.setVisibility(View.VISIBLE);
            } else {
                expressionLayout.setVisibility(View.GONE);
            }
        } else if (id == net.torritra.wisdomtree.core.R.id.tv_range) {
            BundleParamsBean bundBean = new BundleParamsBean();
            bundBean.addParam("title_name_key", "选择分享到的圈子");
            ActivityNavigator.startActivityForResultWithParams(this, net.torritra.wisdomtree.core.circle_common.CircleSwitchAct.class, bundBean, 1000);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        // "-1" again stands for all circles; otherwise the chosen ids replace the
                        // list.
                        ArrayList<CircleRangeResult.CircleRange> selRangeList = (ArrayList<CircleRangeResult.CircleRange>) data.getSerializableExtra("circle_range_checked_key");
                        isAllChecked = data.getBooleanExtra("circle_range_is_checked_all_key", false);
                        if (isAllChecked) {
                            if (circleIds != null) {
                                circleIds.clear();
                                circleIds.add("-1");
                            }
                            if (App.getAppType() == 3) {
                                rangeText = getResources().getString(net.torritra.wisdomtree.core.R.string.share_range_all_sm);
                            } else {
                                rangeText = getResources().getString(net.torritra.wisdomtree.core.R.string.share_range_all);
                            }
                        } else {
                            if (circleIds != null) {
                                circleIds.clear();
                                for (CircleRangeResult.CircleRange range : selRangeList) {
                                    circleIds.add(range.id);
                                }
                            }
                            // Range text is the first name, or with several e.g. "A等3组"; an empty
                            // selection keeps the previous text.
                            if (ListUtils.size(selRangeList) == 1) {
                                rangeText = selRangeList.get(0).name;
                            } else if (ListUtils.size(selRangeList) > 1) {
                                rangeText = selRangeList.get(0).name + "等" + ListUtils.size(selRangeList) + "组";
                            }
                        }
                        rangeView.setText(Html.fromHtml(getString(net.torritra.wisdomtree.core.R.string.share_to_where,
                                rangeText)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onExpressionSelected(final int pos, final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = EmoticonUtils.getEmoticonName(pos, position);
                SpannableString ss = SpanUtil.toImageSpannable(context, str, contentEdit.getTextSize());
                contentEdit.getText().insert(contentEdit.getSelectionStart(), ss);
            }
        });
    }

    public void onTapExit() {
        String content = contentEdit.getText().toString();

        WeiboPublishLocalBean localBean = new WeiboPublishLocalBean();
        localBean.status = content;
        localBean.video_name = "";
        localBean.pics = "";
        localBean.keyword = "";
        localBean.publishFrom = WeiboPublishLocalBean.PublishFrom.CIRCLE;
        localBean.localId = "" + System.currentTimeMillis();

        localBean.circle_ids = circleIds;
        localBean.autho_name = authorName;
        if (!TextUtils.isEmpty(rangeText)) {
            localBean.range = "发布到：" + rangeText;
        }
        localBean.circle_name = circleName;
        localBean.circle_type = circleType;

        localBean.link_title = linkTitle;
        localBean.link_sub_title = linkSubTitle;
        localBean.link_pic = linkPic;
        localBean.link_url = linkUrl;

        // Link info depends on the source: none when not sharing to a circle, circle and article
        // ids when both exist, article id and comment type when both are nonzero, else only the
        // common fields.
        if (isShareToCircle == 0) {// 不设置链接信息
        } else if (!TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(articleIdStr)) {
            CircleV7Article.ShareLinkInfo circleShareLinkInfo = new CircleV7Article.ShareLinkInfo();
            circleShareLinkInfo.share_image_url = linkPic;
            circleShareLinkInfo.share_title = linkTitle;
            circleShareLinkInfo.share_sub_title = linkSubTitle;
            circleShareLinkInfo.share_url = linkUrl;
            circleShareLinkInfo.article_id = articleIdStr;
            circleShareLinkInfo.circle_id = circleId;
            circleShareLinkInfo.content_id = contentId;
            localBean.link_info = new Gson().toJson(circleShareLinkInfo);
        } else if (shareArticleId != 0 && commentType != 0) {
            CircleV7Article.ShareLinkInfo circleShareLinkInfo = new CircleV7Article.ShareLinkInfo();
            circleShareLinkInfo.share_image_url = linkPic;
            circleShareLinkInfo.share_title = linkTitle;
            circleShareLinkInfo.share_sub_title = linkSubTitle;
            circleShareLinkInfo.share_url = linkUrl;
            circleShareLinkInfo.articleId = shareArticleId;
            circleShareLinkInfo.content_id = contentId;
            circleShareLinkInfo.commentType = commentType;
            localBean.link_info = new Gson().toJson(circleShareLinkInfo);
        } else {
            CircleV7Article.ShareLinkInfo circleShareLinkInfo = new CircleV7Article.ShareLinkInfo();
            circleShareLinkInfo.share_image_url = linkPic;
            circleShareLinkInfo.share_title = linkTitle;
            circleShareLinkInfo.share_sub_title = linkSubTitle;
            circleShareLinkInfo.share_url = linkUrl;
            circleShareLinkInfo.content_id = contentId;
            circleShareLinkInfo.commentType = commentType;
            localBean.link_info = new Gson().toJson(circleShareLinkInfo);
        }

        // The post is only queued, so "已分享" is shown before any upload finishes.
        PublishUtils.getInstance().enqueue(localBean);
        Toast.makeText(context, "已分享", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            // A focused EditText or RelativeLayout hides the keyboard on touch-up outside it; a
            // touch inside hides the emoticon panel.
            if (isTouchOutside(v, ev)) {
                hideKeyboard(v.getWindowToken());
            } else {
                if (expressionLayout.getVisibility() == View.VISIBLE) {
                    expressionLayout.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏软键盘
     */
    private boolean isTouchOutside(View v, MotionEvent ev) {
        if ((v != null) && (v instanceof EditText || v instanceof RelativeLayout)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            boolean isOutside = !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
            return isOutside;
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        String content = contentEdit.getText().toString();
        // Only non-empty text is saved, so the draft is kept for the next open while the range is
        // always reset.
        if (!TextUtils.isEmpty(content)) {
            CacheUtils.putString(context, "circle_v7_cache", content);
        }
        CacheUtils.removeObject(context, "circle_range_list");// 退出时清除发布范围
        finish();
    }

}
