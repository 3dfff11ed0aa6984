package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;

public class SubmitSucceedFrg extends BaseFrg {

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public int contentView() {
        return R.layout.submit_success_frg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Confirmation page shown after a submit succeeds; the event logged on load records that
        // this page was reached.
        initTitleBar("提交成功", true);
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShenQingChengGong-P","load");
    }
}
