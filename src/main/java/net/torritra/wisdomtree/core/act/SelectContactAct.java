package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.PinyinUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CheckableUserAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserInfoPinyinComparator;
import net.torritra.wisdomtree.core.view.FoodLetterListView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SchoolContactListResult;
import net.torritra.wisdomtree.net.bean.SchoolContactRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * @description: 选择作者
 */
public class SelectContactAct extends BaseFragAct implements
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private EditText keyWordEdit;
    private CheckableUserAdapter adapter;
    private FoodLetterListView letterListView;
    private ArrayList<UserInfo> users;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        applyTitleWithIcons(getString(R.string.select_author), R.drawable.icon_back, R.drawable.icon_done);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        // Contacts are loaded in one request, so only pull-down refresh is enabled.
        refreshView.setRefreshFooterState(false);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_only);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        letterListView = (FoodLetterListView) findViewById(R.id.lv_letter);
        letterListView.setVisibility(View.GONE);

        // The search header must be added before setAdapter; adding a header after setting the
        // adapter is not supported on older Android versions.
        initSearchHeader();
        onTapExit();

        adapter = new CheckableUserAdapter(this.context);
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_school_contact;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }


    /**
     * Loads the contact list; this is also called on pull-down refresh. The spinner shows only
     * when no contacts are loaded yet.
     */
    public void onTapExit() {
        if (App.getUserInfo() == null) {
            return;
        }

        if (ListUtils.size(users) <= 0)
            setLoadingState(loadingState);

        SchoolContactRequest param = new SchoolContactRequest();
        param.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(this.context, ApiUrls.SCHOOL_CONTACT_LIST, param, SchoolContactListResult.class,
                new ResponseCallback<SchoolContactListResult>() {
                    @Override
                    public void onSuccess(SchoolContactListResult data) {
                        refreshView.onHeaderRefreshComplete(DateUtils2.formatNow("HH:mm"));
                        dismissLoading();
                        if (data != null && TextUtils.isEmpty(data.error)) {
                            fillContacts(data);
                        }
                    }

                    @Override
                    public void onError(int errorType, Object errorMessage) {
                        dismissLoading();
                        // Stopping the refresh may throw if the view is in an odd state; the
                        // exception is swallowed so a failed request cannot crash the screen.
                        try {
                            refreshView.onHeaderRefreshComplete();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Rebuilds users from the response. A pinyin key is computed from each name with spaces
     * removed, and the list is sorted by the comparator before copying. A null data.users gives an
     * empty list from the first loop, but the sort and the for-each both need a non-null list.
     */
    private void fillContacts(SchoolContactListResult data) {

        if (users == null) {
            users = new ArrayList<>();
        } else {
            users.clear();
        }

        for (int i = 0; i < ListUtils.size(data.users); i++) {
            UserInfo user = data.users.get(i);
            if (!TextUtils.isEmpty(user.name)) {
                user.name_call_pinyin = PinyinUtils.toPinyin(user.name.replace(" ", ""));
            }
        }
        if (data.users == null) {
            data.users = new ArrayList<>();
        }
        UserInfoPinyinComparator comparator = new UserInfoPinyinComparator();
        Collections.sort(data.users, comparator);

        for (UserInfo user : data.users) {

            users.add(user);

            // Takes the first pinyin letter. The upper-cased letter is not used afterwards, and
            // the letter index view stays hidden.
            String t = !TextUtils.isEmpty(user.name_call_pinyin) ? user.name_call_pinyin.substring(0, 1) : "";

            if (!TextUtils.isEmpty(t)) {
                String firstString = t.toUpperCase();// 取拼音首字母
            }
        }
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
    }

    private void initSearchHeader() {
        View searchHeader = LayoutInflater.from(context).inflate(R.layout.search_edit_view2, null);
        keyWordEdit = (EditText) searchHeader.findViewById(R.id.key_word);
        listView.addHeaderView(searchHeader);
        keyWordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                // The key is lower-cased so it can match pinyin keys with startsWith, which
                // assumes the pinyin is lower case. Name matching is also case-sensitive against
                // the lowered key.
                filterContacts(key.toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Filtering always starts from the full users list, so deleting characters widens the match
     * again. Users with type -1 always stay in the list. A named user without a pinyin key would
     * throw here.
     */
    private void filterContacts(String key) {
        if (ListUtils.size(users) == 0) {
            return;
        }
        int size = users.size();
        List<UserInfo> contactsEntities = new ArrayList<UserInfo>();
        for (int i = 0; i < size; i++) {
            UserInfo user = users.get(i);
            if (user.type == -1
                    || user.name_call_pinyin.startsWith(key) || user.name.startsWith(key)) {
                contactsEntities.add(users.get(i));
            }
        }
        adapter.setUsers(contactsEntities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        onTapExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position minus 1 skips the search header row, so adapter index 0 is the first contact.
        adapter.toggleCheck(position - 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            this.finish();
        } else if (id == R.id.btn_right) {

            if (!TextUtils.isEmpty(getCheckedNames())) {
                Intent intent = new Intent();
                intent.putExtra(
                        "name",
                        getCheckedNames());
                setResult(110, intent);
                this.finish();
            }
        }
    }

    /**
     * Joins checked names with commas and drops the trailing comma; for example, "A,B," becomes
     * "A,B". Returns null when nothing is checked, so the done button does nothing. It scans only
     * the rows currently in the adapter, which means the filtered view.
     */
    private String getCheckedNames() {
        StringBuffer stringBuffer = new StringBuffer();
        if (adapter.getCount() != 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                UserInfo appData = (UserInfo) adapter.getItem(i);
                if (appData.is_check) {
                    stringBuffer.append(appData.name).append(",");
                }
            }
        }
        return TextUtils.isEmpty(stringBuffer.toString()) ? null
                : stringBuffer.substring(0,
                stringBuffer.length() - 1);
    }
}
