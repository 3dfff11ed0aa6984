package net.torritra.wisdomtree.core.circle_common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.CircleSwitchAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.CircleRangeRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleRangeResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Class Note: 切换圈子
 */
public class CircleSwitchAct extends BaseFragAct implements AdapterView.OnItemClickListener {
    private PullToRefreshView pullRefreshView;

    private ListView listView;
    private CheckBox selectAllCheckBox;
    private FrameLayout noContentLayout;
    private TextView noContentText;

    private CircleSwitchAdapter rangeAdapter;

    private CircleRangeResult rangeResult;
    private String titleName;
    private ArrayList<CircleRangeResult.CircleRange> checkedRanges = new ArrayList<>();

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_circle_switch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(
                    getIntent().getExtras());
            if (bundleParamsBean != null) {
                titleName = bundleParamsBean.getStrParam("title_name_key");
                applyTitleWithLeftIconAndButton(TextUtils.isEmpty(titleName) ? "" : titleName,
                        R.drawable.icon_cancel, "确定");
                setTopLineVisible(false);

                pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
                pullRefreshView.setRefreshHeaderState(false);
                pullRefreshView.setRefreshFooterState(false);

                listView = (ListView) findViewById(R.id.listView);
                selectAllCheckBox = (CheckBox) findViewById(R.id.cb_circle);
                noContentLayout = (FrameLayout) findViewById(R.id.no_content_show);
                noContentText = (TextView) findViewById(R.id.tv_no_content);

                selectAllCheckBox.setOnClickListener(this);

                rangeAdapter = new CircleSwitchAdapter(context);
                listView.setAdapter(rangeAdapter);
                listView.setOnItemClickListener(this);

                loadCircleRanges();
            }
        }
    }

    private void loadCircleRanges() {
        // Cache first: the network is asked only when there is no cached result, or the cached one
        // holds no circles.
        rangeResult = CacheUtils.getCache(context, onTapExit(), CircleRangeResult.class);
        if (rangeResult != null && rangeResult.data != null && ListUtils.size(
                rangeResult.data.circles) > 0) {
            rangeAdapter.setItems(rangeResult.data.circles);
            // The select-all box mirrors whether every item is checked. An empty list counts as
            // all checked.
            selectAllCheckBox.setChecked(allChecked(rangeAdapter.getData()));
            return;
        }
        requestCircleRanges();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.cb_circle) {
            if (rangeAdapter != null && rangeAdapter.getCount() > 0) {
                ArrayList<CircleRangeResult.CircleRange> list = rangeAdapter.getData();

                // A CheckBox toggles itself before the click listener runs, so isChecked() already
                // reads the new state here.
                if (selectAllCheckBox.isChecked()) {
                    for (CircleRangeResult.CircleRange item : list) {
                        item.checked = true;
                    }
                } else {
                    for (CircleRangeResult.CircleRange item : list) {
                        item.checked = false;
                    }
                }
                rangeAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.btn_right_btn) {
            // Confirming needs at least one checked circle; otherwise only a toast is shown and
            // the screen stays open.
            if (rangeAdapter != null && collectCheckedRanges(rangeAdapter.getData()) > 0) {
                // Re-reads the cache and replaces its circles with the adapter list, so the
                // checked flags are there the next time the screen opens from cache.
                rangeResult = CacheUtils.getCache(context, onTapExit(), CircleRangeResult.class);
                rangeResult.data.circles = rangeAdapter.getData();
                CacheUtils.saveCache(context, onTapExit(), rangeResult);

                Intent intent = new Intent();
                // Result extras: whether every circle was checked, and the list of checked
                // circles.
                intent.putExtra("circle_range_is_checked_all_key",
                        selectAllCheckBox.isChecked());
                intent.putExtra("circle_range_checked_key", checkedRanges);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(context, "请选择要发布的班级圈", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // ListView positions include header views, so subtract them. A negative index means a
        // header was tapped and is ignored.
        int index = i - listView.getHeaderViewsCount();
        if (index >= 0) {
            CircleRangeResult.CircleRange item = rangeAdapter.getItem(index);
            item.checked = !item.checked;
            rangeAdapter.notifyDataSetChanged();
            selectAllCheckBox.setChecked(allChecked(rangeAdapter.getData()));
        }
    }

    private void requestCircleRanges() {
        CircleRangeRequest request = new CircleRangeRequest();
        RequestManager.getInstance().request(context, ApiUrls.CIRCLE_RANGE, request,
                CircleRangeResult.class, new ResponseCallback<CircleRangeResult>() {
                    @Override
                    public void onSuccess(CircleRangeResult result) throws Exception {
                        // A null result, null data or null circle list shows the empty view and
                        // stops here. A non-null but empty list falls through and is cached and
                        // shown as is.
                        if (result == null || result.data == null || result.data.circles == null) {
                            if (result == null || result.data == null
                                    || ListUtils.size(result.data.circles) == 0) {
                                noContentLayout.setVisibility(View.VISIBLE);
                                noContentText.setText(getString(R.string.content_no_class));
                            }
                            return;
                        }

                        noContentLayout.setVisibility(View.GONE);

                        // Saved before display so that the next open is served from the cache.
                        CacheUtils.saveCache(context, onTapExit(), result);

                        if (rangeAdapter != null) {
                            rangeAdapter.setItems(result.data.circles);
                            selectAllCheckBox.setChecked(allChecked(rangeAdapter.getData()));
                        }
                    }

                    // Errors are ignored, and the list keeps whatever it already shows.
                    @Override
                    public void onError(int code, Object msg) {
                    }
                });
    }

    /**
     * Cache key shared by the load, save and confirm steps.
     */
    public String onTapExit() {
        return "circle_range_list";
    }

    /**
     * Returns true for an empty list, because no item fails the check.
     */
    private boolean allChecked(ArrayList<CircleRangeResult.CircleRange> list) {
        boolean allChecked = true;
        for (CircleRangeResult.CircleRange item : list) {
            if (!item.checked) {
                allChecked = false;
            }
        }
        return allChecked;
    }

    /**
     * Appends every checked item to the checkedRanges field and returns the size of that field.
     */
    private int collectCheckedRanges(ArrayList<CircleRangeResult.CircleRange> list) {
        for (CircleRangeResult.CircleRange item : list) {
            if (item.checked) {
                checkedRanges.add(item);
            }
        }
        return ListUtils.size(checkedRanges);
    }
}
