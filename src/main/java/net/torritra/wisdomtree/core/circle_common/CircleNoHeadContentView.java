package net.torritra.wisdomtree.core.circle_common;

import android.content.Context;
import android.view.View;

import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Header view with no content of its own; it only fetches circle info and hands it to the
 * "circle_v7" callback.
 */
public class CircleNoHeadContentView extends CircleV7BaseHeadView {

    private String circleId;

    public CircleNoHeadContentView(Context context) {
        super(context);
    }

    @Override
    public View createHeadContent() {
        return null;
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        requestCircleInfo();
    }

    @Override
    public void setHeaderData(Object data) {
        // Any non-String data is ignored and the previous circleId is kept.
        if (data instanceof String) {
            circleId = (String) data;
        }
    }

    private void requestCircleInfo() {
        CircleInfoRequest request = new CircleInfoRequest();
        request.circle_id = circleId;

        RequestManager.getInstance().request(context, ApiUrls.CIRCLE_INFO, (Object) request, CircleInfoResult.class, new ResponseCallback<CircleInfoResult>() {
            @Override
            public void onSuccess(CircleInfoResult result) throws Exception {
                if (result != null && result.data != null) {
                    CallbackRegistry.ResultCallback callback = CallbackRegistry.getInstance().getCallback("circle_v7");
                    if (callback != null) {
                        // Result code 14 tells the "circle_v7" listener that circle info arrived;
                        // nothing happens if no listener is registered.
                        callback.onResult(14, result.data);
                    }
                }

            }

            @Override
            public void onError(int errorCode, Object data) {

            }
        }, false);
    }
}
