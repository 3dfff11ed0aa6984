package net.torritra.wisdomtree.schoolmaster.ventilationsystem.frg;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ScreenUtils;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean.VentilationListRequest;
import net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean.VentilationListResult;

/**
 * Lists ventilation devices for the school; a client of type 3 also gets two tabs that switch
 * between class devices and devices placed by install position.
 */
public class VentilationListFrg extends BaseFrg implements AdapterView.OnItemClickListener {

    private PullToRefreshView refreshView;//上下拉控件
    private ListView listView;//设备列表
    private VentilationListAdapter adapter;

    private View emptyLayout;
    private View tabView1;
    private View tabView2;

    private ArrayList<VentilationListResult.Machine> classMachines = new ArrayList<>();
    private ArrayList<VentilationListResult.Machine> positionMachines = new ArrayList<>();

    @Override
    public int contentView() {
        return R.layout.frg_ventilation_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.title_ventilation_list, true);
        showTopBarBottomLine(false);

        // Tabs exist only for client type 3, so tabView1 and tabView2 stay null otherwise and
        // every use of them has to tolerate that.
        if (App.getAppType() == 3) {
            initTabs();
        }

        refreshView = (PullToRefreshView) this.findViewById(R.id.pull_to_refresh);
        refreshView.setRefreshFooterState(false);
        refreshView.setRefreshHeaderState(true);

        listView = (ListView) this.findViewById(R.id.list_view);
        adapter = new VentilationListAdapter(mContext);
        initEmptyView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadData();
            }
        });
        // Only has an effect while the adapter and footer count are both zero; with the footer
        // attached, updateEmptyView drives the empty state instead.
        listView.setEmptyView(this.findViewById(R.id.iv_no_content));
        showLoadingFrame(LOADING_FRAME_POST);
    }

    private void initEmptyView() {
        FrameLayout layout = new FrameLayout(mContext);
        layout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        LinearLayout llEmptyContent = new LinearLayout(mContext);
        llEmptyContent.setOrientation(LinearLayout.VERTICAL);
        llEmptyContent.setGravity(Gravity.CENTER);
        // The empty block fills what is left of the screen below the fixed bars, e.g. a 1920 px
        // screen at density 3 gives 1920 - 75 - 144 - 168 - 150 = 1383 px.
        int height = ScreenUtils.getScreenHeight(mContext) - DensityUtils.dip2px(mContext, 25f) - DensityUtils.dip2px(mContext, 48f) - DensityUtils.dip2px(mContext, 56f) - DensityUtils.dip2px(mContext, 50f);
        llEmptyContent.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height)
        );

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.icon_no_content);
        llEmptyContent.addView(imageView);

        TextView textView = new TextView(mContext);
        textView.setText(R.string.tips_empty_ventilation);
        textView.setPadding(0, DensityUtils.dip2px(mContext, 20f), 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(mContext, com.torvetia.alioss.R.color.color_666666));
        llEmptyContent.addView(textView);

        layout.addView(llEmptyContent);

        llEmptyContent.setVisibility(View.GONE);
        emptyLayout = llEmptyContent;
        // The empty block is a footer rather than the list's own empty view, so tabs and
        // pull-to-refresh stay usable; it must be added before setAdapter on older platforms.
        listView.addFooterView(layout);
    }

    private void initTabs() {
        ViewStub vsTab = (ViewStub) this.findViewById(R.id.view_stub);
        if (vsTab != null) {
            vsTab.inflate();
        }
        tabView1 = this.findViewById(R.id.tv_tab1);
        tabView2 = this.findViewById(R.id.tv_tab2);
        // The fragment itself is the click listener; onClick routes tab ids here and passes
        // everything else to the base class.
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
        tabView1.setSelected(true);
        tabView2.setSelected(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so returning from the detail screen refreshes the list.
        loadData();
    }

    public void loadData() {
        // Without a signed-in user nothing is requested, but the loading frame still has to be
        // dismissed.
        if (App.getUserInfo() == null) {
            dismissLoadingFrame();
            return;
        }
        VentilationListRequest listRequest = new VentilationListRequest();
        listRequest.sid = App.getUserInfo().school_id;
        // Client type 2 is limited to its own class; other types query the whole school.
        if (App.getAppType() == 2) {
            listRequest.classId = App.getUserInfo().class_id;
        }

        RequestManager.getInstance().request(mContext, ApiUrls.VENTILATION_LIST, (Object) listRequest, VentilationListResult.class,
                new ResponseCallback<VentilationListResult>() {

            @Override
            public void onSuccess(VentilationListResult result) throws Exception {
                dismissLoadingFrame();
                refreshView.onHeaderRefreshComplete();
                // An empty result clears the lists, so a refresh that brings no data shows none.
                if (result != null) {
                    dispatchMachines(result.data);
                }
                // Runs after the adapter is filled, because it reads the adapter's count.
                updateEmptyView();
            }

            @Override
            public void onError(int errorId, Object errorMsg) {
                dismissLoadingFrame();
                refreshView.onHeaderRefreshComplete();
                updateEmptyView();
            }
        });
    }

    private void dispatchMachines(List<VentilationListResult.Machine> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        classMachines.clear();
        positionMachines.clear();
        // Grouping reorders datas in place before the split, so each split list keeps devices of
        // the same class or position next to each other, which the adapter's header logic relies
        // on.
        groupByPosition(datas);
        for (VentilationListResult.Machine machine : datas) {
            // A classId above zero marks a class device; zero or negative means it is placed by
            // install position.
            if (machine.classId > 0) {
                classMachines.add(machine);
            } else {
                positionMachines.add(machine);
            }
        }

        // without tabs only the class devices are shown
        if (tabView1 == null || tabView1.isSelected()) {
            adapter.setItems(classMachines);
        } else {
            adapter.setItems(positionMachines);
        }
    }

    /**
     * 按照位置（班级或安装位置）分组
     */
    private void groupByPosition(List<VentilationListResult.Machine> datas) {
        if (ListUtils.size(datas) == 0) {
            return;
        }

        Map<String, ArrayList<VentilationListResult.Machine>> map = new LinkedHashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            VentilationListResult.Machine entity = datas.get(i);
            // Class devices are keyed by class id and the others by install position; the
            // LinkedHashMap keeps groups in order of first appearance.
            String classPosition = entity.classId > 0 ? String.valueOf(entity.classId) : entity.installPosition;
            if (TextUtils.isEmpty(classPosition)) {
                // Devices with no position share one fallback group instead of being keyed by an
                // empty string.
                classPosition = "key";
            }
            if (map.get(classPosition) == null) {
                ArrayList<VentilationListResult.Machine> list = new ArrayList<>();
                list.add(entity);
                map.put(classPosition, list);
            } else {
                map.get(classPosition).add(entity);
            }
        }

        // 最后排序
        datas.clear();
        for (Map.Entry<String, ArrayList<VentilationListResult.Machine>> entry : map.entrySet()) {
            datas.addAll(entry.getValue());
        }
    }

    private void updateEmptyView() {
        if (emptyLayout == null) {
            return;
        }
        if (adapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab1) {
            // Tapping the tab that is already selected does nothing.
            if (!tabView1.isSelected()) {
                tabView1.setSelected(true);
                tabView2.setSelected(false);
                adapter.setItems(classMachines);
                updateEmptyView();
            }
        } else if (id == R.id.tv_tab2) {
            if (!tabView2.isSelected()) {
                tabView2.setSelected(true);
                tabView1.setSelected(false);
                adapter.setItems(positionMachines);
                updateEmptyView();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Goes through parent's adapter because the list view wraps it together with the footer,
        // so the footer row comes back as something other than a Machine.
        VentilationListResult.Machine machine = (VentilationListResult.Machine) parent.getAdapter().getItem(pos);
        if (machine != null) {
            BundleParamsBean bundle = new BundleParamsBean();
            bundle.addParam("machine", machine);
            ActivityNavigator.startActivityWithParams(mContext, VentilationDetailFrg.class, bundle);
        }
    }
}
