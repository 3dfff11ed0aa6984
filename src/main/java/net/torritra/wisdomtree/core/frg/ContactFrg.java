package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.PinyinUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ContactExpandableAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.UserInfoListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.im.ChatNavigator;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ImGroupSwitchCache;
import net.torritra.wisdomtree.core.utils.UserInfoPinyinComparator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.FoodLetterListView;
import net.torritra.wisdomtree.core.view.MyExpandableListView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.NameListRequest;
import net.torritra.wisdomtree.net.bean.NameListResult;
import net.torritra.wisdomtree.net.bean.NameListResult.Group;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

import com.google.gson.reflect.TypeToken;

public class ContactFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
        UserInfoListener {

    // 标识：是否重刷
    public static boolean needReload = false;

    public Activity activity;

    public ContactExpandableAdapter adapter;
    public MyExpandableListView contactList;

    public PullToRefreshView refreshView;

    // 通讯录分组数据
    private List<Group> groups = null;
    protected int classId;

    private FoodLetterListView letterListView;
    private HideOverlayTask hideOverlayTask;
    private TextView overlayText;
    private EditText searchInput;

    private HashMap<String, Integer> letterGroupIndex;

    private Handler handler = new Handler();

    public void setupTitleBar() {
        initTitleBar("通讯录");
    }

    /**
     * The cache is kept per class only when a user is logged in; with no user every class shares
     * the bare "ClassContact" key.
     */
    public String getCacheKey() {
        String strAppend = "";
        if (App.getUserInfo() != null) {
            strAppend = "_" + classId;
        }
        return "ClassContact" + strAppend;
    }

    public ContactExpandableAdapter.OnChildActionListener getAdapterExtra() {
        return null;
    }

    @Override
    public int contentView() {
        return R.layout.act_contact;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            loadData();
        }
    }

    @Override
    public void initView(Bundle mBundle) {
        // classId comes from the "class_id" argument when arguments are present, otherwise from
        // the logged-in user's class; with neither it stays 0.
        activity = getActivity();
        BundleParamsBean paramsBean = BundleParamsBean
                .getParamsBean(getArguments());
        if (null == paramsBean) {
            if (App.getUserInfo() != null) {
                classId = App.getUserInfo().class_id;
            }
        } else {
            classId = paramsBean.getIntParam("class_id");
        }
        setupTitleBar();

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setRefreshFooterState(false);
        refreshView.setOnHeaderRefreshListener(this);

        initListView();
        initSearchView();
        // loadData needs contactList, which initListView sets up, so the list must be initialised
        // first.
        loadData();

        overlayText = (TextView) findViewById(R.id.overlay_tv);
        hideOverlayTask = new HideOverlayTask();

        letterListView = (FoodLetterListView) findViewById(R.id.lv_letter);
        // This runs after loadData has started, but buildGroups can only reach letterListView from
        // the network callback, which arrives after this line.
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        SCHelperUtil.getInstance().track_app_browse(activity,"班级通讯录","","","","");
    }

    public void initListView() {
        contactList = (MyExpandableListView) findViewById(R.id.lv_contact);
        contactList.setDivider(null);
        contactList.setChildDivider(null);

        contactList
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(
                            ExpandableListView arg0,
                            View arg1,
                            int position, long id) {

                        Group g = adapter
                                .getGroupItem(position);
                        UserInfo info = g.children;
                        // Header rows (type -1) pass this test, but only rows with type 2 go on to
                        // open a chat below.
                        if (info == null || info.user_id != -1) {
                            // Client type 1 is blocked by the group mute switch and client type 2
                            // by the group "at" switch, each read for the class being shown.
                            if (App.getAppType() == 1
                                    && ImGroupSwitchCache.getInstance()
                                    .getGroupMuteSwitch(activity, classId) == 1) {
                                Toast.makeText(activity, R.string.parent_chat_privately_inhibit_hint, Toast.LENGTH_SHORT).show();
                            } else if (App.getAppType() == 2
                                    && ImGroupSwitchCache.getInstance()
                                    .getGroupAtSwitch(activity, classId) == 1) {
                                Toast.makeText(activity, R.string.parent_chat_privately_inhibit_hint, Toast.LENGTH_SHORT).show();
                            } else {
                                if (info.type == 2
                                        && info.user_id != App.getUserInfo().user_id) {
                                    UserInfo currentUser = null;
                                    // When a type 1 client views a class other than its own, the
                                    // sender is given the viewed class so the chat is tied to that
                                    // class.
                                    if (App.getAppType() == 1 && classId != App
                                            .getUserInfo().class_id) {
                                        currentUser = new UserInfo();
                                        currentUser.user_id = App.getUserInfo().user_id;
                                        currentUser.type = App.getUserInfo().type;
                                        currentUser.class_id = classId;
                                        UserSessionManager.getInstance().fillUserInfo(
                                                activity, currentUser, false);
                                    }

                                    ChatNavigator.getInstance().sendMessage(
                                            activity, info, currentUser, null,
                                            1);
                                }
                            }
                        }
                        // Returning true consumes the click, so tapping a row never collapses its
                        // group.
                        return true;
                    }

                });

        contactList
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(
                            ExpandableListView arg0,
                            View arg1, int groupPosition,
                            int childPosition, long id) {

                        UserInfo su = adapter.getChildItem(
                                groupPosition,
                                childPosition);

                        boolean isHandled = true;

                        // Unlike the group click, client type 1 is checked against the
                        // person-to-person switch here.
                        if (App.getAppType() == 1
                                && ImGroupSwitchCache.getInstance()
                                .getPersToPersSwitch(activity, classId) == 1) {
                            Toast.makeText(activity, R.string.parent_chat_privately_inhibit_hint, Toast.LENGTH_SHORT).show();
                        } else if (App.getAppType() == 2
                                && ImGroupSwitchCache.getInstance()
                                .getGroupAtSwitch(activity, classId) == 1) {
                            Toast.makeText(activity, R.string.parent_chat_privately_inhibit_hint, Toast.LENGTH_SHORT).show();
                        } else {
                            if (su.user_id != App.getUserInfo().user_id) {

                                UserInfo currentUser = null;

                                if (App.getAppType() == 1 && classId != App
                                        .getUserInfo().class_id) {
                                    currentUser = new UserInfo();
                                    currentUser.user_id = App.getUserInfo().user_id;
                                    currentUser.type = App.getUserInfo().type;
                                    currentUser.class_id = classId;
                                    UserSessionManager.getInstance().fillUserInfo(activity,
                                            currentUser, false);
                                }

                                ChatNavigator.getInstance().sendMessage(
                                        activity, su, currentUser, null,
                                        1);
                            }

                            // When the chat is allowed the click is reported as unhandled, so the
                            // list still applies its default child-click behaviour.
                            isHandled = false;
                        }
                        return isHandled;
                    }
                });

        contactList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A finger scroll takes focus away from whatever holds it, such as the search box
                // in the header.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View focusedView = activity.getCurrentFocus();
                    if (focusedView != null) {
                        focusedView.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * 加载联系人(从接口取数据)
     */
    public void loadContactsFromNet() {
        // 取数据
        if (null != App.getUserInfo()) {
            showLoadingFrame(LOADING_NAVBAR_LOADING);

            NameListRequest request = new NameListRequest();
            request.user_id = App.getUserInfo().user_id;
            request.class_id = classId;

            RequestManager.getInstance().request(activity, ApiUrls.CLASS_NAME_LIST, request, NameListResult.class,
                    new ResponseCallback<NameListResult>() {

                        @Override
                        public void onSuccess(NameListResult data) {

                            // The refresh header is stamped with the current time as "HH:mm", for
                            // example 09:05.
                            refreshView.onHeaderRefreshComplete(DateUtils2
                                    .formatNow("HH:mm"));
                            dismissLoadingFrame();
                            // savePinyin
                            buildGroups(data);

                            // 缓存到本地
                            cacheGroups(groups);
                        }

                        @Override
                        public void onError(int errorCode, Object error) {
                            dismissLoadingFrame();
                            try {
                                // stopRefresh is wrapped so that an exception from the refresh
                                // view cannot escape the error callback.
                                refreshView.onRefreshComplete();
                            } catch (Exception e) {
                            }
                        }

                    }, false);
        }
    }

    /**
     * 加载数据，先从文件取出来display，然后跟新数据
     */
    protected void loadData() {

        // Cached groups are drawn first so the list shows at once; the network result then
        // rebuilds and replaces them.
        groups = CacheUtils.readCache(activity, getCacheKey(), new TypeToken<ArrayList<Group>>() {
        }.getType());
        if (ListUtils.size(groups) > 0) {
            this.renderGroups(groups);
        }

        this.loadContactsFromNet();
    }

    /**
     * 缓存到本地
     */
    protected void cacheGroups(
            List<Group> groups) {
        CacheUtils.saveCache(activity, getCacheKey(),
                groups);
    }

    /**
     * 构造界面联系人渲染数据
     *
     * @param data
     */
    private void buildGroups(NameListResult data) {

        // A null response leaves the current groups and the list unchanged.
        if (data != null) {
            groups = new ArrayList<>();
            Group group = data.new Group();
            UserInfo userInfo = new UserInfo();
            if (ListUtils.size(data.teacher) > 0) {
                // Section headers are plain rows with type -1; filterContacts always keeps them,
                // and renderGroups maps the "教师" header to "☆".
                userInfo.name = "教师";
                userInfo.type = -1;

                group.children = userInfo;

                groups.add(group);
                for (UserInfo uInfo : data.teacher) {
                    Group g = data.new Group();
                    // Teachers with an empty name are skipped, so they never appear in groups.
                    if (!TextUtils.isEmpty(uInfo.name)) {
                        uInfo.name_call_pinyin = PinyinUtils.toPinyin(uInfo.name);
                        g.children = uInfo;
                        groups.add(g);
                    }
                }
            }
            if (ListUtils.size(data.users) > 0) {
                letterListView.setVisibility(View.VISIBLE);
                Group g = data.new Group();
                userInfo = new UserInfo();
                if (App.getAppType() == 2) {
                    userInfo.name = "幼儿";
                } else {
                    userInfo.name = "家长";
                }
                userInfo.type = -1;
                g.children = userInfo;
                groups.add(g);
                for (int i = 0; i < ListUtils.size(data.users); i++) {
                    UserInfo u_Info = data.users.get(i).children;
                    // Entries with user_id -1 are removed in place; i-- keeps the next entry,
                    // which shifts into slot i, from being skipped.
                    if (u_Info.user_id == -1) {
                        data.users.remove(i);
                        i--;
                        continue;
                    }

                    if (!TextUtils.isEmpty(u_Info.name)) {
                        u_Info.name_call_pinyin = PinyinUtils
                                .toPinyin(u_Info.name);

                        String firstLetter = "";
                        if (!TextUtils.isEmpty(u_Info.name_call_pinyin)) {
                            firstLetter = u_Info.name_call_pinyin.substring(0, 1);
                        }

                        if (!TextUtils.isEmpty(firstLetter)) {
                            char c = firstLetter.charAt(0);
                            // 97..122 is 'a'..'z' and 65..90 is 'A'..'Z'. Any other first
                            // character, such as a digit, falls into the "#" bucket.
                            if ((c < 97 || c > 122) && (c < 65 || c > 90)) {
                                firstLetter = "#";
                            }
                        } else {
                            firstLetter = "#";
                        }

                        if (!TextUtils.isEmpty(firstLetter)) {
                            // The letter is stored in upper case, for example "zhang" gives "Z".
                            u_Info.first_pinyin = firstLetter.toUpperCase();
                        }
                    }
                }

                UserInfoPinyinComparator usernameComparator = new UserInfoPinyinComparator();
                // Parents or children are sorted by pinyin, so entries that share a first letter
                // sit next to each other and the letter index can point to the first one.
                Collections.sort(data.users, usernameComparator);
                for (Group group2 : data.users) {
                    groups.add(group2);
                }
            } else {
                // With no parents or children there is nothing to index by letter, but the bar
                // keeps its layout space.
                letterListView.setVisibility(View.INVISIBLE);
            }
            // 渲染数据
            renderGroups(groups);
        }
    }

    /**
     * 渲染界面显示
     *
     * @param groups
     */
    private void renderGroups(List<Group> groups) {
        if (groups != null) {
            // A new adapter is created on each render, so listeners are set again and every group
            // is re-expanded.
            adapter = new ContactExpandableAdapter(activity, contactList);

            adapter.setGroups(groups);
            adapter.setCallListener(this);
            adapter.setChildActionListener(this.getAdapterExtra());

            contactList.setAdapter(adapter);

            int g_size = adapter.getGroupCount();

            for (int i = 0; i < g_size; i++) {
                contactList.expandGroup(i);
            }

            // Maps an index letter to the first row that has it; because the rows are sorted, that
            // first row starts the letter's run.
            letterGroupIndex = new HashMap<>();
            int len = ListUtils.size(groups);
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    UserInfo userInfo = groups.get(i).children;
                    // Every row is expected to have a non-null name here, including the header
                    // rows.
                    if ("教师".equals(userInfo.name)) {
                        letterGroupIndex.put("☆", i);
                    } else if (groups.get(i).parent != null
                            && !TextUtils.isEmpty(userInfo.name_call_pinyin)) {
                        String letter = userInfo.name_call_pinyin.substring(0, 1).toUpperCase();
                        if (letterGroupIndex.get(letter) == null) {
                            letterGroupIndex.put(letter, i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfo mInfo) {
        // Without a mobile number no dialog is shown.
        if (!TextUtils.isEmpty(mInfo.mobile)) {
            String user = mInfo.name;
            if (!TextUtils.isEmpty(mInfo.call)) {
                user += mInfo.call;
            }
            // The dialog text reads as name, then call, then the number in brackets.
            user += "(" + mInfo.mobile + ")";

            YesNoDialogV2.newInstance(
                    activity.getString(R.string.call_title),
                    activity.getString(R.string.call_content,
                            user),
                    activity.getString(R.string.call_no),
                    activity.getString(R.string.call_do),
                    new StateListener() {

                        @Override
                        public void onShow() {
                            // The call intent is started from onShow, the StateListener callback
                            // that YesNoDialogV2 is given.
                            final String noteTel = mInfo.mobile;

                            // ACTION_CALL dials straight away rather than opening the dialer.
                            Intent intent = new Intent(
                                    Intent.ACTION_CALL, Uri
                                    .parse("tel:"
                                            + noteTel));
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onHide() {
                        }
                    }
            ).showDialog(getFragmentManager(), "call_phone_dialog");
            if (App.getAppType() == 2) {
                TabStatManager.getInstance().logEvent("YouErYuan-TongXunLu-TongXunLu-BoHao", "click");
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-to-refresh reloads from the network only, not from the cache.
        this.loadContactsFromNet();
    }

    private class LetterTouchListener implements FoodLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }

            // The letter bar is tinted once touched and is not reset in this class.
            letterListView.setBackgroundColor(activity.getResources().getColor(R.color.color_30ffffff));
            // Letters with no row in the index, such as "#", do nothing.
            if (letterGroupIndex != null && letterGroupIndex.get(s) != null) {
                int position = letterGroupIndex.get(s);
                contactList.setSelectedGroup(position);

                overlayText.setText(s);
                overlayText.setVisibility(View.VISIBLE);
                // Removing the pending task first restarts the timer, so the overlay stays until 1
                // s after the last letter touched.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1000);
            }
        }
    }

    private class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    private void initSearchView() {
        View searchView = LayoutInflater.from(activity).inflate(R.layout.search_edit_view, null);
        searchInput = (EditText) searchView.findViewById(R.id.key_word);
        // The search box is a header view of the list, so it scrolls with the contacts.
        contactList.addHeaderView(searchView);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                // The key is lower-cased to match pinyin, which is lower case ("zhang"); names are
                // matched as typed.
                filterContacts(key.toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(App.getAppType()==2){
                    TabStatManager.getInstance().logEvent("YouErYuan-TongXunLu-TongXunLu-SouSuo","click");
                }
            }
        });
    }

    public void filterContacts(String key) {
        // Nothing is filtered until some groups are loaded; an empty key keeps every row.
        if (groups == null || groups.size() == 0) {
            return;
        }

        int size = groups.size();
        List<Group> groupsTemp = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Group gp = groups.get(i);
            // Header rows (type -1) are always kept, so a header can stay even when no row below
            // it matches.
            if (gp.children.type == -1
                    || (gp.children.name_call_pinyin != null && gp.children.name_call_pinyin.contains(key))
                    || (gp.children.name != null && gp.children.name.contains(key))) {
                groupsTemp.add(groups.get(i));
            }
        }

        // The filter changes only what the adapter shows; groups keeps the full list for the next
        // key.
        adapter.setGroups(groupsTemp);
        adapter.notifyDataSetChanged();

        int groupCount = adapter.getGroupCount();

        // Groups are expanded again because the adapter's group count changes with each filter.
        for (int i = 0; i < groupCount; i++) {
            contactList.expandGroup(i);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
