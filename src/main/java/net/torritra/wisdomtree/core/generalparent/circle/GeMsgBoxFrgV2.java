package net.torritra.wisdomtree.core.generalparent.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * 消息盒子
 */
public class GeMsgBoxFrgV2 extends BaseFrg {

    private ImageView backButton; // 返回按钮
    private LinearLayout replyLayout; // 回复tab layout
    private LinearLayout praiseLayout; // 赞tab layout
    private ImageView replyIcon; // 回复tab图标
    private TextView replyText; // 回复文字
    private ImageView praiseIcon; // 赞tab图标
    private TextView praiseText; // 赞文字
    private TextView replyUnreadText; // 回复未读信息显示
    private TextView praiseUnreadText; // 赞未读信息显示

    /**
     * The unread counts come from the "commentNumber" and "praiseNumber" params and default to 0.
     */
    private int commentNumber, praiseNumber; // 评论、赞未读信息数量
    private CirclePagerAdapter pagerAdapter;
    private LazyViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int contentView() {
        return R.layout.frg_ge_msgbox_v2;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //获取未读数
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            commentNumber = paramsBean.getIntParam("commentNumber", 0);
            praiseNumber = paramsBean.getIntParam("praiseNumber", 0);
        }
        //绑定控件
        backButton = (ImageView) findViewById(R.id.back_iv);
        replyText = (TextView) findViewById(R.id.tv_reply);
        replyLayout = (LinearLayout) findViewById(R.id.ll_reply);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);
        replyIcon = (ImageView) findViewById(R.id.iv_reply);
        praiseText = (TextView) findViewById(R.id.tv_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        replyUnreadText = (TextView) findViewById(R.id.tv_reply_unread);
        praiseUnreadText = (TextView) findViewById(R.id.tv_praise_unread);
        viewPager = (LazyViewPager) findViewById(R.id.view_pager);
        //设置未读数显示
        setBadge(praiseUnreadText, praiseNumber); // 赞未读数显示

        //绑定监听器
        bindListeners();

        //设置页面和适配器
        setupPages();

        //统计页面浏览
        SCHelperUtil.getInstance().track_app_browse(
                mContext,
                "我的消息",
                "",
                "",
                "",
                "");
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        // The praise badge itself is clickable and switches to the praise tab, just as its layout
        // does.
        praiseUnreadText.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swiping pages goes through selectTab, so the tab styling follows the pager.
                // selectTab then calls setCurrentItem again with the page already shown.
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * The order of the fragments list decides the page index: 0 is replies (type 1) and 1 is likes
     * (type 2). selectTab and the click handler depend on this order.
     */
    private void setupPages() {
        // The adapter is attached while the list is still empty, and the fragments are handed over
        // afterwards through setFragments.
        pagerAdapter = new CirclePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // 横向viewpager
        if (fragments != null) {
            // 回复
            GeCircleMsgBoxFrg circleFrg = new GeCircleMsgBoxFrg();
            Bundle bundle1 = new Bundle();
            BundleParamsBean paramsBean1 = new BundleParamsBean();
            paramsBean1.addParam("type", 1);
            // Arguments go in as a JSON string under "json_params", which is the form
            // GeCircleMsgBoxFrg reads back through BundleParamsBean.getParamsBean.
            bundle1.putString("json_params", paramsBean1.toString());
            circleFrg.setArguments(bundle1);
            fragments.add(circleFrg);
            // 赞
            GeCircleMsgBoxFrg interactionFrg = new GeCircleMsgBoxFrg();
            Bundle bundle2 = new Bundle();
            BundleParamsBean paramsBean2 = new BundleParamsBean();
            paramsBean2.addParam("type", 2);
            bundle2.putString("json_params", paramsBean2.toString());
            interactionFrg.setArguments(bundle2);
            fragments.add(interactionFrg);
        }
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_iv) {
            getActivity().finish();
        } else if (viewId == R.id.ll_reply) {
            selectTab(0);
        } else if (viewId == R.id.ll_praise || viewId == R.id.tv_praise_unread) {
            selectTab(1);
        }
        // The parent's onClick still runs after the tab handling.
        super.onClick(view);
    }

    /**
     * Selecting a tab hides that tab's unread badge for good, because setBadge is given 0. Indexes
     * other than 0 and 1 only move the pager.
     */
    public void selectTab(int position) {
        if (position == 0) {// 点击回复
            setBadge(replyUnreadText, 0);
            replyText.setTextColor(getResources().getColor(R.color.color_28d19d));
            praiseText.setTextColor(getResources().getColor(R.color.color_666666));
            replyIcon.setVisibility(View.VISIBLE);
            praiseIcon.setVisibility(View.INVISIBLE);
        } else if (position == 1) {// 点击赞
            setBadge(praiseUnreadText, 0);
            praiseText.setTextColor(getResources().getColor(R.color.color_28d19d));
            replyText.setTextColor(getResources().getColor(R.color.color_666666));
            praiseIcon.setVisibility(View.VISIBLE);
            replyIcon.setVisibility(View.INVISIBLE);
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Values of zero or less hide the badge, 1 to 99 show the number, and 100 or more show "99+".
     * For example, 150 shows "99+". A null view is ignored.
     */
    public void setBadge(TextView badgeTV, int num) {
        if (null != badgeTV) {
            if (num <= 0) {
                badgeTV.setVisibility(View.INVISIBLE);
            } else if (num < 100) {
                badgeTV.setVisibility(View.VISIBLE);
                badgeTV.setText(num + "");
            } else {
                badgeTV.setVisibility(View.VISIBLE);
                badgeTV.setText("99+");
            }
        }
    }

}
