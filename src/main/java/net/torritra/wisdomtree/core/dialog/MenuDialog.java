package net.torritra.wisdomtree.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.LeaveReasonResult;

public class MenuDialog extends android.app.DialogFragment implements AdapterView.OnItemClickListener {

	private Context context;

	/**
	 * May be null; the count is then 0, and setTypes must be called before the list shows.
	 */
	private ArrayList<LeaveReasonResult.TypeBean> types;

	private View rootView;

	private ListView listView;

	private TypeAdapter adapter;

	private OnTypeSelectedListener selectListener;

	public void setTypes(ArrayList<LeaveReasonResult.TypeBean> types) {
		this.types = types;
	}

	public void setSelectListener(OnTypeSelectedListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Default constructor, used by the framework to recreate this fragment.
	 */
	public MenuDialog() {
	}

	/**
	 * Convenience constructor that keeps the given context.
	 */
	public MenuDialog(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (context == null) {
			context = activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.menu_dialog, container, false);
		listView = (ListView) rootView.findViewById(R.id.dialog_list);
		listView.setOnItemClickListener(this);
		adapter = new TypeAdapter();
		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Style must be set before super.onCreateDialog builds the dialog.
		setStyle(STYLE_NORMAL, R.style.dimamount_4_dialog);
		setCancelable(true);
		return super.onCreateDialog(savedInstanceState);
	}

	class TypeAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getTypeBean(position);
		}

		@Override
		public int getCount() {
			return ListUtils.size(types);
		}

		public LeaveReasonResult.TypeBean getTypeBean(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call, ignoring convertView.
			View holder = View.inflate(context, R.layout.item_menu_dialog, null);

			((TextView) holder.findViewById(R.id.item_menu_dialog_text)).setText(types.get(position).type);

			return holder;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// Width fills the screen; height keeps the window's current value.
		getDialog().getWindow().setLayout(screenWidth, getDialog().getWindow().getAttributes().height);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (null != selectListener) {
			selectListener.onSelected(types.get(position));
		}
		// State-loss tolerant, so selection can close the dialog even after state is saved.
		dismissAllowingStateLoss();
	}

	public interface OnTypeSelectedListener {

		public void onSelected(LeaveReasonResult.TypeBean type);
	}
}
