/*
 * Base class for the app's dialogs, adding show and dismiss helpers over the support
 * DialogFragment that commit with state loss allowed.
 */
package net.torritra.wisdomtree.core.dialog;

import android.support.v4.app.FragmentManager;

/**
 * 对话框基类：在 support 库的 DialogFragment 上加上显示/关闭的便捷方法
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * 显示对话框；页面已保存状态时也能显示，不会抛 IllegalStateException
     */
    public void showDialog(FragmentManager manager, String tag) {
        // Showing a dialog that is already added is ignored, so the fragment is never added twice.
        if (isAdded()) {
            return;
        }
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * 关闭对话框；未显示时不做任何事
     */
    public void dismissDialog() {
        // getFragmentManager is null while the fragment is not attached, which is how the
        // not-shown case is detected.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 是否可以通过返回键或点击外部取消
     */
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }
}
