/*
 * Fragment that shows one zoomable reference image under a title bar, with both taken from its
 * arguments. Tapping the image finishes the whole hosting activity, not just this fragment.
 */
package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.view.View;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.ZoomImageView;
import net.torritra.wisdomtree.core.base.BaseFrg;

/**
 * 开户资料的参考示例图：参数是标题"title"和示例图片的资源id"imageId"，点图片关闭
 */
public class ExampleImageFrg extends BaseFrg {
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
        Bundle args = getArguments();
        // With no arguments the method returns early, so no title is set, no image is loaded and
        // no tap listener is attached.
        if (args == null) {
            return;
        }
        initTitleBar(args.getString("title"), true);
        ZoomImageView zoomImageView = (ZoomImageView) findViewById(R.id.zoom_img);
        zoomImageView.setImageResource(args.getInt("imageId"));
        zoomImageView.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
    }
}
