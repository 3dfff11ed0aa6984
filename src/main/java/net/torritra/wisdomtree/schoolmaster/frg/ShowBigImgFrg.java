package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.ZoomImageView;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;

/**
 * Full-screen image viewer. Its arguments are a title and a drawable resource id.
 */
public class ShowBigImgFrg extends BaseFrg {
    @Override
    public int contentView() {
        return R.layout.frg_show_big_img;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        // Without arguments the screen stays empty and no tap-to-close is wired.
        if (paramsBean != null) {
            getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ZoomImageView zoomImageView = (ZoomImageView) findViewById(R.id.zoom_img);
            SubsamplingScaleImageView imageSSView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
            // A tap anywhere on the image closes the host activity.
            zoomImageView.setOnViewTapListener(new net.torritra.widget.ZoomImageView.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    getActivity().finish();
                }
            });
            String title = paramsBean.getStrParam("title");
            // imageId must be a drawable resource id, because it is passed straight to
            // setImageResource.
            int resId = paramsBean.getIntParam("imageId");
            initTitleBar(title, true);
            zoomImageView.setImageResource(resId);
        }
    }
}
