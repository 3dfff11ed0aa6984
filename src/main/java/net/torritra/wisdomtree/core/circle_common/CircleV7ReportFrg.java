/*
 * Fetches report reasons from the server, shows them as a selectable list and posts a report on
 * one circle target. initView reads circle_id, target_id, create_time and target_type from the
 * fragment arguments, wires the list and the submit button, then loads the reasons. Tapping a row
 * marks it as the only selected reason and remembers its index. Submit sends that reason's
 * reportName with the target fields and the current user id; a successful post shows a toast and
 * closes the hosting activity.
 */
package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.ReportReasonAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleCommentReportRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleCommentReportResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ReportReasonRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ReportReasonResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 圈子举报：选一条举报原因，举报文章（target_type 0）或评论（1）
 */
public class CircleV7ReportFrg extends BaseFrg implements AdapterView.OnItemClickListener {
    // 与圈子其它接口同在 circle_v7 下
    private static final String REASON_URL = ApiUrls.circleApiUrl + "report/reason";
    /**
     * Both URLs are built once, from the value ApiUrls.circleApiUrl holds when this class loads.
     */
    private static final String REPORT_URL = ApiUrls.circleApiUrl + "report/add";

    private ReportReasonAdapter adapter;
    /**
     * Replaced by the server's list on success; the select flags are set on these same objects, so
     * the adapter and the submit index both refer to this list.
     */
    private ArrayList<CircleV7ReportReasonResult.Reason> reasons = new ArrayList<>();
    /**
     * -1 means nothing chosen yet, which the submit check relies on.
     */
    private int selectedIndex = -1;
    private String circleId;
    private String targetId;
    private String createTime;
    private int targetType;

    @Override
    public int contentView() {
        return R.layout.frg_report;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.report), true);
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        // Without arguments the strings stay null and targetType stays 0, and a report would still
        // go out with those values.
        if (paramsBean != null) {
            circleId = paramsBean.getStrParam("circle_id");
            targetId = paramsBean.getStrParam("target_id");
            createTime = paramsBean.getStrParam("create_time");
            targetType = paramsBean.getIntParam("target_type");
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new ReportReasonAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        loadReasons();
    }

    private void loadReasons() {
        showLoadingFrame(LOADING_FRAME_LOADING);
        RequestManager.getInstance().request(mContext, REASON_URL, new CircleV7ReportReasonRequest(), CircleV7ReportReasonResult.class, new ResponseCallback<CircleV7ReportReasonResult>() {
            @Override
            public void onSuccess(CircleV7ReportReasonResult result) throws Exception {
                dismissLoadingFrame();
                // A null result or nested list leaves the current reasons in place, so on first
                // load nothing is shown.
                if (result != null && result.data != null && result.data.reportList != null) {
                    reasons = result.data.reportList;
                    adapter.setReasons(reasons);
                }
            }

            @Override
            public void onError(int errorType, Object error) {
                // On failure the loading frame is only dismissed; nothing here retries, and the
                // list stays as it was.
                dismissLoadingFrame();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        // Clears every other flag so only one reason is marked, e.g. tapping row 2 of 4 sets
        // select true only on index 2.
        for (int i = 0; i < reasons.size(); i++) {
            reasons.get(i).select = i == position;
        }
        adapter.setReasons(reasons);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 未选原因时不提交
        if (v.getId() == R.id.btn_commit && selectedIndex >= 0 && selectedIndex < reasons.size()) {
            submitReport(reasons.get(selectedIndex).reportName);
        }
    }

    private void submitReport(String reason) {
        showLoadingFrame(LOADING_FRAME_POST);
        CircleV7ArticleCommentReportRequest request = new CircleV7ArticleCommentReportRequest();
        // When getUserInfo returns null, user_id is left unset on the request.
        if (App.getUserInfo() != null) {
            request.user_id = App.getUserInfo().user_id;
        }
        request.circle_id = circleId;
        request.target_id = targetId;
        request.target_type = targetType;
        request.create_time = createTime;
        request.reason = reason;
        RequestManager.getInstance().request(mContext, REPORT_URL, request, CircleV7ArticleCommentReportResult.class, new ResponseCallback<CircleV7ArticleCommentReportResult>() {
            @Override
            public void onSuccess(CircleV7ArticleCommentReportResult result) throws Exception {
                dismissLoadingFrame();
                Toast.makeText(mContext, getString(R.string.report_comment_success), Toast.LENGTH_SHORT).show();
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onError(int errorType, Object error) {
                // A failed post keeps the selection, so the user can tap submit again.
                dismissLoadingFrame();
            }
        });
    }
}
