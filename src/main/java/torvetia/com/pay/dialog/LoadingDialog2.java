package torvetia.com.pay.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Indeterminate progress dialog tied to an AsyncTask; it can be cancelled with back but not by
 * touching outside.
 */
public class LoadingDialog2 extends ProgressDialog {
    private Context context;
    private String message;
    private AsyncTask<?, ?, ?> task;

    public LoadingDialog2(Context context, String message, AsyncTask<?, ?, ?> task) {
        super(context);

        this.context = context;
        this.message = message;
        this.task = task;

        setCancelable(true);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Passing false does nothing.
     */
    public void showLoading(boolean i) {
        if (i) {
            // The message is set after show(), so it takes effect on a dialog that is already
            // showing.
            super.show();
            setMessage(this.message);
            // Cancelling the dialog also cancels the running task
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    if (LoadingDialog2.this.task != null)
                        LoadingDialog2.this.task.cancel(true);
                }
            });
        }
    }
}
