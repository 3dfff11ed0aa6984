package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.im.BaseIMShowBean;
import net.torritra.wisdomtree.core.frg.InParkApplySMTfrg;
import net.torritra.wisdomtree.core.im.frg.IMSessionFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.bean.IMGroupListResult;
import net.torritra.wisdomtree.schoolmaster.act.GroupClassAct;
import net.torritra.wisdomtree.schoolmaster.session.EnrollmentMsgFrg;

public class OverrideSessionFrg extends IMSessionFrg{
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }



    @Override
    public int contentView() {
        return R.layout.frg_te_sm_im_session;
    }

    /**
     * 查看其他会话模块  显示通讯录
     */
    @Override
    public void handleShowBean(BaseIMShowBean item) {
        // Type 1 opens the school contact list; the from value 2 is passed on as a parameter.
        if (item.type == 1) {//通讯录
            TabStatManager.getInstance().logEvent("XiaoXi-0-XiaoXi-TongXunLu", "click");
            SCHelperUtil.getInstance().track_click(mContext,
                    SCHelperUtil.EventType.element_click.toString(),
                    "通讯录", "消息");
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("from", 2);
            ActivityNavigator.startActivityWithParams(mContext, SchoolContactFrg.class, paramsBean);
        } else if (item.type == 5) {
            //各班级群聊
            TabStatManager.getInstance().logEvent("XiaoXi-0-XiaoXi-GeBanJiQuanLiao", "click");
            Intent intent = new Intent(mContext, GroupClassAct.class);
            // item.extend must hold a list for type 5; the cast fails otherwise.
            intent.putExtra("groupList", (ArrayList) item.extend);
            mContext.startActivity(intent);
        } else if (item.type == 6) {// 招生H5
            // For type 6, item.extend must be an EnrollmentInformation; its own type picks the
            // list page (1) or the H5 detail page (2), and any other value does nothing.
            IMGroupListResult.EnrollmentInformation e = (IMGroupListResult.EnrollmentInformation) item.extend;
            if (e.type == 1) {// 招生列表
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("title", item.group_name);
                ActivityNavigator.startActivityWithParams(mContext,
                        EnrollmentMsgFrg.class, paramsBean);
            } else if (e.type == 2) {// 招生H5详情
                BundleParamsBean paramsBean = new BundleParamsBean();
                // The web page opens with type 2 together with the jump URL from the enrollment
                // entry.
                paramsBean.addParam("web_url", e.jump_url).addParam("type", 2);
                ActivityNavigator.startActivityWithParams(mContext,
                        WebViewDetailAct.class, paramsBean);
            }
        }else if (item.type==11){
            // Type 11 opens the in-park apply screen with no parameters; unlisted types are
            // ignored.
            ActivityNavigator.startActivity(mContext, InParkApplySMTfrg.class);
        }
    }
}
