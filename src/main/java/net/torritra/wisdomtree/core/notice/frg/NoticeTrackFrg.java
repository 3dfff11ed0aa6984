package net.torritra.wisdomtree.core.notice.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.torritra.widget.NomalGifView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassStatus;
import net.torritra.wisdomtree.core.frg.NopticeReadClassDetailStatusFrg;
import net.torritra.wisdomtree.core.notice.adapter.NoticeTrackAdapter;
import net.torritra.wisdomtree.core.notice.bean.NoticeTrackRequest;
import net.torritra.wisdomtree.core.notice.bean.NoticeTrackResult;
import net.torritra.wisdomtree.core.notice.widget.CircleProgressBar;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 通知跟踪
 */
public class NoticeTrackFrg extends BaseFrg {

    /**
     * Rows of trackData.timeLines; the track summary sits above them as a list header view.
     */
    private ListView listView;
    private LinearLayout titleLayout;

    /**
     * 1 = notice not yet out of time; 2/3 = out of time with high/low read rate; 4/5 = the same
     * with a join/not-join choice.
     */
    private int layoutType = 1;
    private int noticeId;
    private NoticeTrackAdapter adapter;
    private NoticeTrackResult.NoticeTrackData trackData;
    private int readCount, unreadCount;

    private int readPercent;
    private int joinPercent;
    private String tipUrl;
    private int joinCount, notJoinCount;
    private String remark;
    private View headerView;

    private TextView remarkView;
    private NomalGifView gifView;
    private TextView defaultContentView;
    private TextView readCountView;
    private CircleProgressBar readProgressBar;
    private TextView joinCountView;
    private CircleProgressBar joinProgressBar;
    private TextView lowTipsView;
    private TextView lookUnreadDetailView;


    /**
     * True until the first header is added; it gates the loading frame so reloads in onResume
     * do not flash the loader.
     */
    private boolean firstLoad = true;


    @Override
    public int contentView() {
        return R.layout.frg_notice_track;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.notice_track), true);
        showTopBarBottomLine(false);

        BundleParamsBean bean = BundleParamsBean.getParamsBean(getArguments());
        if (bean != null) {
            noticeId = bean.getIntParam("noticeId");
        }

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new NoticeTrackAdapter(mContext);
        listView.setAdapter(adapter);

        SCHelperUtil.getInstance().track_app_browse(mContext, getString(R.string.notice_track), "", "", "", "");

    }

    /**
     * Reloads on every resume so the counts are fresh after returning from the detail page.
     */
    @Override
    public void onResume() {
        loadTrackData();
        super.onResume();
    }

    private void loadTrackData() {
        NoticeTrackRequest request = new NoticeTrackRequest();
        request.noticeId = noticeId;
        if (App.getUserInfo() != null) {
            request.userId = App.getUserInfo().user_id;
        }

        // Only the first load shows the full loading frame; later refreshes update quietly.
        if (firstLoad) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_TRACK,
                request, NoticeTrackResult.class, new ResponseCallback<NoticeTrackResult>() {
                    @Override
                    public void onSuccess(NoticeTrackResult result) throws Exception {
                        // dismissLoadingFrame also runs on refreshes where no frame was shown.
                        dismissLoadingFrame();

                        // A null result or data leaves the previous header and list as they were.
                        if (result != null && result.data != null) {
                            trackData = result.data;
                            // Must run before titleLayout is used: computeLayoutType ends in
                            // showTrackView, which is where titleLayout is first assigned.
                            computeLayoutType();
                            if (trackData.timeLines != null && trackData.timeLines.size() > 0) {
                                titleLayout.setVisibility(View.VISIBLE);
                                adapter.setItems(trackData.timeLines);
                            } else {
                                titleLayout.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onError(int errorCode, Object error) {
                        dismissLoadingFrame();
                    }
                });

    }

    /**
     * 计算布局类型
     */
    private void computeLayoutType() {

        readCount = trackData.readNum;
        unreadCount = trackData.noReadNum;
        // Guards the division; with no readers at all readPercent keeps its last value, which
        // starts at 0.
        if (readCount + unreadCount > 0) {
            // Rounded to the nearest whole percent, e.g. 7 read and 3 unread gives round(700 / 10)
            // = 70.
            readPercent = Math.round((float) (readCount * 100) / (unreadCount + readCount));
        }
        tipUrl = trackData.tipUrl;
        if (!TextUtils.isEmpty(tipUrl) && App.getUserInfo() != null) {
            // The school name is appended unencoded, and this assumes tipUrl has no query string
            // of its own.
            tipUrl = tipUrl + "?schoolName=" + App.getUserInfo().school_name;
        }
        remark = trackData.remark;
        // 0 means still within time and always gives the default layout, whatever the read rate.
        if (trackData.isOutTime == 0) {
            layoutType = 1;
        } else {
            if (trackData.extend != null) {
                if (trackData.extend.type == 1) {
                    if (trackData.extend.choice != null) {
                        // The choice map is keyed by the literal labels "参加" and "不参加"; a missing
                        // key counts as 0.
                        joinCount = trackData.extend.choice.get("参加") == null ? 0 : trackData.extend.choice.get("参加");
                        notJoinCount = trackData.extend.choice.get("不参加") == null ? 0 : trackData.extend.choice.get("不参加");
                        if (readCount + unreadCount > 0) {
                            // The join rate is taken over everyone, read or not, e.g. 4 joining
                            // out of 7 + 3 gives 40.
                            joinPercent = Math.round((float) (joinCount * 100) / (readCount + unreadCount));
                        }
                    }
                    // 80% read is the line between the high and low layouts, in both the join and
                    // non-join branches.
                    if (readPercent >= 80) {
                        layoutType = 4;
                    } else {
                        layoutType = 5;
                    }
                } else {
                    if (readPercent >= 80) {
                        layoutType = 2;
                    } else {
                        layoutType = 3;
                    }
                }

            } else {
                if (readPercent >= 80) {
                    layoutType = 2;
                } else {
                    layoutType = 3;
                }
            }
        }

        showTrackView();
    }

    /**
     * 展示跟踪布局
     */
    public void showTrackView() {

        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        if (layoutType == 1) {
            headerView = View.inflate(mContext, R.layout.vs_notice_track_default, null);
            gifView = headerView.findViewById(R.id.gf_normal);
            gifView.setMovieResource(R.drawable.photo_notification_tracking_top_gif);
            defaultContentView = headerView.findViewById(R.id.tv_notice_track_default_content);
            // With zero readers a separate text is shown instead of the formatted count.
            if (readCount <= 0) {
                defaultContentView.setText(getString(R.string.notice_track_no_read_default_content));
            } else {
                defaultContentView.setText(String.format(getString(R.string.notice_track_default_content), readCount + ""));
            }
            lookUnreadDetailView = headerView.findViewById(R.id.tv_look_unread_detail);
            lookUnreadDetailView.setOnClickListener(this);
        } else if (layoutType == 2) {
            headerView = View.inflate(mContext, R.layout.vs_notice_track_read_high, null);
            readProgressBar = headerView.findViewById(R.id.progress_read);
            readCountView = headerView.findViewById(R.id.tv_read_number);
            remarkView = headerView.findViewById(R.id.tv_remark);
            readCountView.setText(readPercent + "%");
            readProgressBar.setProgress(readPercent);
            remarkView.setText(remark == null ? "" : remark);
            lookUnreadDetailView = headerView.findViewById(R.id.tv_look_unread_detail);
            lookUnreadDetailView.setOnClickListener(this);
        } else if (layoutType == 3) {
            headerView = View.inflate(mContext, R.layout.vs_notice_track_read_low, null);
            readProgressBar = headerView.findViewById(R.id.progress_read);
            readCountView = headerView.findViewById(R.id.tv_read_number);
            lowTipsView = headerView.findViewById(R.id.tv_low_tips);
            // The low-read layouts show the server's tip text if there is one, otherwise the
            // layout's own text.
            if (trackData != null && !TextUtils.isEmpty(trackData.tip)) {
                lowTipsView.setText(trackData.tip);
            }
            // Clicks here open tipUrl only when it is not empty; see onClick.
            lowTipsView.setOnClickListener(this);
            remarkView = headerView.findViewById(R.id.tv_remark);
            readCountView.setText(readPercent + "%");
            readProgressBar.setProgress(readPercent);
            remarkView.setText(remark == null ? "" : remark);
            lookUnreadDetailView = headerView.findViewById(R.id.tv_look_unread_detail);
            lookUnreadDetailView.setOnClickListener(this);
        } else if (layoutType == 4) {
            headerView = View.inflate(mContext, R.layout.vs_notice_track_read_join_high, null);
            readProgressBar = headerView.findViewById(R.id.progress_read);
            joinProgressBar = headerView.findViewById(R.id.progress_join);
            readCountView = headerView.findViewById(R.id.tv_read_number);
            joinCountView = headerView.findViewById(R.id.tv_join_number);
            remarkView = headerView.findViewById(R.id.tv_remark);
            readCountView.setText(readPercent + "%");
            readProgressBar.setProgress(readPercent);
            joinCountView.setText(joinPercent + "%");
            joinProgressBar.setProgress(joinPercent);
            remarkView.setText(remark == null ? "" : remark);
            lookUnreadDetailView = headerView.findViewById(R.id.tv_look_unread_detail);
            lookUnreadDetailView.setOnClickListener(this);
        } else if (layoutType == 5) {
            headerView = View.inflate(mContext, R.layout.vs_notice_track_read_join_low, null);
            readProgressBar = headerView.findViewById(R.id.progress_read);
            joinProgressBar = headerView.findViewById(R.id.progress_join);
            readCountView = headerView.findViewById(R.id.tv_read_number);
            joinCountView = headerView.findViewById(R.id.tv_join_number);
            lowTipsView = headerView.findViewById(R.id.tv_low_tips);
            if (trackData != null && !TextUtils.isEmpty(trackData.tip)) {
                lowTipsView.setText(trackData.tip);
            }
            lowTipsView.setOnClickListener(this);
            remarkView = headerView.findViewById(R.id.tv_remark);
            readCountView.setText(readPercent + "%");
            readProgressBar.setProgress(readPercent);
            joinCountView.setText(joinPercent + "%");
            joinProgressBar.setProgress(joinPercent);
            remarkView.setText(remark == null ? "" : remark);
            lookUnreadDetailView = headerView.findViewById(R.id.tv_look_unread_detail);
            lookUnreadDetailView.setOnClickListener(this);
        }

        // A type 1 extend means a join choice, so the link also mentions who has not joined.
        if (trackData != null && trackData.extend != null && trackData.extend.type == 1) {
            lookUnreadDetailView.setText(getString(R.string.look_unread_unjoin_detail));
        } else {
            lookUnreadDetailView.setText(getString(R.string.look_unread_detail));
        }

        // Every header layout must contain ll_notice_track_title, since onSuccess changes its
        // visibility right after this.
        titleLayout = headerView.findViewById(R.id.ll_notice_track_title);
        // The previous header was removed above, so the list always shows the latest one.
        listView.addHeaderView(headerView);
        firstLoad = false;
    }

    /**
     * 打开详情
     */
    public void openDetailPage() {
        // Picks the detail screen by client type; type 3 gets NoticeReadClassFrg, which shows the
        // class list passed to it, so that list is loaded first.
        final BundleParamsBean bean = new BundleParamsBean();
        bean.addParam("noticeId", noticeId);
        if (App.getAppType() == 3) {
            GardenNoticeClassStatus request = new GardenNoticeClassStatus();
            request.noticeId = noticeId;
            request.role = App.getAppType();
            if (App.getUserInfo() != null) {
                request.userId = App.getUserInfo().user_id;
                request.schoolId = App.getUserInfo().school_id;
            }
            RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_READ_STATUS, request,
                    GardenNoticeClassResult.class, new ResponseCallback<GardenNoticeClassResult>() {
                        @Override
                        public void onSuccess(GardenNoticeClassResult result) throws Exception {
                            bean.addParam("showType", 0);
                            bean.addParam("noticeData", result.data);
                            ActivityNavigator.startActivityWithParams(mContext, NoticeReadClassFrg.class, bean);
                        }

                        @Override
                        public void onError(int errorCode, Object error) {
                        }
                    });
        } else {
            ActivityNavigator.startActivityWithParams(mContext, NopticeReadClassDetailStatusFrg.class, bean);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_look_unread_detail) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "查看未读人明细", "通知跟踪");
            openDetailPage();
        } else if (id == R.id.tv_low_tips && !TextUtils.isEmpty(tipUrl)) {
            BundleParamsBean b = new BundleParamsBean();
            b.addParam("web_url", tipUrl);
            ActivityNavigator.startActivityWithParams(mContext, WebViewCoreAct.class, b);
        }
    }

}
