package net.torritra.wisdomtree.schoolmaster.zhifubaofee.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountRouter;

/**
 * 提交成功
 */
public class ZfbSubmitSucceedAct extends BaseFragAct {
    /**
     * Read from the "finance_type" extra; defaults to 0, which falls back to a plain finish.
     */
    private int financeType;

    @Override
    public int getLayoutId() {
        return R.layout.submit_success_frg;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitle("提交成功");
        findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_left).setOnClickListener(this);
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShenQingChengGong-P", "load");
        Intent intent = getIntent();
        if (intent != null) {
            financeType = intent.getIntExtra("finance_type", 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_left) {
            if (financeType == 3) {
                // With finance_type 3, the back button and system back both hand leaving this
                // screen to ZfbAccountRouter instead of finishing directly.
                ZfbAccountRouter.navigateAndFinish(context, ZfbSubmitSucceedAct.this);
            } else {
                finish();
            }
        }
    }

    /**
     * finance_type为3时，返回交由ZfbAccountRouter处理
     */
    @Override
    public void onBackPressed() {
        if (financeType == 3) {
            ZfbAccountRouter.navigateAndFinish(context, ZfbSubmitSucceedAct.this);
        } else {
            super.onBackPressed();
        }
    }
}
