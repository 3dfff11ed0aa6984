package net.torritra.wisdomtree.core.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.MessageAisleRequest;
import net.torritra.wisdomtree.core.bean.MessageAisleResult;
import net.torritra.wisdomtree.core.bean.MessagePopUpSucceed;
import net.torritra.wisdomtree.core.dialog.PublicMessageDialog;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

public class MessageAisleHelper {

    //分类类型，2 为弹窗

    public static int CLASSIFY_HOME = 1;
    /**
     * Only CLASSIFY_POPUP triggers the dialog after a successful load.
     */
    public static int CLASSIFY_POPUP = 2;
    public static int CLASSIFY_THIRD = 3;

    /**
     * Returns silently without calling the listener when the user is not logged in. On error the
     * listener receives a null result. A null success result calls nothing.
     */
    public static void loadMessageAisle(final Context context, String reqUrl, final int clazz, final OnAisleResultListener listener, int pageNo) {
        if (!UserSessionManager.getInstance().checkLoggedIn(context, false)) return;

        MessageAisleRequest request = new MessageAisleRequest();
        request.classify = clazz;
        request.userId = App.getUserInfo().user_id;
        request.clientType = App.getAppType();
        request.isVip = App.getUserInfo().is_member;
        request.pageNo = pageNo;
        RequestManager.getInstance().request(context, reqUrl, request, MessageAisleResult.class, new ResponseCallback<MessageAisleResult>() {
            @Override
            public void onSuccess(MessageAisleResult result) {
                if (result == null) return;
                if (listener != null) {
                    listener.onAisleResult(clazz, result);
                }
                if (clazz == CLASSIFY_POPUP) {
                    showPopUp(context, result);
                }
            }

            @Override
            public void onError(int code, Object result) {
                if (listener != null) {
                    listener.onAisleResult(clazz, null);
                }
            }
        }, false);
    }


    /**
     * 弹窗展示成功后，调用成功计数的接口
     *
     * @param messageId 弹窗消息的 informationId
     */
    public static void reportPopUpSuccess(Context context, long messageId) {
        if (App.getUserInfo() != null) {
            MessagePopUpSucceed request = new MessagePopUpSucceed();
            request.informationId = messageId;
            request.userId = App.getUserInfo().user_id;
            request.clientType = App.getAppType();
            request.whetherSuccess = 1;
            RequestManager.getInstance().request(context, ApiUrls.messagePopUpSucceedUrl, request, null, null, false);
        }
    }


    /**
     * Only the first entry is shown. The dialog opens only after its image has loaded, so a failed
     * image load shows nothing and reports nothing.
     */
    private static void showPopUp(final Context context, final MessageAisleResult result) {
        if (ListUtils.size(result.data) == 0) return;
        final MessageAisleResult.MessageAisleInfo info = result.data.get(0);
        // A null ImageView is passed, so the bitmap is only delivered to the listener.
        ImageLoaderUtil.displayImage((ImageView) null, info.imageUrl,
                ImageOptionsFactory.getInstance().getResourceDisplayerOptions(0,
                        new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()),
                new ImageLoaderUtil.ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View arg1) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2) {
                PublicMessageDialog dialog = new PublicMessageDialog(context, info, arg2);
                if (context instanceof FragmentActivity) {
                    dialog.showDialog(((FragmentActivity) context).getSupportFragmentManager(), "");
                }
                // The success is reported even when the context is not a FragmentActivity and no
                // dialog was actually shown.
                reportPopUpSuccess(context, info.informationId);
            }

            @Override
            public void onProgressUpdate(String imageUri, View arg1, int arg2, int arg3) {
            }
        });
    }

    public interface OnAisleResultListener {
        void onAisleResult(int classify, MessageAisleResult result);
    }
}
