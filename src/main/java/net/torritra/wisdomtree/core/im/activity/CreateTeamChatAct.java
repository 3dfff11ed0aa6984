package net.torritra.wisdomtree.core.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wangyilibrary.bean.ZHSuserinfo;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.im.ChatNavigator;
import net.torritra.wisdomtree.core.im.adapter.PersonnelListAdapter;
import net.torritra.wisdomtree.core.im.adapter.MemberSelectAdapter;
import net.torritra.wisdomtree.core.im.bean.AddOrDelPersonRequest;
import net.torritra.wisdomtree.core.im.bean.CreateTeamChatRequest;
import net.torritra.wisdomtree.core.im.bean.CreateTeamChatResult;
import net.torritra.wisdomtree.core.im.bean.IMUserInfo;
import net.torritra.wisdomtree.core.im.bean.PersonnelListRequest;
import net.torritra.wisdomtree.core.im.bean.PersonnelListResult;
import net.torritra.wisdomtree.core.im.bean.PersonnelListResult.ClassInfo;
import net.torritra.wisdomtree.core.im.bean.UpdateResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Contact picker for creating a team chat (mode 0) or adding members to an existing team (mode 1);
 * selectedUsers holds the picked users and drives the confirm button label.
 */
public class CreateTeamChatAct extends BaseFragAct implements PersonnelListAdapter.OnCheckChangeListener {

	private ExpandableListView contactList;

	private EditText searchInput;
	private PersonnelListAdapter contactAdapter = null;
	private LinearLayout no_content_show;
	private TextView tv_no_content;
	private List<ClassInfo> classList = new ArrayList<ClassInfo>();
	/**
	 * Holds the same IMUserInfo objects as classList, so flag changes made through either list are
	 * seen by both.
	 */
	private List<IMUserInfo> selectedUsers = new ArrayList<IMUserInfo>();
	protected BundleParamsBean bundleParams;
	private int mode; // 0:创建群聊 1：添加群成员
	private LinearLayout ll_search;
	/**
	 * Flat copy of every user in classList, filled once on load and used only for keyword
	 * filtering; each entry keeps its group and child position.
	 */
	private List<IMUserInfo> allUsers = new ArrayList<IMUserInfo>();
	private MemberSelectAdapter filterAdapter;
	private ArrayList<IMUserInfo> filteredUsers = new ArrayList<IMUserInfo>();
	private ImageView iv_del_text;
	private String teamId;
	/**
	 * Number of people already in the team, read from the bundle (default 0); used only for the
	 * 500-member limit in mode 1.
	 */
	private int currentMemberCount;

	@Override
	public int getLayoutId() {
		return R.layout.act_create_team_chat;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_no_content = (TextView) findViewById(R.id.tv_no_content);
		searchInput = (EditText) findViewById(R.id.et_search);
		contactList = (ExpandableListView) findViewById(R.id.lv_date);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		lv_filtrate = (ListView) findViewById(R.id.lv_filtrate);
		no_content_show = (LinearLayout) findViewById(R.id.no_content_show);
		iv_del_text = (ImageView) findViewById(R.id.iv_del_text);
		tv_cancel.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		iv_del_text.setOnClickListener(this);

		bundleParams = BundleParamsBean.getParamsBean(getIntent().getExtras());
		String title = "";
		if (bundleParams != null) {
			// If the bundle is missing, mode stays 0, so the screen falls back to creating a chat.
			mode = bundleParams.getIntParam("type");
			teamId = bundleParams.getStrParam("tid");
			currentMemberCount = bundleParams.getIntParam("team_preson_num", 0);
		}
		if (mode == 0) {
			tv_title.setText("创建群聊");
			title = "发起(" + selectedUsers.size() + ")";
		} else if (mode == 1) {
			title = "确定(" + selectedUsers.size() + ")";
			tv_title.setText("添加群成员");
		}
		updateConfirmButton(title, selectedUsers.size());

		// 搜索
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// An empty query brings back the grouped list; any text hides it and shows the
				// filter result area instead.
				if (TextUtils.isEmpty(s.toString())) {
					no_content_show.setVisibility(View.GONE);
					contactList.setVisibility(View.VISIBLE);
					iv_del_text.setVisibility(View.GONE);
				} else {
					filterContacts(s.toString());
					no_content_show.setVisibility(View.VISIBLE);
					contactList.setVisibility(View.GONE);
					iv_del_text.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		contactAdapter = new PersonnelListAdapter(this);
		contactAdapter.setCheckListener(this);
		contactAdapter.setData(classList, mode);
		contactList.setAdapter(contactAdapter);

		// 过滤结果
		filterAdapter = new MemberSelectAdapter(this);
		filterAdapter.setItems(filteredUsers);
		lv_filtrate.setAdapter(filterAdapter);
		lv_filtrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				IMUserInfo user = filteredUsers.get(position);
				// isChecked 2 marks a user already in the team, so tapping that row does nothing.
				if (user.isChecked != 2) {
					int isSelect = 0;
					if (user.isChecked == 0) {
						onItemCheckChanged(user.groupPosition, user.childPosition, true);
						isSelect = 1;
					} else {
						onItemCheckChanged(user.groupPosition, user.childPosition, false);
					}
					// Set the flag after onChildCheck, because onChildCheck skips users whose flag
					// is already 2 and looks at the current state.
					filteredUsers.get(position).isChecked = isSelect;
					List<ClassInfo> classes = contactAdapter.getData();
					// Sync the flag by userId across all classes, so a user listed in several
					// classes shows the same state, then recompute each class's tri-state.
					setUserChecked(classes, user.userId, isSelect);
					updateClassCheckState(classes);
					contactAdapter.setData(classList, mode);
					filterAdapter.setItems(filteredUsers);
					filterAdapter.notifyDataSetChanged();

					// Clearing the text fires onTextChanged with an empty string, which also
					// restores the grouped list; the visibility calls below repeat that.
					searchInput.setText("");
					searchInput.clearFocus();
					searchInput.setSelected(false);
					no_content_show.setVisibility(View.GONE);
					contactList.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ll_search.setGravity(Gravity.LEFT);
				} else {
					ll_search.setGravity(Gravity.CENTER);
				}
			}
		});
		loadPersonnelList();
	}

	private ListView lv_filtrate;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			finish();
		} else if (id == R.id.tv_right) {
			// Mode 0 sends every selected user; other modes send only those with isChecked == 1
			// and do nothing when none qualify.
			if (mode == 0) {
				createTeam(selectedUsers);
			} else {
				List<AddOrDelPersonRequest.Person> persons = getCheckedPersons();
				if (persons.size() > 0) {
					inviteMembers(persons);
				}
			}
		} else if (id == R.id.ll_search) {
			searchInput.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (id == R.id.iv_del_text) {
			searchInput.setText("");
		}

	}

	private void loadPersonnelList() {
		PersonnelListRequest request = new PersonnelListRequest();
		request.targetUrl = ApiUrls.PERSONNEL_LIST;
		request.type = App.getAppType();
		// In mode 1 the team id is sent so that current members can come back already flagged.
		if (mode == 1) {
			request.tid = teamId;
		}
		RequestManager.getInstance().post(context, request, new ResponseCallback<PersonnelListResult>() {
			@Override
			public void onSuccess(PersonnelListResult data) throws Exception {
				if (data != null) {
					// Replaces the list object handed to the adapter in onCreate, so setData must
					// be called again below.
					classList = data.data;
					for (int i = 0; i < classList.size(); i++) {
						ClassInfo clas = classList.get(i);
						for (int j = 0; j < clas.users.size(); j++) {
							IMUserInfo user = clas.users.get(j);
							// 已在群内的成员标记为不可选
							if (mode == 1 && classList.get(i).users.get(j).isChecked == 1) {
								classList.get(i).users.get(j).isChecked = 2;
								user.isChecked = 2;
							}
							// Store positions so a filter result can be mapped back to its row in
							// classList, e.g. the third user of the second class gets group 1,
							// child 2.
							user.groupPosition = i;
							user.childPosition = j;
							allUsers.add(user);
						}
					}
					contactAdapter.setData(classList, mode);
				}
			}

			@Override
			public void onError(int errorType, Object msg) {
			}
		});
	}

	private void createTeam(List<IMUserInfo> accounts) {
		if (accounts == null || accounts.size() == 0) {
			return;
		}
		if (App.getUserInfo() == null) {
			return;
		}
		// Creation is capped at 500 selected users; the creator is not counted here.
		if (accounts.size() > 500) {
			Toast.makeText(context, "群内人数不能大于500！", Toast.LENGTH_SHORT).show();
			return;
		}
		showNewLoadingFrame(contentState, "正在创建群聊");
		CreateTeamChatRequest request = new CreateTeamChatRequest();
		request.targetUrl = ApiUrls.CREATE_TEAM_CHAT;
		request.type = App.getAppType();
		request.objId = App.getUserInfo().user_id;
		String name = App.getUserInfo().name;
		String call = App.getUserInfo().call;
		// The group name is the creator's name plus call followed by a fixed suffix; the same text
		// is used as the team name after success.
		request.imGroupName = App.getUserInfo().name + App.getUserInfo().call + "创建的群";
		request.nickName = App.getUserInfo().getNickname() + App.getUserInfo().call;
		request.list = accounts;
		RequestManager.getInstance().post(context, request, new ResponseCallback<CreateTeamChatResult>() {
			@Override
			public void onSuccess(CreateTeamChatResult data) throws Exception {
				dismissLoading();
				if (data != null && data.data != null) {

					ZHSuserinfo zhsuserinfo = new ZHSuserinfo();
					zhsuserinfo.setAccount(data.data.tid);
					zhsuserinfo.setForm_name(App.getUserInfo().getNickname() + App.getUserInfo().call);
					zhsuserinfo.setTeam_name(App.getUserInfo().getNickname() + App.getUserInfo().call + "创建的群");
					zhsuserinfo.setTeam_type(data.data.group_type);
					zhsuserinfo.setApp_type(App.getAppType());
					zhsuserinfo.setbCreate(true);
					// Opens the new team chat (session kind 2) and closes this picker only when
					// the server returns a team id.
					ChatNavigator.getInstance().sendSuserinfo(context, zhsuserinfo, 2);
					finish();
				}
			}

			@Override
			public void onError(int errorType, Object msg) {
				dismissLoading();
			}
		});

	}

	private void inviteMembers(List<AddOrDelPersonRequest.Person> accounts) {
		// The limit counts existing members plus invitees, e.g. 495 + 6 = 501 is refused.
		if (currentMemberCount + accounts.size() > 500) {
			Toast.makeText(context, "群内人数不能大于500！", Toast.LENGTH_SHORT).show();
			return;
		}
		AddOrDelPersonRequest request = new AddOrDelPersonRequest();
		request.targetUrl = ApiUrls.ADD_OR_DEL_PERSON;
		request.tid = teamId;
		request.type = 1;
		request.list = accounts;
		showNewLoadingFrame(contentState, "正在邀请");
		RequestManager.getInstance().post(context, request, new ResponseCallback<UpdateResult>() {
			@Override
			public void onSuccess(UpdateResult data) throws Exception {
				dismissLoading();
				if (data != null) {
					// The invite counts as done only when the inner result equals 1; any other
					// answer shows the server message and keeps the screen open.
					if (data.data == null || data.data.data != 1) {
						Toast.makeText(context, data.msg, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "邀请成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}

			@Override
			public void onError(int errorType, Object msg) {
				dismissLoading();
			}
		});

	}

	@Override
	public void onItemCheckChanged(int groupPosition, int childPosition, boolean newState) {
		IMUserInfo user = classList.get(groupPosition).users.get(childPosition);
		if (newState) {
			boolean isIn = false;
			for (int i = 0; i < selectedUsers.size(); i++) {
				if (selectedUsers.get(i).userId == user.userId) {
					isIn = true;
				}
			}
			if (!isIn) {
				if (classList.get(groupPosition).users.get(childPosition).isChecked == 2) {
					return;
				}
				selectedUsers.add(classList.get(groupPosition).users.get(childPosition));
				for (int i = 0; i < allUsers.size(); i++) {
					if (allUsers.get(i).groupPosition == groupPosition && allUsers.get(i).childPosition == childPosition) {
						allUsers.get(i).isChecked = 1;
					}
				}
			}
		} else {
			boolean isIn = false;
			// If a userId appears more than once, the last match is the one removed.
			int deleteIndex = 0;
			for (int i = 0; i < selectedUsers.size(); i++) {
				if (selectedUsers.get(i).userId == user.userId) {
					isIn = true;
					deleteIndex = i;
				}
			}
			if (isIn) {
				if (classList.get(groupPosition).users.get(childPosition).isChecked == 2) {
					return;
				}
				selectedUsers.remove(deleteIndex);
				for (int i = 0; i < allUsers.size(); i++) {
					if (allUsers.get(i).groupPosition == groupPosition && allUsers.get(i).childPosition == childPosition) {
						allUsers.get(i).isChecked = 0;
					}
				}
			}
		}
		String title = "";
		if (mode == 0) {
			title = "发起(" + selectedUsers.size() + ")";
		} else {
			title = "确定(" + selectedUsers.size() + ")";
		}
		updateConfirmButton(title, selectedUsers.size());
	}



	private TextView tv_cancel;
	private TextView tv_title;
	private TextView tv_right;

	// 关键字过滤
	private void filterContacts(String query) {
		if (!TextUtils.isEmpty(query)) {
			filteredUsers.clear();
			for (int i = 0; i < allUsers.size(); i++) {
				// Matching is case-sensitive substring search on userName, over all classes, so a
				// person in two classes shows up twice.
				if (allUsers.get(i).userName.contains(query)) {
					filteredUsers.add(allUsers.get(i));
				}
			}
			if (filteredUsers.size() > 0) {
				lv_filtrate.setVisibility(View.VISIBLE);
				tv_no_content.setVisibility(View.GONE);
				filterAdapter.setItems(filteredUsers);
				filterAdapter.notifyDataSetChanged();
			} else {
				lv_filtrate.setVisibility(View.GONE);
				tv_no_content.setVisibility(View.VISIBLE);
			}
		}
	}

	// 更新确定按钮状态
	private void updateConfirmButton(String title, int count) {
		// Turns the button dark when at least one user is selected and grey otherwise; clicks are
		// not blocked either way.
		if (count > 0) {
			tv_right.setTextColor(getResources().getColor(R.color.color_333333));
		} else {
			tv_right.setTextColor(getResources().getColor(R.color.color_cccccc));
		}
		tv_right.setText(title);
	}

	public void setUserChecked(List<ClassInfo> classes, int userId, int newStatus) {
		for (int i = 0; i < classes.size(); i++) {
			ClassInfo classInfo = classes.get(i);
			for (int j = 0; j < classInfo.users.size(); j++) {
				// 修改原始的数据
				if (classInfo.users.get(j).userId == userId) {
					classes.get(i).users.get(j).isChecked = newStatus;
				}
			}
		}
	}

	/**
	 * Class state: 0 none checked, 1 all checked, 2 some checked. Members flagged 2 count as
	 * unchecked, and a class with no users counts as all checked.
	 */
	public void updateClassCheckState(List<ClassInfo> classes) {
		for (int i = 0; i < classes.size(); i++) {
			ClassInfo classInfo = classes.get(i);
			int count = 0;
			for (int j = 0; j < classInfo.users.size(); j++) {
				if (classInfo.users.get(j).isChecked == 1) {
					count++;
				}
			}
			if (count == 0) {
				// 一个成员都没有选中
				classes.get(i).isChecked = 0;
			} else if (count == classInfo.users.size()) {
				// 所有成员都已经选中
				classes.get(i).isChecked = 1;
			} else {
				// 有成员选中，有成员未选中
				classes.get(i).isChecked = 2;
			}
		}
	}

	/**
	 * Only users with isChecked == 1 are sent, so any flagged 2 are left out even if they are in
	 * selectedUsers.
	 */
	private List<AddOrDelPersonRequest.Person> getCheckedPersons() {
		List<AddOrDelPersonRequest.Person> persons = new ArrayList<>();
		for (int i = 0; i < selectedUsers.size(); i++) {
			AddOrDelPersonRequest.Person p = new AddOrDelPersonRequest.Person();
			if (selectedUsers.get(i).isChecked == 1) {
				p.userId = selectedUsers.get(i).userId;
				p.userName = selectedUsers.get(i).userName;
				persons.add(p);
			}
		}
		return persons;
	}
}
