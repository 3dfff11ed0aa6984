/*
 * A horizontal-bar ProgressDialog that the back key can cancel but a touch outside cannot.
 */
package net.torritra.qupai.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 合成视频时的进度框（0 到 max），返回键可取消。
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
