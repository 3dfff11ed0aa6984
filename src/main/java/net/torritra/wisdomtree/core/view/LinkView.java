/*
 * A row built in code with an icon on the left and a title above a subtitle on the right.
 * setTaskInfo binds the page of an article's content, hiding the whole row when there is none and
 * hiding the icon and subtitle when they are empty. It also keeps the context and params, which a
 * click passes with the page to CircleArticleNavigator.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.navigation.CircleArticleNavigator;

/**
 * 圈子动态里的任务/网页链接条：图标、标题、副标题，点击打开文章 content.page 指向的页面。
 */
public class LinkView extends LinearLayout implements View.OnClickListener {

    private final ImageView iconView;

    private final TextView titleView;

    private final TextView subTitleView;

    /**
     * Passed in through setTaskInfo and used for navigation instead of the view's own context.
     */
    private Context pageContext;

    private CircleV7Article.Page page;

    private TaskDetailCommenParams params;

    public LinkView(Context context) {
        this(context, null);
    }

    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        // The same 8dp serves as the padding on every side and as the gap between icon and text.
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(dp(40), dp(40)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the text column all the width the icon leaves, so long
        // titles are cut off instead of pushing the row wider.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = padding;
        addView(texts, textParams);
        titleView = new TextView(context);
        // Single line with an end ellipsis keeps each text to one line and marks truncation with
        // an ellipsis.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(titleView);
        subTitleView = new TextView(context);
        subTitleView.setSingleLine();
        subTitleView.setEllipsize(TextUtils.TruncateAt.END);
        subTitleView.setTextColor(Color.parseColor("#999999"));
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(subTitleView);
        setOnClickListener(this);
    }

    private int dp(int value) {
        // The result is truncated: at density 1.5, dp(8) is 12 and dp(40) is 60.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 显示文章的链接页；params 带上作者的孩子、用户和圈子，打开任务详情时用
     */
    public void setTaskInfo(Context context, CircleV7Article article, TaskDetailCommenParams params) {
        this.pageContext = context;
        this.params = params;
        // A null article or a null content both count as no page.
        this.page = article == null || article.content == null ? null : article.content.page;
        if (page == null) {
            // GONE also removes the row from layout, so an article without a page takes no space.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(page.title);
        // An empty subtitle falls back to the page's desc.
        subTitleView.setText(TextUtils.isEmpty(page.subTitle) ? page.desc : page.subTitle);
        // Checks the text actually set, so it is hidden only when subtitle and desc are both
        // empty.
        subTitleView.setVisibility(TextUtils.isEmpty(subTitleView.getText()) ? GONE : VISIBLE);
        // Without an icon url the icon is hidden and any image from a previous bind is not shown.
        if (TextUtils.isEmpty(page.iconUrl)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            ImageLoaderUtil.displayImage(iconView, page.iconUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on a hidden or never-bound row does nothing.
        if (page != null) {
            CircleArticleNavigator.openPage(pageContext, page, params);
        }
    }
}
