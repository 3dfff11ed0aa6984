package net.torritra.wisdomtree.core.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.torritra.wangyilibrary.bean.TeamMuteList;
import com.torritra.wangyilibrary.utils.CharacterParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.util.NosThumbImageUtil;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.im.bean.AddOrDelPersonRequest;
import net.torritra.wisdomtree.core.im.bean.UpdateResult;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import com.torritra.wangyilibrary.view.MsgSideBar;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

public class TaemPersonsAct extends BaseFragAct implements View.OnClickListener {
    public static final int avatarSize = (int) NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_size_in_session);
    private static final int defaultAvatarRes = R.drawable.icon_default_man_head;
    private EditText searchEditText;
    protected BundleParamsBean params;
    private String teamId;
    private int userType;
    private int teamType;
    private int personCount;
    protected ListView memberListView;
    protected MsgSideBar sideBar;
    protected CharacterParser characterParser = CharacterParser.getInstance();
    private MemberAdapter adapter;
    protected ImageView cancelIcon;
    protected TextView rightText;
    protected TextView titleText;
    protected LinearLayout headerLayout;
    protected LinearLayout searchLayout;
    private ArrayList<TeamMuteList> shownMembers = null;
    private ArrayList<TeamMuteList> allMembers = null;
    protected View emptyView;

    class ViewHolder {
        TextView nameView;
        ImageView logo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_team_persons;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = BundleParamsBean.getParamsBean(getIntent().getExtras());  //获取传过来的参数
        if (params != null) {
            teamId = params.getStrParam("tid");
            userType = params.getIntParam("user_type", 1);
            teamType = params.getIntParam("teamType", 2);
            personCount = params.getIntParam("team_preson_num", 0);
        }
        onTapExit();
    }

    private void onTapExit() {
        cancelIcon = findViewById(R.id.iv_cancel);
        rightText = findViewById(R.id.tv_right);
        titleText = findViewById(R.id.tv_title);
        cancelIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        // The right-hand action, which opens CreateTeamChatAct with type 1 to add people, is
        // available only for team type 3 and a userType other than 1; userType 1 also gets the
        // teacher-only title.
        if (teamType == 3 && userType != 1) {
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
        if (userType != 1) {
            titleText.setText("群成员");
        } else {
            titleText.setText("群内老师");
        }
        memberListView = findViewById(R.id.member_list_view);
        sideBar = findViewById(R.id.member_sidebar);
        TextView sideDialogView = findViewById(R.id.member_side_dialog);
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.persons_list_head, null);
        searchLayout = headerLayout.findViewById(R.id.head_search_layout);
        searchEditText = headerLayout.findViewById(R.id.head_et_search);
        sideBar.setTextView(sideDialogView);
        sideBar.setContext(this);
        emptyView = View.inflate(this, R.layout.layout_no_content, null);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setVisibility(View.GONE);
        // 添加搜索无结果布局到headview中
        headerLayout.addView(emptyView, contentParams);
        memberListView.addHeaderView(headerLayout);
        allMembers = new ArrayList<>();
        adapter = new MemberAdapter(this);
        adapter.setData(allMembers);
        memberListView.setAdapter(adapter);
        memberListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When a touch scroll starts, focus is taken off the search box.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View v = TaemPersonsAct.this.getCurrentFocus();
                    if (v != null) {
                        v.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // 删除群成员
        memberListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the search header, so list rows map to shownMembers at position -
                // 1. Members are only removable when the viewer is not userType 1, the team is
                // type 3, and the row is neither the viewer's own account nor the team owner.
                if (position > 0 && shownMembers != null && userType != 1 && teamType == 3 && !shownMembers.get(position - 1).Account.equals(NimUIKit.getAccount()) && shownMembers.get(position - 1).team_Type != TeamMemberType.Owner) {
                    YesNoDialogV2.newInstance("删除群成员", "是要把" + shownMembers.get(position - 1).teamNick + "移除该群吗？", "取消", "删除", new StateListener() {
                        @Override
                        public void onShow() {
                            // The removal request runs from the dialog's onShow callback, which
                            // YesNoDialogV2 invokes when the "删除" button is confirmed; onHide does
                            // nothing.
                            removeMember(shownMembers.get(position - 1).teamNick, shownMembers.get(position - 1).Account, position - 1);
                        }

                        @Override
                        public void onHide() {

                        }
                    }).show(getSupportFragmentManager(), "Dialog-del-team-person");
                }
                return true;
            }
        });
        searchLayout.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMembers(teamId);
    }

    private void loadMembers(String tid) {
        // 查询群成员列表
        NIMClient.getService(TeamService.class).queryMemberList(tid).setCallback(
                new RequestCallbackWrapper<List<TeamMember>>() {
                    @Override
                    public void onResult(int code, List<TeamMember> members, Throwable exception) {
                        onQueryResult(code, members, exception);
                    }

                    public void onQueryResult(int code, List<TeamMember> members, Throwable exception) {
                        allMembers.clear();
                        if (members != null && members.size() > 0) {
                            for (int i = 0; i < members.size(); i++) {
                                TeamMember teamMember = members.get(i);
                                // Only members still in the team are listed, and any account whose
                                // ID contains "admin" is skipped.
                                if (teamMember.isInTeam() && !members.get(i).getAccount().contains("admin")) {
                                    TeamMuteList muteData = new TeamMuteList();
                                    muteData.tid = teamMember.getTid();
                                    muteData.Account = teamMember.getAccount();
                                    muteData.inTeam = teamMember.isInTeam();
                                    muteData.isMute = teamMember.isMute();
                                    String teamNick = teamMember.getTeamNick();
                                    NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(teamMember.getAccount());
                                    if (TextUtils.isEmpty(teamNick)) {
                                        // The team nickname falls back to the user's profile name,
                                        // or to the account when no cached info is held for it.
                                        teamNick = userInfo != null ? userInfo.getName() : teamMember.getAccount();
                                    }
                                    muteData.teamNick = teamNick;
                                    muteData.team_Type = teamMember.getType();
                                    Map<String, Object> map = userInfo != null ? userInfo.getExtensionMap() : null;
                                    // A member with client_type "2", with no client_type, or with
                                    // no extension map is always listed. Type "1" is listed only
                                    // when userType is not 1. Type "3" is listed when teamType is
                                    // 3, and otherwise only when userType is not 1. Any other
                                    // value is dropped.
                                    if (map != null && map.size() > 0) {
                                        if (map.get("client_type") != null) {
                                            if (map.get("client_type").toString().equals("1")) {
                                                if (userType != 1) {
                                                    allMembers.add(muteData);
                                                }
                                            } else if (map.get("client_type").toString().equals("2")) {
                                                allMembers.add(muteData);
                                            } else if (map.get("client_type").toString().equals("3")) {
                                                if (teamType == 3) {
                                                    allMembers.add(muteData);
                                                } else {
                                                    if (userType != 1) {
                                                        allMembers.add(muteData);
                                                    }
                                                }
                                            }
                                        } else {
                                            allMembers.add(muteData);
                                        }
                                    } else {
                                        // 没有类型的默认放到群成员中
                                        allMembers.add(muteData);
                                    }
                                }
                            }
                        }
                        // showMembers is passed allMembers itself, so the sort reorders
                        // allMembers in place and shownMembers becomes the same list.
                        showMembers(allMembers);
                    }
                });
    }

    // 删除群成员
    private void removeMember(String teamNick, String accId, final int position) {
        AddOrDelPersonRequest personRequest = new AddOrDelPersonRequest();
        personRequest.targetUrl = ApiUrls.ADD_OR_DEL_TEAM_PERSON;
        personRequest.tid = teamId;  // 此处teamId 和tid 代表相同
        personRequest.type = 2;  // 添加或删除  2为删除
        AddOrDelPersonRequest.Person list = new AddOrDelPersonRequest.Person();
        list.accId = accId;
        list.userName = teamNick;  // 用户名
        personRequest.list.add(list);  // 装载数据
        showNewLoadingFrame(contentState, "正在删除");
        RequestManager.getInstance().post(context, personRequest, new ResponseCallback<UpdateResult>() {
            @Override
            public void onSuccess(UpdateResult result) throws Exception {
                dismissLoading();
                if (result != null) {
                    if (result.data != null && result.data.data == 1) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        // shownMembers may be a filtered subset, so position indexes that list and
                        // not allMembers; the activity then finishes anyway, so allMembers is not
                        // updated.
                        shownMembers.remove(position);
                        showMembers(shownMembers);
                        finish();
                    } else {
                        Toast.makeText(TaemPersonsAct.this, result.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object msg) {
                dismissLoading();
            }
        });
    }

    private void showMembers(ArrayList<TeamMuteList> members) {
        // shownMembers has to match the adapter's order, because the long-click handler indexes it
        // by list position.
        shownMembers = members;
        adapter.setData(sortMembers(members));
        if (adapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            memberListView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        } else {
            emptyView.setVisibility(View.GONE);
            memberListView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        adapter.notifyDataSetChanged();
    }

    private ArrayList<TeamMuteList> sortMembers(ArrayList<TeamMuteList> data) {
        for (TeamMuteList sortModel : data) {

            // sortLetter is the uppercased first character of the nickname's pinyin, or "#" when
            // the pinyin is empty. For example, a pinyin of "zhang" gives "Z". The adapter's
            // section headers depend on this field.
            String pinyin = characterParser.getSelling(sortModel.teamNick);
            if (TextUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();

            sortModel.sortLetter = sortString;
        }

        // 根据a-z进行排序源数据
        Collections.sort(data);
        return data;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    public void filterMembers(String filter) {
        // This starts a new list, so filtering never changes allMembers; an empty filter restores
        // the full list.
        shownMembers = new ArrayList<>();

        if (TextUtils.isEmpty(filter)) {
            shownMembers.addAll(allMembers);
        } else if (allMembers != null && allMembers.size() > 0) {
            // Only the filter is lowercased; the nickname and its pinyin are matched as they
            // stand, so the match is case-sensitive against those.
            filter = filter.toLowerCase();
            for (TeamMuteList member : allMembers) {
                String teamNick = member.teamNick;
                if (teamNick.contains(filter) || characterParser.getSelling(teamNick).contains(filter)) {
                    shownMembers.add(member);
                }
            }
        }
        // Unlike showMembers, filtered results are not re-sorted; they keep allMembers' order,
        // which is already sorted after loading.
        refreshMemberList(shownMembers);
    }

    private void refreshMemberList(ArrayList<TeamMuteList> members) {
        adapter.setData(members);
        if (adapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            memberListView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        } else {
            emptyView.setVisibility(View.GONE);
            memberListView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 适配器
     */
    public class MemberAdapter extends BaseAdapter implements SectionIndexer {
        public ArrayList<TeamMuteList> members;

        protected Context context;

        @Override
        public Object getItem(int position) {
            return getMember(position);
        }

        public MemberAdapter(Context context) {
            this.context = context;
        }

        public void setData(ArrayList<TeamMuteList> data) {

            // The adapter keeps its own copy, so clearing or changing the caller's list afterwards
            // does not affect the rows until setData is called again.
            if (members == null) {
                members = new ArrayList<TeamMuteList>();
            } else {
                members.clear();
            }
            if (data == null) {
                members.clear();
                notifyDataSetChanged();
            } else {
                members.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return members.size();
        }

        public TeamMuteList getMember(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, final ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.wy_mute_item, null);
                viewHolder = new ViewHolder();
                viewHolder.logo = (ImageView) convertView.findViewById(R.id.mute_item_logo);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.mute_item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                TeamMuteList data = getMember(position);

                TextView tvLetter = (TextView) convertView.findViewById(R.id.mute_item_group_name);

                int section = getSectionForPosition(position);

                // A letter header is shown only on the first row of each section, meaning the
                // first index whose sortLetter starts with the same character.
                if (position == getPositionForSection(section)) {
                    tvLetter.setVisibility(View.VISIBLE);
                    tvLetter.setText(data.sortLetter);
                } else {
                    tvLetter.setVisibility(View.GONE);
                }
                loadAvatar(data.Account, viewHolder.logo);
                if (!TextUtils.isEmpty(data.teamNick)) {
                    viewHolder.nameView.setText(data.teamNick);
                } else {
                    viewHolder.nameView.setText(data.Account);
                }
            }
            return convertView;
        }

        @Override
        public int getSectionForPosition(int position) {

            // The section number is the character code of sortLetter's first character, which is
            // what getPositionForSection compares against.
            return getMember(position).sortLetter.charAt(0);
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = getMember(i).sortLetter;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            // -1 means no row falls under this section letter.
            return -1;
        }

        @Override
        public Object[] getSections() {
            // The sections array is null, so the side bar must locate rows through
            // getPositionForSection rather than through section objects.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            finish();
        }// 头搜索框布局
        else if (id == R.id.head_search_layout) {
            searchEditText.requestFocus();
            EditText edt = searchEditText;
            InputMethodManager imm = (InputMethodManager) edt.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.tv_right) {
            BundleParamsBean mBundleParamsBean = new BundleParamsBean();
            mBundleParamsBean.addParam("type", 1);
            mBundleParamsBean.addParam("tid", teamId);
            mBundleParamsBean.addParam("team_preson_num", personCount);
            ActivityNavigator.startActivityWithParams(context, CreateTeamChatAct.class, mBundleParamsBean);
        }
    }


    private void loadAvatar(String account, ImageView imageView) {
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);

        String url = null;
        if (user != null) {
            url = user.getAvatar();
        }

        url = buildAvatarUrl(url, avatarSize);
        // The default head image covers both the placeholder and error cases, and the request is
        // sized to avatarSize in both dimensions to match the thumbnail URL.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(defaultAvatarRes).error(defaultAvatarRes).override(avatarSize, avatarSize);
        com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap().load(url).apply(options).into(imageView);
    }

    private static String buildAvatarUrl(String url, int size) {
        // A thumbnail URL is built only for a non-empty URL with a positive size; otherwise the
        // URL is returned unchanged, and null falls through to the default image.
        if (!TextUtils.isEmpty(url) && size > 0) {
            url = NosThumbImageUtil.makeImageThumbUrl(url, NosThumbParam.ThumbType.Crop, size, size);
        }
        return url;
    }

}
