/*
 * Wraps a three-option list dialog. The tapped row index, 0, 1 or 2 in OPTIONS order, goes to the
 * listener, and show returns this so calls can be chained.
 */
package net.torritra.qupai.sdk.recorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 有录好的片段时按返回键弹出：0 继续录制，1 重新录制（删掉全部片段），2 退出。
 */
public class ExitConfirmDialog {

    public interface ExitConfirmListener {
        void onOptionSelected(int option);
    }

    /**
     * The order matters because listeners act on the index, so reordering these changes what each
     * choice does.
     */
    private static final String[] OPTIONS = {"继续录制", "重新录制", "退出"};

    private final AlertDialog dialog;

    public ExitConfirmDialog(Context context, final ExitConfirmListener listener) {
        dialog = new AlertDialog.Builder(context).setItems(OPTIONS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onOptionSelected(which);
                }
            }
        }).create();
    }

    public ExitConfirmDialog show() {
        dialog.show();
        return this;
    }
}
