package net.torritra.wisdomtree.core.im;

import android.content.Context;

import com.torritra.wangyilibrary.utils.WyActionListener;

import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.im.activity.AnnouncementAct;
import net.torritra.wisdomtree.core.log.EventLogger;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * 网易云聊天界面回调到应用的动作：打开群公告、埋点、发送消息结果日志
 */
public class WYActionHandler implements WyActionListener {

    @Override
    public void appAction(Context context, int what, Object obj) {
        switch (what) {
            case GO_ANNOUNCEMENT_ACT: {// obj 为群 id，以查看模式打开群公告
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("tid", String.valueOf(obj));
                paramsBean.addParam("editOrCheck", 1);
                ActivityNavigator.startActivityWithParams(context, AnnouncementAct.class, paramsBean);
                break;
            }
            case GO_BURY_POINT:// obj 为点击的元素名
                SCHelperUtil.getInstance().track_click(context, "", String.valueOf(obj), "聊天");
                break;
            case IM_SEND_MSG_RESPONSE: {// obj 为是否发送成功
                boolean success = Boolean.TRUE.equals(obj);
                BundleParamsBean bundleParams = new BundleParamsBean();
                bundleParams.addParam("is_success", success);
                if (success) {
                    EventLogger.getInstance().recordLog(EventLogger.LogElement.im, EventLogger.Behavior.send_msg, EventLogger.LogType.click, bundleParams);
                } else {
                    EventLogger.getInstance().sendLog(EventLogger.LogElement.im, EventLogger.Behavior.send_msg, EventLogger.LogType.click, bundleParams);
                }
                break;
            }
            default:
                break;
        }
    }
}
