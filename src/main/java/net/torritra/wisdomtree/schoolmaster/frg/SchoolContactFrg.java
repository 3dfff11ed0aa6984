package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.MemoryCache;
import net.torritra.utils.PinyinUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.callback.FilterListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.UserInfoListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ClassChoosePopup;
import net.torritra.wisdomtree.core.utils.UserInfoPinyinComparator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.FoodLetterListView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ClassListResult;
import net.torritra.wisdomtree.net.bean.InviteCreateRequest;
import net.torritra.wisdomtree.net.bean.InviteCreateResult;
import net.torritra.wisdomtree.net.bean.NameListResult;
import net.torritra.wisdomtree.net.bean.SchoolClassListRequest;
import net.torritra.wisdomtree.net.bean.SchoolContactListResult;
import net.torritra.wisdomtree.net.bean.SchoolContactRequest;
import net.torritra.wisdomtree.net.bean.TeacherAndPatriarchRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.adapter.SchoolContactAdapter;
import net.torritra.wisdomtree.schoolmaster.act.AddIDAct;
import net.torritra.wisdomtree.schoolmaster.act.ChildInfoAct;
import net.torritra.wisdomtree.schoolmaster.act.MTorMInfoAct;
import net.torritra.wisdomtree.schoolmaster.dialog.AddChildCodeDialog;
import net.torritra.wisdomtree.schoolmaster.dialog.AddChildDialog;
import net.torritra.wisdomtree.schoolmaster.dialog.HintContactsDialog;

/**
 * 通讯录
 */
public class SchoolContactFrg extends BaseFrg
        implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        UserInfoListener, FilterListener,
        ClassListListener,
        FoodLetterListView.OnTouchingLetterChangedListener {
    /**
     * Static flag shared by every instance. Whoever sets it asks the next onResume to refetch
     * once; onResume clears it before reloading, so a single set triggers a single reload.
     */
    public static boolean needReload = false;
    private PullToRefreshView pullRefreshView;
    private SchoolContactAdapter contactAdapter;
    private Handler handler = new Handler();
    private ListView listView;
    private View headerView;
    private int classId;
    private EditText searchEdit;
    private FoodLetterListView letterListView;
    private SchoolContactFrg.HideOverlayTask hideOverlayTask;
    private TextView overlayText;
    /**
     * Maps an upper-case initial or "#" to the list row the side letter bar jumps to. Only the
     * first contact with each initial is stored. It is rebuilt on every buildContactList.
     */
    private HashMap<String, Integer> letterPositions = new HashMap();
    private ArrayList<UserInfo> contactList;
    private ArrayList<ClassListResult.ClassInfo> classList = null;
    /**
     * Sent as the type of the class-list request and used to tag the class list in the memory
     * cache. It is also passed to ClassDataManager when the class switcher loads.
     */
    private int contactType = 3;

    /**
     * One cache entry per school, so switching class overwrites the same entry. The cached list is
     * whichever list was built last, whether school-wide or for one class.
     */
    public String getCacheKey() {
        return "SchoolContact_" + App.getUserInfo().school_id;
    }

    @Override
    public int contentView() {
        return R.layout.frg_school_contact_layout;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    /**
     * classId 0 means the school-wide list; any other value means the name list of that class. The
     * same branch appears in loadCachedContacts and onHeaderRefresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            if (classId == 0) {
                loadContacts();
            } else {
                loadNameList();
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.contact, true, "添加");
        upTitleBarTitleView(com.torritra.wisdomtreebroomall.R.drawable.icon_title_bar_title_down);
        initTitleBarTitleViewBg(com.torritra.wisdomtreebroomall.R.drawable.title_bar_bg);
        // The class-list request starts before the list view exists. Its success handler only
        // touches the title and classId, so this order is harmless.
        refreshClassList();

        headerView = LayoutInflater.from(mContext).inflate(R.layout.search_edit_view3, null);
        pullRefreshView = (PullToRefreshView) findViewById(com.torritra.wisdomtreebroomall.R.id.main_pull_refresh_view);//下拉刷新功能
        pullRefreshView.setRefreshFooterState(false);
        pullRefreshView.setOnHeaderRefreshListener(this);

        letterListView = (FoodLetterListView)findViewById(com.torritra.wisdomtreebroomall.R.id.lv_letter);
        letterListView.setOnTouchingLetterChangedListener(this);
        overlayText = (TextView)findViewById(com.torritra.wisdomtreebroomall.R.id.overlay_tv);
        this.hideOverlayTask = new SchoolContactFrg.HideOverlayTask();
        listView = (ListView) findViewById(com.torritra.wisdomtreebroomall.R.id.lv_only);
        initSearchBox();

        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        contactAdapter = new SchoolContactAdapter(mContext, this);
        listView.setAdapter(contactAdapter);
        // The cached list is shown at once, then a network refresh replaces it. loadContacts and
        // loadNameList check contactList to choose the lighter loading style when rows are already
        // shown.
        loadCachedContacts();
        // With no arguments, from stays 1 and the first stat event is logged.
        int from = 1;
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null)
            from = bundleParamsBean.getIntParam("from");
        if (from == 1) {
            TabStatManager.getInstance().logEvent("YuanWu-TongXunLu-TongXunLu-P", "load");
        } else if (from == 2) {
            TabStatManager.getInstance().logEvent("XiaoXi-JiaoZhiGongTongXunLu-JiaoZhiGongTongXunLu-P", "load");
        }
        showContactsHint();

        SCHelperUtil.getInstance().track_app_browse(mContext, "班级通讯录", "", "", "", "");
    }

    /**
     * The cache holds the built list with section rows and pinyin fields already filled in. It can
     * go straight to the adapter without going through buildContactList.
     */
    protected void loadCachedContacts() {
        contactList = (ArrayList)CacheUtils.getCache(mContext, this.getCacheKey(), new TypeToken<ArrayList<UserInfo>>() {
        }.getType());
        if (ListUtils.size(contactList) > 0) {
            contactAdapter.setContacts(contactList);
            contactAdapter.notifyDataSetChanged();
        }
        if (classId == 0) {
            loadContacts();
        } else {
            loadNameList();
        }
    }

    protected void saveContactCache(List<UserInfo> contactList) {
        CacheUtils.saveCache(mContext, this.getCacheKey(), contactList);
    }

    /**
     * Output order is: "园领导" section, leaders in server order, "教师" section, teachers sorted by
     * pinyin, "幼儿" section, then children in server order. Section rows are placeholders with type
     * -1 and carry only a name.
     */
    private void buildContactList(SchoolContactListResult contactResult) {
        // contactList is reused rather than replaced. The adapter may hold the same instance from
        // an earlier setContacts, and clear() empties it before the rebuild.
        if (contactList == null) {
            contactList = new ArrayList();
        }

        contactList.clear();
        letterPositions.clear();
        int i;
        // Leaders get name_call_pinyin but no first_pinyin, so they never enter letterPositions
        // and the letter bar never jumps to a leader. Leaders with an empty name are dropped.
        if (contactResult.leader.size() > 0) {
            UserInfo userInfo = new UserInfo();
            userInfo.type = -1;
            userInfo.name = "园领导";
            contactList.add(userInfo);

            for (UserInfo leader : contactResult.leader) {
                if (!TextUtils.isEmpty(leader.name)) {
                    leader.name_call_pinyin = PinyinUtils.toPinyin(leader.name);
                    contactList.add(leader);
                }
            }
        }

        if (contactResult.teacher.size() > 0) {
            UserInfo userInfo = new UserInfo();
            userInfo.type = -1;
            userInfo.name = "教师";
            contactList.add(userInfo);

            // Entries with user_id -1 are removed from the source list in place. The index is
            // decremented so the next element, which shifts into slot i, is not skipped.
            for (i = 0; i < ListUtils.size(contactResult.teacher); i++) {
                UserInfo teacher = contactResult.teacher.get(i);
                if (teacher.user_id == -1) {
                    contactResult.teacher.remove(i);//user_id==-1，删除
                    i--;
                } else if (!TextUtils.isEmpty(teacher.name)) {
                    // Spaces are stripped before conversion so the first pinyin letter comes from
                    // the first real character.
                    teacher.name_call_pinyin = PinyinUtils.toPinyin(teacher.name.replace(" ", ""));
                    String first_pinyin = "";
                    if (!TextUtils.isEmpty(teacher.name_call_pinyin))
                        first_pinyin = teacher.name_call_pinyin.substring(0, 1);
                    if (!TextUtils.isEmpty(first_pinyin)) { //英文字母
                        // Any initial outside a-z or A-Z falls into the "#" bucket. For example, a
                        // name whose pinyin starts with a digit gets "#".
                        if ((first_pinyin.charAt(0) < 'a' || first_pinyin.charAt(0) > 'z') && (first_pinyin.charAt(0) < 'A' || first_pinyin.charAt(0) > 'Z')) {
                            first_pinyin = "#";
                        }
                    } else first_pinyin = "#";
                    if (!TextUtils.isEmpty(first_pinyin))
                        teacher.first_pinyin = first_pinyin.toUpperCase();
                }
            }
        }
        // The sort runs even when there were no teachers and no "教师" header was added. In that
        // case it sorts an empty list.
        UserInfoPinyinComparator pinyinComparator = new UserInfoPinyinComparator();
        Collections.sort(contactResult.teacher, pinyinComparator);

        // Teachers with an empty name are still appended here. They have no name_call_pinyin, so
        // they get no letter entry.
        for (UserInfo teacher : contactResult.teacher) {
            contactList.add(teacher);
            if (!TextUtils.isEmpty(teacher.name_call_pinyin)) {
                String teacher_header = teacher.first_pinyin; //拼音首字母
                if (!TextUtils.isEmpty(teacher_header)) {
                    // The value stored is the list size after the add, i.e. the teacher's index
                    // plus one. The extra one accounts for the search header row that ListView
                    // counts. For example, a teacher added as the 5th element (index 4) maps to
                    // position 5.
                    if (!letterPositions.containsKey(teacher_header))//只保存同样首字符的第一个
                        letterPositions.put(teacher_header, ListUtils.size(contactList) );
                    else
                        teacher.first_pinyin = ""; //保证列表只显示一次
                }
            }
        }

        // Children are not sorted, unlike teachers. Their letter groups keep server order, so a
        // letter may appear more than once visually, but it is recorded only at its first
        // occurrence.
        if (contactResult.users.size() > 0) {
            UserInfo userInfo = new UserInfo();
            userInfo.type = -1;
            userInfo.name = "幼儿";
            contactList.add(userInfo);
            for (i=0; i<ListUtils.size(contactResult.users); i++) {
                UserInfo child = contactResult.users.get(i);
                if (child.user_id == -1){//user_id==-1，删除
                    contactResult.users.remove(i);
                    i--;
                }else if (!TextUtils.isEmpty(child.name)){
                    child.name_call_pinyin = PinyinUtils.toPinyin(child.name.replace(" ", ""));
                    String first_pinyin = "";
                    if (!TextUtils.isEmpty(child.name_call_pinyin))
                        first_pinyin = child.name_call_pinyin.substring(0, 1);
                    if (!TextUtils.isEmpty(first_pinyin)) { //英文字母
                        if ((first_pinyin.charAt(0) < 'a' || first_pinyin.charAt(0) > 'z') && (first_pinyin.charAt(0) < 'A' || first_pinyin.charAt(0) > 'Z')) {
                            first_pinyin = "#";
                        }
                    }
                    else first_pinyin = "#";
                    if (!TextUtils.isEmpty(first_pinyin))
                        child.first_pinyin = first_pinyin.toUpperCase();
                }
            }
        }
        // letterPositions is shared with the teacher section. If a teacher already claimed a
        // letter, every child with that initial has its letter blanked and the bar jumps to the
        // teacher.
        for (UserInfo user : contactResult.users) {
            contactList.add(user);
            if (!TextUtils.isEmpty(user.name_call_pinyin)) {
                String user_header = user.first_pinyin; //拼音首字母
                if (!TextUtils.isEmpty(user_header)) {
                    if (!letterPositions.containsKey(user_header))//只保存同样首字符的第一个
                        letterPositions.put(user_header, ListUtils.size(contactList) );
                    else user.first_pinyin = ""; //保证列表只显示一次
                }
            }
        }

        // A rebuild keeps the current search: when the box holds text, only matching rows are
        // handed to the adapter.
        String keyWord = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(keyWord)) {
            filterContacts(keyWord.toLowerCase());
        } else {
            contactAdapter.setContacts(contactList);
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i1, long l) {
        // Subtracts the search header added in initSearchBox so the position indexes the adapter's
        // list.
        int position = i1 - this.listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        UserInfo contact = this.contactAdapter.getContact(position);
        // Section rows (type -1) and other types leave intent null. startActivity then throws, and
        // the empty catch swallows it, so tapping a header does nothing.
        Intent intent = null;
        if (contact.type == 1) {
            intent = new Intent(this.mContext, ChildInfoAct.class);
            intent.putExtra("UserInfo", contact);
        } else if (contact.type == 2 || contact.type == 3) {
            intent = new Intent(this.mContext, MTorMInfoAct.class);
            intent.putExtra("UserInfo", contact);
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
        }

        if (App.getAppType() == 3) {
            if (contact.type == 1) {
                TabStatManager.getInstance().checkEventValue("1.0.3", 1);
            } else if (contact.type == 2) {
                TabStatManager.getInstance().checkEventValue("1.0.1", 1);
            }
        }

    }

    private void initSearchBox() {
        this.searchEdit = (EditText)this.headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.key_word);
        this.listView.addHeaderView(this.headerView);
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters from the full contactList, so deleting characters
                // restores rows. An empty keyword matches every row.
                String keyWord = s.toString();
                SchoolContactFrg.this.filterContacts(keyWord.toLowerCase());
            }
        });
    }

    /**
     * The keyword is expected in lower case. Section rows always pass, so headers stay visible
     * even when their section has no matches. Only named entries have name_call_pinyin set; the
     * others match by name alone.
     */
    public void filterContacts(String keyWord) {
        if (this.contactList != null && this.contactList.size() != 0) {
            int size = this.contactList.size();
            List contacts = new ArrayList();

            for(int i = 0; i < size; ++i) {
                UserInfo userInfo = this.contactList.get(i);
                if (userInfo.type == -1
                        || (userInfo.name_call_pinyin != null && userInfo.name_call_pinyin.contains(keyWord))
                        || userInfo.name.contains(keyWord)) {
                    contacts.add(this.contactList.get(i));
                }
            }

            this.contactAdapter.setContacts(contacts);
            this.contactAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onUserInfoLoaded(final UserInfo userInfo) {
        // Contacts without a mobile number get no dialog.
        if (!TextUtils.isEmpty(userInfo.mobile)) {
            String title = userInfo.name;
            if (!TextUtils.isEmpty(userInfo.call)) {
                title = title + userInfo.call;
            }
            title = title + "(" + userInfo.mobile + ")";
            String content = mContext.getString(com.torritra.wisdomtreebroomall.R.string.call_content, title);
            String cancel = mContext.getString(com.torritra.wisdomtreebroomall.R.string.call_no);
            String confirm = mContext.getString(com.torritra.wisdomtreebroomall.R.string.call_do);
            YesNoDialogV2.newInstance(mContext.getString(com.torritra.wisdomtreebroomall.R.string.call_title),
                            content, cancel, confirm, new StateListener() {

                        @Override
                        public void onShow() {
                            String phoneNum = userInfo.mobile;
                            Intent localPhoneInternetIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                            mContext.startActivity(localPhoneInternetIntent);
                            if (App.getAppType() == 3) {
                                if (userInfo.type == 1) {
                                    TabStatManager.getInstance().checkEventValue("1.0.2", 1);
                                } else if (userInfo.type == 2) {
                                    TabStatManager.getInstance().checkEventValue("1.0.4", 1);
                                }
                            }
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(getFragmentManager(), "call_phone_dialog");
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (classId == 0) {
            loadContacts();
        } else {
            loadNameList();
        }
    }


    /**
     * Letters with no contact starting with them are ignored. The overlay hides 1 s after the last
     * touch, because each touch cancels the previously queued hide.
     */
    @Override
    public void onTouchingLetterChanged(String letter) {
        if (this.letterPositions != null && this.letterPositions.get(letter) != null) {
            int position = (this.letterPositions.get(letter)).intValue();
            this.listView.setSelection(position);
            this.overlayText.setText(letter);
            this.overlayText.setVisibility(View.VISIBLE);
            this.handler.removeCallbacks(this.hideOverlayTask);
            this.handler.postDelayed(this.hideOverlayTask, 1000L);
        }
    }

    private class HideOverlayTask implements Runnable {
        private HideOverlayTask() {

        }

        @Override
        public void run() {
            SchoolContactFrg.this.overlayText.setVisibility(View.GONE);
        }
    }

    public void refreshClassList() {
        loadClassList();
    }

    private void loadClassList() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_POST);
            SchoolClassListRequest request = new SchoolClassListRequest();
            request.user_id = App.getUserInfo().user_id;
            request.type = this.contactType;
            RequestManager.getInstance().request(mContext, ApiUrls.SCHOOL_CLASS_LIST, (Object)request,
                    ClassListResult.class, new ResponseCallback<ClassListResult>() {
                        @Override
                        public void onSuccess(ClassListResult result) {
                            dismissLoadingFrame();
                            cacheClassList(contactType, result);
                            if (classId <= 0 && ListUtils.size(result.list) > 0) {
                                classId = result.list.get(0).class_id;
                                initTitleBar(result.list.get(0).class_name + getString(R.string.contact));
                            }
                        }

                        @Override
                        public void onError(int errorType, Object object) {
                            dismissLoadingFrame();
                        }
                    });
        }
    }

    public void loadContacts() {
        if (App.getUserInfo() != null) {
            if (ListUtils.size(contactList) > 0) {
                showLoadingFrame(LOADING_NAVBAR_BELOW);
            } else {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            SchoolContactRequest request = new SchoolContactRequest();
            request.user_id = App.getUserInfo().user_id;
            request.school_id = App.getUserInfo().school_id;
            RequestManager.getInstance().request(mContext, ApiUrls.SCHOOL_CONTACT_LIST, (Object)request,
                    SchoolContactListResult.class, new ResponseCallback<SchoolContactListResult>() {
                @Override
                public void onSuccess(SchoolContactListResult result) {
                    // onHeaderRefreshComplete is passed the current time formatted as HH:mm.
                    pullRefreshView.onHeaderRefreshComplete(DateUtils2.format("HH:mm"));
                    dismissLoadingFrame();
                    SchoolContactFrg.this.buildContactList(result);
                    SchoolContactFrg.this.saveContactCache(SchoolContactFrg.this.contactList);
                }

                @Override
                public void onError(int errorCode, Object result) {
                    dismissLoadingFrame();
                    // On error, finishRefresh is wrapped in try so any exception it throws is
                    // ignored.
                    try {
                        pullRefreshView.onRefreshComplete();
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    public void loadNameList() {
        if (App.getUserInfo() != null) {
            if (ListUtils.size(contactList) > 0) {
                showLoadingFrame(LOADING_NAVBAR_BELOW);
            } else {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            TeacherAndPatriarchRequest request = new TeacherAndPatriarchRequest();
            request.user_id = App.getUserInfo().user_id;
            request.class_id = this.classId;
            RequestManager.getInstance().request(mContext, ApiUrls.CLASS_NAME_LIST, (Object)request,
                    NameListResult.class, new ResponseCallback<NameListResult>() {
                @Override
                public void onSuccess(NameListResult result) {
                    pullRefreshView.onHeaderRefreshComplete(DateUtils2.format("HH:mm"));
                    dismissLoadingFrame();
                    // A class name list wraps each child in an entry. Only the children are kept,
                    // and the result is reshaped into a SchoolContactListResult. That result has
                    // no leader list, so buildContactList's leader check depends on a value this
                    // code never assigns.
                    ArrayList userInfoList = new ArrayList();

                    for(int i = 0; i < result.users.size(); ++i) {
                        userInfoList.add(result.users.get(i).children);
                    }

                    SchoolContactListResult tmpResult = new SchoolContactListResult();
                    tmpResult.teacher = result.teacher;
                    tmpResult.users = userInfoList;
                    SchoolContactFrg.this.buildContactList(tmpResult);
                    SchoolContactFrg.this.saveContactCache(SchoolContactFrg.this.contactList);
                }

                @Override
                public void onError(int errorCode, Object result) {
                    dismissLoadingFrame();
                    try {
                        pullRefreshView.onRefreshComplete();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.torvetia.alioss.R.id.tv_title) {
            // With no class list yet, the switcher fetches one. onClassListLoaded then stores it
            // and opens the picker.
            if (this.classList == null) {
                this.showClassSwitcher();
                return;
            }
            this.upTitleBarTitleView(com.torritra.wisdomtreebroomall.R.drawable.icon_title_bar_title_up2);
            int currentClassIndex = -1;
            // If the current class is not in the list, index -1 is passed, meaning no preselected
            // class.
            int length = ListUtils.size(this.classList);
            for (int i = 0; i < length; i++) {
                if (classList.get(i).class_id == this.classId) {
                    currentClassIndex = i;
                    break;
                }
            }
            ClassChoosePopup.getInstance().showClassPopup(this.getActivity(), this.findViewById(com.torvetia.alioss.R.id.tv_title), classList, currentClassIndex, this);
            if (App.getAppType() == 3) {
                TabStatManager.getInstance().checkEventValue("1.0.0", 1);
            }
        } else if (v.getId() == com.torvetia.alioss.R.id.btn_right_btn) {
            showAddChildDialog();
        }
        super.onClick(v);
    }

    private AddChildDialog addChildDialog;
    private AddChildCodeDialog addChildCodeDialog;

    public void showAddChildDialog() {
        // Both dialogs are created once and reused. Their listeners capture this fragment
        // instance.
        if (addChildDialog == null) {
            addChildDialog = new AddChildDialog(this.getActivity(), -1, new AddChildDialog.OptionListener() {
                @Override
                public void onOptionSelected(int which) {
                    switch (which) {
                        case 0:
                            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "添加", "通讯录");
                            Intent intent = new Intent(mContext, AddIDAct.class);
                            SchoolContactFrg.this.startActivity(intent);
                            break;
                        case 1:
                            requestInvite(1);
                            break;
                        case 2:
                            requestInvite(2);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        if (!addChildDialog.isVisible())
            addChildDialog.showDialog(this.getFragmentManager(), "AddChildDialog");
    }

    public void showInviteCodeDialog(String content, String imgUrl) {
        if (addChildCodeDialog == null) {
            addChildCodeDialog = new AddChildCodeDialog(getActivity(), content, imgUrl, new AddChildCodeDialog.CodeActionListener() {
                @Override
                public void saveImage(View codeView) {
                    try {
                        String captureFilePath = captureView(codeView);
                        MediaScannerConnection.scanFile(mContext, new String[]{captureFilePath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri){
                                        // The scan callback may arrive off the main thread, so the
                                        // toast is posted to the main looper.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getContext(),"保存成功",Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void shareImage(View codeView) {
                    try {
                        String captureFilePath = captureView(codeView);
                        MediaScannerConnection.scanFile(mContext, new String[]{captureFilePath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri){
                                    final String scannedPath = path;
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ShareBean shareBean = new ShareBean();
                                            shareBean.platform = "Wechat";
                                            shareBean.thumb_pic = scannedPath;
                                            ShareManager shareManager = ShareManager.getInstance(getActivity());
                                            shareManager.setCallback(new ShareManager.ShareCallback() {
                                                @Override
                                                public void onSuccess(Context context, ShareBean shareBean) {
                                                    // Each share result (success, cancel or fail)
                                                    // deletes the captured image.
                                                    FileUtils2.deleteRecursive(new File(scannedPath));
                                                }

                                                @Override
                                                public void onCancel(Context context, ShareBean shareBean) {
                                                    FileUtils2.deleteRecursive(new File(scannedPath));
                                                }

                                                @Override
                                                public void onFailure(Context context, ShareBean shareBean) {
                                                    FileUtils2.deleteRecursive(new File(scannedPath));
                                                }
                                            });
                                            shareManager.share(getActivity(), shareBean, null);
                                        }
                                    });
                                }
                            });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (!addChildCodeDialog.isVisible())
            addChildCodeDialog.showDialog(this.getFragmentManager(), "AddChildCodeDialog");
    }

    public void requestInvite(final int type) {
        if (App.getUserInfo() != null) {
            showLoadingFrame(LOADING_FRAME_POST);
            InviteCreateRequest inviteCreateRequest = new InviteCreateRequest();
            // classId 0 is sent here even when a class is selected, so the invite is school-level.
            // type 1 shares a link; type 2 shows a code image.
            inviteCreateRequest.classId = 0;
            inviteCreateRequest.schoolId = App.getUserInfo().school_id;
            inviteCreateRequest.type = type;
            RequestManager.getInstance().request(mContext, ApiUrls.INVITE_CREATE, (Object)inviteCreateRequest,
                    InviteCreateResult.class, new ResponseCallback<InviteCreateResult>() {
                @Override
                public void onSuccess(InviteCreateResult result) throws Exception {
                    dismissLoadingFrame();
                    if (type == 1) {
                        ShareBean shareBean = new ShareBean();
                        shareBean.platform = "Wechat";
                        shareBean.title = result.data.title;
                        shareBean.content = result.data.content;
                        shareBean.thumb_pic = result.data.imgUrl;
                        shareBean.share_url = result.data.inviteUrl;
                        ShareManager shareManager = ShareManager.getInstance(getActivity());
                        shareManager.share(getActivity(), shareBean);
                    } else if (type == 2) {
                        showInviteCodeDialog(result.data.content, result.data.imgUrl);
                    }
                }

                @Override
                public void onError(int errorCode, Object result) {
                    dismissLoadingFrame();
                }
            });
        }
    }

    /**
     * Returns null for a null or zero-sized view. That view has not been laid out, so nothing is
     * captured.
     */
    public String captureView(View view) throws Throwable {
        String dstPath = null;
        if ( view != null ) {
            int width = view.getWidth();
            int height = view.getHeight();
            if ( width > 0 && height > 0 ) {
                dstPath = saveViewAsImage(view, width, height);
            }
        }
        return dstPath;
    }

    public String saveViewAsImage(View view, int width, int height) throws Throwable {

        Bitmap viewBitmap = drawViewToBitmap(view, width, height);
        String dstPath = null;
        if (viewBitmap != null && !viewBitmap.isRecycled()) {
            String picPath = FileUtils2.getOrCreateDir(this.getActivity(), "/TorveTia/TorveTia_Pic/").getAbsolutePath();
            // File names come from the current milliseconds. Two captures in the same millisecond
            // would share a name.
            File viewFile = new File(picPath, System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(viewFile);
            viewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            dstPath = viewFile.getAbsolutePath();
        }
        return dstPath;
    }

    public static Bitmap drawViewToBitmap(View view, int width, int height) throws Throwable {
        Bitmap dstBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBmp);
        // The canvas is filled white first, so transparent parts of the view come out white in the
        // JPEG, which has no alpha channel.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return dstBmp;
    }

    private void showClassSwitcher() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            ClassDataManager.getInstance().loadTopClassListByType(mContext, this.getChildFragmentManager(), contactType, this);
        }

    }

    @Override
    public boolean accept(Object classInfoObj) {
        boolean bGotoSubItem = false;
        ClassListResult.ClassInfo classInfo = (ClassListResult.ClassInfo) classInfoObj;
        if (classInfo == null) {
            upTitleBarTitleView(com.torritra.wisdomtreebroomall.R.drawable.icon_title_bar_title_down);
            return bGotoSubItem;
        }
        // class_pic falls back to startavatar, but the value is not used further in this method.
        String class_pic = "";
        if (TextUtils.isEmpty(classInfo.class_pic))
            class_pic = classInfo.startavatar;
        else class_pic = classInfo.class_pic;
        classId = classInfo.class_id;
        initTitleBar(classInfo.class_name + getString(R.string.contact));
        pullRefreshView.headerRefreshing();
        return bGotoSubItem;
    }


    /**
     * The parameter is not read; the stored field is used instead.
     */
    private void showClassPicker(List<ClassListResult.ClassInfo> classList) {
        upTitleBarTitleView(com.torritra.wisdomtreebroomall.R.drawable.icon_title_bar_title_up2);
        int currentClassIndex = -1;
        int length = ListUtils.size(this.classList);
        for (int i = 0; i < length; i++) {
            if (this.classList.get(i).class_id == classId) {
                currentClassIndex = i;
                break;
            }
        }
        ClassChoosePopup.getInstance().showClassPopup(this.getActivity(), this.findViewById(com.torvetia.alioss.R.id.tv_title), this.classList, currentClassIndex, this);
    }

    @Override
    public void onClassListLoaded(ClassListResult classList) {
        if (classList != null && TextUtils.isEmpty(classList.error)) {
            this.classList = (ArrayList<ClassListResult.ClassInfo>) classList.list;
            showClassPicker(classList.list);
        }
    }

    public void cacheClassList(int type, ClassListResult obj) {//保存“我的班级列表”到缓存
        // An expiry of -1 is passed to MemoryCache. The key combines the user id and the type, so
        // different contact types are cached separately.
        MemoryCache.getInstance().put(App.getUserInfo().user_id + "ClassListResult" + type, obj, -1L);
    }

    public void showContactsHint() {
        // Shown once per install. The flag is saved right after showing, regardless of how the
        // dialog is closed.
        if (App.getUserInfo() != null && App.getUserInfo().getOrigin() == 0) {
            boolean isShow = CacheUtils.getBooleanCache(mContext, "gp_shadow_diary_contact_m", false);
            if(!isShow){
                new HintContactsDialog(mContext).show(((FragmentActivity)mContext).getFragmentManager(), "");
                CacheUtils.saveBooleanCache(mContext, "gp_shadow_diary_contact_m", true);
            }
        }

    }
}
