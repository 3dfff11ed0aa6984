/*
 * Routes the text decoded from a QR code. An empty result gives a short notice, and text starting
 * with http opens in the in-app web page through WebViewDetailAct. Anything else is shown as a
 * long toast.
 */
package net.torritra.wisdomtree.core.barcode;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CheckUrlResult;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * 图中二维码识别后的处理：链接用网页打开，其余内容提示出来
 */
public class BarcodeHelper {

    // 服务端检查过的链接：打开它给出的地址
    public static void handleLimitInfo(Context context, CheckUrlResult.limitInfo limitInfo) {
        handleQrResult(context, limitInfo.url);
    }

    public static void handleQrResult(Context context, String qrResult) {
        if (TextUtils.isEmpty(qrResult)) {
            Toast.makeText(context, "未识别到二维码", Toast.LENGTH_SHORT).show();
        } else if (qrResult.startsWith("http")) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("web_url", qrResult);
            ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
        } else {
            Toast.makeText(context, qrResult, Toast.LENGTH_LONG).show();
        }
    }
}
