package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import net.torritra.wisdomtree.core.R;

/**
 * Full-screen overlay. backgroundRes and iconRes are never set in this class, and must be
 * valid before it is shown.
 */
public class PublishTimelineDialog extends DialogFragment implements OnClickListener {
    private ImageView backgroundShadow;

    private ImageView publishIcon;

    private int backgroundRes, iconRes;

    private Context context;

    private OnClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_publish_timeline, container, false);
        backgroundShadow = (ImageView) view.findViewById(R.id.background_shadow_publish_timeline);
        publishIcon = (ImageView) view.findViewById(R.id.icon_publish_button);

        backgroundShadow.setBackgroundResource(backgroundRes);
        publishIcon.setBackgroundResource(iconRes);

        view.setOnClickListener(this);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.shadow_dialog);
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Sizes the window to the whole display, so that the shadow covers the screen.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onClick(View v) {
        // Any tap on the overlay is forwarded to the listener, if one is set, and then the dialog closes.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        dismiss();
    }
}
