package net.torritra.wisdomtree.core.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.StringListAdapter;

/**
 * 底部列表
 */
@SuppressLint("ValidFragment")
public class FromBottomDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View rootView;

	private ArrayList<String> items;

	private BottomDialogListener listener;

	private SelectListener selectListener;

	private boolean selectMode;

	private int selectedIndex;

	private StringListAdapter adapter;

	private Context context;

	/**
	 * Context, items and listeners are kept in fields instead of arguments, so the fragment cannot
	 * be rebuilt from saved state; hence the ValidFragment suppression.
	 */
	public FromBottomDialog(Context context, ArrayList<String> items, int selectedIndex, BottomDialogListener listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		this.selectedIndex = selectedIndex;
	}

	/**
	 * selectedIndex keeps its default of 0 here.
	 */
	public FromBottomDialog(Context context, ArrayList<String> items, BottomDialogListener listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
	}

	/**
	 * selectMode picks which callback onItemClick uses; only selectListener is set here.
	 */
	public FromBottomDialog(Context context,
			ArrayList<String> items, int selectedIndex, SelectListener listener, boolean selectMode) {
		this.items = items;
		this.context = context;
		this.selectListener = listener;
		this.selectedIndex = selectedIndex;
		this.selectMode = selectMode;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_from_bottom, container, false);
		ListView list = (ListView) rootView.findViewById(R.id.list_view);
		adapter = new StringListAdapter(context, items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		rootView.findViewById(R.id.rl_dialog_layout).setOnClickListener(this);
		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// b(true) lets the dialog be cancelled, for example by the back key.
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
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp;

		// Width is the full display width, and the window's current height is kept, so the list
		// spans the screen edge to edge.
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
		// Any click on the outer layout only dismisses the dialog.
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed only when the matching listener is present; otherwise a tap on
		// an item leaves it open.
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

	public interface BottomDialogListener {
		void onItemClicked(int pos);
	}

	public interface SelectListener {
		void onItemSelected(int pos);
	}
}
