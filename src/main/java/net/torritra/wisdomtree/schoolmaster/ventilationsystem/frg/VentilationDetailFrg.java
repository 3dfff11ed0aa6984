package net.torritra.wisdomtree.schoolmaster.ventilationsystem.frg;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.statusbar.StatusBarUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean.VentilationListRequest;
import net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean.VentilationListResult;
import net.torritra.wisdomtree.schoolmaster.ventilationsystem.widget.ArcProgress;

/**
 * 功能描述：空气质量 详情 <br>
 */
public class VentilationDetailFrg extends BaseFrg {
    private TextView titleView;
    private TextView runningModelView;
    private TextView pm25View;
    private TextView airQualityView;
    private TextView temperatureView;
    private TextView carbonDioxideView;
    private TextView humidityView;
    private ArcProgress arcProgress;
    private View rightButton;

    // 机器
    private VentilationListResult.Machine  machine;

    @Override
    public int contentView() {
        return R.layout.frg_ventilation_detail;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(bundle);
            if (bundleParamsBean != null) {
                // machine is used right away by loadMachine(machine.alias) in initView, so this
                // page expects the "machine" param to be present.
                machine = (VentilationListResult.Machine) bundleParamsBean.getObjectParam("machine", VentilationListResult.Machine.class);
            }
        }
        // 修改状态栏文字颜色
        if (StatusBarUtils.isSupported()) {
            StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
        }

        findViewById(R.id.btn_left).setOnClickListener(this);

        rightButton = findViewById(R.id.btn_right_btn);
        if (rightButton != null) {
            rightButton.setOnClickListener(this);
        }
        // 按身份显示编辑按钮
        rightButton.setVisibility(App.getAppType() == 3 ? View.VISIBLE :View.GONE);

        titleView = (TextView) findViewById(R.id.tv_title);
        runningModelView = (TextView) findViewById(R.id.tv_running_model);
        pm25View = (TextView) findViewById(R.id.tv_pm25_value);
        airQualityView = (TextView) findViewById(R.id.tv_air_quality);
        temperatureView = (TextView) findViewById(R.id.tv_temperature_value);
        carbonDioxideView = (TextView) findViewById(R.id.tv_carbondioxide_value);
        humidityView = (TextView) findViewById(R.id.tv_humidity_value);
        arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
        if (arcProgress != null) {
            // The arc runs from 0 to 500 and is driven by the pm25 value. Values above 500 are
            // passed on unchanged.
            arcProgress.setMax(500);
        }
        showMachine(machine);
        loadMachine(machine.alias);
    }

    private void loadMachine(String alias) {
        // 通风系统，机器列表数据
        if (App.getUserInfo() != null) {
            VentilationListRequest request = new VentilationListRequest();
            request.sid = App.getUserInfo().school_id;
            // For client type 2 the query is narrowed to the user's own class; other types query
            // by school and alias only.
            if (App.getAppType() == 2) {
                request.classId = App.getUserInfo().class_id;
            }
            request.alias = alias;
            RequestManager.getInstance().request(mContext, ApiUrls.VENTILATION_LIST, (Object) request, VentilationListResult.class, new ResponseCallback<VentilationListResult>() {
                @Override
                public void onSuccess(VentilationListResult result) throws Exception {
                    // Only the first machine in the response is used, so alias is expected to
                    // match one machine. An empty result or an error keeps the data already shown.
                    if (result != null && ListUtils.size(result.data) > 0) {
                        machine = result.data.get(0);
                        showMachine(machine);
                    }
                }

                @Override
                public void onError(int code, Object data) {

                }
            });
        }
    }

    private void showMachine(VentilationListResult.Machine machine) {
        // Readings are shown only when the machine is online and status is 1; any other state
        // falls through to placeholders.
        if (machine != null && machine.online && machine.status == 1) {
            // classId <= 0 means no class is linked, so the install position is used in the title
            // instead of the class name.
            titleView.setText(getString(R.string.title_ventilation_detail, machine.classId <= 0 ? machine.installPosition : machine.className));
            runningModelView.setText(buildModelText(machine));
            runningModelView.setBackgroundResource(R.drawable.bg_ventilation_model);
            pm25View.setText(formatValue((float)machine.pm25));
            airQualityView.setText(machine.aqiLevelName);
            // The colour is picked by matching substrings of the level name. A null name keeps the
            // previous text colour.
            if (machine.aqiLevelName != null) {
                // pm2.5 轻度污染或者中度污染
                if (machine.aqiLevelName.contains("轻度") || machine.aqiLevelName.contains("中度")) {
                    airQualityView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffbe16));
                } else if (machine.aqiLevelName.contains("重度") || machine.aqiLevelName.contains("严重")) {
                    // 重度或严重
                    airQualityView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6666));
                } else {
                    airQualityView.setTextColor(ContextCompat.getColor(mContext, R.color.color_28d19d));
                }
            }
            temperatureView.setText(formatValue(machine.temperature));
            humidityView.setText(formatValue(machine.humidity));
            carbonDioxideView.setText(formatValue(machine.carbonDioxide));
            // The animation restarts from 0 each time, so a reload after editing replays it.
            animateProgress(machine.pm25);
        } else {
            // 未连接或未运行
            if (machine != null) {
                titleView.setText(getString(R.string.title_ventilation_detail, machine.classId <= 0 ? machine.installPosition : machine.className));
            }
            runningModelView.setText("-");
            // An offline machine shows "未连接" in smaller text with bottom padding. Other cases
            // reset the size and padding, so views can be reused when the state changes.
            if (machine != null && !machine.online) {
                pm25View.setText("未连接");
                pm25View.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 30f);
                pm25View.setPadding(0, 0, 0, DensityUtils.dpToPx(mContext, 12f));
            } else {
                pm25View.setText("-");
                pm25View.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 48f);
                pm25View.setPadding(0, 0, 0, 0);
            }
            airQualityView.setText("-");
            airQualityView.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            temperatureView.setText("-");
            humidityView.setText("-");
            carbonDioxideView.setText("-");
            animateProgress(0);
        }
    }

    private String buildModelText(VentilationListResult.Machine machine) {
        // If either name is null, the word "null" appears in the text.
        return machine.modelName + "模式 " + machine.speedName + "风速";
    }

    /**
     * 格式化数据
     *
     * @param value 数据
     */
    private String formatValue(double value) {
        String valueText = String.valueOf(value);
        // -999 is shown as "-" and is checked before any formatting.
        if (-999 == value) {
            valueText = "-";
        } else {
            // Whole numbers drop their decimal part, so 23.0 becomes "23" while 23.5 stays "23.5".
            // replace removes every ".0" in the string, but only after endsWith has matched.
            if (valueText.endsWith(".0")) {
                valueText = valueText.replace(".0", "");
            }
        }
        return valueText;
    }

    /**
     * 动画改变进度条
     */
    private void animateProgress(int targetProgress) {
        // The "progress" name needs a setProgress(int) on ArcProgress. The arc animates from 0 to
        // the target over 800 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(arcProgress, "progress", 0, targetProgress);
        animator.setDuration(800);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_right_btn) {
            // 编辑
            BundleParamsBean bean = new BundleParamsBean();
            bean.addParam("machine", machine);
            // Request code 100 must match the check in onActivityResult; when it returns OK, the
            // machine is reloaded.
            ActivityNavigator.startFragmentForResultWithParams(this, VentilationEditFrg.class, bean, 100);
        } else if (id == R.id.btn_left) {
            getActivity().onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 编辑设备
            if (machine != null) {
                // The saved data is read back from the server, because the edit page returns no
                // data.
                loadMachine(machine.alias);
            }
        }
    }
}
