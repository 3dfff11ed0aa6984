package net.torritra.utils.media.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.ArrayList;

import net.torritra.utils.base.BaseFragAct;
import net.torritra.utils.media.R;
import net.torritra.widget.NoTouchErrorViewPager;

/**
 * Read-only pager over pic_list from the intent; nothing is returned to the caller.
 */
public class BasePhotoBrowserAct extends BaseFragAct {
    protected NoTouchErrorViewPager viewPager;
    protected PhotoPagerAdapter adapter;
    protected int position;
    protected int photoFrom = 0;
    protected ArrayList<PictureBean> pictureList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra("mPosition", 0);
            pictureList = (ArrayList<PictureBean>) intent
                    .getSerializableExtra("pic_list");
            photoFrom = intent.getIntExtra("photoFrom", 0);
        }
        viewPager = (NoTouchErrorViewPager) findViewById(R.id.vp_photo_browser);
        // Keeps two pages on each side alive to reduce reloads while swiping.
        viewPager.setOffscreenPageLimit(2);
        // Without pic_list no adapter is set and the pager stays empty.
        if (null != pictureList) {
            adapter = new PhotoPagerAdapter(context, pictureList, photoFrom);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_base_photo_browser;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }
}
