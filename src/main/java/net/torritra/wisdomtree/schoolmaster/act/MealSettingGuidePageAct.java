package net.torritra.wisdomtree.schoolmaster.act;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * @Description 食谱新特意引导
 **/
public class MealSettingGuidePageAct extends BaseFragAct
{
    private ImageView guideImage;

    @Override
    public int getLayoutId()
    {
        return R.layout.act_cook_guide_page;
    }

    @Override
    public boolean hasTitleBar()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Hides the status bar so the guide image fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        guideImage = findViewById(R.id.iv_guide);
        guideImage.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the first touch-down is handled; returning false leaves other touch
                // handling unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // Only touches in the bottom fifth of the image count as the action button.
                    // For example, with a 1000 px tall image, y must be above 800.
                    if (event.getY() > guideImage.getHeight() * 0.8)
                    {
                        SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),"去发食谱","食谱新功能引导");

                        // Opens the meal settings screen, then closes the guide so that back does
                        // not return to it.
                        MealsSettingActivity.start(MealSettingGuidePageAct.this);
                        finish();
                    }
                }
                return false;
            }
        });

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
