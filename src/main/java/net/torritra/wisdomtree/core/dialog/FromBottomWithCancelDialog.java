package net.torritra.wisdomtree.core.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.StringListAdapter;

/**
 * 底部取消列表
 */
@SuppressLint("ValidFragment")
public class FromBottomWithCancelDialog extends DialogFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View rootView;

	private ArrayList<String> items;

	private ItemSelectCallback listener;

	private SelectListener selectListener;

	private boolean selectMode;

	private StringListAdapter adapter;

	private Context context;

	/**
	 * selectMode is never set here, so it stays false and only listener is used.
	 */
	public FromBottomWithCancelDialog(Context context, ArrayList<String> items, ItemSelectCallback listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_from_bottom_with_cancel, container, false);
		ListView list = (ListView) rootView.findViewById(R.id.list_view);
		adapter = new StringListAdapter(context, items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		rootView.findViewById(R.id.rl_dialog_layout).setOnClickListener(this);
		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NORMAL, R.style.dimamount_4_dialog);
		setCancelable(true);

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		int dialogHeight;
		int dialogWidth;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams attr = window.getAttributes();
		// The window is pinned to the bottom before the width is set; the rest matches
		// FromBottomDialog.
		attr.gravity = Gravity.BOTTOM;
		window.setAttributes(attr);

		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp;

		dialogWidth = display.getWidth();
		lp = getDialog().getWindow().getAttributes();

		dialogHeight = lp.height;
		getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_dialog_layout) {

		}
		// Clicking the outer layout dismisses the dialog without any callback.
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With selectMode false, a null listener leaves the dialog open after a tap on an item.
		if (selectMode) {
			if (selectListener != null) {
				dismissAllowingStateLoss();
				selectListener.onItemSelected(position);
			}
		} else {
			if (listener != null) {
				dismissAllowingStateLoss();
				listener.onItemClicked(position);
			}
		}
	}

	public interface ItemSelectCallback {
		void onItemClicked(int pos);
	}

	public interface SelectListener {
		void onItemSelected(int pos);
	}
}
