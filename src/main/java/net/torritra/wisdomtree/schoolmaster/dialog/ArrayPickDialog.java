package net.torritra.wisdomtree.schoolmaster.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvetia.alioss.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.ScrollerNumberPicker;
import net.torritra.wisdomtree.core.dialog.DialogFragment;

/**
 * Scroll picker over a serializable list. The list and the start position travel in the arguments
 * bundle, so both must be Serializable.
 */
public class ArrayPickDialog<T> extends DialogFragment implements View.OnClickListener,
		ScrollerNumberPicker.OnSelectListener {

	private ArrayList<T> items = new ArrayList<T>();
	private ArrayPickListener<T> listener;
	private View rootView;
	private Button okButton;
	private Button cancelButton;
	private ScrollerNumberPicker picker;
	private int selectedIndex;
	private T selectedItem;

	public static <T> ArrayPickDialog newInstance(ArrayList<T> lists,
			int position, ArrayPickListener<T> listener) {
		ArrayPickDialog<T> dialog = new ArrayPickDialog<T>();
		Bundle b = new Bundle();
		b.putSerializable("value", lists);
		b.putInt("position", position);
		// The listener is kept only in a field and not in the bundle, so a recreated fragment has
		// no listener.
		dialog.listener = listener;
		dialog.setArguments(b);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// On re-creation the cached view is detached from its old parent first. Without this,
		// returning it would throw because a view may have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(com.torritra.wisdomtreebroomall.R.layout.dialog_array_picker, container,
					false);
			bindViews(rootView);
		}
		return rootView;
	}

	@SuppressWarnings("unchecked")
	private void bindViews(View v) {
		Bundle b = getArguments();
		if (b != null) {
			items = (ArrayList<T>) b.getSerializable("value");
			// An empty or missing list returns early, so no buttons or picker are bound.
			if (ListUtils.size(items) == 0) {
				return;
			}
			selectedIndex = b.getInt("position", 0);
			// The position is not range-checked here. For example, position 5 on a 3-item list
			// throws.
			selectedItem = items.get(selectedIndex);
			okButton = (Button) v.findViewById(R.id.dialog_yes_or_no_ok);
			cancelButton = (Button) v.findViewById(R.id.dialog_yes_or_no_cancel);
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			picker = (ScrollerNumberPicker) v.findViewById(com.torritra.wisdomtreebroomall.R.id.picker);
			picker.setData(items);
			picker.setDefault(selectedIndex);
			picker.setOnSelectListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click closes the dialog. Only OK reports the current selection.
		dismiss();
		if (v.getId() == R.id.dialog_yes_or_no_ok) {
			if (listener != null) {
				listener.onItemChosen(selectedIndex, selectedItem);
			}
		}
	}

	@Override
	public void onSelected(int which, String text) {
		this.selectedIndex = which;
		// Keeps the item in sync with the index the picker reports.
		selectedItem = items.get(which);
	}

	@Override
	public void onSelecting(int which, String text) {
	}

	/**
	 * 选项选择回调
	 */
	public interface ArrayPickListener<T> {
		void onItemChosen(int which, T selectedItem);
	}

}
