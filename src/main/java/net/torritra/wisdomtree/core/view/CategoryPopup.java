package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CategoryAdapter2;
import net.torritra.wisdomtree.net.bean.CategoryBeanOld;

/**
 * Popup built on an existing anchor view that must contain the category list; picking an item
 * notifies the listener and closes the popup.
 */
public class CategoryPopup extends PopupWindow implements View.OnClickListener {
	private Context context;
	private View anchorView;
	private ListView categoryList;
	private CategoryAdapter2 adapter;
	private CategorySelectListener listener = null;

	public interface CategorySelectListener {
		void onCategorySelected(CategoryBeanOld category);
	}

	public CategoryPopup(Context context, View anchorView) {
		// anchorView is used as the content view itself, not as a position anchor.
		super(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.anchorView = anchorView;
		setup();
	}

	private void setup() {
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());

		categoryList = (ListView) anchorView.findViewById(R.id.lv_category);
		adapter = new CategoryAdapter2(context);
		categoryList.setAdapter(adapter);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Nothing is set as listener here, so it stays null and a selection only closes
				// the popup.
				if (listener != null) {
					listener.onCategorySelected(((CategoryAdapter2) parent.getAdapter())
							.getItem(position));
				}
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
