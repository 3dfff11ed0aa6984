package net.torritra.wisdomtree.core.notice.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.DialogFragment;
import net.torritra.wisdomtree.core.notice.bean.NoticeAchieveResult;

/**
 * Fields are passed through the constructor, which is why the ValidFragment lint is suppressed; the
 * layout is also kept in the arguments, so the FragmentManager can rebuild a showing dialog through
 * the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class CenterShowDialog extends DialogFragment {

    private Context context;
    private View rootView;
    private NoticeAchieveResult.NoticeAchieveData achieveData;

    public CenterShowDialog() {
    }

    public CenterShowDialog(Context context, int layoutResId, NoticeAchieveResult.NoticeAchieveData data) {
        this.context = context;
        this.achieveData = data;
        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        setArguments(args);
    }

    /**
     * Applies the up_dialog style and the b(true) flag before the base class builds the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);//设置主题
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused when the dialog is shown again, so it is detached from its old
        // parent before being returned, or adding it again would fail.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getArguments().getInt("layoutResId"), container, false);

            bindViews(rootView);
        }

        return rootView;
    }

    /**
     * Called once, only when rootView is first inflated.
     */
    private void bindViews(View rootView) {

    }
}
