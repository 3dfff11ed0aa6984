package torvetia.com.pay.task;

import android.content.Context;
import android.text.TextUtils;

import torvetia.com.pay.PayManager;
import torvetia.com.pay.net.PayRequest;
import torvetia.com.pay.util.MessageUtil;

/**
 * Sends one request on a background thread and hands the parsed result to the callback.
 */
public class PayTask2 extends BaseTask<Void, Void, Object>
{
  private String orderNo;
  private PayRequest request;
  private ResultCallback callback;
  private Exception error;

  public PayTask2(Context context, String message, PayRequest request, String orderNo, ResultCallback callback)
  {
    super(context, message);

    this.orderNo = orderNo;
    this.request = request;
    this.callback = callback;
  }

  protected Object runInBackground(Void[] params) {
      try {
          // With no app key there is nothing to encrypt or decrypt with, so null comes back with
          // no error set.
          if (TextUtils.isEmpty(PayManager.appKey)) {
              return null;
          }
          PayManager.init();
          // The parsed response, or null if it could not be parsed, is passed to onSuccess.
          return PayManager.client.send(this.orderNo, this.request);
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
      // The request is emptied after the callback, so it should not be reused afterwards.
      this.request.clear();
    } else if (this.error != null) {
      MessageUtil.showError(this.context, this.error);
    }
    else
      MessageUtil.showMessage(this.context, "");
  }
}
