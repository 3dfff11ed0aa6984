package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.NoticeServiceStatusRequest;
import net.torritra.wisdomtree.net.bean.NoticeServiceStatusResult;

/**
 * 一条动态通知（参数 "id"）的未读人员：先向服务器取阅读情况，再列出未读的人
 */
public class FrgUnreadNotice extends NoticeUnreachableFrg {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        BundleParamsBean params = BundleParamsBean.getParamsBean(getArguments());
        if (params == null || App.getUserInfo() == null) {
            return;
        }
        NoticeServiceStatusRequest request = new NoticeServiceStatusRequest();
        request.id = params.getIntParam("id");
        request.user_id = App.getUserInfo().user_id;
        request.type = 0;
        RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_READ_STATUS, request,
                NoticeServiceStatusResult.class, new ResponseCallback<NoticeServiceStatusResult>() {
                    @Override
                    public void onSuccess(NoticeServiceStatusResult result) {
                        if (result != null && isAdded()) {
                            showUsers(result.unread_user);
                        }
                    }

                    @Override
                    public void onError(int e, Object error) {
                    }
                });
    }
}
