package net.torritra.wisdomtree.core.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.im.adapter.MemberSelectAdapter;
import net.torritra.wisdomtree.core.im.bean.AddOrDelPersonRequest;
import net.torritra.wisdomtree.core.im.bean.IMUserInfo;
import net.torritra.wisdomtree.core.im.bean.UpdateResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

public class BatchDelTeamPersonAct extends BaseFragAct {
	private TextView cancelText, titleText, confirmText, emptyText;
	private EditText searchEdit;
	private LinearLayout searchLayout;
	private ListView resultList;
	private String teamId, creatorId;
	private MemberSelectAdapter	adapter;
	private ArrayList<IMUserInfo> members = new ArrayList<IMUserInfo>();
	private ArrayList<IMUserInfo> filteredMembers = new ArrayList<IMUserInfo>();
	private int count = 0;
	protected BundleParamsBean params;

	@Override
	public int getLayoutId() {
		return R.layout.act_batch_del_team_person;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All views, listeners and the member load are set up here after the layout is inflated by
		// the base class.
		onTapExit();
	}

	private void onTapExit() {
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		titleText = (TextView) findViewById(R.id.tv_title);
		confirmText = (TextView) findViewById(R.id.tv_right);
		emptyText = (TextView) findViewById(R.id.tv_no_content);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		resultList = (ListView) findViewById(R.id.lv_filtrate);

		cancelText.setOnClickListener(this);
		confirmText.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString())) {
					emptyText.setVisibility(View.GONE);
					resultList.setVisibility(View.VISIBLE);
					// keep the click lookup list in step with the full list now shown
					filteredMembers.clear();
					filteredMembers.addAll(members);
					adapter.setItems(members);
					adapter.notifyDataSetChanged();
				} else {
					filterMembers(s.toString());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		updateConfirmButton();
		adapter = new MemberSelectAdapter(this);
		adapter.setItems(members);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks index into filteredMembers, not members, because the adapter may be
				// showing a filtered subset; both lists hold the same IMUserInfo objects, so
				// position maps to the row on screen.
				IMUserInfo person = filteredMembers.get(position);
				int check = person.isChecked == 1 ? 0 : 1;
				// The toggle is applied to every entry in members with the same wy_userId, so
				// selection state lives in the full list and survives later filtering.
				for (int b = 0; b < members.size(); b++) {
					if (members.get(b).wy_userId.equals(person.wy_userId)) {
						members.get(b).isChecked = check;
					}
				}
				// After a toggle the view returns to the full list: filteredMembers is reset to
				// members so the next click position lines up with what the adapter shows, and the
				// search text is cleared.
				filteredMembers.clear();
				filteredMembers.addAll(members);
				adapter.setItems(members);
				updateConfirmButton();
				// Setting empty text fires onTextChanged, which takes the empty branch and
				// refreshes the adapter with the full list.
				searchEdit.setText("");
				searchEdit.clearFocus();
				searchEdit.setSelected(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					searchLayout.setGravity(Gravity.LEFT);
				} else {
					searchLayout.setGravity(Gravity.CENTER);
				}
			}
		});

		Intent intent = getIntent();
		params = BundleParamsBean.getParamsBean(intent.getExtras());
		if (null != params) {
			teamId = params.getStrParam("tid");
			creatorId = params.getStrParam("teamCreatorId");
		}
		loadTeamMembers(teamId);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.tv_cancel) {
			finish();
		} else if (viewId == R.id.tv_right) {
			List<AddOrDelPersonRequest.Person> listPersonsChecked = collectCheckedPersons();
			// Confirm does nothing when no member is checked.
			if (listPersonsChecked.size() > 0) {
				deleteSelectedMembers(listPersonsChecked);
			}
		} else if (viewId == R.id.ll_search) {
			searchEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void loadTeamMembers(String teamId) {
		NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(
				new RequestCallbackWrapper<List<TeamMember>>() {
					@Override
					public void onResult(int code, List<TeamMember> members, Throwable exception) {
						// An empty or null result leaves both lists empty, and the confirm button
						// keeps showing 0.
						if (members != null && members.size() > 0) {
							for (int i = 0; i < members.size(); i++) {
								TeamMember member = members.get(i);
								// Rows are offered only for members still in the team, excluding
								// the current account, any account containing "admin", and the
								// team creator, so none of these can be selected for removal.
								if (member.isInTeam() && !member.getAccount().equals(NimUIKit.getAccount()) && !members.get(i).getAccount().contains("admin") && !member.getAccount().equals(creatorId)) {
									IMUserInfo info = new IMUserInfo();
									info.isChecked = 0;
									info.wy_userId = member.getAccount();
									String teamName = member.getTeamNick();
									// The team nickname is preferred; when it is empty the user's
									// profile name is used instead, or the account when no profile is cached.
									if (TextUtils.isEmpty(teamName)) {
										NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(member.getAccount());
										teamName = userInfo != null ? userInfo.getName() : member.getAccount();
									}
									info.userName = teamName;
									BatchDelTeamPersonAct.this.members.add(info);
								}
							}
							// filteredMembers starts as a copy of members so that click positions
							// match before any search is typed.
							filteredMembers.addAll(BatchDelTeamPersonAct.this.members);
							adapter.setItems(BatchDelTeamPersonAct.this.members);
						}
					}
				});
	}

	/**
	 * 按条件搜索
	 */
	private void filterMembers(String string) {
		// The empty branch appends without clearing, so filteredMembers would gain duplicates;
		// callers reach it only with non-empty text because onTextChanged handles the empty case
		// itself.
		if (TextUtils.isEmpty(string)) {
			filteredMembers.addAll(members);
		} else {
			filteredMembers.clear();
			for (int i = 0; i < members.size(); i++) {
				// Matching is a case-sensitive substring test on userName, for example "ang"
				// matches "Wang".
				if (members.get(i).userName.contains(string)) {
					filteredMembers.add(members.get(i));
				}
			}
			if (filteredMembers.size() > 0) {
				resultList.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				adapter.setItems(filteredMembers);
				adapter.notifyDataSetChanged();
			} else {
				resultList.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The label counts checked entries across the full list, not the filtered one, so hidden
	 * selections still count; with no checked entries the text is grey.
	 */
	private void updateConfirmButton() {
		if (members.size() == 0) {
			confirmText.setTextColor(getResources().getColor(R.color.color_cccccc));
			confirmText.setText("确定(0)");
		} else {
			int cnt = 0;
			for (int i = 0; i < members.size(); i++) {
				if (members.get(i).isChecked == 1) {
					cnt++;
				}
			}
			if (cnt > 0) {
				confirmText.setTextColor(getResources().getColor(R.color.color_333333));
			} else {
				confirmText.setTextColor(getResources().getColor(R.color.color_cccccc));
			}
			confirmText.setText("确定(" + cnt + ")");
		}
	}

	/**
	 * Only entries with isChecked == 1 are sent; each carries accId and userName taken from the
	 * member.
	 */
	private List<AddOrDelPersonRequest.Person> collectCheckedPersons() {
		List<AddOrDelPersonRequest.Person> list = new ArrayList<AddOrDelPersonRequest.Person>();

		for (int i = 0; i < members.size(); i++) {
			AddOrDelPersonRequest.Person p = new AddOrDelPersonRequest.Person();
			if (members.get(i).isChecked == 1) {
				p.accId = members.get(i).wy_userId;
				p.userName = members.get(i).userName;
				list.add(p);
			}
		}
		return list;
	}

	private void deleteSelectedMembers(List<AddOrDelPersonRequest.Person> persons) {
		AddOrDelPersonRequest request = new AddOrDelPersonRequest();
		request.targetUrl = ApiUrls.addOrDelTeamPerson;
		request.tid = teamId;
		// Type 2 is the value this screen sends for the delete request.
		request.type = 2;
		request.list = persons;
		showNewLoadingFrame(contentState,"正在删除");
		RequestManager.getInstance().post(context, request, new ResponseCallback<UpdateResult>() {
			@Override
			public void onSuccess(UpdateResult result) throws Exception {
				dismissLoading();
				if(result != null) {
					// The screen closes only when the nested data field equals 1; any other reply
					// shows the server message and keeps the selection so the user can retry.
					if(result.data != null && result.data.data ==  1) {//删除成功
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onError(int type, Object code) {
				dismissLoading();
			}
		});
	}

}
