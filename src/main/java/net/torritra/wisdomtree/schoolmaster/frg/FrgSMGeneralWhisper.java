package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.adpater.ClassChartAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.FrgGeneralWhisper;
import net.torritra.wisdomtree.core.utils.ImGroupSwitchCache;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseRequest;
import net.torritra.wisdomtree.net.bean.ClassChartRequest;
import net.torritra.wisdomtree.net.bean.ClassChartResult;
import net.torritra.wisdomtree.net.bean.ClassChartResult.ChartData;
import net.torritra.wisdomtree.net.bean.ClassChartSetRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class FrgSMGeneralWhisper extends FrgGeneralWhisper {
    private final String tag = FrgSMGeneralWhisper.class.getSimpleName();
    private ListView notifyList;
    private CheckBox notifyTop;
    private TextView notifyWarming;
    private ClassChartAdapter adapter;
    private LoadingDialog loadingDialog = null;
    private List<ChartData> chartDataList = null;
    private List<ChartData> pendingChartData = new ArrayList<ChartData>();
    private int setOffFlag; //点击复选框后的set_off：(0)选中或(1)未选中
    private List selectedClassIds;

    private WhisperType chartType;
    private String warmingText;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean == null) {
            getActivity().finish();
            return;
        }

        int type = paramsBean.getIntParam("type");
        // Any type value other than the WHISPER ordinal, including a missing one, falls back to
        // GROUP_CHART.
        if (type == WhisperType.WHISPER.ordinal()) {
            chartType = WhisperType.WHISPER;
        } else {
            chartType = WhisperType.GROUP_CHART;
        }

        notifyList = (ListView) findViewById(R.id.notify_list);
        notifyTop = (CheckBox) findViewById(net.torritra.wisdomtree.core.R.id.notify_top);
        notifyWarming = (TextView) findViewById(net.torritra.wisdomtree.core.R.id.notify_warming);

        bindListeners();

        adapter = new ClassChartAdapter(mContext);
        notifyList.setAdapter(adapter);

        switch (chartType) {
            case WHISPER:
                initTitleBar(net.torritra.wisdomtree.core.R.string.notify_generall_title, true);
                notifyTop.setText(net.torritra.wisdomtree.core.R.string.notify_general_top);
                notifyWarming.setText(getString(net.torritra.wisdomtree.core.R.string.notify_general_tall_warming));
                warmingText = getString(net.torritra.wisdomtree.core.R.string.notify_general_tall_warming);
                break;
            case GROUP_CHART:
                initTitleBar(net.torritra.wisdomtree.core.R.string.notify_class_title, true);
                notifyTop.setText(net.torritra.wisdomtree.core.R.string.notify_class_top);
                notifyWarming.setText(getString(net.torritra.wisdomtree.core.R.string.notify_class_tall_warming));
                warmingText = getString(net.torritra.wisdomtree.core.R.string.notify_class_tall_warming);
                break;
        }


        // The switch is restored from the cache before the first request, and the server result
        // may then overwrite it.
        boolean isOn = loadSwitchState(chartType);
        notifyTop.setChecked(isOn);
        adapter.setListener(chartType);
        // 首次加载班级列表
        submitClassChart(chartType, null, 0);
    }

    private void bindListeners() {
        notifyTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The old list object is emptied before a fresh copy replaces it. Only the list is
                // cleared, not the ChartData items it shares with chartDataList.
                if (pendingChartData != null) {
                    //先清空一下这个数据
                    pendingChartData.clear();
                }
                pendingChartData = copyChartData();
                //对pendingChartData修改
                if (notifyTop.isChecked()) {
                    // set_off 0 means notifications are on and 1 means off. Checking the box turns
                    // every class on.
                    setOffFlag = 0;
                    //勾中了，传递参数0
                    selectedClassIds = applySetOffToAll(setOffFlag);
                    if (selectedClassIds != null) {
                        submitClassChart(chartType, selectedClassIds, setOffFlag);
                    }
                } else {
                    //未勾取消状态，点击设置选中的先弹窗，然后确认弹窗
                    YesNoDialogV2 dia = YesNoDialogV2.newInstance(getString(R.string.me_remind_title), warmingText,
                            new StateListener() {
                                @Override
                                public void onShow() { ///点击的确认
                                    setOffFlag = 1;
                                    //未勾中了，传递参数1
                                    selectedClassIds = applySetOffToAll(setOffFlag);
                                    if (selectedClassIds != null) {
                                        submitClassChart(chartType, selectedClassIds, setOffFlag);
                                    }
                                }

                                @Override
                                public void onHide() { ///点击的取消按钮
                                    // The click has already unchecked the box, so cancelling must
                                    // put it back.
                                    notifyTop.setChecked(true);
                                }
                            });

                    dia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog by back or outside touch is treated like
                            // cancel.
                            notifyTop.setChecked(true);
                        }
                    });
                    dia.showDialog(getFragmentManager(), "");
                }
            }
        });

        notifyTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This fires on every setChecked call, including the ones the server callback
                // makes, so the cache always follows the visible state.
                saveSwitchState(chartType, isChecked);
            }
        });

        notifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击list
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes chartDataList. pendingChartData is a copy in the same
                // order, so the same index hits the same class.
                ChartData dat = chartDataList.get(position);
                int flag;
                if (pendingChartData != null) {
                    //先清空一下这个数据
                    pendingChartData.clear();
                }
                pendingChartData = copyChartData();
                // The new state is the inverse of the current one. For example, set_off 1 becomes
                // flag 0, which turns the class on.
                if (chartDataList.get(position).set_off == 1) {
                    //之前未开启，这次点击为开启状态
                    pendingChartData.get(position).set_off = 0;
                    flag = 0;
                } else {
                    //之前是开启的，点击之后关闭
                    pendingChartData.get(position).set_off = 1;
                    flag = 1;
                }
                List id_array = new ArrayList();
                // A single-element id list sends a set request for just this class.
                id_array.add(dat.class_id);
                submitClassChart(chartType, id_array, flag);
            }
        });
    }

    //全选，设置所有的通知状态
    private List applySetOffToAll(int setOffFlag) {
        List set_off_list = new ArrayList();
        if (pendingChartData != null) {
            //先清空一下这个数据
            pendingChartData.clear();
        }
        pendingChartData = copyChartData();

        if (chartDataList == null || chartDataList.size() == 0) {
            return null;
        }
        // Only classes whose state differs are sent. With three classes at 0, 1, 0 and flag 1,
        // only the first and third ids go out.
        for (int i = 0; i < chartDataList.size(); i++) {
            if (chartDataList.get(i).set_off != setOffFlag) {
                set_off_list.add(chartDataList.get(i).class_id);
                pendingChartData.get(i).set_off = setOffFlag;
            }
        }
        return set_off_list;
    }

    //在网络请求成功的回调中刷新adapter的数据
    private void refreshAdapter() {//我们让勾中和没勾中都在网络请求成功后
        // With nothing pending, the adapter keeps the data it already shows.
        if (pendingChartData == null || pendingChartData.size() == 0) {
            return;
        }
        adapter.setData(pendingChartData);//在restfull调用成功之后，再真正的去更新adapter的data
    }

    private void submitClassChart(final WhisperType type, final List classIds, final int setOff) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.showDialog(getFragmentManager(), "");
        // The server expects 1 for WHISPER and 2 for GROUP_CHART. 0 is sent only for a type with
        // no case.
        int typeFlag = 0;
        switch (type) {
            case WHISPER:
                typeFlag = 1;
                break;
            case GROUP_CHART:
                typeFlag = 2;
                break;
            default:
                break;
        }
        // Taken from the null check, not the size. An empty non-null list therefore goes to the
        // list URL but is handled as a set result.
        final boolean hasClassIds = classIds != null;
        String url;
        BaseRequest baseRequest;
        // ListUtils.size is used so that null and empty both choose the list request.
        if (ListUtils.size(classIds) == 0) {
            // 返回所有班级
            url = ApiUrls.CLASS_CHART_LIST;
            ClassChartRequest request = new ClassChartRequest();
            request.user_id = App.getUserInfo().user_id;
            request.school_id = App.getUserInfo().school_id;
            request.type = typeFlag;
            baseRequest = request;
        } else {
            url = ApiUrls.CLASS_CHART_SET;
            ClassChartSetRequest request = new ClassChartSetRequest();
            request.user_id = App.getUserInfo().user_id;
            request.school_id = App.getUserInfo().school_id;
            request.type = typeFlag;
            request.class_id = classIds;
            request.set_off = setOff;
            baseRequest = request;
        }
        RequestManager.getInstance().request(mContext, url, baseRequest, ClassChartResult.class, new ResponseCallback<ClassChartResult>() {


            @Override
            public void onSuccess(ClassChartResult result) {
                if (result != null && result.data != null) {
                    if (result.data.status == 1) {
                        // Only the initial load replaces chartDataList. After a set, the old list
                        // stays, while its items have already been changed through the shared
                        // copy.
                        if (!hasClassIds) {
                            chartDataList = result.data.data;
                            if (chartDataList == null || chartDataList.size() == 0) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismissDialog();
                                }
                                return;
                            }
                            adapter.setData(result.data.data);
                            // An off item unchecks the switch first. isAllOn then rechecks it only
                            // while the box is unchecked, so this order must stay.
                            if (hasSetOffItems()) {
                                notifyTop.setChecked(false);
                            }
                            if (isAllOn()) {
                                notifyTop.setChecked(true);
                            }
                        } else {
                            if (hasSetOffItems()) {
                                notifyTop.setChecked(false);
                            }
                            if (isAllOn()) {
                                notifyTop.setChecked(true);
                            }
                            // The adapter is updated only after the server accepts the change, so
                            // a failed request leaves the list as it was.
                            refreshAdapter();
                            if (type == WhisperType.GROUP_CHART) {
                                // The cast holds because copyChartData builds an ArrayList.
                                // Per-class switches are cached only for class groups.
                                saveChartData((ArrayList<ChartData>) pendingChartData);
                            }
                        }
                    } else {
                        if (hasClassIds) {
                            revertSetOff(classIds, setOff);
                        }
                        Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (hasClassIds) {
                        revertSetOff(classIds, setOff);
                    }
                    if (result != null) {
                        Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                    }
                }

                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
            }


            @Override
            public void onError(int errorCode, Object error) {
                if (hasClassIds) {
                    revertSetOff(classIds, setOff);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
            }
        });
    }

    private void revertSetOff(List classIds, int setOff) {
        if (classIds == null || chartDataList == null) {
            return;
        }
        for (ChartData data : chartDataList) {
            if (classIds.contains(data.class_id)) {
                data.set_off = 1 - setOff;
            }
        }
        notifyTop.setChecked(!hasSetOffItems());
    }

    private void saveSwitchState(WhisperType type, boolean on) {
        switch (type) {
            case WHISPER:
                CacheUtils.saveBoolean(mContext, "general_chart", on);
                break;
            case GROUP_CHART:
                CacheUtils.saveBoolean(mContext, "class_group", on);
                break;
            default:
                break;
        }
    }

    private boolean loadSwitchState(WhisperType type) {
        // true is returned only for a type with no case. Otherwise the cached value is used.
        boolean isOn = true;
        switch (type) {
            case WHISPER:
                isOn = CacheUtils.getBoolean(mContext, "general_chart");
                break;
            case GROUP_CHART:
                isOn = CacheUtils.getBoolean(mContext, "class_group");
                break;
            default:
                break;
        }
        return isOn;
    }

    /**
     * The copy holds the same ChartData objects, not clones. Setting set_off on a pending item
     * also changes the matching item in chartDataList. It returns null when no list is loaded.
     */
    public List<ChartData> copyChartData() {
        if (chartDataList == null || chartDataList.size() == 0) {
            return null;
        }
        List<ChartData> chartList = new ArrayList<>();
        for (int i = 0; i < chartDataList.size(); i++) {
            chartList.add(chartDataList.get(i));
        }
        return chartList;
    }

    /**
     * This assumes chartDataList is non-null. Callers reach it only after a list has loaded.
     */
    private boolean hasSetOffItems() {
        boolean hasOffItems = false;
        for (int i = 0; i < chartDataList.size(); i++) {
            if (chartDataList.get(i).set_off == 1) {//如果存在关闭状态的列表项，将变量置为true
                hasOffItems = true;
                break;
            }
        }
        return hasOffItems;
    }

    //判断我们所有的是否都是打开状态了，有一个没有打开，则都不是打开状态，全部打开后我们的总开关那个进行相应状态
    private boolean isAllOn() {
        boolean isOn = false;//默认不是都打开了,遍历打开状态列表，如果都是开启，则进行勾上操作
        // It answers true only when the box is currently unchecked and no class is off. An already
        // checked box yields false, which leaves it as is.
        if (!notifyTop.isChecked()) {
            boolean hasCloseItem = false;
            for (int i = 0; i < chartDataList.size(); i++) {
                if (chartDataList.get(i).set_off == 1) {
                    //只要存在一个是关闭的，我们就不需要勾上，
                    hasCloseItem = true;
                    break;
                }
            }
            if (!hasCloseItem) {
                isOn = true;
            }
        }
        return isOn;
    }

    /**
     * The class id and set_off of each item are written to ImGroupSwitchCache. A null list writes
     * nothing.
     */
    private void saveChartData(ArrayList<ChartData> mChartList) {
        int size = ListUtils.size(mChartList);
        for (int i = 0; i < size; i++) {
            ChartData data = mChartList.get(i);
            ImGroupSwitchCache.getInstance().setClassGroupSwitch(mContext, data.class_id, data.set_off);
        }
    }
}
