package net.torritra.wisdomtree.core.circle_common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.NoTouchErrorViewPager;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.adapter.PhotoBrowserAdapter;

/**
 * Full-screen pager over an article's pictures. The start index, the picture list, the source code
 * and the show_qw flag come from intent extras.
 */
public class CircleV7BasePhotoBrowserAct extends BaseFragAct {
    protected int currentPosition;
    protected ArrayList<CircleV7Article.Pic> picList = null;
    protected int photoFrom = 0;
    protected PhotoBrowserAdapter photoAdapter;

    public RelativeLayout topBar;
    protected NoTouchErrorViewPager photoPager;
    private ImageView leftButton;
    private TextView titleText;
    private ImageView deleteButton;
    protected boolean showQw = false;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_base_photo_browser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stretches the window to full screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, the position defaults to 0 and the source to 0.
            currentPosition = intent.getIntExtra("position", 0);
            picList = (ArrayList<CircleV7Article.Pic>) intent
                    .getSerializableExtra("pic_list");
            photoFrom = intent.getIntExtra("photoFrom", 0);
            showQw = intent.getBooleanExtra("show_qw", false);
        }

        photoPager = (NoTouchErrorViewPager) findViewById(R.id.vp_photo_browser);
        // Keeps two pages on each side of the current one alive, so nearby pictures don't reload
        // while swiping.
        photoPager.setOffscreenPageLimit(2);
        // Without a picture list no adapter is set and the pager stays empty.
        if (picList != null) {
            photoAdapter = new PhotoBrowserAdapter(context, picList, photoFrom);
            photoPager.setAdapter(photoAdapter);
            photoPager.setCurrentItem(currentPosition);
        }

        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        titleText = (TextView) findViewById(R.id.tv_title);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        deleteButton = (ImageView) findViewById(R.id.delete_iv);
        leftButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Only source 3 shows the top bar with the back button, the delete button and a live page
        // counter.
        if (photoFrom == 3) {
            topBar.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            updateTitle(currentPosition, ListUtils.size(picList));

            photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    updateTitle(currentPosition, ListUtils.size(picList));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Positions are zero-based, so position 0 of 5 pictures shows "1/5".
     */
    private void updateTitle(int position, int totalSize) {
        titleText.setText((position + 1) + "/" + totalSize);
    }

    /**
     * Empty on purpose, so the base status bar handling is not applied to this full-screen view.
     */
    @Override
    protected void applyStatusBar() {
    }
}
