/*
 * Animates hearts for the send-flower action: addHeart places a randomly coloured 30dp circle at
 * the bottom centre, then floats it up with a random sideways drift and fades it out over two
 * seconds. When the animation ends, the heart view removes itself. clean stops and removes all
 * hearts still in flight.
 */
package net.torritra.wisdomtree.core.live.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * 送红花时的飘心动画：每次 addHeart 在底部加一颗心，向上飘并淡出后移除
 */
public class HeartLayout extends FrameLayout {
	private static final int[] COLORS = {Color.RED, 0xFFFF4081, 0xFFFF9800, 0xFFE91E63};
	private Random random = new Random();

	public HeartLayout(Context context) {
		super(context);
	}

	public HeartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeart() {
		// For example, at density 2 the heart is 60 px square.
		int size = (int) (30 * getResources().getDisplayMetrics().density);
		ShapeDrawable heart = new ShapeDrawable(new OvalShape());
		heart.getPaint().setColor(COLORS[random.nextInt(COLORS.length)]);
		final View heartView = new View(getContext());
		heartView.setBackground(heart);
		addView(heartView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Rises at least four heart heights even before the layout has a height; at 60 px with a
		// 200 px layout it still rises 240 px.
		float rise = Math.max(getHeight(), size * 4);
		heartView.animate()
				.translationY(-rise)
				.translationX((random.nextFloat() - 0.5f) * size * 2)
				.alpha(0f)
				.setDuration(2000)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						removeView(heartView);
					}
				});
	}

	/**
	 * 停止所有动画并清掉还在飘的心
	 */
	public void clean() {
		for (int i = 0; i < getChildCount(); i++) {
			// Clearing the listener before cancel stops onAnimationEnd from calling removeView
			// while this loop walks the children by index, which would shift the indices and skip
			// hearts.
			getChildAt(i).animate().setListener(null).cancel();
		}
		removeAllViews();
	}
}
