package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.widget.LinearLayout;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;

/**
 * Activity base (despite the name) that finds top_linear and then hands content setup to
 * subclasses.
 */
public abstract class BaseCheckChildFrg extends BaseFragAct {

    protected LinearLayout topLinear;
    /**
     * Set here but never read in this class.
     */
    private final int requestId = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topLinear = (LinearLayout) findViewById(R.id.top_linear);
        // Runs after super.onCreate and the top_linear lookup, so subclasses can already use
        // topLinear.
        initContent(savedInstanceState);
    }

    protected abstract void initContent(Bundle savedInstanceState);
}
