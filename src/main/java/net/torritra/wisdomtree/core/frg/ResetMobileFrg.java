package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;

/**
 * Shows the account layout with no title bar and no setup of its own.
 */
public class ResetMobileFrg extends BaseFrg {

    @Override
    public int contentView() {
        return R.layout.act_avtive_account;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }
    
}
