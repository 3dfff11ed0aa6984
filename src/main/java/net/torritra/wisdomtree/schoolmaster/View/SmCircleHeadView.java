package net.torritra.wisdomtree.schoolmaster.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.circle_head.CircleV1HeadView;
import net.torritra.wisdomtree.schoolmaster.act.ActiveRankingAct;
import net.torritra.wisdomtree.schoolmaster.frg.SMRankingFragment;

/**
 * Header view that sends the school-rank tap to its own ranking screen and hands every other tap
 * to the parent first.
 */
public class SmCircleHeadView extends CircleV1HeadView {

    public SmCircleHeadView(Context context) {
        super(context);
    }


    public SmCircleHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty so the parent's bottom-layout handling does nothing for this header.
     */
    @Override
    public void setBottomLayoutState() {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.sm_circle_open_rank) {
            // The ranking screen opens only when a rank URL is set, but the click is logged either
            // way.
            if (!TextUtils.isEmpty(flowerRankUrl)) {
                ActiveRankingAct.launch(getContext(), flowerRankUrl);
            }
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-HuoYuePaiMing", "click");
        }else {
            // Parent handling runs first for every other view, so the extra ranking fragment opens
            // on top of whatever the parent did for that id.
            super.onClick(v);
            if (vId == net.torritra.wisdomtree.core.R.id.te_circle_open_rank) {
                try {
                    ActivityNavigator.startActivity(getContext(), SMRankingFragment.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
