package net.torritra.wisdomtree.schoolmaster.ventilationsystem.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean.VentilationListResult;
import net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean.VentilationSaveRequest;

/**
 * 功能描述：编辑安装位置等信息 <br>
 */
public class VentilationEditFrg extends BaseFrg {
    private Button saveButton;
    // 安装位置
    private EditText installPositionEdit;
    // 班级名称
    private TextView classNameView;
    // 硬件编号
    private TextView hardwareNumView;

    // 班级id
    private int classId = -1;

    // 机器
    private VentilationListResult.Machine machine;

    @Override
    public int contentView() {
        return R.layout.frg_ventilation_edit;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(bundle);
            if (bundleParamsBean != null) {
                machine = (VentilationListResult.Machine) bundleParamsBean.getObjectParam("machine", VentilationListResult.Machine.class);
            }
        }


        initTitleBar(R.string.title_edit_device, true);

        findViewById(R.id.layout_choose_class).setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        installPositionEdit = (EditText) findViewById(R.id.et_install_position);
        classNameView = (TextView) findViewById(R.id.tv_class_name);
        hardwareNumView = (TextView) findViewById(R.id.tv_hardware_num);

        if (machine != null) {
            installPositionEdit.setText(machine.installPosition);
            if (!TextUtils.isEmpty(machine.installPosition)) {
                installPositionEdit.setSelection(machine.installPosition.length());
            }
            classNameView.setText(machine.className);
            // A class id of 0 with no class name is shown with the same label the class list uses
            // for its unlink option.
            if (machine.classId == 0 && TextUtils.isEmpty(machine.className)) {
                classNameView.setText("不关联班级");
            }
            // This starts from the machine's current class, so saving without choosing a class
            // keeps the old link. If machine is null it stays -1.
            classId = machine.classId;
            hardwareNumView.setText(machine.alias);
        }
    }

    /**
     * Nothing is sent when machine is null, since alias comes from it. On error the loading frame
     * closes and the page stays open, with no message shown.
     */
    private void saveMachine(int classId, String position) {
        if (machine != null) {
            showLoadingFrame(LOADING_FRAME_POST);
            VentilationSaveRequest request = new VentilationSaveRequest();
            request.alias = machine.alias;
            request.classId = classId;
            request.installPosition = position;
            RequestManager.getInstance().request(mContext, ApiUrls.VENTILATION_SAVE, (Object) request, BaseResultV2.class, new ResponseCallback<BaseResultV2>() {
                @Override
                public void onSuccess(BaseResultV2 baseResultV2) throws Exception {
                    dismissLoadingFrame();
                    // RESULT_OK tells the detail page to reload this machine.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }

                @Override
                public void onError(int code, Object data) {
                    dismissLoadingFrame();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_choose_class) {
            // 选择班级
            BundleParamsBean bean = new BundleParamsBean();
            bean.addParam("class_id", classId);
            ActivityNavigator.startFragmentForResultWithParams(this, VentilationChooseClassFrg.class, bean, 100);
        } else if (id == R.id.btn_save) {
            // Trimmed first, so input made only of spaces counts as empty and is rejected.
            String position = installPositionEdit.getText().toString().trim();
            if (TextUtils.isEmpty(position)) {
                Toast.makeText(mContext, "安装位置不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // 保存设备
                saveMachine(classId, position);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择班级
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing class_id falls back to 0, the unlink value. The choice only updates the UI
            // and the field; nothing is sent until save is pressed.
            int classId = data.getIntExtra("class_id", 0);
            String className = data.getStringExtra("class_name");
            classNameView.setText(className);
            this.classId = classId;
        }
    }
}
