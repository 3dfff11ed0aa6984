package torvetia.com.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import torvetia.com.pay.dialog.LoadingDialog2;

/**
 * Wraps AsyncTask with an optional loading dialog; subclasses supply the background work and the
 * result handler.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private LoadingDialog2 progressDialog;
    private boolean showProgress;
    private boolean enabled = true;
    public Context context;

    public BaseTask(Context context, String message) {
        this(context, true, message, false);
    }

    public BaseTask(Context context, boolean showProgress, String message, boolean enabled) {
        this.context = context;
        this.showProgress = showProgress;
        // The dialog holds this task so that cancelling the dialog cancels the task.
        this.progressDialog = new LoadingDialog2(context, message, this);
    }

    protected abstract Result runInBackground(Params[] params);

    protected abstract void onSuccess(Result result);

    protected void onPreExecute() {
        if (this.showProgress)
            this.progressDialog.showLoading(this.showProgress);
    }
    protected Result doInBackground(Params[] params) {
        return runInBackground(params);
    }

    /**
     * A cancelled task never reaches onSuccess, and its dialog is left to the cancel listener.
     */
    protected void onPostExecute(Result result) {
        if (isCancelled())
            return;
        // The callback runs before the dialog is dismissed, so a dialog it opens appears while the
        // loading one is still up.
        onSuccess(result);
        try {
            if ((this.progressDialog.isShowing()) && (this.context != null)) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    protected void onCancelled() {
        super.onCancelled();
        // Clearing the context lets dismissal and messages see that the task was cancelled.
        this.context = null;
    }
}
