package net.torritra.wisdomtree.core.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.DensityUtil2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.view.findbaseheaderview.FindNoContentHeadView;

public class FindRecommendHeadView extends FindNoContentHeadView {
    private FrameLayout recommendLayout;
    private TextView tipView;
    private Timer timer;

    public FindRecommendHeadView(Context context) {
        super(context);
    }

    @Override
    public View getHeadContent() {
        View headView = View.inflate(context, R.layout.find_recommend_head_view, null);
        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tipView = (TextView) headView.findViewById(R.id.tv_recommend_tip);
        recommendLayout = (FrameLayout) headView.findViewById(R.id.fl_recommend);
        timer = new Timer();
        return headView;
    }

    @Override
    public void setHeaderData(Object data) {
        // data must be a non-null Integer; a count of zero or less hides the tip.
        int count = (int) data;
        if (count > 0) {
            showRecommendTip(count);
        } else {
            tipView.setVisibility(GONE);
        }
    }

    public void showRecommendTip(int count) {
        tipView.setVisibility(VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recommendLayout.getLayoutParams();
        // Grows the layout to 40dp so the tip fits, then scales the tip in horizontally over 300
        // ms.
        params.height = DensityUtil2.dip2px(context, 40.0F);
        recommendLayout.setLayoutParams(params);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator r = ObjectAnimator.ofInt(recommendLayout, "translationY", new int[]{0, 0});
        set.play(r);
        set.play(ObjectAnimator.ofFloat(tipView, "scaleX", new float[]{0.0F, 1.0F}));
        set.setDuration(300L).start();

        tipView.setText(Html.fromHtml(context.getString(R.string.new_find_recommend_tip, count)));
        // After 1.2 s the layout slides up by 40dp on the UI thread while its height shrinks to
        // match, collapsing the tip. The cast requires that context is an Activity.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AnimatorSet set = new AnimatorSet();
                            ObjectAnimator r = ObjectAnimator.ofInt(recommendLayout, "translationY", new int[]{0, -DensityUtil2.dip2px(context, 40.0F)});
                            r.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recommendLayout.getLayoutParams();
                                    // The animated value runs from 0 to -40dp, so the height goes
                                    // from 40dp down to 0.
                                    params.height = value + DensityUtil2.dip2px(context, 40.0F);
                                    recommendLayout.setLayoutParams(params);
                                }
                            });
                            set.play(r);
                            set.setDuration(250L).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 1200);
    }
}
