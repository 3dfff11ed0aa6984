package net.torritra.wisdomtree.core.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import java.util.ArrayList;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ClassChooseAdapter2;
import net.torritra.wisdomtree.core.callback.FilterListener;
import net.torritra.wisdomtree.core.frg.ClassSortFrg;
import net.torritra.wisdomtree.net.bean.ClassListResult;

public class ClassChoosePopup implements OnClickListener, OnItemClickListener {
	/** The popup window. */
	private PopupWindow popupWindow;
	private FilterListener listener;
	/** The adapter. */
	private ClassChooseAdapter2 adapter;
	
	/**
	 * One shared instance, so the popup, adapter and listener are replaced on each show and only
	 * the latest popup's state is used by the click handlers.
	 */
	private static ClassChoosePopup instance = new ClassChoosePopup();
	
	public static ClassChoosePopup getInstance(){
		return instance;
	}

	public void showClassPopup(Activity context, View parent, ArrayList<ClassListResult.ClassInfo> classList, 
			int id,final FilterListener callback) {
		showClassPopupSelected(context, parent, classList, id, callback, -1);
	}
	
	public void showClassPopupSelected(Activity context, View parent, ArrayList<ClassListResult.ClassInfo> classList, 
            int id,final FilterListener callback, int select) {
        this.listener = callback;
        LinearLayout layout_tel = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_choose_class, null);

        ListView listView = (ListView) layout_tel.findViewById(R.id.list_view);
        View choose_layout = layout_tel.findViewById(R.id.choose_layout);
        LinearLayout ll_item_root = layout_tel.findViewById(R.id.ll_item_root);

        choose_layout.setOnClickListener(this);
        adapter = new ClassChooseAdapter2(context, classList, select);
        adapter.setCurrentIndex(id);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // The height comes from the first row, so an empty class list fails here; rows are assumed
        // to be equal height.
        int tempHeight = 0;
        View tempView = adapter.getView(0, null, listView);
        tempView.measure(0, 0);//calculate width & height
        tempHeight = tempView.getMeasuredHeight();// get height
        // Shows at most seven rows before scrolling, e.g. a 50px row with ten classes gives 350px
        // plus 45dp for the rest of the layout.
        if (adapter.getCount() <= 7) {
            tempHeight = tempHeight * adapter.getCount();
        } else {
            tempHeight = tempHeight * 7;
        }
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ll_item_root.getLayoutParams().height = tempHeight + (int) (45 * dm.density);
        ll_item_root.getLayoutParams().width = dm.widthPixels * 2 / 3;

        listView.setOnItemClickListener(this);
        popupWindow = new PopupWindow(layout_tel, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
        // Centres the two-thirds-width panel under the anchor, e.g. a 1080px screen and a 300px
        // anchor give -(720-300)/2 = -210.
        int fms = -(dm.widthPixels * 2 / 3 - parent.getMeasuredWidth()) / 2;
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // API 24 only: positioned absolutely below the status bar plus 28dp instead of as a
        // drop-down.
        if (Build.VERSION.SDK_INT == 24) {
            // Android 7.0 下按绝对位置显示
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, StatusBarUtil.getStatusBarHeight(context) + DensityUtils.dp2px(context, 28.0f));
        } else {
            popupWindow.showAsDropDown(parent, fms, (int) (-8.67 * dm.density));
        }
		// The callback gets null on every dismiss, including right after an item click, so the
		// receiver must ignore null.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(callback != null){
					callback.accept(null);
				}
				
			}
		});
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popupWindow.dismiss();
        // When the adapter reports more rows than classes, the last row opens the class sorting
        // screen instead of choosing a class.
        if (adapter.getCount() != adapter.getClassCount() && position == adapter.getCount() - 1) {//判断最后一项是否为分班入口
			ActivityNavigator.startActivity(view.getContext(), ClassSortFrg.class);
			return;
		}
		ClassListResult.ClassInfo item = adapter.getItem(position);
		if (listener != null) {
			listener.accept(item);
		}

	}

    @Override
    public void onClick(View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
