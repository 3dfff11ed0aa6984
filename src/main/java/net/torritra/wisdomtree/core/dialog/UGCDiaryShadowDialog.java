package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.view.AvatarViewVip;

public class UGCDiaryShadowDialog extends DialogFragment implements View.OnClickListener {

    private Context context;
    private View rootView;
    private AvatarViewVip avatarView;
    private ImageView overlayView;
    private boolean showSecond;
    private String avatarUrl;
    /**
     * Default false keeps the overlay image hidden unless set before onCreateView.
     */
    private boolean overlayVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.dialog_ugc_diary_shadow, container, false);
        avatarView = (AvatarViewVip) rootView.findViewById(R.id.iv_avatar);
        overlayView = (ImageView) rootView.findViewById(R.id.img_fuceng);

        if (overlayVisible) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) overlayView.getLayoutParams();
            DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(context);
            params.width = displayMetrics.widthPixels;
            // Height keeps a 720:259 aspect ratio, e.g. 1080 px wide gives 388 px high.
            params.height = params.width * 259 / 720;
            overlayView.setLayoutParams(params);
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }

        // An empty or null URL shows the default head image without loading anything.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageResource(R.drawable.icon_default_baby_head);
        } else {
            AvatarLoader.displayAvatar(avatarUrl, avatarView, R.drawable.icon_default_baby_head);
        }

        rootView.findViewById(R.id.layout_one).setOnClickListener(this);
        rootView.findViewById(R.id.layout_two).setOnClickListener(this);

        return rootView;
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
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Fills the whole default display, so the shadow covers the screen.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_one) {
            // With showSecond set, the first tap swaps to the second layout; any other tap
            // dismisses.
            if (showSecond) {
                v.setVisibility(View.GONE);
                rootView.findViewById(R.id.layout_two).setVisibility(View.VISIBLE);
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }
}
