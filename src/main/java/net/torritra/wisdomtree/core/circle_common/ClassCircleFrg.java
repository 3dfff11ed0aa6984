/*
 * Loads the switchable class circle list through ClassDataManager, which calls back
 * onClassCircleListLoaded; that picks a circle and hands it to the subclass's selectCircle. On the
 * first pick the subclass calls setupListView to build the base list, and after that it calls
 * refreshCircle to reload it. Both go through applyCurrentCircle, which copies the current* fields
 * into the fields the base list and publishing read, so the subclass must set currentCircleId and
 * the other current* fields first. The "circle_v7" callback slot is shared with other circle
 * pages: this page claims it when the list is built and on resume, and releases it on destroy only
 * while it still holds it. Tapping the title with more than one circle opens ClassSwitchPopup,
 * whose picks go back through selectCircle.
 */
package net.torritra.wisdomtree.core.circle_common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DensityUtil2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.ClassCircleListListener;
import net.torritra.wisdomtree.core.callback.MarkerListener;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.bean.ClassCircleListResult;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;

/**
 * 班级圈：加载可切换的班级圈列表，选中一个后才建列表；标题点开切换弹窗，园长可进入班级排序
 */
public abstract class ClassCircleFrg extends BaseCircleMainFrg implements MarkerListener,
        ClassCircleListListener, ClassSwitchPopup.OnOptionSelectListener {

    protected TextView titleView;
    protected ImageView publishIcon;

    // 当前选中的圈子
    protected CircleInfoResult.CircleInfo currentCircle;
    protected String currentCircleId;
    protected String currentCircleName;
    protected String currentUserNick;
    protected int currentUserRole;
    protected int currentType;

    // 发布用的圈子参数，列表建好或刷新时取自当前圈子
    protected String circleId2;
    protected String circleName;
    protected String circleUserNick;
    protected int circleType2;

    protected boolean headVisible = true;
    /**
     * Filled from the last loaded list and left empty until a non-empty list arrives, so the title
     * popup never opens with zero or one circle.
     */
    private ArrayList<CircleInfoResult.CircleInfo> circles = new ArrayList<>();
    private ClassSwitchPopup switchPopup;

    @Override
    public void initView(Bundle savedInstanceState) {
        // 班级圈
        circleType = 99;
        titleView = (TextView) findViewById(R.id.tv_title);
        publishIcon = (ImageView) findViewById(R.id.iv_publish);
        publishIcon.setOnClickListener(this);
        // The result arrives in onClassCircleListLoaded; the article list is only built once a
        // circle has been selected from it.
        ClassDataManager.getInstance().loadClassCircleList(mContext, this);
    }

    @Override
    public void onClassCircleListLoaded(ClassCircleListResult result) {
        // A null or empty result keeps the previous list and selection and selects nothing.
        if (result == null || result.data == null || result.data.circles == null || result.data.circles.isEmpty()) {
            return;
        }
        circles.clear();
        circles.addAll(result.data.circles);
        // 保留已选中的圈子，否则选第一个
        int index = 0;
        // Looks for the previously selected id; with duplicate ids the last match wins, and with
        // currentCircleId null nothing matches, so index stays 0. E.g. ids [a, b, c] with current
        // b gives index 1.
        for (int i = 0; i < circles.size(); i++) {
            if (circles.get(i).id != null && circles.get(i).id.equals(currentCircleId)) {
                index = i;
            }
        }
        selectCircle(circles.get(index), index, circles.size());
    }

    /**
     * 选中圈子：第一次选中时建列表，之后刷新
     */
    public abstract void selectCircle(CircleInfoResult.CircleInfo circleInfo, int index, int size);

    // 第一次选中圈子后建头部和文章列表
    protected void setupListView() {
        applyCurrentCircle();
        // The base initView builds headView and the list from the circle fields, so
        // applyCurrentCircle must run before it; null is passed as the saved state.
        super.initView(null);
        headView.setVisibility(headVisible ? View.VISIBLE : View.GONE);
        // 登记 "circle_v7"：发布成功的新动态经 onResult 放到列表顶部
        CallbackRegistry.getInstance().registerCallback("circle_v7", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 别的圈子页占过 "circle_v7" 后，列表可见时重新登记
        if (adapter != null) {
            CallbackRegistry.getInstance().registerCallback("circle_v7", this);
        }
    }

    @Override
    public void onDestroy() {
        // 仍是本页时才去掉，留下更新的页的登记
        if (CallbackRegistry.getInstance().getCallback("circle_v7") == this) {
            CallbackRegistry.getInstance().removeCallback("circle_v7");
        }
        super.onDestroy();
    }

    // 切换圈子后重新加载文章
    protected void refreshCircle() {
        applyCurrentCircle();
        // reloadCache runs after circleId has been overwritten, so it loads the newly chosen
        // circle.
        reloadCache();
    }

    private void applyCurrentCircle() {
        // circleId is the base class field used for loading articles; circleId2 and the fields
        // after it are the copies used for publishing.
        circleId = currentCircleId;
        circleId2 = currentCircleId;
        circleName = currentCircleName;
        circleUserNick = currentUserNick;
        circleType2 = currentType;
    }

    public void setHeadVisibility(boolean visible) {
        headVisible = visible;
        // Before setupListView runs headView is null; the flag is kept and applied once the head
        // is built.
        if (headView != null) {
            headView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // 标题右侧的图标，resId 为 0 时去掉；padding 单位 dp
    protected void setTitleDrawable(TextView textView, int resId, int padding) {
        Drawable drawable = null;
        if (resId != 0) {
            drawable = getResources().getDrawable(resId);
            // Drawables passed to setCompoundDrawables need explicit bounds, otherwise they draw
            // at zero size; the intrinsic size is used here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(DensityUtil2.dip2px(mContext, padding));
    }

    @Override
    public void onClick(View v) {
        if (v == titleView && circles.size() > 1) {
            // The popup is created once; later opens pass the current list and selected id to
            // showOptions.
            if (switchPopup == null) {
                switchPopup = new ClassSwitchPopup(mContext, circles);
                switchPopup.setListener(this);
            }
            switchPopup.showOptions(titleView, currentCircleId, 0, circles);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id, ArrayList<CircleInfoResult.CircleInfo> list) {
        // The position indexes the popup's list, which is passed in, not necessarily this
        // fragment's own circles field.
        selectCircle(list.get(position), position, list.size());
    }

    @Override
    public void onSortClick(View v) {
        // The sort page writes the new order into ClassDataManager's cached list before closing.
        ActivityNavigator.startActivity(mContext, ClassCircleSortFrg.class);
    }
}
