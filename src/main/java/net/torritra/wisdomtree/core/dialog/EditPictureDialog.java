package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.torritra.wisdomtree.core.R;

/**
 * 修改图片
 */
public class EditPictureDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * The listener is static, so every instance shares it and each newInstance call replaces the
	 * one set by the previous call.
	 */
	private static EditPictureListener listener;

	private View rootView;

	private Button cameraButton;
	private Button galleryButton;
	private Button deleteButton;
	private Button calButton;

	/**
	 * Only the listener is stored; no arguments are put in a Bundle.
	 */
	public static EditPictureDialog newInstance(EditPictureListener listener) {
		EditPictureDialog.listener = listener;
		return new EditPictureDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached; on re-creation it is detached from its old parent first,
		// because a view can only be added to one parent at a time.
		if (rootView != null) {
			ViewGroup parent = ((ViewGroup) rootView.getParent());
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.dialog_edit_pic, container, false);
			initViews(rootView);
		}
		return rootView;
	}

	private void initViews(View rootView) {
		cameraButton = (Button) rootView.findViewById(R.id.choose_pic_from_camera);
		galleryButton = (Button) rootView.findViewById(R.id.choose_pic_from_gallery);
		deleteButton = (Button) rootView.findViewById(R.id.delete_pic_from_gallery);
		calButton = (Button) rootView.findViewById(R.id.cal_pic_from_gallery);

		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		calButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == null) return;
		// The dialog is dismissed before the listener runs, so the callback sees it already
		// closing.
		dismiss();
		int id = v.getId();
		if (id == R.id.choose_pic_from_camera) {
			if (listener != null) {
				// Codes passed on: 0 camera, 1 gallery, 2 delete, 3 the calButton option, which
				// the interface comment does not list.
				listener.onPicSourceSelected(0);
			}
		} else if (id == R.id.choose_pic_from_gallery) {
			if (listener != null) {
				listener.onPicSourceSelected(1);
			}
		} else if (id == R.id.delete_pic_from_gallery) {
			if (listener != null) {
				listener.onPicSourceSelected(2);
			}
		} else if (id == R.id.cal_pic_from_gallery) {
			if (listener != null) {
				listener.onPicSourceSelected(3);
			}
		}
	}

	public interface EditPictureListener {
		// 0 拍照   1 相册    2 删除
		void onPicSourceSelected(int pos);
	}
}
