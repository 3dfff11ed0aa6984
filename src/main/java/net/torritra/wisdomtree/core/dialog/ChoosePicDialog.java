package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.torritra.wisdomtree.core.R;

/**
 * @ClassName ChoosePicDialog
 * @Description image select dialog
 */
public class ChoosePicDialog extends DialogFragment implements View.OnClickListener {

    public static interface PicSelectListener {
        void onPicSourceSelected(int sourceType);
    }

    /**
     * Static, so the latest listener passed to newInstance replaces the previous one for every
     * instance. It is not stored in the arguments, so it does not survive recreation within a new
     * process.
     */
    private static PicSelectListener picListener;

    private Button cameraButton, galleryButton;

    public static ChoosePicDialog newInstance(PicSelectListener listener) {
        picListener = listener;
        ChoosePicDialog dialog = new ChoosePicDialog();
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is reused on recreation. It is detached from its old parent first,
        // since a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_choose_pic, container,
                    false);
            bindViews(rootView);
        }
        return rootView;
    }

    private View rootView;

    private void bindViews(View view) {
        cameraButton = (Button) view.findViewById(R.id.choose_pic_from_camera);
        galleryButton = (Button) view.findViewById(R.id.choose_pic_from_gallery);

        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Dismissing happens for any non-null view, even an id that matches neither button.
            dismiss();
            int id = v.getId();
            if (id == R.id.choose_pic_from_camera) {
                if (picListener != null) {
                    // Source codes passed to the listener are 0 for camera and 1 for gallery.
                    picListener.onPicSourceSelected(0);
                }
            } else if (id == R.id.choose_pic_from_gallery) {
                if (picListener != null) {
                    picListener.onPicSourceSelected(1);
                }
            }
        }
    }


}
