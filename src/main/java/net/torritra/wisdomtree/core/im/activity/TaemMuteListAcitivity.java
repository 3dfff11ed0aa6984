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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wangyilibrary.bean.TeamMuteList;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.im.bean.WYIMMuteRequest;
import net.torritra.wisdomtree.core.im.bean.WyImMuteResult;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.utils.PinyinUtils;
import com.torritra.wangyilibrary.view.MsgSideBar;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Screen listing a team's members so each can be muted or unmuted; the list is grouped and sorted
 * by the first pinyin letter of each nickname and can be filtered from the search box in the list
 * header.
 */
public class TaemMuteListAcitivity extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener {

    protected FrameLayout rootView;
    protected PullToRefreshView pullView;
    protected ListView listView;
    protected MsgSideBar sideBar;
    protected LinearLayout headView;
    protected View noContentView;
    private EditText searchEdit;

    protected LinearLayout searchLayout;
    protected PinyinUtils pinyinUtils = PinyinUtils.getInstance();
    private MuteAdapter adapter;
    protected BundleParamsBean paramsBean;
    private ArrayList<TeamMuteList> muteList = null;
    private String teamId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_mem_list;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paramsBean = BundleParamsBean.getParamsBean(getIntent().getExtras());
        if (paramsBean != null) {
            // When no bundle parameters arrive, teamId stays null and the member query runs with a
            // null team id.
            teamId = paramsBean.getStrParam("tid");
        }
        onTapExit();
    }

    /**
     * Builds the title bar, list header, sidebar, empty view and listeners, then starts the first
     * member query.
     */
    private void onTapExit() {
        applyTitleResWithBack(R.string.set_mute_user, true);
        rootView = findViewById(R.id.member_root_view);
        pullView = findViewById(R.id.member_pull_view);
        listView = findViewById(R.id.member_list_view);
        sideBar = findViewById(R.id.member_sidebar);
        TextView dialogText = findViewById(R.id.member_side_dialog);
        headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.member_list_head, null);
        searchLayout = headView.findViewById(R.id.head_search_layout);
        searchEdit = headView.findViewById(R.id.head_et_search);

        sideBar.setTextView(dialogText);
        sideBar.setContext(this);
        noContentView = View.inflate(this, R.layout.layout_no_content, null);
        LinearLayout.LayoutParams layoutParm = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        noContentView.setVisibility(View.GONE);
        headView.addView(noContentView, layoutParm);
        listView.addHeaderView(headView);
        pullView.setOnHeaderRefreshListener(this);
        pullView.setRefreshFooterState(false);

        muteList = new ArrayList<>();
        adapter = new MuteAdapter(this);
        listView.setAdapter(adapter);
        // When the user starts dragging the list, the focused view, normally the search box, loses
        // focus.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (SCROLL_STATE_TOUCH_SCROLL == i) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        view.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        searchLayout.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is filtered again on every text change.
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadMembers(teamId);
    }

    @Override
    public void onClick(View v) {
        // Tapping the search area focuses the search box and toggles the soft keyboard.
        if (v.getId() == R.id.head_search_layout) {
            searchEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    private void loadMembers(String tid) {
        // The backing list is cleared before the query starts, so a search typed while the query
        // is pending filters an empty list.
        muteList.clear();
        WYHelper.getInstance().queryTeamMembers(tid, new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> result, Throwable exception) {
                handleMembers(code, result, exception);
            }

            public void handleMembers(int code, List<TeamMember> result, Throwable exception) {

                // The pull-to-refresh header is closed on every result, including a failed query,
                // before the members are examined.
                pullView.onHeaderRefreshComplete();

                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        // Accounts whose id contains "admin" are skipped entirely, so they never
                        // appear in the list and can never be muted from here.
                        if (result.get(i).getAccount().contains("admin")) {
                            continue;
                        }
                        TeamMember teamMember = result.get(i);
                        TeamMuteList user = new TeamMuteList();
                        user.tid = teamMember.getTid();
                        user.Account = teamMember.getAccount();
                        user.inTeam = teamMember.isInTeam();
                        user.isMute = teamMember.isMute();
                        String nick = teamMember.getTeamNick();
                        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(teamMember.getAccount());
                        if (TextUtils.isEmpty(nick) && userInfo != null) {
                            // The team nickname takes priority; only when it is empty does the
                            // member's user-profile name stand in.
                            nick = userInfo.getName();
                        }
                        user.teamNick = nick;
                        user.team_Type = teamMember.getType();
                        user.headurl = userInfo != null ? userInfo.getAvatar() : null;
                        // 只添加 client_type 为 "1" 或未设置 client_type 的成员
                        Map<String, Object> map;
                        map = userInfo != null ? userInfo.getExtensionMap() : null;
                        // A member is kept when the profile has no extension map, when the map is
                        // empty, or when it has no "client_type" key; when the key is present,
                        // only the value "1" is kept.
                        if (map != null && map.size() > 0) {
                            Object mTypeObj = map.get("client_type");
                            if (mTypeObj != null) {
                                String type = map.get("client_type").toString();
                                if (type.equals("1")) {
                                    muteList.add(user);
                                }
                            } else {
                                muteList.add(user);
                            }
                        } else {
                            muteList.add(user);
                        }

                    }
                    // This runs only when the query returned at least one member, so an empty or
                    // null result leaves the previous adapter contents and the no-content view
                    // untouched.
                    showMembers(muteList);
                }
            }
        });
    }

    private void showMembers(ArrayList<TeamMuteList> data) {
        adapter.setItems(sortByPinyin(data));
        if (adapter.getCount() <= 0) {
            noContentView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        } else {
            noContentView.setVisibility(View.GONE);
            listView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        adapter.notifyDataSetChanged();
    }


    private ArrayList<TeamMuteList> sortByPinyin(ArrayList<TeamMuteList> list) {
        for (TeamMuteList nt : list) {
            String pingyingStr = pinyinUtils.getPinyin(nt.teamNick);
            // An empty pinyin string falls back to "#" so substring(0, 1) cannot fail; a nickname
            // starting with "zhang" gives the letter "Z".
            pingyingStr = TextUtils.isEmpty(pingyingStr) ? "#" : pingyingStr;
            String pinying_Str_Format = pingyingStr.substring(0, 1).toUpperCase();
            nt.sortLetter = pinying_Str_Format;
        }

        // The list is sorted in place using TeamMuteList's natural ordering, which the section
        // headers depend on: a letter's header shows only on the first row carrying that letter.
        Collections.sort(list);
        return list;
    }

    /***
     * 搜索过滤联系人信息
     * @param str 搜索内容
     */
    public void filterMembers(String str) {
        ArrayList<TeamMuteList> filterTemp = new ArrayList<>();
        // An empty query restores the whole member list; it is shown in its stored order without
        // being sorted again.
        if (TextUtils.isEmpty(str)) {
            filterTemp.addAll(muteList);
        } else if (muteList != null && muteList.size() > 0) {
            // Only the query is lowercased; the nickname and its pinyin are compared as they are,
            // so the match is case-sensitive on their side.
            String searchStr = str.toLowerCase();
            for (TeamMuteList member : muteList) {
                String teamNick = member.teamNick;
                if (teamNick != null && (teamNick.contains(searchStr) || pinyinUtils.getPinyin(teamNick).contains(searchStr))) {
                    filterTemp.add(member);
                }
            }
        }
        showFilteredMembers(filterTemp);
    }

    private void showFilteredMembers(ArrayList<TeamMuteList> members) {
        // Unlike showMembers, this does not call notifyDataSetChanged itself.
        adapter.setItems(members);
        if (adapter.getCount() <= 0) {
            noContentView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        } else {
            noContentView.setVisibility(View.GONE);
            listView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The current state decides the request: an unmuted member is sent "1" and a muted one "0".
     */
    private void toggleMute(View view, final TeamMuteList item) {
        String mute = "1";
        if (item.isMute) {
            mute = "0";
        }
        requestMute(item, mute, new ResponseCallback<WyImMuteResult>() {
            @Override
            public void onSuccess(WyImMuteResult data) {
                dismissLoading();
                // The local flag changes only when the server reports status 1; any other reply or
                // an error leaves the item and its icon unchanged, with no message shown.
                if (data != null && data != null && data.data != null && data.data.status == 1) {
                    String message;
                    if (item.isMute) {
                        message = "解除禁言成功";
                        item.isMute = false;
                    } else {
                        message = "禁言成功";
                        item.isMute = true;
                    }
                    adapter.notifyDataSetChanged();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorType, Object errorMsg) {
                dismissLoading();
            }
        });
    }

    private void requestMute(TeamMuteList item, String mute, ResponseCallback<WyImMuteResult> callback) {
        WYIMMuteRequest requestBean = new WYIMMuteRequest();
        requestBean.tid = item.tid;
        requestBean.targetUrl = ApiUrls.TEAM_MEMBER_MUTE;
        requestBean.accid = item.Account;
        requestBean.mute = mute;
        // The user id is sent as a string built from the logged-in user's numeric id.
        requestBean.userId = "" + App.getUserInfo().user_id;
        // The loading state is entered here, and both callback paths dismiss it.
        setLoadingState(contentState);
        RequestManager.getInstance().post(context, requestBean, callback);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadMembers(teamId);
    }

    /**
     * Adapter that shows a letter header above the first row of each group; a section is the
     * character code of the row's sortLetter.
     */
    public class MuteAdapter extends BaseListAdapter<TeamMuteList> implements SectionIndexer {
        public MuteAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MuteViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.im_mute_item, null);
                holder = new MuteViewHolder();
                holder.logoView = convertView.findViewById(R.id.mute_item_logo);
                holder.nameView = convertView.findViewById(R.id.mute_item_name);
                holder.checkView = convertView.findViewById(R.id.mute_item_check);
                convertView.setTag(holder);
            } else {
                holder = (MuteViewHolder) convertView.getTag();
            }
            if (holder != null) {
                TeamMuteList item = getItem(position);

                // The header view is looked up on every bind instead of being cached in the
                // holder.
                TextView groupNameView = convertView.findViewById(R.id.mute_item_group_name);
                int section = getSectionForPosition(position);
                if (position == getPositionForSection(section)) {
                    groupNameView.setVisibility(View.VISIBLE);
                    groupNameView.setText(item.sortLetter);
                } else {
                    groupNameView.setVisibility(View.GONE);
                }
                AvatarLoader.displayAvatar(item.headurl, holder.logoView, R.drawable.icon_default_man_head);
                holder.nameView.setText(item.teamNick);
                if (item.isMute) {
                    holder.checkView.setImageResource(R.drawable.mute_item_btn_checked);
                } else {
                    holder.checkView.setImageResource(R.drawable.mute_item_btn_nor);
                }
                // A fresh listener is attached on each bind so that a recycled row acts on the
                // item it currently shows.
                holder.checkView.setOnClickListener(new MuteClickListener(item));
            }
            return convertView;
        }

        @Override
        public int getSectionForPosition(int i) {
            TeamMuteList item = getItem(i);
            return item.sortLetter.charAt(0);
        }

        @Override
        public int getPositionForSection(int i) {
            for (int j = 0; j < getCount(); j++) {
                TeamMuteList item = getItem(j);
                String letter = item.sortLetter.toUpperCase();
                char firstChar = letter.charAt(0);
                if (firstChar == i) {
                    return j;
                }
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    class MuteViewHolder {
        ImageView logoView;
        TextView nameView;
        ImageView checkView;
    }

    private class MuteClickListener implements View.OnClickListener {
        private TeamMuteList item;

        public MuteClickListener(TeamMuteList item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            toggleMute(v, item);
        }
    }
}
