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
 * Same picker as ArrayPickDialog but with the contact layout. It also clamps an out-of-range start
 * position.
 */
public class ChildContactArrayPickDialog<T> extends DialogFragment implements View.OnClickListener,
        ScrollerNumberPicker.OnSelectListener {

    private ArrayList<T> items = new ArrayList<>();
    private ChildContactPickListener<T> listener;
    private View rootView;
    private Button okButton;
    private Button cancelButton;
    private ScrollerNumberPicker picker;
    private int selectedIndex;
    private T selectedItem;

    public static <T> ChildContactArrayPickDialog newInstance(ArrayList<T> lists,
                                                              int position, ChildContactPickListener<T> listener) {
        ChildContactArrayPickDialog<T> dialog = new ChildContactArrayPickDialog<>();
        Bundle b = new Bundle();
        b.putSerializable("value", lists);
        b.putInt("position", position);
        // The listener is not in the arguments, so it is lost if the system recreates the
        // fragment.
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
        // Reuses the inflated view across onCreateView calls. It is detached from any previous
        // parent so it can be attached again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(com.torritra.wisdomtreebroomall.R.layout.dialog_change_contact_array_picker, container,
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
            // With an empty list nothing is wired, so the buttons do nothing and the dialog does
            // not close from them.
            if (ListUtils.size(items) == 0) {
                return;
            }
            selectedIndex = b.getInt("position", 0);
            // A position past the end falls back to 0. For example, position 4 on a 3-item list
            // starts at index 0. A negative position is not clamped.
            if (selectedIndex > ListUtils.size(items) - 1) {
                selectedIndex = 0;
            }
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
        // The dialog closes first, then OK passes on the last scrolled selection, or the start one
        // if the user never scrolled.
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
        // The picker's index is used directly on items. This relies on setData having been given
        // the same list.
        selectedItem = items.get(which);
    }

    @Override
    public void onSelecting(int which, String text) {
    }

    /**
     * 选择器回调
     */
    public interface ChildContactPickListener<T> {
        void onItemChosen(int which, T selectedItem);
    }

}
