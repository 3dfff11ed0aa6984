package net.torritra.wisdomtree.core.dialog;

import android.content.Context;
import android.widget.ImageView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;

/**
 * 聊天列表遮罩层
 */

public class IMMainMatteDialog extends BaseShadowDialog {
    private ImageView matteView;

    public IMMainMatteDialog(Context context, OnCloseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public IMMainMatteDialog() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_im_main_matte;
    }

    @Override
    protected void initViews() {
        // Any App.getAppType() value other than 3 or 2 keeps whatever image the layout declares.
        matteView = (ImageView) rootLayout.findViewById(R.id.iv_matte);

        if (App.getAppType() == 3) {
            matteView.setImageResource(R.drawable.sm_im_guide);
        } else if (App.getAppType() == 2) {
            matteView.setImageResource(R.drawable.te_im_guide);
        }

    }
}
