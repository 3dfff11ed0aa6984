package net.torritra.wisdomtree.core.attendance.vehicle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.SchoolBusChildAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.SchoolBusChildRequest;
import net.torritra.wisdomtree.core.bean.SchoolBusChildResult;
import net.torritra.wisdomtree.core.bean.SchoolBusData;
import net.torritra.widget.MyGridView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Lists the children on the bus passed in under "KEY_SCHOOL_BUS_INFO". Without that bus, only a
 * fallback title is shown and no request is made.
 */
public class SchoolBusChildrenListAct extends BaseFragAct {
    private MyGridView gridView;
    private SchoolBusChildAdapter adapter;

    private SchoolBusChildResult childResult;
    private SchoolBusData busData;
    private TextView childrenNumView, childrenTipView;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.act_school_bus_children_list;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            busData = (SchoolBusData) getIntent().getSerializableExtra("KEY_SCHOOL_BUS_INFO");
        }
        emptyView = findViewById(R.id.empty);
        gridView = (MyGridView) findViewById(R.id.grid);
        adapter = new SchoolBusChildAdapter(this);
        gridView.setAdapter(adapter);
        childrenNumView = (TextView) findViewById(R.id.children_num);
        childrenTipView = (TextView) findViewById(R.id.children_tip);
        if (null != busData) {
            applyTitleWithBack(busData.name, true);
            // inTime 1 marks a running bus, so the tip names the children on board now; any other
            // value names the last trip's children.
            if (busData.inTime == 1) {
                childrenTipView.setText(getString(R.string.school_bus_now_children));
            } else {
                childrenTipView.setText(getString(R.string.school_bus_last_time_children));
            }
            loadChildren();
        } else {
            applyTitleWithBack("乘车幼儿", true);
        }
    }

    private void loadChildren() {
        setLoadingState(contentState);
        SchoolBusChildRequest request = new SchoolBusChildRequest();
        request.alias = busData.alias;
        RequestManager.getInstance().request(context, ApiUrls.SCHOOL_BUS_CHILDREN, request,
                SchoolBusChildResult.class, new ResponseCallback<SchoolBusChildResult>() {

                    @Override
                    public void onSuccess(SchoolBusChildResult result) throws Exception {
                        dismissLoading();
                        if (null != result) {
                            childResult = result;
                            // With null data the grid, the empty view and the count keep their
                            // layout defaults, yet the result still goes to the adapter.
                            if (null != result.data) {
                                int size = result.data.size();
                                gridView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
                                emptyView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
                                // The count shows as the size plus "人", for example "12人" for
                                // twelve children, and stays blank when there are none.
                                childrenNumView.setText(size > 0 ? result.data.size() + "人" : "");
                            }
                            adapter.setResult(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object msg) {
                        dismissLoading();
                    }
                });
    }
}
