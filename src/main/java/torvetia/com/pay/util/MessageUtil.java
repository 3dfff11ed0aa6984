/*
 * Shows short Toast messages. showError turns an exception into text and hands it to showMessage,
 * which skips a null context or empty text.
 */
package torvetia.com.pay.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 任务结束后给用户的提示；任务被取消后 context 为空，不再提示。
 */
public class MessageUtil {

    public static void showMessage(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, Exception error) {
        String message = error == null ? null : error.getMessage();
        // A null error, or one with a null or empty message, shows the fixed network-error text
        // instead.
        showMessage(context, TextUtils.isEmpty(message) ? "网络异常，请稍后重试" : message);
    }
}
