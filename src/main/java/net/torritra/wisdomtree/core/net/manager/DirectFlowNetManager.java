package net.torritra.wisdomtree.core.net.manager;

import android.content.Context;

import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.DirectFlowRequestV2;
import net.torritra.wisdomtree.net.bean.DirectFlowResultV2;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class DirectFlowNetManager {


    /**
     * The call passes false as a final request argument. Only a "000" response with data writes
     * the cache; failures leave it untouched, so the next isDirectFlowUser call fetches again.
     */
    public static void loadDirectFlow(final Context context) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            DirectFlowRequestV2 directRequest = new DirectFlowRequestV2();
            RequestManager.getInstance().request(context, ApiUrls.DIRECT_FLOW, directRequest, DirectFlowResultV2.class,
                    new ResponseCallback<DirectFlowResultV2>() {
                        @Override
                        public void onSuccess(DirectFlowResultV2 result) {
                            if (result != null && "000".equals(result.code)) {
                                if (result.data != null) {
                                    DirectFlowResultV2.Data data = result.data;
                                    // Stored under the same key that isDirectFlowUser reads, with
                                    // -1 meaning not cached.
                                    CacheUtils.save(context, "IS_DIRECT_FLOW_USER", data.isFlow);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object error) {

                        }
                    }, false
            );
        }
    }

    /**
     * Returns synchronously from the cache. On a cache miss it answers false and starts a
     * background load, so only later calls can see true.
     */
    public static boolean isDirectFlowUser(Context context) {
        boolean isFlow;
        int isFlowInCache = CacheUtils.getInt(context, "IS_DIRECT_FLOW_USER", -1);
        switch (isFlowInCache) {
            case 1:
                isFlow = true;
                break;
            case -1:
                // 缓存中没有时去服务端获取
                isFlow = false;
                loadDirectFlow(context);
                break;
            // Any cached value other than 1, including 0, counts as not a direct-flow user.
            default:
                isFlow = false;
                break;
        }
        return isFlow;
    }
}
