package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.TorveTiaLevelBean;

/**
* 等级显示（太阳、月亮、星星）
*/
public class TorveTiaLevelView extends LinearLayout {
    /**
     * 太阳
     */
    private RatingBar sunRating;
    /**
     * 月亮
     */
    private RatingBar moonRating;
    /**
     * 星星
     */
    private RatingBar starRating;

    /**
     * Both constructors inflate the level layout and add it as the single child.
     */
    public TorveTiaLevelView(Context context) {
        super(context);

        initView(context);
    }

    public TorveTiaLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        View levelView = LayoutInflater.from(context).inflate(R.layout.view_torvetia_level, null);

        sunRating = (RatingBar) levelView.findViewById(R.id.sun_rating);
        moonRating = (RatingBar) levelView.findViewById(R.id.moon_rating);
        starRating = (RatingBar) levelView.findViewById(R.id.star_rating);

        addView(levelView);
    }

    /**
     * levelData must not be null. Each of sun, moon and star shows exactly that many full icons (3
     * gives 3 of 3 filled), and a count of zero or less hides that row.
     */
    public void setRatingData(TorveTiaLevelBean levelData) {
        if (levelData.sun > 0) {
            sunRating.setVisibility(VISIBLE);
            sunRating.setNumStars(levelData.sun);
            sunRating.setRating(levelData.sun);
        } else {
            sunRating.setVisibility(GONE);
        }

        if (levelData.moon > 0) {
            moonRating.setVisibility(VISIBLE);
            moonRating.setNumStars(levelData.moon);
            moonRating.setRating(levelData.moon);
        } else {
            moonRating.setVisibility(GONE);
        }

        if (levelData.star > 0) {
            starRating.setVisibility(VISIBLE);
            starRating.setNumStars(levelData.star);
            starRating.setRating(levelData.star);
        } else {
            starRating.setVisibility(GONE);
        }
    }
}
