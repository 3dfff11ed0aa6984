package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.Result;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.barcode.decoding.QrCodeReader;
import net.torritra.wisdomtree.core.barcode.image.BitmapLoader;
import net.torritra.wisdomtree.core.bean.CheckUrlRequest;
import net.torritra.wisdomtree.core.bean.CheckUrlResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * app扫码工具类
 */
public class QrCodeScanner {

    public interface ScanCallback {
        public void onResult(String result);

        public void onLimitInfo(CheckUrlResult.limitInfo limitInfo);
    }

    /**
     * 扫码
     */
    public static void decodeQrCode(final Context context, final String path, final ScanCallback callback) {
        //做一个新线程解码二维码
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapLoader.load(path);
                //二维码的解码
                QrCodeReader codeReader = new QrCodeReader(context);
                Result result = codeReader.decode(bitmap);
                if (result != null) {
                    String code = com.google.zxing.client.result.ResultParser.parseResult(result).toString();
                    //判断是否是一个连接
                    if (code.startsWith("http")) {
                        //是的话再检查时候有权限
                        checkUrl(code, callback);
                    } else {
                        //获取解码内的内容
                        if (callback != null) {
                            callback.onResult(code);
                        }
                    }
                } else {
                    if (callback != null) {
                        // An empty result and a null limit signal that nothing was decoded.
                        callback.onResult("");
                        callback.onLimitInfo(null);
                    }
                }
            }
        }).start();
    }

    /**
     * 获取当前URL链接是否有权限直接跳转
     */
    private static void checkUrl(final String code, final ScanCallback callback) {
        CheckUrlRequest checkUrlRequest = new CheckUrlRequest();
        checkUrlRequest.targetUrl = ApiUrls.CHECK_URL;
        checkUrlRequest.showFailMsg = false;
        checkUrlRequest.needAES = true;
        checkUrlRequest.link = code;
        RequestManager.getInstance().post(App.getInstance(), checkUrlRequest, new ResponseCallback<CheckUrlResult>() {
            @Override
            public void onSuccess(CheckUrlResult checkUrlResult) {
                // Any code other than "000" is reported like an error, with a null limit.
                if (TextUtils.equals(checkUrlResult.code, "000")) {
                    if (callback != null) {
                        callback.onLimitInfo(checkUrlResult.data);
                    }
                } else if (callback != null) {
                    callback.onLimitInfo(null);
                }
            }

            @Override
            public void onError(int statusCode, Object object) {
                if (callback != null) {
                    callback.onLimitInfo(null);
                }
            }
        });
    }
}
