package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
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
import net.torritra.wisdomtree.core.bean.gardennotice.SMRangeResult.Range;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 通知发布范围选择页
 */
public class SMRangeChooseAct extends BaseFragAct implements RangeAdapter.OnRangeChangeListener
{
	/**
	 * Per-tab state for the three audience tabs; index 0 is teachers and parents, 1 teachers only,
	 * 2 parents only, matching group_01..group_03 in the layout.
	 */
	class RangeGroup
	{
		public String text;
		public boolean clickable;
		public boolean checked;
		public int checkedCount;
		public int totalCount;

		public void toggle()
		{
			checked = !checked;
		}
	}

	/**
	 * 1 means both teachers and parents, 2 parents only, 3 anything else; collectSelection
	 * recomputes it from the checked members.
	 */
	private int selectedType = 1;//选择的类型
    /**
     * Set by buildSummaryText: 1 when the checked count equals the current tab's total, otherwise
     * 0.
     */
    private int allMember;

    private ExpandableListView expandableList;
    private List<RangeGroup> groups;
    private RangeAdapter adapter;
    /**
     * -1 means no tab is selected yet, so the first selectGroup call always runs even for tab 0.
     */
    private int curGroupId = -1;

    private List<SMRangeResult.Member> checkedMembers;
    private List<SMRangeResult.Range> ranges, shownRanges;
    private String checkedClasses = "";

    private String checkedUsers;

    private Gson gson;

    private CheckBox checkGroup01, checkGroup02, checkGroup03;
	private TextView titleGroup01, titleGroup02, titleGroup03, numGroup01, numGroup02, numGroup03;
	private ImageView arrowGroup01, arrowGroup02, arrowGroup03;
	private FrameLayout container01, container02, container03;

    @Override
    public int getLayoutId()
    {
        return R.layout.act_sm_notice_range;
    }

    @Override
	public boolean hasTitleBar() {
		return true;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithIcons(getResources().getString(R.string.sm_choose), R.drawable.icon_back, R.drawable.icon_done);
        initViews();
        loadData();
    }

    private void initViews() {
		// path 1
		View group01 = findViewById(R.id.group_01);
		checkGroup01 = (CheckBox) findViewById(R.id.group_01_check);
		titleGroup01 = (TextView) findViewById(R.id.group_01_title);
		numGroup01 = (TextView) findViewById(R.id.group_01_num);
		arrowGroup01 = (ImageView) findViewById(R.id.group_01_arrow);
		container01 = (FrameLayout) findViewById(R.id.container_01);

		// path 2
		View group02 = findViewById(R.id.group_02);
		checkGroup02 = (CheckBox) findViewById(R.id.group_02_check);
		titleGroup02 = (TextView) findViewById(R.id.group_02_title);
		numGroup02 = (TextView) findViewById(R.id.group_02_num);
		arrowGroup02 = (ImageView) findViewById(R.id.group_02_arrow);
		container02 = (FrameLayout) findViewById(R.id.container_02);

		// path 3
		View group03 = findViewById(R.id.group_03);
		checkGroup03 = (CheckBox) findViewById(R.id.group_03_check);
		titleGroup03 = (TextView) findViewById(R.id.group_03_title);
		numGroup03 = (TextView) findViewById(R.id.group_03_num);
		arrowGroup03 = (ImageView) findViewById(R.id.group_03_arrow);
		container03 = (FrameLayout) findViewById(R.id.container_03);

		// listeners
		group01.setOnClickListener(this);
		group02.setOnClickListener(this);
		group03.setOnClickListener(this);

		checkGroup01.setOnClickListener(this);
		checkGroup02.setOnClickListener(this);
		checkGroup03.setOnClickListener(this);

        // expand list adapter
        expandableList = (ExpandableListView) View.inflate(this, R.layout.sm_range_expand, null);

        adapter = new RangeAdapter(this);
        adapter.setOnRangeChangeListener(this);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupClickListener(adapter);
        expandableList.setOnChildClickListener(adapter);
    }

    /**
     * initGroups must run first, because showRanges, countMembers and selectGroup index into
     * groups.
     */
    private void loadData() {
        initGroups();
        
        Intent intent = getIntent();
        String users = intent.getStringExtra("KEY_CHECKED_USERS");

        gson = new Gson();
        // The incoming selection is passed as JSON. A missing extra leaves checkedMembers null,
        // and restoreChecked then skips restoring.
        checkedMembers = gson.fromJson(users, new TypeToken<ArrayList<SMRangeResult.Member>>() {}.getType());
        shownRanges = new ArrayList<SMRangeResult.Range>();

        ranges = (List<Range>) CacheUtils.readObject(context, SmPublishNoticeJavaAct.getRangeCacheKey(),
                new TypeToken<ArrayList<Range>>() {}.getType());

        // Cached ranges are used when present, so the request runs only when the cache is empty or
        // missing.
        if (ranges != null && ranges.size() > 0) {
            showRanges(ranges);
        } else {
            requestRanges();
        }
	}

    private void requestRanges() {
        SMRangeRequest params = new SMRangeRequest();
        params.userId = App.getUserInfo().user_id;
        params.schoolId = App.getUserInfo().school_id;
        params.classId = 0;
        params.role = App.getAppType();

        RequestManager.getInstance().request(this,
                ApiUrls.SM_RANGE,
                params,
                SMRangeResult.class,
                new ResponseCallback<SMRangeResult>() {

                    @Override
                    public void onError(int statusCode, Object obj) {
                    }

                    @Override
                    public void onSuccess(SMRangeResult bean) throws Exception {
                        // Only a non-null response is shown and cached. An error leaves the list
                        // empty without any message.
                        if (bean != null) {
                            List<Range> ranges = bean.data;

                            showRanges(ranges);
                            CacheUtils.saveObject(context, SmPublishNoticeJavaAct.getRangeCacheKey(), ranges);
                        }
                    }
                });
    }

    /**
     * The tab id from the launching intent defaults to 0. selectGroup rebuilds shownRanges for
     * that tab, so the addAll just before it is replaced there.
     */
    private void showRanges(List<Range> ranges) {
        Intent intent = getIntent();
        int groupId = intent.getIntExtra("KEY_CUR_GROUP_ID", 0);

        // Everything is marked checked first, and restoreChecked then narrows it to the passed-in
        // selection when one exists.
        SMRangeResult.resetCheckStatus(ranges, true);

        this.ranges = ranges;
        countMembers();
        shownRanges.addAll(this.ranges);
        adapter.setRanges(shownRanges);

        // This must come before restoreChecked so that the saved selection is matched against the
        // filtered list of the chosen tab.
        selectGroup(groupId);
        restoreChecked();
    }
    
    private void initGroups() {
        groups = new ArrayList<SMRangeChooseAct.RangeGroup>();

        RangeGroup group01 = new RangeGroup();
        group01.text = getString(R.string.teacher_and_parent);

        RangeGroup group02 = new RangeGroup();
        group02.text = getString(R.string.only_teacher);

        RangeGroup group03 = new RangeGroup();
        group03.text = getString(R.string.only_parent);

        groups.add(group01);
        groups.add(group02);
        groups.add(group03);

		for (int i = 0; i < groups.size(); i++) {
			RangeGroup group = groups.get(i);
			switch (i) {
			case 0:
				titleGroup01.setText(group.text);
				break;
			case 1:
				titleGroup02.setText(group.text);
				break;
			case 2:
				titleGroup03.setText(group.text);
				break;
			default:
				break;
			}
		}
    }

    private void selectGroup(int groupId) {
		// Reselecting the current tab does nothing, so its checked state is kept.
		if (curGroupId != groupId) {
			curGroupId = groupId;
			for (int i = 0; i < groups.size(); i++) {
				RangeGroup group = groups.get(i);
				if (groupId == i) {
					group.checked = true;
					group.clickable = true;
					// The selected tab starts as fully checked. The other tabs show 0 and cannot
					// be clicked.
					group.checkedCount = group.totalCount;
				} else {
					group.checked = false;
					group.clickable = false;
					group.checkedCount = 0;
				}
			}
			filterRanges(groupId);
			refreshGroupViews();
		}
    }

    /**
     * Tab 0 counts teachers plus children, tab 1 teachers and tab 2 children. For example, two
     * classes with 3 teachers and 20 children give 23, 6 and 40.
     */
    private void countMembers() {
        if (ranges != null) {
            RangeGroup group01 = groups.get(0);
            group01.totalCount = 0;

            RangeGroup group02 = groups.get(1);
            group02.totalCount = 0;

            RangeGroup group03 = groups.get(2);
            group03.totalCount = 0;

            for (int i = 0; i < ranges.size(); i++) {
                Range range = ranges.get(i);
                group01.totalCount += range.child.size();
                group01.totalCount += range.teacher.size();
                group02.totalCount += range.teacher.size();
                group03.totalCount += range.child.size();
            }
        }
    }

    /**
     * Only the current tab is recounted, from the members shown in the list.
     */
    private void countChecked() {
        if (shownRanges != null && curGroupId >= 0) {
            RangeGroup group = groups.get(curGroupId);
            group.checkedCount = 0;

            for (int i = 0; i < shownRanges.size(); i++) {
                Range range = shownRanges.get(i);
                for (int j = 0; j < range.getMemberCount(); j++) {
                	SMRangeResult.Member member = range.getMember(j);
                    if (member.isChecked) group.checkedCount++;
                }
            }
        }
    }

    private void refreshGroupViews() {
    	for (int i = 0; i < groups.size(); i++) {
    		RangeGroup group = groups.get(i);
    		CheckBox check = checkGroup01;
			TextView title = titleGroup01;
			ImageView arrow = arrowGroup01;
    		switch (i) {
			case 0:
				check = checkGroup01;
				title = numGroup01;
				arrow = arrowGroup01;
				break;
			case 1:
				check = checkGroup02;
				title = numGroup02;
				arrow = arrowGroup02;
				break;
			case 2:
				check = checkGroup03;
				title = numGroup03;
				arrow = arrowGroup03;
				break;
			default:
				break;
			}
    		// A tab's checkbox follows its count, so it is ticked when at least one member is
    		// checked.
    		if (group.checkedCount > 0) {
    			group.checked = true;
    		} else {
    			group.checked = false;
    		}
    		check.setChecked(group.checked);
    		check.setClickable(group.clickable);
    		title.setText(String.format(getString(R.string.format_checked_num), group.checkedCount, 
    				group.totalCount));
    		arrow.setImageResource(group.clickable ? R.drawable.icon_recipe_range_expend
					: R.drawable.icon_recipe_range_droplist);
		}
    	// The shared list moves under the current tab's container each refresh.
    	attachListToContainer(curGroupId);
    }
    
    private void attachListToContainer(int groupId) {
    	// The list can have only one parent, so it is detached first. removeAllViews clears the
    	// whole old container, which holds only this list.
    	if (expandableList.getParent() != null) {
			((ViewGroup) expandableList.getParent()).removeAllViews();
		}
    	// With curGroupId -1 the defaults show container01 without any list added to it.
    	int visibilityOne = View.VISIBLE, 
    			visibilityTwo = View.GONE, 
    			visibilityThree = View.GONE;
		switch (groupId) {
		case 0:
			container01.addView(expandableList);
			visibilityOne = View.VISIBLE;
			visibilityTwo = View.GONE;
			visibilityThree = View.GONE;
			break;
		case 1:
			container02.addView(expandableList);
			visibilityOne = View.GONE;
			visibilityTwo = View.VISIBLE;
			visibilityThree = View.GONE;
			break;
		case 2:
			container03.addView(expandableList);
			visibilityOne = View.GONE;
			visibilityTwo = View.GONE;
			visibilityThree = View.VISIBLE;
			break;
		default:
			break;
		}
		container01.setVisibility(visibilityOne);
		container02.setVisibility(visibilityTwo);
		container03.setVisibility(visibilityThree);
    }

    /**
     * Each range's visible members are rebuilt for the tab. Ranges with no members are dropped
     * from the list.
     */
    private void filterRanges(int groupId) {
        if (this.ranges != null) {
            shownRanges = new ArrayList<SMRangeResult.Range>();
            shownRanges.addAll(this.ranges);

            // The class filter applies only on the parents tab. There, ranges whose classId is 0
            // or less are removed. On the other tabs, -2 leaves any classId above -2 in place.
            int childNum = -2;

            for (int i = 0; i < shownRanges.size(); i++) {
                Range range = shownRanges.get(i);
                // A null show list presumably means all members are shown, as in tab 0.
                range.setShowData(null);

                switch (groupId) {
                    case 0:
                        break;
                    case 1:
                        range.setShowData(range.teacher);
                        break;
                    case 2:
                        range.setShowData(range.child);
                        childNum = 0;
                        break;
                    default:
                        break;
                }

                range.totalNum = range.getMemberCount();
                
                if(range.classId <= childNum||range.totalNum==0)
                {
                	shownRanges.remove(i);
                	// The index steps back so the element shifted into slot i is not skipped.
                	i--;
                }
            }

            // Switching tabs selects everyone visible and collapses all groups.
            SMRangeResult.resetCheckStatus(shownRanges, true);

            for (int i = 0; i < shownRanges.size(); i++) {
                expandableList.collapseGroup(i);
            }
            adapter.setRanges(shownRanges);
        }
    }

    private void restoreChecked() {
        if (checkedMembers != null && checkedMembers.size() != 0) {
            // Everything is unchecked first, so only members found in the saved list end up
            // checked.
            SMRangeResult.resetCheckStatus(shownRanges, false);
            for (int i = 0; i < shownRanges.size(); i++) {
                Range range = shownRanges.get(i);

                for (int j = 0; j < checkedMembers.size(); j++) {
                    SMRangeResult.Member member = checkedMembers.get(j);

                    // The match relies on Member.equals. Any match also marks the whole range as
                    // checked.
                    int index = range.getShowData().indexOf(member);
                    if (index >= 0) {
                        SMRangeResult.Member m = range.getMember(index);
                        m.isChecked = member.isChecked;

                        range.isChecked = true;
                    }
                }
            }

            adapter.setRanges(shownRanges);
        }
    }

    @Override 
	public void onClick(View v) 
	{
		int id = v.getId();
		if (id == R.id.btn_left) 
		{
			onBackPressed();
		}
		else if (id == R.id.btn_right) 
		{
			collectSelection();

			// Confirming with nothing selected shows a toast and keeps the screen open.
			if (checkedMembers != null && checkedMembers.size() != 0) {
                Intent ret = new Intent();
                ret.putExtra("KEY_CHECKED_TYPE", selectedType);
                ret.putExtra("KEY_CUR_GROUP_ID", curGroupId);
                ret.putExtra("KEY_CHECKED_TEXT", buildSummaryText());
                ret.putExtra("KEY_CHECKED_CLASS", checkedClasses);
                ret.putExtra("KEY_CHECKED_USERS", checkedUsers);
                ret.putExtra("KEY_ALL_MEMBER", allMember);

                setResult(Activity.RESULT_OK, ret);
                finish();
			} else {
                Toast.makeText(context, "请选择", Toast.LENGTH_SHORT).show();
            }
		}
		else if (id == R.id.group_01) 
		{
            selectGroup(0);
		}
		else if (id == R.id.group_02) 
		{
			selectGroup(1);
		}
		else if (id == R.id.group_03) 
		{
			selectGroup(2);
		} 
		else if (id == R.id.group_01_check) 
		{
            toggleGroupCheck(0);
		} 
		else if (id == R.id.group_02_check) 
		{
            toggleGroupCheck(1);
		}
		else if (id == R.id.group_03_check) 
		{
            toggleGroupCheck(2);
		}
	}

    private void toggleGroupCheck(int groupId) {
        RangeGroup group = groups.get(groupId);
        group.toggle();

        // Tab-level toggling applies only to the ranges shown in the current tab.
        SMRangeResult.resetCheckStatus(shownRanges, group.checked);
        adapter.notifyDataSetChanged();
    }

    /**
     * Back still returns RESULT_OK with the current selection, but without the summary extras, so
     * the caller keeps the range confirmed before.
     */
    @Override
    public void onBackPressed() {
        collectSelection();

        Intent ret = new Intent();
        ret.putExtra("KEY_CUR_GROUP_ID", curGroupId);
        ret.putExtra("KEY_CHECKED_USERS", checkedUsers);

        setResult(Activity.RESULT_OK, ret);
        finish();
    }

    /**
     * This rebuilds checkedMembers and the comma-separated class ids from the visible list. For
     * example, classes 5 and 7 give "5,7".
     */
    private void collectSelection() {
        StringBuilder classIdBuilder = new StringBuilder();
        checkedMembers = new ArrayList<SMRangeResult.Member>();
        if (shownRanges != null) {
            boolean hasTeacher = false, hasParent = false;

            for (int i = 0; i < shownRanges.size(); i++) {
                Range range = shownRanges.get(i);

                for (int j = 0; j < range.getMemberCount(); j++) {
                	SMRangeResult.Member member = range.getMember(j);
                    if (member.isChecked) {
                        // Each member is stamped with its range's class so the caller receives it.
                        member.classId = range.classId;
                        checkedMembers.add(member);

                        if (member.type == 1) {
                            hasTeacher = true;
                        } else if (member.type == 2) {
                            hasParent = true;
                        }
                    }
                }

                if (range.isChecked) {
                    classIdBuilder.append(range.classId).append(",");
                }
            }

            checkedUsers = gson.toJson(checkedMembers);

            if (classIdBuilder.length() > 0) {
                classIdBuilder.deleteCharAt(classIdBuilder.length() - 1);
            }
            checkedClasses = classIdBuilder.toString();

            if (hasTeacher && hasParent) {
                selectedType = 1;
            } else if (hasParent) {
                selectedType = 2;
            } else {
                selectedType = 3;
            }
        }
    }

    /**
     * The summary compares against tab 0's total. For example, 12 checked out of 40 gives
     * "幼儿园部分人(12/40)".
     */
    private String buildSummaryText() {
        int checkedTotal = checkedMembers.size();

        // is all members
        if (checkedTotal == groups.get(curGroupId).totalCount) {
            allMember = 1;
        } else {
            allMember = 0;
        }

        StringBuilder ret = new StringBuilder("");
        int countAll = groups.get(0).totalCount;

        if (checkedTotal == countAll) {
            ret.append("幼儿园全体");
        } else {
            ret.append("幼儿园部分人").append("(").append(checkedTotal).append("/").append(countAll).append(")");
        }

        return ret.toString();
    }

    public static void startForResult(Activity act, int groupId, String checkedUsers, int requestCode) {
        Intent intent = new Intent(act, SMRangeChooseAct.class);
        intent.putExtra("KEY_CUR_GROUP_ID", groupId);
        intent.putExtra("KEY_CHECKED_USERS", checkedUsers);

        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 勾选变化时重算当前页的已选人数并刷新三个分组的勾选和人数
     */
    @Override
    public void onDataChanged() {
        countChecked();
        refreshGroupViews();
    }
}
