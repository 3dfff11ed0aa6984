package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;

/**
 * Shows the outcome of a withdrawal: the success panel when "paytype" is 1, otherwise the failure
 * panel with the server's message.
 */
public class WithdrawSHBankResultFrg extends BaseFrg {
    @Override
    public int contentView() { return R.layout.frg_withdraw_shbank_result; }
    @Override
    public boolean titleBarVisible() { return true; }

    private LinearLayout failLayout, successLayout;
    private Button successBackBtn, failBackBtn;

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("提现结果", true);
        successLayout = (LinearLayout) findViewById(R.id.ll_withdraw_success);
        failLayout = (LinearLayout) findViewById(R.id.ll_withdraw_fail);
        successBackBtn = (Button) findViewById(R.id.btn_success_back);
        failBackBtn = (Button) findViewById(R.id.btn_fail_back);
        successBackBtn.setOnClickListener(this);
        failBackBtn.setOnClickListener(this);

        BundleParamsBean params = BundleParamsBean.getParamsBean(getArguments());
        if (params != null) {
            // A missing "paytype" defaults to 0 and shows the failure panel.
            int type = params.getIntParam("paytype", 0);
            String message = params.getStrParam("message");
            TextView messageView = (TextView) findViewById(R.id.tv_fail_message);
            if (type == 1) {
                successLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
            } else {
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                // With no message the failure view keeps its layout text.
                if (message != null) {
                    messageView.setText(message);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the withdrawal page, this check does not depend on the lock being enabled.
        if (WebUrlHelper.isSmExitTimeout(mContext, WithdrawSHBankResultFrg.class.getSimpleName())) {
            CacheUtils.remove(mContext, "smexitTime");
            Intent intent = new Intent(mContext, EnterPaytuitionAct.class);
            intent.putExtra("type",1);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The exit time is saved under the key "smexitTime" rather than this class's simple name,
        // which the onResume check uses.
        WebUrlHelper.saveSmExitTime(mContext,"smexitTime");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the exit mark so leaving the result page does not trigger the password screen
        // later.
        CacheUtils.remove(mContext, "smexitTime");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // All three buttons just finish the activity.
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_success_back:
                getActivity().finish();
                break;
            case R.id.btn_fail_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
