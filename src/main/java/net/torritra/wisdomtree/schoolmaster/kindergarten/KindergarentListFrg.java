package net.torritra.wisdomtree.schoolmaster.kindergarten;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.adapter.KindergarentListAdapter;
import net.torritra.wisdomtree.schoolmaster.common.bean.HandoverPresidentReq;
import net.torritra.wisdomtree.schoolmaster.common.bean.HandoverPresidentRes;
import net.torritra.wisdomtree.schoolmaster.common.bean.HandoverPresidentRes.HandoverPresident;
import net.torritra.wisdomtree.schoolmaster.common.bean.KindergarentInfoListReq;
import net.torritra.wisdomtree.schoolmaster.common.bean.KindergarentInfoRes;
import net.torritra.wisdomtree.schoolmaster.common.bean.KindergarentInfoRes.Kindergarent;
import net.torritra.wisdomtree.schoolmaster.common.dialog.InputExitReasonDialog;
import net.torritra.wisdomtree.schoolmaster.common.dialog.SwitchHandOverDialog;
import net.torritra.wisdomtree.schoolmaster.kindergarten.exit.ExitKindergarentFrg;

/**
 * Lists the current and former kindergartens and runs the exit flow through dialog callbacks
 * arriving at onResult.
 */
public class KindergarentListFrg extends BaseFrg implements CallbackRegistry.ResultCallback {

    private RecyclerView recyclerView;
    private KindergarentListAdapter kindergarentAdapter;
    private Kindergarent selectedKindergarent;
    private HandoverPresident handoverPresident;

    @Override
    public int contentView() {
        return R.layout.frg_kindergarent_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.exit_kindergarent_title, true);
        showTopBarBottomLine(false);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        kindergarentAdapter = new KindergarentListAdapter(mContext, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(kindergarentAdapter);
        loadKindergarents();
    }

    /**
     * 加载幼儿园信息
     */
    private void loadKindergarents() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            // Every path in the callback dismisses the loading frame shown here.
            showLoadingFrame(LOADING_FRAME_LOADING);

            KindergarentInfoListReq request = new KindergarentInfoListReq();
            request.targetUrl = ApiUrls.kindergarentInfoListUrl;
            request.uid = App.getUserInfo().uid;
            request.userId = App.getUserInfo().user_id;
            request.schoolId = App.getUserInfo().school_id;
            request.userType = App.getAppType();
            RequestManager.getInstance().post(mContext, request, new ResponseCallback<KindergarentInfoRes>() {
                @Override
                public void onSuccess(KindergarentInfoRes res) throws Exception {
                    dismissLoadingFrame();
                    ArrayList<Kindergarent> list = new ArrayList<>();
                    // Rows with schoolId 0 act as section headers ahead of the current school and
                    // the resigned schools.
                    if (res.data.currSchool != null) {
                        Kindergarent kindergarent = new Kindergarent();
                        kindergarent.schoolId = 0;
                        kindergarent.schoolName = "已加入幼儿园";
                        list.add(kindergarent);
                        list.add(res.data.currSchool);
                    }

                    // The resigned section appears only when the list has at least one entry, so
                    // an empty list adds no header.
                    if (ListUtils.size(res.data.dimissionSchoolList) > 0) {
                        Kindergarent kindergarent = new Kindergarent();
                        kindergarent.schoolId = 0;
                        kindergarent.schoolName = "已离职的幼儿园";
                        list.add(kindergarent);
                        list.addAll(res.data.dimissionSchoolList);
                    }

                    // With neither section present the adapter gets an empty list.
                    kindergarentAdapter.setKindergarents(list);
                }

                @Override
                public void onError(int errorNo, Object object) {
                    dismissLoadingFrame();
                }
            });
        }
    }

    /**
     * type 1: a school was picked; type 3: a handover person was picked; type 0: an exit reason
     * was entered.
     */
    @Override
    public void onResult(int type, Object data) {
        if (type == 1) {
            // 选中幼儿园
            selectedKindergarent = (Kindergarent) data;
            // accountType 1 must pick a handover person first, and that choice returns here as
            // type 3.
            if (selectedKindergarent.accountType == 1) {
                requestHandover(selectedKindergarent);
            } else {
                InputExitReasonDialog.newInstance(this).showDialog(getFragmentManager(), "input_reason_dialog");
            }
        } else if (type == 0) {
            // 已输入离职原因
            String content = (String) data;
            // Relies on selectedKindergarent having been set by an earlier type 1 result.
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("schoolName", selectedKindergarent.schoolName);
            paramsBean.addParam("school_id", selectedKindergarent.schoolId);
            paramsBean.addParam("userId", selectedKindergarent.userId);
            // handoverPresident stays set after it is chosen, so a later exit from another school
            // still passes the earlier transferUserId.
            if (handoverPresident != null) {
                paramsBean.addParam("transferUserId", handoverPresident.userId);
            }
            paramsBean.addParam("content", content);
            ActivityNavigator.startActivityWithParams(mContext, ExitKindergarentFrg.class, paramsBean);
        } else if (type == 3) {
            // 已选定交接人
            handoverPresident = (HandoverPresident) data;
            // After the handover person is chosen, the flow continues to the same reason dialog
            // used for the other account types.
            InputExitReasonDialog.newInstance(this).showDialog(getFragmentManager(), "input_reason_dialog");
        }
    }

    /**
     * Fetches the candidates for handover for the chosen school and shows them in a picker that
     * reports back to this fragment.
     */
    private void requestHandover(Kindergarent item) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_POST);

            HandoverPresidentReq request = new HandoverPresidentReq();
            request.targetUrl = ApiUrls.handoverPresidentUrl;
            request.userId = item.userId;
            request.schoolId = item.schoolId;

            // Uses the application context instead of mContext, although the reply still opens a
            // dialog on this fragment.
            RequestManager.getInstance().post(App.getInstance(), request, new ResponseCallback<HandoverPresidentRes>() {
                @Override
                public void onSuccess(HandoverPresidentRes handoverPresidentRes) throws Exception {
                    dismissLoadingFrame();
                    SwitchHandOverDialog dialog = SwitchHandOverDialog.newInstance(KindergarentListFrg.this);
                    dialog.setPresidents(handoverPresidentRes.data);
                    dialog.showDialog(getFragmentManager(), "SwitchHandOverDialog");
                }

                @Override
                public void onError(int errorNo, Object object) {
                    dismissLoadingFrame();
                }
            });
        }
    }
}
