/*
 * Shows an update prompt built from fragment arguments, with an optional gray update whose own
 * texts are shown first. Closing it or pressing back while a gray update is held swaps in the
 * regular argument texts and clears it, so the next close or back takes the normal path.
 * newInstance puts the strings and mandatory flag in the bundle and keeps the listener on the
 * instance. onCreateView inflates once, and bindViews reads the arguments before initView fills
 * the widgets through updateContent. setProgress, setButtonText, showButton and hideCloseButton
 * touch widget fields, so they need onCreateView to have run first.
 */
package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.view.VersionUpProgressBar;
import net.torritra.wisdomtree.net.bean.LoadingResult;

public class UPVersionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The listener is held in a plain field, not in the bundle, so a fragment re-created by the
     * system has a null listener and the button callbacks are skipped.
     */
    public static final UPVersionDialog newInstance(String message, String btnText, int is_mandatory_update,
                                                    String flower_tips, LoadingResult.AppUpdate grayUpdate,
                                                    final UpVersionListener _listener) {

        UPVersionDialog dialog = new UPVersionDialog();
        Bundle args = new Bundle();
        args.putString("content", message);
        args.putInt("is_mandatory", is_mandatory_update);
        args.putString("flower_tips", flower_tips);
        args.putString("yes", btnText);
        // The key is written only for a non-null update, so a missing key reads back as null in
        // bindViews and isGrayUpdate then returns false.
        if (grayUpdate != null) {
            args.putSerializable("grayUpdate", grayUpdate);
        }
        dialog.listener = _listener;
        dialog.setArguments(args);
        return dialog;
    }

    private View contentView;

    private TextView upContent;

    private Button okButton;
    private VersionUpProgressBar progressBar;
    private LinearLayout contentLayout;
    private ScrollView contentScroll;
    public UpVersionListener listener;
    private ImageView closeButton;
    private String content;

    private String flowerTips;
    private TextView flowerContent;

    private LinearLayout flowerLayout;

    private String btnText;

    private int isMandatory;

    private LoadingResult.AppUpdate grayUpdate;

    public int mode = 0;

    /**
     * Cleared by hideCloseButton; while false, back press skips the gray-update swap and takes the
     * default back handling.
     */
    private boolean dismissable = true;

    public DialogInterface.OnCancelListener cancelListener;

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        // A custom Dialog subclass is used so back presses can be intercepted; the style must be
        // set before getTheme is read here.
        Dialog dialog = new BackPressDialog(getActivity(), getTheme());
        return dialog;
    }

    class BackPressDialog extends Dialog {

        public BackPressDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onBackPressed() {
            // With a gray update pending, back only swaps content: the first press shows the
            // argument texts and nulls grayUpdate, and a second press reaches the else branch and
            // closes.
            if (dismissable && isGrayUpdate()) {
                updateContent(btnText, content, flowerTips, isMandatory);
                grayUpdate = null;
            } else {
                super.onBackPressed();
                // super.onBackPressed cancels only when the dialog is cancelable; the Dialog's own
                // dismiss then closes the window either way.
                dismiss();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent, because a view cannot
        // have two parents; the widgets keep their state and bindViews is not run again.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.dialog_up_version, container, false);
            bindViews(contentView);
        }
        return contentView;
    }

    private void bindViews(View view) {

        Bundle args = getArguments();

        // Without arguments no field is read and initView never runs, so the widget fields stay
        // null.
        if (args != null) {

            content = args.getString("content");
            btnText = args.getString("yes");
            flowerTips = args.getString("flower_tips");
            isMandatory = args.getInt("is_mandatory", 0);
            grayUpdate = (LoadingResult.AppUpdate) args.getSerializable("grayUpdate");
            initView(view);
        }
    }

    /**
     * Null or empty button and body texts leave the current text in place, so swapping from gray
     * to regular content replaces only the values present; the flower tips and close button are
     * always reset.
     */
    private void updateContent(String btnText, String content, String flowerTips, int isMandatory) {
        if (!TextUtils.isEmpty(btnText)) {
            okButton.setText(btnText);
        }
        if (!TextUtils.isEmpty(content)) {
            upContent.setText(content);
            // The listener removes itself on the first layout pass, so the resize runs once per
            // update: 300px of text on a density 2.0 screen gives 300 + 80 = 380px for
            // contentLayout.
            upContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Before API 16 only the older removeGlobalOnLayoutListener name exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        upContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        upContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (upContent.getHeight() > -1) {
                        contentLayout.getLayoutParams().height = upContent.getHeight()
                                + DensityUtils.dp2px(getContext(), 40.0F);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(flowerTips)) {
            flowerLayout.setVisibility(View.VISIBLE);
            flowerContent.setText(flowerTips);
        } else {
            flowerLayout.setVisibility(View.GONE);
        }
        // Only 1 marks a mandatory update and hides the close button; any other value, including
        // the default 0, shows it.
        if (isMandatory == 1) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_show_content);
        contentScroll = (ScrollView) view.findViewById(R.id.sv_show_content);
        upContent = (TextView) view.findViewById(R.id.tv_up_content);
        flowerLayout = (LinearLayout) view.findViewById(R.id.ll_about_flower);
        flowerContent = (TextView) view.findViewById(R.id.tv_flower_content);
        okButton = (Button) view.findViewById(R.id.btn_dialog_ok);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_dialog);
        progressBar = (VersionUpProgressBar) view.findViewById(R.id.my_progress_bar);
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The gray update's texts and mandatory flag win on first display; the argument values
        // stay in fields for the later swap back.
        if (grayUpdate != null) {
            updateContent(grayUpdate.btn_text, grayUpdate.description, grayUpdate.flower_tips,
                    grayUpdate.mandatory_upgrade);
        } else {
            updateContent(btnText, content, flowerTips, isMandatory);

        }

    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Outside touches never close the prompt. The cancel listener is attached only if it was
        // set before this call.
        getDialog().setCanceledOnTouchOutside(false);
        if (cancelListener != null) {
            getDialog().setOnCancelListener(cancelListener);
        }
    }

    public interface UpVersionListener {
        void onConfirm(UPVersionDialog dialog);

        void onClose(UPVersionDialog dialog);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_dialog_ok) {
            if (listener != null) {

                listener.onConfirm(this);
            }
        } else if (vid == R.id.iv_close_dialog) {
            // Mirrors the back-press swap but does not check dismissable; the listener's onClose
            // runs only once no gray update remains.
            if (isGrayUpdate()) {
                updateContent(btnText, content, flowerTips, isMandatory);
                grayUpdate = null;
            } else {
                if (listener != null) {
                    listener.onClose(this);
                }
            }

        }

    }

    public void setProgress(int progress) {
        // Values outside 0..100 are ignored; the first valid one replaces the button with the
        // progress bar until showButton reverses it.
        if (progress >= 0 && progress <= 100) {
            okButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    public void setButtonText(String str) {
        if (!TextUtils.isEmpty(str)) {
            okButton.setText(str);
        }
    }

    public void showButton() {
        okButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 判断是否为灰度升级
     */
    public boolean isGrayUpdate() {
        return grayUpdate != null;
    }

    /**
     * Also clears dismissable, so later back presses skip the gray-update swap.
     */
    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
        dismissable = false;
    }
}
