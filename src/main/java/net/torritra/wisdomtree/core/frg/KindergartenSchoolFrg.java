/*
 * Hides the title bar and reports 0 as its content layout id. initView and the ScrollAdsView item
 * callback have empty bodies, so scroll position changes are received and ignored.
 */
package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.view.ScrollAdsView;

public class KindergartenSchoolFrg extends BaseFrg implements ScrollAdsView.ScrollCurrentItemListener {

    @Override
    public int contentView() {
        return 0;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onItemScrolled(int currentId) {
    }
}
