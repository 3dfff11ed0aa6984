package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.MailReplyAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.MasterMailBoxReplyDeleteRequest;
import net.torritra.wisdomtree.net.bean.MasterMailBoxReplyListRequest;
import net.torritra.wisdomtree.net.bean.MasterMailBoxReplyListResult;
import net.torritra.wisdomtree.net.bean.MasterMailBoxResult;

/**
 * 园长信箱回复列表
 */
public class MasterMailBoxReplyListAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private View headerView;
    protected PullToRefreshView refreshView;
    protected ListView listView;
    private LinearLayout headLayout;
    private LinearLayout replyLayout; // 回复布局
    private ImageView labelImage;
    private int objId; // 消息id
    private int type; // 消息类型
    private String name; // 发信人
    private String call;
    private String refreshTime;
    private PopupWindow popupWindow;
    private TextView copyText; // 复制内容
    private TextView deleteText; // 删除内容
    private MasterMailBoxReplyListResult replyListResult;
    private MailReplyAdapter adapter;
    private int page = 1;
    private TextView nameText;
    private TextView dateText;
    private TextView contentText;

    @Override
    public int getLayoutId() {
        return R.layout.master_mail_box_reply_list_act;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onTapExit();
    }

    /**
     * Reads the intent extras, builds the header row and list, then starts the first load; must
     * run after the layout is set in onCreate.
     */
    public void onTapExit() {
        Intent intent = getIntent();
        objId = intent.getIntExtra("id", 0);
        name = intent.getStringExtra("name");
        call = intent.getStringExtra("call");
        type = intent.getIntExtra("type", 0);
        // A missing sender name means the mail is shown as anonymous feedback, and "call" is not
        // appended.
        if (TextUtils.isEmpty(name)) {
            applyTitleWithLeftIcon("匿名反馈", R.drawable.icon_back);
        } else {
            applyTitleWithLeftIcon(name + call, R.drawable.icon_back);
        }
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // The footer stays hidden until a page reports there may be more data.
        refreshView.setFooterViewVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.lv_time);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.master_mail_box_reply_list_item, null);
        headLayout = (LinearLayout) headerView.findViewById(R.id.head_ll);

        replyLayout = (LinearLayout) findViewById(R.id.ll_reply);
        replyLayout.setOnClickListener(this);

        labelImage = (ImageView) headerView.findViewById(R.id.lable_iv);
        nameText = (TextView) headerView.findViewById(R.id.name_tv);
        dateText = (TextView) headerView.findViewById(R.id.date_tv);
        contentText = (TextView) headerView.findViewById(R.id.content_tv);
        // The header is added before setAdapter so it sits at list position 0; long-click
        // positions are offset by it.
        listView.addHeaderView(headerView);
        adapter = new MailReplyAdapter(context, App.getUserInfo());
        listView.setAdapter(adapter);

        // 长按事件
        listView.setOnItemLongClickListener(onItemLongClickListener);
        loadData(true, true);

        if (App.getAppType() == 2) {
            TabStatManager.getInstance().logEvent("YouErYuan-YuanZhangXinXiang-YouJianXiangQing-P", "load");
        }
        SCHelperUtil.getInstance().track_app_browse(context,"园长信箱详情" , "", "", "", "");
    }

    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            View contentView = view.findViewById(R.id.content_tv);
            // Header count is subtracted to map a list position to an adapter index; a negative
            // result means the header (the original mail) was pressed.
            int pos = position - listView.getHeaderViewsCount();
            if (pos < 0) {
                // The original mail can only be copied, never deleted from here.
                showPopOnlyCopyWindow(contentView);
            } else {
                showLongClickMenu(contentView, adapter.getMail(pos));
            }
            return true;
        }
    };

    /**
     * 仅复制功能
     */
    public void showPopOnlyCopyWindow(View contentView) {
        LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.master_mailbox_copy, null);
        copyText = (TextView) menuLayout.findViewById(R.id.copy_tv);
        // Measured with UNSPECIFIED so the popup's own size is known before it is shown, for
        // centring above the pressed text.
        menuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int tempX = location[0];
        int tempY = location[1];
        // A background drawable is set so outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        int popupWidth = menuLayout.getMeasuredWidth();
        int popupHeight = menuLayout.getMeasuredHeight();
        // Centres the popup above the text: e.g. text left 100, width 400, popup width 120 gives x
        // = 100 + 200 - 60 = 240; y is the text top minus the popup height.
        popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, tempX + contentView.getWidth()
                / 2 - popupWidth / 2, tempY - popupHeight);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the content of the mail itself, from the last loaded result, not any
                // reply; before a first load has succeeded there is nothing to copy.
                if (replyListResult != null) {
                    cmb.setText(replyListResult.content);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 长按菜单
     */
    public void showLongClickMenu(View contentView, final MasterMailBoxReplyListResult.mails mail) {
        LinearLayout menuLayout = null;
        // 自己发的显示复制和删除
        if (mail.user != null && type == mail.user.type && App.getUserInfo().user_id == mail.user.user_id) {
            menuLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.master_mailbox_reply_list_long_onclick_item, null);
            copyText = (TextView) menuLayout.findViewById(R.id.copy_tv);
            deleteText = (TextView) menuLayout.findViewById(R.id.delete_tv);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YesNoDialogV2.newInstance("提示", "确认要删除此内容，不在对方客户端显示？", new StateListener() {
                        @Override
                        public void onShow() {
                            // Deletion starts and the popup closes on confirm; cancelling only
                            // closes the popup.
                            deleteReply(mail.id);
                            popupWindow.dismiss();

                        }

                        @Override
                        public void onHide() {
                            popupWindow.dismiss();
                        }
                    }).showDialog(getSupportFragmentManager(), "");
                }
            });
        } else if ((mail.user != null && mail.user.name != null)
                || (type != 1 && type != 2)) {
            menuLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.master_mailbox_copy, null);
            copyText = (TextView) menuLayout.findViewById(R.id.copy_tv);
        } else {
            menuLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.master_mailbox_reply_list_long_onclick_item, null);
            copyText = (TextView) menuLayout.findViewById(R.id.copy_tv);
            deleteText = (TextView) menuLayout.findViewById(R.id.delete_tv);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YesNoDialogV2.newInstance("提示", "确认要删除此内容，不在对方客户端显示？", new StateListener() {
                        @Override
                        public void onShow() {
                            deleteReply(mail.id);
                            popupWindow.dismiss();

                        }

                        @Override
                        public void onHide() {
                            popupWindow.dismiss();
                        }
                    }).showDialog(getSupportFragmentManager(), "");
                }
            });
        }
        // Same placement as in showPopOnlyCopyWindow: centred horizontally above the pressed text.
        menuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int tempX = location[0];
        int tempY = location[1];
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        int popupWidth = menuLayout.getMeasuredWidth();  //  获取测量后的宽度
        int popupHeight = menuLayout.getMeasuredHeight();  //获取测量后的高度
        popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, tempX + contentView.getWidth()
                / 2 - popupWidth / 2, tempY - popupHeight);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies this reply's content, captured through the final mail parameter.
                cmb.setText(mail.content);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 获取邮箱和回复列表
     *
     * @param isRefresh    是否加载刷新
     * @param isShowDialog 是否显示dialog
     */
    public void loadData(boolean isRefresh, boolean isShowDialog) {
        // A refresh goes back to page 1; otherwise the page counter moves forward before the
        // request, and back again if the request fails.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        if (isShowDialog) {
            setLoadingState(loadingState);
        }

        MasterMailBoxReplyListRequest request = new MasterMailBoxReplyListRequest();
        request.user_id = App.getUserInfo().user_id;
        request.obj_id = objId;
        request.page = page;
        request.type = type;
        RequestManager.getInstance().request(context, ApiUrls.MAILBOX_REPLY_LIST, request, MasterMailBoxReplyListResult.class, new ResponseCallback<MasterMailBoxReplyListResult>() {
            @Override
            public void onSuccess(MasterMailBoxReplyListResult result) {
                dismissLoading();
                finishRefresh();
                // Keeps the whole result so the copy action on the header can read the mail
                // content later.
                replyListResult = result;

                // 显示头部布局
                if (replyListResult.user != null && !TextUtils.isEmpty(replyListResult.user.name)) {
                    nameText.setText(replyListResult.user.name + replyListResult.user.call);
                } else {
                    nameText.setText("匿名反馈");
                }
                nameText.setTextColor(getResources().getColor(R.color.color_333333));
                labelImage.setImageResource(R.drawable.icon_mailbox_reply_green);
                if (!TextUtils.isEmpty(replyListResult.create_time)) {
                    // Expects create_time as "YYYY-MM-DD hh:mm:ss" and shows "MM-DD hh:mm"; a
                    // value without a space or with fewer parts throws an index error.
                    String[] create_time = replyListResult.create_time.split(" ");
                    String[] month = create_time[0].split("-");
                    String[] hour = create_time[1].split(":");
                    // 日期
                    String date = month[1] + "-" + month[2] + " " + hour[0] + ":" + hour[1];
                    dateText.setText(date);
                }
                contentText.setText(replyListResult.content);

                // 首页时记录刷新时间
                if (page == 1) {
                    refreshTime = DateUtils2.formatNow("HH:mm");
                }
                if (page == 1) {
                    // Page 1 replaces the list; later pages are appended to the adapter's own
                    // list, or set if that list is empty or null.
                    adapter.setMails(replyListResult.mails);
                } else {
                    ArrayList<MasterMailBoxReplyListResult.mails> psrs = adapter.getMails();
                    if (psrs != null && psrs.size() > 0) {
                        psrs.addAll(replyListResult.mails);
                    } else {
                        adapter.setMails(replyListResult.mails);
                    }
                }

                // 是否还有更多
                if (ListUtils.size(replyListResult.mails) > 0) {
                    if (replyListResult.total_number == adapter.getCount()) {
                        refreshView.setRefreshFooterState(false);
                    } else {
                        refreshView.setRefreshFooterState(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int error, Object msg) {
                dismissLoading();
                finishRefresh();
                // A failed later page steps the page back, so the next pull asks for it again.
                if (!isRefresh) {
                    page--;
                }
                if (msg instanceof BaseResult) {
                    // This error code closes the screen; other errors keep the current content.
                    if (((BaseResult) msg).error_code == 11101) {
                        finish();
                    }
                }
            }
        });
    }


    /**
     * 删除回复
     */
    private void deleteReply(int obj_id) {
        // Passing true lets the session manager act on a logged-out user; nothing is deleted then.
        if (UserSessionManager.getInstance().checkLoggedIn(context, true)) {
            setLoadingState(contentState);
            MasterMailBoxReplyDeleteRequest request = new MasterMailBoxReplyDeleteRequest();
            request.obj_id = obj_id;
            RequestManager.getInstance().request(context, ApiUrls.MAILBOX_REPLY_DELETE, request, MasterMailBoxResult.class, new ResponseCallback<MasterMailBoxResult>() {
                @Override
                public void onSuccess(MasterMailBoxResult result) {
                    dismissLoading();
                    // The list is reloaded from page 1 only when the server returns a message.
                    if (!TextUtils.isEmpty(result.msg)) {
                        Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                        // 加载数据
                        loadData(true, true);
                    }
                }

                @Override
                public void onError(int error, Object msg) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.ll_reply) {
            Intent intent = new Intent();
            intent.setClass(this, MasterMailBoxReplyAct.class);
            intent.putExtra("id", objId);
            // Request code 100 is matched in onActivityResult to reload or close after a reply.
            startActivityForResult(intent, 100);

            if (App.getAppType() == 2) {
                TabStatManager.getInstance().logEvent("YouErYuan-YuanZhangXinXiang-YouJianXiangQing-HuiFu", "click");
            }
        }
    }


    /**
     * 结束下拉刷新
     */
    private void finishRefresh() {
        // Shows the time saved at the last page-1 load, which may still be null before the first
        // success.
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(refreshTime);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true, false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            // false means a reply was sent, so the list reloads; true means the mailbox is gone,
            // so this screen closes too.
            boolean isDelete = data.getBooleanExtra("is_delete", false);
            if(!isDelete){
                loadData(true,true);

            }else{
                finish();
            }
        }
    }

}
