package net.torritra.wisdomtree.schoolmaster.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageLoaderUtil.ImageLoadListener;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.dialog.DialogFragment;

/**
 * Dialog that shows a QR code image loaded from the code URL. Save and share stay blocked until
 * the image has finished loading.
 */
@SuppressLint("ValidFragment")
public class AddChildCodeDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private String code;
    private String content;
    private CodeActionListener listener;
    private View rootView;
    private ImageView codeImage;
    private View captureView;
    private View loadingView;
    private View errorView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Set true only by a completed load. It gates save and share, so a half-loaded or failed
     * capture is never handed to the listener.
     */
    private boolean codeLoaded = false;

    public AddChildCodeDialog(Context context, String content, String code, CodeActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.code = code;
        this.content = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_add_child_code, container, false);
        captureView = rootView.findViewById(R.id.capture);
        codeImage = rootView.findViewById(R.id.wei_code);

        View people2codeView = rootView.findViewById(R.id.save_2code);
        people2codeView.setOnClickListener(this);
        View weichat2codeView = rootView.findViewById(R.id.weichat_share);
        weichat2codeView.setOnClickListener(this);

        titleView = rootView.findViewById(R.id.school_title);
        titleView.setText(App.getUserInfo().school_name);
        contentView = rootView.findViewById(R.id.content);
        contentView.setText(content);
        loadingView = rootView.findViewById(R.id.loading_2code);
        errorView = rootView.findViewById(R.id.loading_error);
        errorView.setOnClickListener(this);

        // Runs after every view is bound, because the load callbacks touch loadingView and
        // errorView right away.
        loadQrCode();

        return rootView;
    }

    private void loadQrCode() {
        // Reset before each retry so that save and share stay blocked while a new load is in
        // flight.
        codeLoaded = false;
        ImageLoaderUtil.displayImage(codeImage, code, new ImageLoadListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                // A retry hides the error view again while loading runs.
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onProgressUpdate(String arg0, View arg1, int arg2, int arg3) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                // A failure shows the error view. Tapping it calls loadQrCode again through
                // onClick.
                codeLoaded = false;
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                codeLoaded = true;
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Zero is passed as the style flag here, while the pick dialogs pass 1. Both dialogs in
        // this file use the dimamount_4_dialog theme.
        setStyle(STYLE_NORMAL, R.style.dimamount_4_dialog);
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to the full display width and keeps the height the theme gave it.
        int dmWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        getDialog().getWindow()
                .setLayout(dmWidth, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_2code) {
            if (listener != null && codeLoaded) {
                // d() runs before the listener gets captureView, so the dialog is closed before
                // save or share starts.
                dismissAllowingStateLoss();
                listener.saveImage(captureView);
            } else {
                Toast.makeText(context, "请等待二维码加载完成哦！", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (id == R.id.weichat_share) {
            if (listener != null && codeLoaded) {
                dismissAllowingStateLoss();
                listener.shareImage(captureView);
            } else {
                Toast.makeText(context, "请等待二维码加载完成哦！", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (id == errorView.getId()) {
            loadQrCode();
        }
    }

    public interface CodeActionListener {
        void saveImage(View view);

        void shareImage(View view);
    }
}
