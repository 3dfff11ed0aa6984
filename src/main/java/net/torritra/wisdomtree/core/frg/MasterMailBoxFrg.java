package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.MasterMailBoxReplyListAct;
import net.torritra.wisdomtree.core.adpater.MasterMailBoxAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MasterMailBoxDeleteRequest;
import net.torritra.wisdomtree.net.bean.MasterMailBoxListRequest;
import net.torritra.wisdomtree.net.bean.MasterMailBoxListResult;
import net.torritra.wisdomtree.net.bean.MasterMailBoxRequest;
import net.torritra.wisdomtree.net.bean.MasterMailBoxResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class MasterMailBoxFrg extends BaseFrg implements TextWatcher, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    protected PullToRefreshView refreshView;
    protected ListView listView;
    private int pageIndex = 1;
    private final int startPage = 1;
    private final int startOffset = 0;

    private String lastRefreshTime;
    private EditText contentInput;
    private CheckBox anonymousBox;
    private int anonymousFlag;

    private View headerView;
    private MasterMailBoxAdapter mailAdapter;
    private int selectedIndex;

    @Override
    public int contentView() {
        return R.layout.act_master_mail_box;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_time);

        initTitleBar(R.string.master_mailbox, R.drawable.icon_back, R.drawable.icon_done);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.master_mail_box_head, null);
        contentInput = (EditText) headerView.findViewById(R.id.feed_back_content);
        anonymousBox = (CheckBox) headerView.findViewById(R.id.feed_back_anonymous);
        anonymousBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (App.getAppType() == 1) {
                    TabStatManager.getInstance().logEvent("YouEryuan_YuanZhangXinXiang_YuanZhangXinXiang_NMFS", "click");
                }
            }
        });
        // The compose area is a list header, so it scrolls with the mails and shifts every item
        // position by the header count.
        listView.addHeaderView(headerView);
        mailAdapter = new MasterMailBoxAdapter(mContext, App.getUserInfo());
        listView.setAdapter(mailAdapter);
        // The first load resets to page 1 and shows the navbar loading frame.
        loadMails(true, true);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions count the inflated header as row 0, so subtracting the header count
                // maps taps on the compose header to a negative index and skips them.
                selectedIndex = arg2 - listView.getHeaderViewsCount();
                if (selectedIndex >= 0) {
                    YesNoDialogV2.newInstance("确定要删除此条内容？", new StateListener() {
                        @Override
                        public void onShow() {
                            // The delete runs from the dialog's onShow callback; selectedIndex is
                            // read at that moment, so a later long-press before it runs would
                            // change which mail is deleted.
                            deleteMail(App.getUserInfo().type, mailAdapter.getMails().get(selectedIndex).id);
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(getFragmentManager(), "");
                }
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position = position - listView.getHeaderViewsCount();
                if (position >= 0) {
                    Intent intent = new Intent(getActivity(), MasterMailBoxReplyListAct.class);
                    intent.putExtra("id", mailAdapter.getMails().get(position).id);
                    intent.putExtra("name", mailAdapter.getMails().get(position).user.name);
                    intent.putExtra("call", mailAdapter.getMails().get(position).user.call);
                    intent.putExtra("type", App.getUserInfo().type);
                    startActivity(intent);
                    if (App.getAppType() == 2) {
                        TabStatManager.getInstance().logEvent("YouErYuan-YuanZhangXinXiang-YuanZhangXinXiang-YJLBXiang", "click");
                    } else if (App.getAppType() == 1) {
                        TabStatManager.getInstance().logEvent("YouEryuan_YuanZhangXinXiang_YuanZhangXinXiang_YJLBX", "click");
                    }
                }
            }

        });

        if (App.getAppType() == 2) {
            TabStatManager.getInstance().logEvent("YouErYuan-YuanZhangXinXiang-YuanZhangXinXiang-P", "load");
        } else if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("YouEryuan_YuanZhangXinXiang_YuanZhangXinXiang_P", "load");
        }

        SCHelperUtil.getInstance().track_app_browse(mContext, "园长信箱", "", "", "", "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_left) {
            getActivity().finish();
        } else if (id == R.id.btn_right) {
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("YouEryuan_YuanZhangXinXiang_YuanZhangXinXiang_FS", "click");
            }
            sendMail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The draft is saved on every pause under one shared key and restored on resume, so
            // unsent text survives leaving the screen.
            String content = contentInput.getText() == null ? null : contentInput.getText().toString();
            CacheUtils.saveString(mContext, "feed_back_content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            String content = CacheUtils.getString(mContext, "feed_back_content");
            // A missing or empty cached draft resets the input to empty text.
            contentInput.setText(TextUtils.isEmpty(content) ? "" : content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteMail(int type, int obj_id) {
        if (UserSessionManager.getInstance().checkLoggedIn(mContext, true)) {
            showLoadingFrame(LOADING_FRAME_POST);
            MasterMailBoxDeleteRequest deleteRequest = new MasterMailBoxDeleteRequest();
            deleteRequest.type = type;
            deleteRequest.obj_id = obj_id;
            RequestManager.getInstance().request(mContext, ApiUrls.MASTER_MAIL_BOX_DELETE, deleteRequest, MasterMailBoxResult.class, new ResponseCallback<MasterMailBoxResult>() {
                @Override
                public void onSuccess(MasterMailBoxResult result) {
                    dismissLoadingFrame();
                    if (!TextUtils.isEmpty(result.msg)) {
                        Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                        // A delete refreshes only when the server returns a message; an empty msg
                        // leaves the list showing the removed mail.
                        refreshView.headerRefreshing();
                    }
                }

                @Override
                public void onError(int requestCode, Object oj) {
                    dismissLoadingFrame();
                }

            });
        }
    }

    private void sendMail() {
        String content = contentInput.getText() == null ? null : contentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, R.string.say_something, Toast.LENGTH_SHORT).show();
        } else if (UserSessionManager.getInstance().checkLoggedIn(mContext, true)) {
            if (anonymousBox.getVisibility() == View.GONE) {
                // The request's anonymous field is inverted relative to the checkbox: 0 means send
                // anonymously, 1 means named, and a hidden checkbox always sends named.
                anonymousFlag = 1;
            } else {
                if (anonymousBox.isChecked()) {
                    anonymousFlag = 0;
                } else {
                    anonymousFlag = 1;
                }
            }
            if (App.getAppType() == 2) {
                // Event logging follows the same inversion: anonymousFlag other than 1 is the
                // anonymous send.
                if (anonymousFlag != 1) {
                    TabStatManager.getInstance().logEvent("YouErYuan-YuanZhangXinXiang-YuanZhangXinXiang-NiMingFaSong", "click");
                } else {
                    TabStatManager.getInstance().logEvent("YouErYuan-YuanZhangXinXiang-YuanZhangXinXiang-FaSong", "click");
                }
            }

            showLoadingFrame(LOADING_FRAME_POST);
            MasterMailBoxRequest request = new MasterMailBoxRequest();
            request.anonymous = anonymousFlag;
            request.title = "";
            request.content = content;
            request.user_id = App.getUserInfo().user_id;
            request.school_id = App.getUserInfo().school_id;
            // Only client type 1 sends a child_id with the mail.
            if (App.getAppType() == 1) {
                request.child_id = App.getUserInfo().child_id;
            }
            RequestManager.getInstance().request(mContext, ApiUrls.MASTER_MAIL_BOX_SEND, request, MasterMailBoxResult.class, new ResponseCallback<MasterMailBoxResult>() {
                @Override
                public void onSuccess(MasterMailBoxResult result) {
                    dismissLoadingFrame();
                    if (!TextUtils.isEmpty(result.msg)) {
                        contentInput.setText("");
                        Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                        // A successful send clears the input and reloads from the first page
                        // without the full loading frame.
                        loadMails(true, false);
                    }
                }

                @Override
                public void onError(int requestCode, Object oj) {
                    dismissLoadingFrame();
                }

            });
        }
    }

    public void loadMails(boolean isMoreData, boolean isAddLoadingView) {
        if (isMoreData) {
            // Here true resets to the first page, and false advances one page; onHeaderRefresh
            // passes true and onFooterRefresh passes false, the other way round from the parameter
            // name.
            pageIndex = startPage;
        } else {
            pageIndex++;
        }

        if (isAddLoadingView) {
            showLoadingFrame(LOADING_NAVBAR_LOADING);
        }
        MasterMailBoxListRequest listRequest = new MasterMailBoxListRequest();
        listRequest.user_id = App.getUserInfo().user_id;
        listRequest.class_id = App.getUserInfo().class_id;
        listRequest.page = pageIndex;
        listRequest.type = App.getAppType();
        RequestManager.getInstance().request(mContext, ApiUrls.MASTER_MAIL_BOX_LIST, listRequest, MasterMailBoxListResult.class, new ResponseCallback<MasterMailBoxListResult>() {
            @Override
            public void onSuccess(MasterMailBoxListResult result) {
                dismissLoadingFrame();
                finishRefresh();
                // The refresh time shown in the header only updates when page 1 was loaded.
                if (pageIndex == startPage) {
                    lastRefreshTime = DateUtils2.formatNow("HH:mm");
                }
                if (pageIndex == startPage) {
                    mailAdapter.setMails(result.mails);
                } else {
                    // Later pages are appended to the adapter's own list in place; if that list is
                    // null or empty the page becomes the whole list instead.
                    ArrayList<MasterMailBoxListResult.mails> clist = mailAdapter.getMails();
                    if (clist != null && clist.size() > 0) {
                        clist.addAll(result.mails);
                    } else {
                        mailAdapter.setMails(result.mails);
                    }
                }
                // Footer loading stays enabled while the item count differs from total_number,
                // e.g. 20 shown of 35 keeps it on, 35 of 35 turns it off; an empty page leaves the
                // footer state unchanged.
                if (ListUtils.size(result.mails) > 0) {
                    if (result.total_number == mailAdapter.getCount()) {
                        refreshView.setRefreshFooterState(false);
                    } else {
                        refreshView.setRefreshFooterState(true);
                    }
                }
                // The server's anonymous flag controls whether the anonymous checkbox is offered:
                // 0 shows it, any other value hides it.
                if (result.anonymous == 0) {
                    anonymousBox.setVisibility(View.VISIBLE);
                } else {
                    anonymousBox.setVisibility(View.GONE);
                }
                mailAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int requestCode, Object oj) {
                dismissLoadingFrame();
                finishRefresh();
                // A failed later page steps the page back, so the next pull asks for it again.
                if (!isMoreData) {
                    pageIndex--;
                }
            }

        });
    }

    private void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        // Both header and footer spinners are stopped after every response, success or error,
        // since either gesture may have started the load.
        refreshView.onHeaderRefreshComplete(lastRefreshTime);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Caps the text at 500 characters by removing the last character whenever the length goes
        // over; this only takes effect if this watcher is attached to an input.
        int wordsLength = 500 - s.length();
        if (wordsLength < 0) {
            int selEndIndex = s.length();
            // 超过 500 字时删掉最后一个字符
            s.delete(selEndIndex - 1, selEndIndex);
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadMails(true, false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadMails(false, false);
    }
}
