package torvetia.com.pay.task;

import android.content.Context;
import android.text.TextUtils;

import torvetia.com.pay.PayManager;
import torvetia.com.pay.net.PayRequest;
import torvetia.com.pay.util.MessageUtil;

/**
 * Sends a request repeatedly until it gives a final answer or five attempts have been made.
 */
public class RetryPayTask extends BaseTask<Void, Void, Object>
{
  private String orderNo;
  private PayRequest request;
  private ResultCallback callback;
  private Exception error;
  /**
   * Each failed attempt uses one retry and then sleeps 50 seconds, so five attempts can take over
   * four minutes.
   */
  private int retries = 5;

  public RetryPayTask(Context context, String message, PayRequest request, String orderNo, ResultCallback callback)
  {
    super(context, message);
    this.orderNo = orderNo;
    this.request = request;
    this.callback = callback;
  }

  protected Object runInBackground(Void[] params) {
    try {
        if (TextUtils.isEmpty(PayManager.appKey)) {
            return null;
        }
        // Repeats the request, waiting between attempts, until the retries run out
        while (this.retries > 0) {
            PayManager.init();
            Object response = PayManager.client.send(this.orderNo, this.request);

            // Only requests with code 2 are checked for an integer answer; any other code goes on
            // to the next attempt.
            if (this.request.getCode() == 2) {
                try {
                    // A response that is not an Integer throws here; the exception is swallowed
                    // and counts as a failed attempt.
                    int result = ((Integer) response).intValue();
                    if ((result != 1) && (result != -2)) {
                        return -1;
                    }

                    if (result == 1) {
                        return result;
                    }
                } catch (Exception e) {
                }
            }

            this.retries -= 1;
            Thread.sleep(50000L);
        }

        // Running out of retries gives -1, while an exception escaping the loop gives null with
        // the error recorded.
        return -1;
    } catch (Exception e) {
        this.error = e;
        e.printStackTrace();
    }

    return null;
  }

  protected void onSuccess(Object result)
  {
    if (this.callback != null) {
      this.callback.onResult(result, this.error);
      // The request is emptied once the callback has it, so it cannot be sent again as it stands.
      this.request.clear();
    } else if (this.error != null) {
      MessageUtil.showError(this.context, this.error);
    }
    else
      MessageUtil.showMessage(this.context, "");
  }
}
