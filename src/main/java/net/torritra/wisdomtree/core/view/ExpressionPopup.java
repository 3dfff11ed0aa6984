package net.torritra.wisdomtree.core.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.callback.NameChangeListener;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;

/**
 * Popup with only the emoticon grid; a selected emoticon is sent to the listener as its text code.
 */
public class ExpressionPopup implements ExpressionGridAdapter.OnExpressionSelectedListener {
	private NameChangeListener listener; // 回调，接收选中的表情文本
	private PopupWindow popup;
	private Activity activity;

	public ExpressionPopup(Activity activity, NameChangeListener nameChangeListener) {
		listener = nameChangeListener;
		this.activity = activity;
	}

	public void showExpressionPopup(final View parent) {

		View view = View.inflate(activity, R.layout.expression_view, null);

		RelativeLayout expressionLayout = (RelativeLayout) view.findViewById(R.id.rl_expression);

		CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
		ViewFlow expressionPager = (ViewFlow) view.findViewById(R.id.viewflow);
		ExpressionGridAdapter expressionAdapter = new ExpressionGridAdapter(activity);
		expressionAdapter.setExpressionListener(this);
		expressionPager.setAdapter(expressionAdapter, 0);
		expressionPager.setFlowIndicator(indic);
		// Measured unbounded so the popup height matches the grid's natural height.
		expressionPager.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int childRealHeight;
		childRealHeight = expressionPager.getMeasuredHeight();

		int windowWidth = 0;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		// Full screen width, grid height, focusable; docked at the bottom with the keyboard's
		// animation.
		popup = new PopupWindow(view, windowWidth, childRealHeight, true);
		popup.setBackgroundDrawable(activity.getResources().getDrawable(R.color.color_f5f5f5));
		popup.setAnimationStyle(android.R.style.Animation_InputMethod);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onExpressionSelected(int type, int position) {
		if (listener != null) {
			listener.onNameChanged(EmoticonUtils.getCode(type, position));
		}
	}

}
