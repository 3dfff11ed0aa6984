package com.torritra.wangyilibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.wangyilibrary.R;
import com.torritra.wangyilibrary.bean.TeamMuteList;
import com.torritra.wangyilibrary.utils.CharacterParser;
import com.torritra.wangyilibrary.utils.WYUtils;
import com.torritra.wangyilibrary.view.MsgSideBar;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.util.NosThumbImageUtil;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaemAitListAcitivity extends FragmentActivity implements View.OnClickListener {

    protected ListView mListView;
    private MuteListAdapter mAdapter;
    /**
     * This is read once when the class loads, so NimUIKit must already be set up with a context by
     * then.
     */
    public static final int DEFAULT_AVATAR_THUMB_SIZE = (int) NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_max_size);
    private static final int DEFAULT_AVATAR_RES_ID = R.drawable.icon_default_feman_head;
    protected CharacterParser characterParser = CharacterParser.getInstance();
    private ArrayList<TeamMuteList> teamMuteLists = null;
    private ArrayList<TeamMuteList> filterDateList = null;
    protected MsgSideBar mMsgSideBar;
    protected LinearLayout mLlHeader, mLlSearch;
    protected View mNoContentView;
    protected ImageView btn_left;
    private String teamId;
    private static final String EXTRA_ID = "EXTRA_ID";
    public static final int REQUEST_CODE = 16;
    public static final int TEAM_MEMBER = 2;
    private ArrayList<TeamMuteList> aitList = new ArrayList<TeamMuteList>();
    public static final String RESULT_DATA = "data";
    public static final String RESULT_TYPE = "type";
    private EditText mEtSearch;

    /**
     * The context must be an Activity, because the cast is needed for startActivityForResult; the
     * result comes back under REQUEST_CODE.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        if (tid != null) {
            intent.putExtra(EXTRA_ID, tid);
        }
        intent.setClass(context, TaemAitListAcitivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    class ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView());
        teamId = getIntent().getStringExtra(EXTRA_ID);
        initView();
    }

    public int contentView() {
        return R.layout.activity_team_mem_list;
    }

    private void initView() {
        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.member_list_view);
        mMsgSideBar = (MsgSideBar) findViewById(R.id.member_sidebar);
        TextView overlay = (TextView) findViewById(R.id.member_side_dialog);
        mLlHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.member_list_head, null);
        mLlSearch = (LinearLayout) mLlHeader.findViewById(R.id.head_search_layout);
        mEtSearch = (EditText) mLlHeader.findViewById(R.id.head_et_search);

        mMsgSideBar.setTextView(overlay);
        mMsgSideBar.setContext(this);

        mNoContentView = View.inflate(this, R.layout.layout_no_content, null);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mNoContentView.setVisibility(View.GONE);
        mLlHeader.addView(mNoContentView, ll);
        mListView.addHeaderView(mLlHeader);

        mListView.setPadding(0, 0, 0, WYUtils.dip2px(this, 40));
        teamMuteLists = new ArrayList<>();
        mAdapter = new MuteListAdapter(this);
        mAdapter.setData(teamMuteLists);
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 开始拖动时清除焦点
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Position 0 is the list header (search box and empty view), so adapter row 0
                // arrives as 1 here; when that row is the "全体成员" entry, picking it adds every
                // member currently in filterDateList.
                if (i == 1 && filterDateList.get(0).Account == null) {
                    aitList.addAll(filterDateList);
                } else {
                    // Offsetting by one only for the header lines up with filterDateList while it
                    // is unsorted and has no "全体成员" row, whereas the adapter shows a sorted list
                    // with that row first, so the member returned can differ from the one tapped.
                    aitList.add(filterDateList.get(i - 1));
                }
                Intent it = new Intent();
                it.putExtra(RESULT_TYPE, TEAM_MEMBER);
                it.putExtra(RESULT_DATA, aitList);
                setResult(RESULT_OK, it);
                finish();
            }
        });
        mLlSearch.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当搜索内容改变时触发该方法
                filterListData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        getDate(teamId);
    }

    private void getDate(String TeamID) {
        // The result is read only when the query returns a non-null list; failure codes are not
        // checked, and an empty list leaves the adapter unchanged.
        NIMClient.getService(TeamService.class).queryMemberList(TeamID)
                .setCallback(
                        new RequestCallbackWrapper() {
                            @Override
                            public void onResult(int code, Object o, Throwable throwable) {
                                if (o != null) {
                                    List<TeamMember> members = (List<TeamMember>) o;
                                    if (members.size() > 0) {
                                        for (int j = 0; j < members.size(); j++) {
                                            TeamMember teamMember = members.get(j);
                                            if (teamMember.isInTeam()) {
                                                // Skips the current user and any account whose ID
                                                // contains "admin", so neither can be picked.
                                                if (!teamMember.getAccount().equals(NimUIKit.getAccount()) && !members.get(j).getAccount().contains("admin")) {
                                                    TeamMuteList teamMuteList = new TeamMuteList();
                                                    teamMuteList.tid = teamMember.getTid();
                                                    teamMuteList.Account = teamMember.getAccount();
                                                    teamMuteList.inTeam = teamMember.isInTeam();
                                                    teamMuteList.isMute = teamMember.isMute();
                                                    String TeamNick = teamMember.getTeamNick();
                                                    if (TextUtils.isEmpty(TeamNick)) {
                                                        // getUserInfo can return null for a user that has
                                                        // not been cached locally, and the nickname is then
                                                        // left null.
                                                        UserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(teamMember.getAccount());
                                                        TeamNick = userInfo != null ? userInfo.getName() : null;
                                                    }
                                                    teamMuteList.teamNick = TeamNick;
                                                    teamMuteList.team_Type = teamMember.getType();
                                                    teamMuteLists.add(teamMuteList);
                                                }
                                            }
                                        }
                                        // The callback appends to teamMuteLists without clearing
                                        // it, so every call to getDate adds another copy of each
                                        // member.
                                        setDate(teamMuteLists);
                                    }
                                }
                            }
                        });
    }

    private void setDate(ArrayList<TeamMuteList> list) {
        // filterDateList and teamMuteLists are the same list object here, so the in-place sort
        // below also reorders the list that item clicks index into.
        filterDateList = list;
        // setSortLetter sorts the passed list in place and returns it, so this local name refers
        // to the field's list; adding "全体成员" at index 0 therefore also adds it to teamMuteLists.
        ArrayList<TeamMuteList> teamMuteLists = setSortLetter(list);
        TeamMuteList teamMuteList = new TeamMuteList();
        teamMuteList.teamNick = "全体成员";
        // The "全体成员" row has no Account and must stay at index 0, because getView treats position
        // 0 as the all-members row and skips the avatar and section header.
        teamMuteLists.add(0, teamMuteList);
        mAdapter.setData(teamMuteLists);
        // The count is never zero here, since the "全体成员" row was just added, so the no-content
        // view stays hidden after loading.
        if (mAdapter.getCount() <= 0) {
            mNoContentView.setVisibility(View.VISIBLE);
            mListView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        } else {
            mNoContentView.setVisibility(View.GONE);
            mListView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置拼音首字母
     *
     * @param data 数据
     * @return 返回设置拼音首字母数据
     */
    private ArrayList<TeamMuteList> setSortLetter(ArrayList<TeamMuteList> data) {
        // Each sortLetter is one upper-case character, "#" when the spelling is empty, so
        // getSectionForPosition can always read charAt(0).
        for (int i = 0; i < data.size(); i++) {
            TeamMuteList teamMuteList = data.get(i);
            String pinyin = teamMuteList.teamNick;
            String sortLetter = characterParser.getSelling(pinyin);
            if (TextUtils.isEmpty(sortLetter)) {
                sortLetter = "#";
            }
            String sortString = sortLetter.substring(0, 1).toUpperCase();
            teamMuteList.sortLetter = sortString;
        }
        // Sorting depends on TeamMuteList's own compareTo; entries with the same first letter have
        // to be next to each other for the section headers in getView to appear once per letter.
        Collections.sort(data);
        return data;
    }

    public void filterListData(String filterStr) {
        // A fresh list is built on every keystroke, so the item click handler always reads the
        // most recent filter result.
        filterDateList = new ArrayList<TeamMuteList>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query restores the whole of teamMuteLists, which also holds the "全体成员" row
            // once setDate has run.
            filterDateList.addAll(teamMuteLists);
        } else {
            if (teamMuteLists != null && teamMuteLists.size() > 0) {
                // Only the query is lower-cased, so the match against teamNick and its spelling is
                // case-sensitive on their side.
                filterStr = filterStr.toLowerCase();
                for (TeamMuteList teamMuteList : teamMuteLists) {
                    String name = teamMuteList.teamNick;
                    // teamNick may be null for a member whose user info had no name, and the
                    // "全体成员" row is also tested here like any member.
                    if (name != null && (name.contains(filterStr) || characterParser.getSelling(name).contains(filterStr))) {
                        filterDateList.add(teamMuteList);
                    }
                }
            }
        }
        // setListData does not add a "全体成员" row, so after filtering, adapter row 0 is whatever
        // member sorts first.
        setListData(filterDateList);
    }

    private void setListData(ArrayList<TeamMuteList> arrayList) {
        mAdapter.setData(arrayList);
        if (mAdapter.getCount() <= 0) {
            mNoContentView.setVisibility(View.VISIBLE);
            mListView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        } else {
            mNoContentView.setVisibility(View.GONE);
            mListView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    public class MuteListAdapter extends BaseAdapter implements SectionIndexer {

        protected Context mContext;
        public ArrayList<TeamMuteList> mBeanList;

        public MuteListAdapter(Context context) {
            mContext = context;
        }

        public void setData(ArrayList<TeamMuteList> team) {
            // The adapter copies the given list into its own mBeanList, so later changes to the
            // caller's list only show after setData is called again.
            if (mBeanList == null) {
                mBeanList = new ArrayList<>();
            } else {
                mBeanList.clear();
            }

            if (team == null) {
                mBeanList.clear();
                notifyDataSetChanged();
            } else {
                mBeanList.addAll(team);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mBeanList.size();
        }

        @Override
        public TeamMuteList getItem(int position) {
            return mBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.wy_mute_item, null);
                holder = new ViewHolder();

                holder.ivLogo = (ImageView) convertView.findViewById(R.id.mute_item_logo);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.mute_item_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder != null) {
                TeamMuteList bean = getItem(position);
                // Row 0 is drawn as the all-members entry only when it is that row, which has no
                // Account.
                if (position == 0 && bean.Account == null) {
                    holder.ivLogo.setImageResource(R.drawable.avatar_all);
                    holder.tvTitle.setText(bean.teamNick);
                } else {
                    TextView groupName = (TextView) convertView.findViewById(R.id.mute_item_group_name);
                    // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
                    if (position == getPositionForSection(getSectionForPosition(position))) {
                        groupName.setVisibility(View.VISIBLE);
                        groupName.setText(bean.sortLetter);
                    } else {
                        groupName.setVisibility(View.GONE);
                    }

                    doLoadImage(bean.Account, holder.ivLogo);

                    if (TextUtils.isEmpty(bean.teamNick)) {
                        holder.tvTitle.setText(bean.Account);
                    } else {
                        holder.tvTitle.setText(bean.teamNick);
                    }
                }
            }

            return convertView;
        }

        @Override
        public Object[] getSections() {
            // Returning null means no section labels are offered to the fast scroller; only the
            // numeric section lookups are used.
            return null;
        }

        @Override
        public int getSectionForPosition(int position) {

            // The section number is the character code of the letter, for example 'A' gives 65,
            // which is the value getPositionForSection compares against.
            return getItem(position).sortLetter.charAt(0);
        }

        @Override
        public int getPositionForSection(int section) {
            // The "全体成员" row at index 0 has no sortLetter: when present, the scan starts after it.
            int start = getCount() > 0 && getItem(0).Account == null ? 1 : 0;
            for (int i = start; i < getCount(); i++) {
                char firstChar = getItem(i).sortLetter.toUpperCase().charAt(0);
                if (firstChar == section) {							// 如果和指定字符相同，则返回该字母在ListView中的位置
                    return i;
                }
            }
            // -1 means no row begins with this letter.
            return -1;
        }
    }

    private void onClickMuteStatus(View view, TeamMuteList bean) {
        CompoundButton checkBox = null;
        if (view instanceof CompoundButton) {
            checkBox = (CompoundButton) view;
        }

        if (checkBox != null) {
            if (!bean.isMute) {
                addMuteMember(bean);
            } else {
                removeMuteMember(bean);
            }
        }
    }

    private void addMuteMember(TeamMuteList bean) {
    }

    private void removeMuteMember(TeamMuteList bean) {
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_left) {
            finish();
        } else if (i == R.id.head_search_layout) {
            // The keyboard is toggled only after the EditText takes focus, otherwise it has no
            // input target.
            mEtSearch.requestFocus();
            //弹出键盘的操作需要在你的EditText获得焦点后，再主动弹出来。
            final InputMethodManager imm = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput hides the keyboard if it is already open, so a second tap on the
            // search bar closes it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 控制键盘显示
        }
    }

    private class MuteViewClick implements View.OnClickListener {

        private TeamMuteList mClickItem;

        public MuteViewClick(TeamMuteList mItem) {
            mClickItem = mItem;
        }

        @Override
        public void onClick(View v) {
            onClickMuteStatus(v, mClickItem);
        }
    }

    // 根据accountId加载头像
    private void doLoadImage(String account, ImageView imageView) {
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        String thumbUrl = null;
        if (userInfo != null) {
            thumbUrl = userInfo.getAvatar();
        }
        // With no avatar URL nothing is loaded, so a recycled row keeps the image from whatever
        // member it showed before.
        if (!TextUtils.isEmpty(thumbUrl)) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(DEFAULT_AVATAR_RES_ID)
                    .error(DEFAULT_AVATAR_RES_ID)
                    .override(DEFAULT_AVATAR_THUMB_SIZE, DEFAULT_AVATAR_THUMB_SIZE);
            Glide
                    .with(getApplicationContext())
                    .asBitmap()
                    .load(thumbUrl)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    private static String makeAvatarThumbNosUrl(String avatarUrl, int imageSize) {
        // A NOS thumbnail URL is built only for a non-empty URL and a positive size; otherwise the
        // input comes back unchanged.
        if (!TextUtils.isEmpty(avatarUrl) && imageSize > 0) {
            return NosThumbImageUtil.makeImageThumbUrl(avatarUrl, NosThumbParam.ThumbType.Crop, imageSize, imageSize);
        } else {
            return avatarUrl;
        }
    }
}
