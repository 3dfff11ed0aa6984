package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFrg;

/**
 * Screen for binding an attendance card; it only sets the layout and the title.
 */
public class SmBindCardFrg extends BaseFrg {

    @Override
    public int contentView() {
        return R.layout.frg_sm_bind_card;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.bind_attendance_card, true);
    }
}
