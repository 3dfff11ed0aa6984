/*
 * Activity with a title bar that returns layout id 0 and adds nothing to the base class's
 * onCreate.
 */
package net.torritra.wisdomtree.core.act;

import android.os.Bundle;

import net.torritra.wisdomtree.core.base.BaseFragAct;

public class WisdomTabloidAct extends BaseFragAct {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
