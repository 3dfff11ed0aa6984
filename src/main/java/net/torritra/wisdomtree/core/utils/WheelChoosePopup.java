package net.torritra.wisdomtree.core.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.widget.wheel.WheelView;
import net.torritra.widget.wheel.adapters.ListWheelAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.FilterListener;

public class WheelChoosePopup<T> {
	private PopupWindow popupWindow;
	private WheelView wheelView;
	
	/**
	 * One shared instance, so the wheel and popup fields belong to the most recent call.
	 */
	private static WheelChoosePopup instance = new WheelChoosePopup();
	
	@SuppressWarnings("unchecked")
	public static WheelChoosePopup getInstance(){
		return instance;
	}

	
	public void showWheelPopup(final Activity context, View parent, final ArrayList<T> arrayList,
			final FilterListener callback) {
		LinearLayout layout_tel = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wheel_choose_yymmdd_view,
                null);
        TextView title_tv = layout_tel.findViewById(R.id.title_tv);
        title_tv.setText(context.getString(R.string.choose_class_title));
        // Sends the list item at the wheel position and then closes; the wheel field is assigned
        // below, before any click can happen.
        layout_tel.findViewById(R.id.sub_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int position = wheelView.getCurrentItem();
				if(callback != null){
					callback.accept(arrayList.get(position));
				}
				popupWindow.dismiss();
			}
		});

        wheelView = (WheelView) layout_tel.findViewById(R.id.start_year);

        // Only the year wheel of the shared date layout is used, so the other two are hidden.
        layout_tel.findViewById(R.id.wheel).setVisibility(View.GONE);
        layout_tel.findViewById(R.id.wheel1).setVisibility(View.GONE);

        final ListWheelAdapter<T> adpater = new ListWheelAdapter<T>(context,
				arrayList);
		wheelView.setViewAdapter(adpater);
		int tempHeight = 0;
		wheelView.measure(0, 0);// calculate width & height
		tempHeight = wheelView.getMeasuredHeight();// get height
		// Height is the measured wheel height plus a third, e.g. 300px becomes 400px, and then
		// 20dp is added for the title bar.
		int height=tempHeight + (int) (tempHeight * 0.33333334f);

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The density is truncated before multiplying, so a density of 2.75 gives 40px instead of
		// 55px.
		int statusViewHeight=(int)dm.density * 20;
		popupWindow = new PopupWindow(layout_tel, dm.widthPixels,
		        height + statusViewHeight, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_f5f5f5));

		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	

}
