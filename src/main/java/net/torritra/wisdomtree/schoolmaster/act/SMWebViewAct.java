package net.torritra.wisdomtree.schoolmaster.act;

import android.os.Bundle;
import android.widget.Toast;

import net.torritra.wisdomtree.core.act.BaseWebViewDetailAct;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.schoolmaster.utils.SchoolWebHelper;

/**
 * Web page host that intercepts callback URLs with the payment prefix and maps their parameters to
 * close or toast actions.
 */
public class SMWebViewAct extends BaseWebViewDetailAct {
    private int jdType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jdType = paramsBean.getIntParam("jd_type");
    }

    @Override
    public void onUrlStarted(String url) {
    }

    @Override
    public boolean shouldInterceptUrl(String url) {
        // The first parameter is the action, the second is the message passed to the callback, and
        // the third is the error text.
        if (url.startsWith(ApiUrls.PAY_WEB_URL_PREFIX)){
            //需要操作的成功，失败操作类型
            int action = WebUrlHelper.parseFirstParamInt(url);
            String msg = WebUrlHelper.parseSecondParam(url);
            String errorMsg = WebUrlHelper.parseThirdParam(url);

            if (action == 1) {
                // When jd_type is 1, a success action neither closes the page nor calls the
                // callback.
                if (jdType != 1){
                    if (SchoolWebHelper.getInstance().getCallback() != null) {
                        SchoolWebHelper.getInstance().getCallback().onResult(msg);
                    }
                    finish();
                }
            } else {
                if (errorMsg != null) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            // Every payment-prefixed URL is consumed so the WebView never loads it.
            return true;
        }
        return super.shouldInterceptUrl(url);
    }
}
