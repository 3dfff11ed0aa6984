package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.RangeAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.gardennotice.SMRangeRequest;
import net.torritra.wisdomtree.core.bean.gardennotice.SMRangeResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 选择查看范围页面
 */
public class TeRangeChooseAct extends BaseFragAct {
    /**
     * 1 means teachers and students, 2 only students, 3 anything else, including teachers only;
     * collectChecked sets it.
     */
    private int checkedType = 1;//查看范围的类型
    private String checkedClassIds = "";
    private String checkedUsersJson;    //用户组成的json字符串
    private Gson jsonParser;
    private List<SMRangeResult.Member> checkedMembers;//已点击选中要统计的人员
    private List<SMRangeResult.Range> ranges;//所有的班级成员
    private ExpandableListView rangeListView; //班级和成员的列表
    private RangeAdapter rangeAdapter;//班级和成员的列表适配器
    private String className;   //班级名称
    private int totalMemberCount;     //人员总数量
    /**
     * 1 when every member is checked, else 0; set only by buildCheckedText.
     */
    private int allMemberFlag;

    @Override
    public int getLayoutId() {
        return R.layout.act_te_notice_range;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithIcons(getResources().getString(R.string.sm_choose), R.drawable.icon_back, R.drawable.icon_done);
        onTapExit();
        loadRanges();

    }

    /**
     * Despite its name, this binds the list and adapter; it must run before loadRanges, which uses
     * the adapter.
     */
    private void onTapExit() {
        rangeListView = (ExpandableListView) findViewById(R.id.notice_range_ex_list);
        rangeAdapter = new RangeAdapter(this);
        rangeListView.setAdapter(rangeAdapter);
        rangeListView.setOnGroupClickListener(rangeAdapter);
        rangeListView.setOnChildClickListener(rangeAdapter);
    }

    /**
     * 获取范围数据
     */
    private void loadRanges() {
        String usersJson = getIntent().getStringExtra("KEY_CHECKED_USERS");

        jsonParser = new Gson();
        // The caller's previously checked members; this stays null when no JSON extra was passed.
        checkedMembers = jsonParser.fromJson(usersJson,
                new TypeToken<ArrayList<SMRangeResult.Member>>() {
                }.getType());

        ranges = new ArrayList<SMRangeResult.Range>();
        // Cached ranges are shown first; the network is asked only when the cache is missing or
        // empty.
        ranges = (List) CacheUtils.readObject(context,
                SmPublishNoticeJavaAct.getRangeCacheKey(),
                new TypeToken<ArrayList<SMRangeResult.Range>>() {
                }.getType());
        if (ranges != null && ranges.size() > 0) {
            showRanges(ranges);
        } else {
            requestRanges();
        }
    }

    private void requestRanges() {
        SMRangeRequest request = new SMRangeRequest();
        request.userId = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.role = App.getAppType();

        RequestManager.getInstance().request(TeRangeChooseAct.this, ApiUrls.SM_NOTICE_RANGE, request,
                SMRangeResult.class, new ResponseCallback<SMRangeResult>() {
                    @Override
                    public void onSuccess(SMRangeResult rangeResult) throws Exception {
                        if (rangeResult != null) {
                            // rangeData may be null, and showRanges would then fail on size(); the
                            // cache is saved after the ranges are shown.
                            final List<SMRangeResult.Range> ranges = rangeResult.data;
                            showRanges(ranges);
                            CacheUtils.saveObject(context, SmPublishNoticeJavaAct.getRangeCacheKey(), ranges);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object error) {
                    }
                });
    }

    private void showRanges(List<SMRangeResult.Range> ranges) {
        // Resets all check flags to true, so with no earlier selection everyone starts checked.
        SMRangeResult.resetCheckStatus(ranges, true);
        this.ranges = ranges;
        rangeAdapter.setRanges(this.ranges);

        for (int i = 0; i < this.ranges.size(); i++) {
            rangeListView.expandGroup(i);
        }
        // Members are counted before the earlier selection is applied, because the count is the
        // total, not the checked number.
        countMembers();
        applyCheckedState();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_left) {
            onBackPressed();

        } else if (i == R.id.btn_right) {
            collectChecked();

            // Confirm refuses an empty selection and stays on the page.
            if (checkedMembers == null || checkedMembers.size() == 0) {
                Toast.makeText(context, "请选择", Toast.LENGTH_SHORT).show();
            } else {
                Intent data = new Intent();
                data.putExtra("KEY_CHECKED_TYPE", checkedType);
                data.putExtra("KEY_CHECKED_TEXT", buildCheckedText());
                data.putExtra("KEY_CHECKED_CLASS", checkedClassIds);
                data.putExtra("KEY_CHECKED_USERS", checkedUsersJson);
                data.putExtra("KEY_ALL_MEMBER", allMemberFlag);
                setResult(RESULT_OK, data);
                finish();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back still returns RESULT_OK with the current selection, but without the type, text or
        // class extras.
        collectChecked();
        Intent data = new Intent();
        data.putExtra("KEY_CHECKED_USERS", checkedUsersJson);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 应用选中状态
     */
    private void applyCheckedState() {
        // With no earlier selection, the all-checked state from showRanges is kept.
        if (checkedMembers == null || checkedMembers.size() == 0) {

        } else {
            SMRangeResult.resetCheckStatus(ranges, false);
            for (int i = 0; i < ranges.size(); i++) {
                SMRangeResult.Range range = ranges.get(i);
                for (int j = 0; j < checkedMembers.size(); j++) {
                    SMRangeResult.Member member = checkedMembers.get(j);
                    // indexOf depends on Member.equals to match a cached member with the one
                    // parsed from the caller's JSON.
                    int pos = range.getShowData().indexOf(member);
                    if (pos >= 0) {
                        SMRangeResult.Member tmp = range.getMember(pos);
                        tmp.isChecked = member.isChecked;
                        range.isChecked = true;
                    }
                }
            }
            rangeAdapter.setRanges(ranges);
        }
    }

    /**
     * 计算成员数量
     */
    private void countMembers() {
        for (int i = 0; i < ranges.size(); i++) {
            SMRangeResult.Range range = ranges.get(i);
            totalMemberCount += range.getMemberCount();
            className = range.className;
        }
    }

    /*
    * 确定发布范围
    * */
    private void collectChecked() {
        boolean hasTeacher = false;
        boolean hasStudent = false;
        StringBuilder classIds = new StringBuilder();
        int size = 0;
        checkedMembers = new ArrayList<SMRangeResult.Member>();
        if (ranges != null) {
            for (int i = 0; i < ranges.size(); i++) {
                SMRangeResult.Range range = ranges.get(i);
                size = range.getMemberCount();
                for (int j = 0; j < size; j++) {
                    SMRangeResult.Member member = range.getMember(j);
                    if (member.isChecked) {
                        member.classId = range.classId;
                        checkedMembers.add(member);
                        if (member.type == 1) {
                            hasTeacher = true;
                        } else if (member.type == 2) {
                            hasStudent = true;
                        }
                    }
                }
                if (range.isChecked) {
                    classIds.append(range.classId).append(",");
                }
            }
            checkedUsersJson = jsonParser.toJson(checkedMembers);
            // Drops the trailing comma: "3,5," becomes "3,5".
            if (classIds.length() > 0) {
                classIds.deleteCharAt(classIds.length() - 1);
            }
            checkedClassIds = classIds.toString();
            if (hasTeacher && hasStudent) {
                checkedType = 1;
            } else if (hasStudent) {
                checkedType = 2;
            } else {
                checkedType = 3;
            }
        }
    }

    /**
     * 重新拼接显示发送范围
     */
    private String buildCheckedText() {
        StringBuilder text = new StringBuilder("");
        // Also sets allMemberFlag, so this must run after collectChecked and before the flag is
        // put into the result.
        int checkedTotal = checkedMembers.size();//要发布的人数

        if (checkedTotal <= 0) {
            return "";
        }

        // For example, 12 checked out of 30 gives "<class>部分人(12/30)".
        if (checkedTotal == totalMemberCount) {//如果班级所有人都被选中
            allMemberFlag = 1;
            text.append(className).append("全体");
        } else {
            allMemberFlag = 0;
            text.append(className)
                    .append("部分人")
                    .append("(").append(checkedTotal).append("/").append(totalMemberCount).append(")");
        }

        return text.toString();
    }

    public static void start(Activity activity, String checkedUsers, int RequestCode) {
        Intent intent = new Intent(activity, TeRangeChooseAct.class);
        intent.putExtra("KEY_CHECKED_USERS", checkedUsers);
        activity.startActivityForResult(intent, RequestCode);
    }
}
