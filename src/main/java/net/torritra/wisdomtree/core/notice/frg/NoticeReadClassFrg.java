/*
 * Shows how one notice is spread across classes for one of three views chosen by showType: 0 lists
 * classes with unread members, 1 lists classes with readers, and any other value lists classes
 * with participants. initView reads the notice id, showType and the notice data from the
 * arguments, binds the views, sets the tip texts, fills the adapter from the supplied data, and
 * for view 0 asks the server whether the remind-again entry should appear. Tapping that entry
 * opens a RememberDialog; the chosen channel goes to requestAchieve. On success, requestAchieve
 * disables that channel, shows a confirmation for three seconds and hides the entry once both
 * channels are used. Tapping a class row opens the per-class detail screen with the class id,
 * notice id and showType.
 */
package net.torritra.wisdomtree.core.notice.frg;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.GardenClassAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassResult;
import net.torritra.wisdomtree.core.frg.NopticeReadClassDetailStatusFrg;
import net.torritra.wisdomtree.core.notice.ClickDebouncer;
import net.torritra.wisdomtree.core.notice.bean.NoticeAchieveRequest;
import net.torritra.wisdomtree.core.notice.bean.NoticeAchieveResult;
import net.torritra.wisdomtree.core.notice.bean.NoticeAgainRememberRequest;
import net.torritra.wisdomtree.core.notice.bean.NoticeAgainRememberResult;
import net.torritra.wisdomtree.core.notice.widget.CenterShowDialog;
import net.torritra.wisdomtree.core.notice.widget.RememberDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 已读详情检索
 */
public class NoticeReadClassFrg extends BaseFrg implements AdapterView.OnItemClickListener {
    private ListView listView;
    private GardenClassAdapter adapter;
    private LinearLayout haveDataLayout;
    private TextView noContentText;
    private LinearLayout noContentLayout;
    //已阅读通知id
    private int noticeId;
    //未读 已读 参与
    private int showType;
    /**
     * Holds the totals and per-class items passed in through the arguments; it is the only source
     * for the list and counts, and nothing here fetches or refreshes it.
     */
    private GardenNoticeClassResult.GardenNoticeClass noticeData;
    private View tipsView;
    //提示文本
    private TextView readTipText, smsTipsText;
    //再次提醒
    private LinearLayout againRememberLayout;
    private Button againRememberButton;
    //提醒数据
    private NoticeAgainRememberResult.NoticeAgainRememberData rememberData;
    /**
     * Built lazily on the first remind-again tap and then reused, so requestAchieve can push
     * changed availability into the same instance with updateData.
     */
    private RememberDialog rememberDialog;
    //短信和电话提醒成功蒙版
    private CenterShowDialog smsSuccessDialog;
    private CenterShowDialog voiceSuccessDialog;

    @Override
    public int contentView() {
        return R.layout.frg_notice_read_class;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle bundle) {
        // If the arguments carry no params bean, noticeId and showType stay 0 and noticeData stays
        // null, so the screen acts as the unread view with no list and no counts.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            noticeId = paramsBean.getIntParam("noticeId", 0);
            showType = paramsBean.getIntParam("showType", 0);
            noticeData = (GardenNoticeClassResult.GardenNoticeClass) paramsBean.getObjectParam("noticeData", GardenNoticeClassResult.GardenNoticeClass.class);
        }
        listView = (ListView) findViewById(R.id.lv_read_list_data);
        haveDataLayout = (LinearLayout) findViewById(R.id.ll_have_data);
        noContentText = (TextView) findViewById(R.id.tv_no_content);
        noContentLayout = (LinearLayout) findViewById(R.id.ll_no_content);
        againRememberLayout = (LinearLayout) findViewById(R.id.ll_again_remember);
        againRememberButton = (Button) findViewById(R.id.btn_again_remember);
        // Both confirmation dialogs are created here so that requestAchieve's success callback can
        // show them directly.
        smsSuccessDialog = new CenterShowDialog(mContext, R.layout.dialog_sms_success, null);
        voiceSuccessDialog = new CenterShowDialog(mContext, R.layout.dialog_voice_success, null);

        initTipsView();

        adapter = new GardenClassAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The fragment is the click listener itself; onClick passes every click to the base class
        // first and then reacts only to this button's id.
        againRememberButton.setOnClickListener(this);
        //处理提示文本的显示与隐藏
        updateTipsVisibility();

        // Runs after updateTipsVisibility because for view 0 it overrides the tip visibility: the
        // whole tip bar is hidden unless the notice carries an SMS message.
        refreshReadData();
        if (showType == 0) {
            // Only the unread view asks for remind-again data, so rememberData stays null in the
            // other views and the button does nothing there.
            requestAgainRemember();
        }
    }

    /**
     * 再次提醒数据获取
     */
    private void requestAgainRemember() {
        // userId is left unset when no user is logged in; the notice id is always sent.
        NoticeAgainRememberRequest request = new NoticeAgainRememberRequest();
        if(App.getUserInfo() != null) {
            request.userId = App.getUserInfo().user_id;
        }
        request.noticeId = noticeId;
        RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_AGAIN_REMEMBER, request, NoticeAgainRememberResult.class, new ResponseCallback<NoticeAgainRememberResult>() {
            @Override
            public void onSuccess(NoticeAgainRememberResult result) throws Exception {
                // A null result leaves both the layout and rememberData untouched.
                if (result != null) {
                    rememberData = result.data;
                    // isShow == 1 is the server switch; with it on, the entry still needs at least
                    // one channel available and at least one unread member.
                    if (rememberData != null && rememberData.isShow == 1) {
                        if (rememberData.voiceAvailable == 0 && rememberData.smsAvailable == 0) {
                            //语音和短信都没有，不显示再次提醒
                            againRememberLayout.setVisibility(View.GONE);
                        } else {
                            //根据未读人数进行显示
                            if (noticeData != null) {
                                // Example: total 30, read 28 gives 2 unread, so the entry is
                                // shown; with read equal to total the result is 0 and the entry is
                                // hidden.
                                int unReadCount = noticeData.total - noticeData.read;
                                if (unReadCount > 0) {
                                    againRememberLayout.setVisibility(View.VISIBLE);
                                } else {
                                    againRememberLayout.setVisibility(View.GONE);
                                }
                            } else {
                                againRememberLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        //接口控制不显示
                        againRememberLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Errors are ignored, so rememberData stays null and a later tap on the button opens
            // nothing.
            @Override
            public void onError(int code, Object error) {
            }
        });
    }

    /**
     * 初始化提示文本
     */
    private void initTipsView() {
        tipsView = findViewById(R.id.ll_tips);
        readTipText = (TextView) findViewById(R.id.tv_read_tip);
        smsTipsText = (TextView) findViewById(R.id.tv_sms_send_tips);

        //修改文本颜色
        SpannableString swString = new SpannableString(getString(R.string.unread_tips));
        // Colours only the first three characters of the unread tip string, so that resource must
        // be at least three characters long or setSpan throws.
        swString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff8840)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        readTipText.setText(swString);
    }

    /**
     * 提示文本显示与隐藏
     */
    private void updateTipsVisibility() {
        // Same showType mapping as the empty texts: 0 shows only the SMS tip, 1 shows only the
        // read tip, any other value hides the whole tip bar.
        if (showType == 0) {
            tipsView.setVisibility(View.VISIBLE);
            readTipText.setVisibility(View.GONE);
            smsTipsText.setVisibility(View.VISIBLE);
        } else if (showType == 1) {
            tipsView.setVisibility(View.VISIBLE);
            readTipText.setVisibility(View.VISIBLE);
            smsTipsText.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the SMS tip for view 0, picks the empty state from the notice totals, then hands the
     * filtered class list and the view type to the adapter; nothing happens past the tip step when
     * noticeData is null.
     */
    private void refreshReadData() {
        if (showType == 0) {
            // smsTipsText gets the server message only when it is non-empty; otherwise the tip bar
            // set up by updateTipsVisibility is hidden again.
            if (noticeData != null && !TextUtils.isEmpty(noticeData.smsMsg)) {
                tipsView.setVisibility(View.VISIBLE);
                readTipText.setVisibility(View.GONE);
                smsTipsText.setVisibility(View.VISIBLE);
                smsTipsText.setText(noticeData.smsMsg);
            } else {
                tipsView.setVisibility(View.GONE);
            }
        }

        if (noticeData != null) {
            int total = noticeData.total;
            int read = noticeData.read;
            // Unread is derived as total minus read, for example 12 − 9 = 3.
            int unRead = total - read;
            int joined = noticeData.join;
            //检查是否为空集合
            if (showType == 0) {
                if (unRead <= 0) {
                    updateEmptyView(true);
                } else {
                    updateEmptyView(false);
                }
            } else if (showType == 1) {
                if (read <= 0) {
                    updateEmptyView(true);
                } else {
                    updateEmptyView(false);
                }
            } else {
                if (joined <= 0) {
                    updateEmptyView(true);
                } else {
                    updateEmptyView(false);
                }
            }
            // A null item list is allowed; filterItems then returns an empty list and the adapter
            // shows no rows.
            List<GardenNoticeClassResult.GardenClassItem> item = noticeData.item;
            //过滤班级数据
            List<GardenNoticeClassResult.GardenClassItem> classItemList = filterItems(item);
            adapter.setClasses(classItemList);
            adapter.setType(showType);
        }
    }

    /**
     * 更新空数据展示页面
     */
    private void updateEmptyView(boolean isEmpty) {
        // The empty panel only overlays; haveDataLayout is never toggled here, and the message
        // text depends on showType.
        if (isEmpty) {
            noContentLayout.setVisibility(View.VISIBLE);
            if (showType == 0) {
                noContentText.setText("真棒\n所有人都读过了！");
            } else if (showType == 1) {
                noContentText.setText("暂无人已读哦~");
            } else {
                noContentText.setText("暂无人参加哦~");
            }
        } else {
            noContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 过滤班级数据
     */
    private List<GardenNoticeClassResult.GardenClassItem> filterItems(List<GardenNoticeClassResult.GardenClassItem> item) {
        // Always returns a new list of copies, never the input list, and it is empty for null
        // input.
        List<GardenNoticeClassResult.GardenClassItem> classItemList = new ArrayList<>();
        if (item != null) {
            //去除无效的班级信息
            if (showType == 0) {
                //去除未读人数为0的数据
                for (int i = 0; i < item.size(); i++) {
                    // GardenClassItem is an inner, non-static class, so a throwaway outer
                    // GardenNoticeClassResult is needed to build each copy with outer.new.
                    GardenNoticeClassResult gardenNoticeClassResult = new GardenNoticeClassResult();
                    GardenNoticeClassResult.GardenClassItem classItem = gardenNoticeClassResult.new GardenClassItem();
                    // A class is kept if either parents or teachers have unread members, for
                    // example 20 parents with 18 read gives 2 and the class stays even when every
                    // teacher has read.
                    int unReadParent = item.get(i).classParentsCount - item.get(i).classPatentsRead;
                    int unReadTeacher = item.get(i).classTeacherCount - item.get(i).classTeacherRead;
                    if (unReadParent > 0 || unReadTeacher > 0) {
                        classItem.classId = item.get(i).classId;
                        classItem.className = item.get(i).className;
                        classItem.classCount = item.get(i).classCount;
                        classItem.classRead = item.get(i).classRead;
                        classItem.classTeacherCount = item.get(i).classTeacherCount;
                        classItem.classTeacherRead = item.get(i).classTeacherRead;
                        classItem.classParentsCount = item.get(i).classParentsCount;
                        classItem.classPatentsRead = item.get(i).classPatentsRead;
                        // The copies in this view and the read view do not take classJoinNum, so
                        // the adapter sees that field at its default there.
                        classItemList.add(classItem);
                    }
                }
            } else if (showType == 1) {
                for (int i = 0; i < item.size(); i++) {
                    GardenNoticeClassResult gardenNoticeClassResult = new GardenNoticeClassResult();
                    GardenNoticeClassResult.GardenClassItem classItem = gardenNoticeClassResult.new GardenClassItem();
                    int parentRead = item.get(i).classPatentsRead;
                    int tearcherRead = item.get(i).classTeacherRead;
                    // A class is kept if at least one parent or one teacher has read the notice.
                    if (parentRead > 0 || tearcherRead > 0) {
                        classItem.classId = item.get(i).classId;
                        classItem.className = item.get(i).className;
                        classItem.classCount = item.get(i).classCount;
                        classItem.classRead = item.get(i).classRead;
                        classItem.classTeacherCount = item.get(i).classTeacherCount;
                        classItem.classTeacherRead = item.get(i).classTeacherRead;
                        classItem.classParentsCount = item.get(i).classParentsCount;
                        classItem.classPatentsRead = item.get(i).classPatentsRead;
                        classItemList.add(classItem);
                    }
                }
            } else {
                for (int i = 0; i < item.size(); i++) {
                    GardenNoticeClassResult gardenNoticeClassResult = new GardenNoticeClassResult();
                    GardenNoticeClassResult.GardenClassItem classItem = gardenNoticeClassResult.new GardenClassItem();
                    int joinNum = item.get(i).classJoinNum;
                    // Only in this view is classJoinNum copied, since it is the count the adapter
                    // needs for participants.
                    if (joinNum > 0) {
                        classItem.classId = item.get(i).classId;
                        classItem.className = item.get(i).className;
                        classItem.classCount = item.get(i).classCount;
                        classItem.classRead = item.get(i).classRead;
                        classItem.classTeacherCount = item.get(i).classTeacherCount;
                        classItem.classTeacherRead = item.get(i).classTeacherRead;
                        classItem.classParentsCount = item.get(i).classParentsCount;
                        classItem.classPatentsRead = item.get(i).classPatentsRead;
                        classItem.classJoinNum = item.get(i).classJoinNum;
                        classItemList.add(classItem);
                    }
                }
            }
        }
        return classItemList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's filtered list, not noticeData.item, so row positions
        // differ from the raw item order.
        GardenNoticeClassResult.GardenClassItem classItem = adapter.getClassItem(position);
        if (classItem != null) {
            int classID = classItem.classId;
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("classId", classID);
            bundleParamsBean.addParam("noticeId", noticeId);
            bundleParamsBean.addParam("showType", showType);
            // The detail screen receives the same showType, so it opens in the matching unread,
            // read or joined view.
            ActivityNavigator.startActivityWithParams(mContext, NopticeReadClassDetailStatusFrg.class, bundleParamsBean);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_again_remember) {
            // Ignores taps that come too soon after the last one so that a double tap cannot open
            // the dialog or send a request twice.
            if (ClickDebouncer.isRapidClick()) {
                return;
            }
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(),"再次提醒","已读未读详情汇总");

            // Nothing opens until requestAgainRemember has succeeded with data.
            if (rememberData != null) {
                if (rememberDialog == null) {
                    // Option 0 sends achieve type 2 and any other option sends type 1; each branch
                    // also records its own tracking event first.
                    rememberDialog = new RememberDialog(mContext, rememberData, new RememberDialog.OnSelectListener() {
                        @Override
                        public void onSelect(int type) {
                            rememberDialog.dismissDialog();
                            if (type == 0) {
                                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(),"语音电话提醒","已读未读详情汇总");
                                requestAchieve(2);
                            } else {
                                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(),"短信提醒","已读未读详情汇总");
                                requestAchieve(1);
                            }
                        }
                    });
                }
                // Checking isVisible keeps a second tap from adding the same dialog again under
                // the "remember" tag.
                if (!rememberDialog.isVisible()) {
                    rememberDialog.showDialog(getChildFragmentManager(), "remember");
                }

            }
        }
    }

    /**
     * 达成接口
     */
    private void requestAchieve(final int type) {
        NoticeAchieveRequest request = new NoticeAchieveRequest();
        request.type = type;
        request.schoolId = App.getUserInfo().school_id;
        request.noticeId = noticeId;
        RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_ACHIEVE, request, NoticeAchieveResult.class, new ResponseCallback<NoticeAchieveResult>() {
            @Override
            public void onSuccess(NoticeAchieveResult result) throws Exception {
                // Type 1 is the SMS channel and any other type is voice, matching the values
                // chosen in onClick.
                if (type == 1) {
                    //短信提醒
                    rememberData.smsAvailable = 0;
                    rememberDialog.updateData(rememberData);
                    smsSuccessDialog.showDialog(getChildFragmentManager(), "sms");
                    //3秒后消失
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smsSuccessDialog.dismissDialog();
                        }
                    }, 3000);

                    //如果语音提醒和短信提醒都不能点击
                    if (rememberData.smsAvailable == 0 && rememberData.voiceAvailable == 0) {
                        againRememberLayout.setVisibility(View.GONE);
                    }


                } else {
                    //语音提醒
                    rememberData.voiceAvailable = 0;
                    rememberDialog.updateData(rememberData);
                    voiceSuccessDialog.showDialog(getChildFragmentManager(), "voice");
                    //3秒后消失
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            voiceSuccessDialog.dismissDialog();
                        }
                    }, 3000);

                    //如果语音提醒和短信提醒都不能点击
                    if (rememberData.smsAvailable == 0 && rememberData.voiceAvailable == 0) {
                        againRememberLayout.setVisibility(View.GONE);
                    }

                }

            }

            // Failures are ignored and availability is not changed, so the same channel stays
            // selectable for another try.
            @Override
            public void onError(int code, Object error) {

            }
        });
    }
}
