/*
 * Lets the user reorder class circles by long-press dragging and then submit the order. initView
 * wires a DragSortController to the list with removal turned off and asks ClassDataManager for the
 * circle list. onClassCircleListLoaded fills the shared circles list that the adapter shows. On
 * submit, the ids in the current order of circles are joined with commas and posted; on success
 * the cached list result takes the new order and the page closes.
 */
package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.widget.dragsort.DragSortController;
import net.torritra.widget.dragsort.DragSortListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.ClassCircleListListener;
import net.torritra.wisdomtree.core.circle_common.adapter.CircleSortAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleSortRequest;
import net.torritra.wisdomtree.core.circle_common.bean.ClassCircleListResult;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 班级圈排序：长按班级名拖动，提交后班级圈列表按新顺序显示
 */
public class ClassCircleSortFrg extends BaseFrg implements ClassCircleListListener {
    private DragSortListView dragListView;
    private CircleSortAdapter adapter;
    /**
     * The adapter receives this same list instance, so refilling it and calling
     * notifyDataSetChanged updates the screen; submitSort reads its order.
     */
    private ArrayList<CircleInfoResult.CircleInfo> circles = new ArrayList<>();
    /**
     * Kept so the success path can write the new order back into the same result object and cache
     * it.
     */
    private ClassCircleListResult circleListResult;

    @Override
    public int contentView() {
        return R.layout.frg_class_sort;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.class_sort_title, true);
        dragListView = (DragSortListView) findViewById(R.id.dslv_class);
        // A drag starts on a long press of the row's R.id.tv_class_name view.
        DragSortController controller = new DragSortController(dragListView, R.id.tv_class_name, DragSortController.ON_LONG_PRESS, 0);
        controller.setRemoveEnabled(false);
        dragListView.setFloatViewManager(controller);
        dragListView.setOnTouchListener(controller);
        adapter = new CircleSortAdapter(mContext);
        adapter.setCircles(circles);
        dragListView.setAdapter(adapter);
        findViewById(R.id.btn_sub_sort).setOnClickListener(this);
        ClassDataManager.getInstance().loadClassCircleList(mContext, this);
    }

    @Override
    public void onClassCircleListLoaded(ClassCircleListResult result) {
        // Unlike ClassCircleFrg, an empty circle list is accepted and shown as an empty list.
        if (result != null && result.data != null && result.data.circles != null) {
            circleListResult = result;
            circles.clear();
            circles.addAll(result.data.circles);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sub_sort) {
            submitSort();
        } else {
            super.onClick(v);
        }
    }

    private void submitSort() {
        // Nothing is sent when no circles are loaded or the user info is null.
        if (circles.isEmpty() || App.getUserInfo() == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (CircleInfoResult.CircleInfo circle : circles) {
            ids.add(circle.id);
        }
        CircleSortRequest request = new CircleSortRequest();
        request.user_id = App.getUserInfo().user_id;
        // E.g. ids a, b and c in list order become "a,b,c".
        request.circle_ids = TextUtils.join(",", ids);
        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.circleUpdateSort, request, BaseResultV2.class, new ResponseCallback<BaseResultV2>() {
            @Override
            public void onSuccess(BaseResultV2 result) throws Exception {
                dismissLoadingFrame();
                Toast.makeText(mContext, R.string.class_sort_suc, Toast.LENGTH_SHORT).show();
                // 缓存的班级圈列表换成新顺序
                circleListResult.data.circles = new ArrayList<>(circles);
                ClassDataManager.getInstance().cacheClassCircle(circleListResult);
                // The hosting activity is closed only after the cache holds the new order.
                getActivity().finish();
            }

            @Override
            public void onError(int errorCode, Object data) {
                // On failure only the loading frame is removed; the page stays open with the
                // dragged order so it can be submitted again.
                dismissLoadingFrame();
            }
        });
    }
}
