/*
 * Builds the message page as one list of BaseIMShowBean rows in a fixed order: the contacts menu
 * row, optional enrollment and admission-application rows, school group chats, one collective row
 * for all class groups, and then one-to-one recent sessions. Group data comes from a per-user
 * cache at startup and from the IM_LIST request afterwards. Unread counts and last messages come
 * from WYHelper's recent contacts. buildItems always rebuilds the whole list, and it runs after
 * every data change, whether from the network response or a CallbackRegistry notification. Clicks
 * on session rows open the chat, and all other rows go to handleShowBean for subclasses to handle.
 */
package net.torritra.wisdomtree.core.im.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.im.BaseIMShowBean;
import net.torritra.wisdomtree.core.im.ChatNavigator;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.im.bean.ImGroupListRequest;
import net.torritra.wisdomtree.core.im.bean.ImGroupListResult;
import net.torritra.wisdomtree.core.im.bean.WYRecentContact;
import net.torritra.wisdomtree.core.im.bean.ZHSTeaminfo;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.ImGroupSwitchCache;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.IMGroupListResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 消息页：通讯录等菜单、园群、各班级群和单聊的最近会话。菜单的点击交给子类的 handleShowBean
 */
public class IMSessionFrg extends BaseFrg implements CallbackRegistry.ResultCallback, AdapterView.OnItemClickListener {
    // 群聊或单聊的会话行，extend 为 ImGroup 或 WYRecentContact
    protected static final int TYPE_SESSION = 0;

    protected ListView listView;
    protected SessionAdapter adapter;
    /**
     * Shared by buildItems, SessionAdapter and onItemClick, so click positions line up with the
     * rows the adapter shows.
     */
    protected ArrayList<BaseIMShowBean> items = new ArrayList<>();
    /**
     * Last IM_LIST response; it supplies the enrollment and application menu rows and stays null
     * until the first successful request.
     */
    private IMGroupListResult menuResult;
    /**
     * The same response converted to the group-list type; it supplies the group rows and is also
     * what gets cached.
     */
    private ImGroupListResult groupResult;

    @Override
    public int contentView() {
        return R.layout.frg_te_sm_im_session;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("消息");
        listView = (ListView) findViewById(R.id.lv_im);
        adapter = new SessionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Registers under the key "im_session"; onDestroyView removes the same key, so the
        // fragment stops getting onResult after its view is gone.
        CallbackRegistry.getInstance().registerCallback("im_session", this);
        // Loads cached groups first so group rows can show before the network reply arrives;
        // buildItems runs right after with whatever was found.
        groupResult = CacheUtils.load(mContext, cacheKey(), ImGroupListResult.class);
        buildItems();
        requestSessions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so WYHelper's recent-contact data is requested again each time the
        // page comes back into view.
        WYHelper.getInstance().getRecentContacts(0);
    }

    @Override
    public void onDestroyView() {
        CallbackRegistry.getInstance().removeCallback("im_session");
        super.onDestroyView();
    }

    // 最近会话或推送有变化时刷新
    @Override
    public void onResult(int type, Object obj) {
        // Type 22 triggers a new server request, which rebuilds the list when its reply arrives;
        // any other type rebuilds straight from the data already held.
        if (type == 22) {
            requestSessions();
        } else {
            buildItems();
        }
    }

    private String cacheKey() {
        // Keys the cache per user, e.g. user_id 42 gives "IMList42"; with no logged-in user every
        // cache read and write shares plain "IMList".
        return App.getUserInfo() == null ? "IMList" : "IMList" + App.getUserInfo().user_id;
    }

    protected void requestSessions() {
        ImGroupListRequest request = new ImGroupListRequest();
        if (App.getUserInfo() != null) {
            request.user_id = App.getUserInfo().user_id;
            request.school_id = App.getUserInfo().school_id;
            request.class_id = App.getUserInfo().class_id;
        }
        RequestManager.getInstance().request(mContext, ApiUrls.IM_LIST, request, IMGroupListResult.class, new ResponseCallback<IMGroupListResult>() {
            @Override
            public void onSuccess(IMGroupListResult result) throws Exception {
                // Drops the reply if it is null or if the fragment is no longer attached, so no
                // cache or list work runs after leaving the page.
                if (result == null || getActivity() == null) {
                    return;
                }
                menuResult = result;
                // 同一份数据按群列表缓存，群开关和各班级群页读它
                Gson gson = new Gson();
                // Serialises the reply and parses it back as ImGroupListResult, which copies every
                // field whose JSON name both classes share; fields found in only one class are
                // dropped.
                groupResult = gson.fromJson(gson.toJson(result), ImGroupListResult.class);
                CacheUtils.save(mContext, cacheKey(), groupResult);
                // Hands the fresh groups to the shared group cache before the list is rebuilt.
                ImGroupSwitchCache.getInstance().loadGroups(mContext, groupResult);
                buildItems();
            }

            @Override
            public void onError(int errorCode, Object error) {
            }
        });
    }

    protected void buildItems() {
        // The list is rebuilt from scratch each time, so the menu rows are recreated rather than
        // appended twice.
        items.clear();
        BaseIMShowBean contact = new BaseIMShowBean();
        contact.type = BaseIMShowBean.IM_MENU_CONTECT_TYPE;
        contact.group_name = "通讯录";
        items.add(contact);
        if (menuResult != null && menuResult.enrollmentInformation != null) {
            BaseIMShowBean bean = new BaseIMShowBean();
            bean.type = BaseIMShowBean.IM_MENU_SM_ENROLLMENT_INFORMATION;
            bean.extend = menuResult.enrollmentInformation;
            bean.group_name = menuResult.enrollmentInformation.title;
            bean.content = menuResult.enrollmentInformation.content;
            bean.send_time = menuResult.enrollmentInformation.sendtime;
            bean.headurl = menuResult.enrollmentInformation.headurl;
            bean.count = menuResult.enrollmentInformation.number;
            items.add(bean);
        }
        if (menuResult != null && menuResult.inschool_apply != null) {
            BaseIMShowBean bean = new BaseIMShowBean();
            bean.type = BaseIMShowBean.IM_MENU_APPLY_ENTER_TYPE;
            bean.extend = menuResult.inschool_apply;
            bean.group_name = menuResult.inschool_apply.im_title;
            bean.content = menuResult.inschool_apply.content;
            bean.send_time = menuResult.inschool_apply.send_time;
            bean.headurl = menuResult.inschool_apply.headurl;
            bean.count = menuResult.inschool_apply.count;
            items.add(bean);
        }
        if (groupResult != null) {
            for (ImGroupListResult.ImGroup group : groupResult.school_group) {
                items.add(sessionItem(group.group_name, group.class_pic, group.tid, group));
            }
            // Sums the unread counts of all class groups into one row. For example, groups with 2,
            // 0 and 5 unread give a count of 7; a group with no recent contact adds 0.
            if (groupResult.class_group.size() > 0) {
                BaseIMShowBean bean = new BaseIMShowBean();
                bean.type = BaseIMShowBean.IM_MENU_SM_CLASS_CILLECTUIB_TYPE;
                bean.group_name = "各班级群聊";
                bean.extend = groupResult.class_group;
                for (ImGroupListResult.ImGroup group : groupResult.class_group) {
                    WYRecentContact recent = WYHelper.getInstance().getRecentContact(group.tid);
                    bean.count += recent == null ? 0 : recent.unreadCount;
                }
                items.add(bean);
            }
        }
        // Only one-to-one sessions are added here; group sessions already appear through the group
        // rows above.
        for (WYRecentContact recent : WYHelper.getInstance().getRecentContactList()) {
            if (recent.sessionType == SessionTypeEnum.P2P) {
                // Uses the saved peer name, and falls back to the sender nickname when that name
                // is empty.
                items.add(sessionItem(TextUtils.isEmpty(recent.to_name) ? recent.fromNick : recent.to_name, recent.head_url, recent.contactId, recent));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private BaseIMShowBean sessionItem(String name, String headUrl, String sessionId, Object extend) {
        BaseIMShowBean bean = new BaseIMShowBean();
        bean.type = TYPE_SESSION;
        bean.group_name = name;
        bean.headurl = headUrl;
        bean.extend = extend;
        // With no recent contact for the session id, the row keeps a null message and time and a
        // count of 0, which the adapter shows as blank text and no badge.
        WYRecentContact recent = WYHelper.getInstance().getRecentContact(sessionId);
        if (recent != null) {
            bean.content = recent.content;
            bean.count = recent.unreadCount;
            bean.send_time = DateUtils.formatRelativeTimeShort(String.valueOf(recent.time));
        }
        return bean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseIMShowBean item = items.get(position);
        // Every menu type goes to handleShowBean, which does nothing here; a session row opens a
        // group chat or a one-to-one chat depending on what is stored in extend.
        if (item.type != TYPE_SESSION) {
            handleShowBean(item);
        } else if (item.extend instanceof ImGroupListResult.ImGroup) {
            ImGroupListResult.ImGroup group = (ImGroupListResult.ImGroup) item.extend;
            ZHSTeaminfo teaminfo = new ZHSTeaminfo();
            teaminfo.tid = group.tid;
            teaminfo.groupName = group.group_name;
            teaminfo.group_type = group.group_type;
            // Only the tid, name and type of the group are copied into the team info that opens
            // the group chat.
            ChatNavigator.getInstance().sendMessage(mContext, null, null, teaminfo, 2);
        } else if (item.extend instanceof WYRecentContact) {
            ChatNavigator.getInstance().resendRecent(mContext, (WYRecentContact) item.extend);
        }
    }

    /**
     * 菜单的点击，由各端处理
     */
    public void handleShowBean(BaseIMShowBean item) {
    }

    protected class SessionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_im_recent_session, null);
            }
            BaseIMShowBean item = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_nick)).setText(item.group_name == null ? "" : item.group_name);
            ((MTextView) convertView.findViewById(R.id.tv_msg)).setMText(item.content == null ? "" : item.content);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.send_time == null ? "" : item.send_time);
            TextView unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
            // INVISIBLE rather than GONE keeps the badge's space in the row layout when there are
            // no unread messages.
            unreadView.setVisibility(item.count > 0 ? View.VISIBLE : View.INVISIBLE);
            unreadView.setText(String.valueOf(item.count));
            ImageView avatarView = (ImageView) convertView.findViewById(R.id.iv_header);
            // A missing or empty head URL shows the default group avatar; the same drawable is
            // also passed to the avatar loader as its fallback.
            if (!TextUtils.isEmpty(item.headurl)) {
                AvatarLoader.displayAvatar(item.headurl, avatarView, R.drawable.avatar_group);
            } else {
                avatarView.setImageResource(R.drawable.avatar_group);
            }
            return convertView;
        }
    }
}
