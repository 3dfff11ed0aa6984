package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import net.torritra.wisdomtree.core.adpater.MailReplyAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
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
public class SmMasterMailBoxReplyListAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private int objId;
    private int type;
    private String name;
    private String call;
    protected PullToRefreshView refreshView;
    private int currentPage = 1;
    protected ListView listView;
    private MailReplyAdapter2 adapter;
    private String refreshTime;
    private MasterMailBoxReplyListResult replyResult;
    private View headerView;
    private ImageView labelImage;
    private TextView nameText, dateText, contentText, fromClassText;
    private LinearLayout headLayout, replyLayout;
    private TextView copyText, deleteText;
    private PopupWindow popupWindow;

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
     * Reads the letter id, sender name, call and type from the intent, sets the title, wires the
     * list with the letter as header, and starts the first load. Missing int extras default to 0.
     */
    public void onTapExit() {
        Intent intent = getIntent();
        objId = intent.getIntExtra("id", 0);
        name = intent.getStringExtra("name");
        call = intent.getStringExtra("call");
        type = intent.getIntExtra("type", 0);
        // An empty name shows the anonymous title instead of name plus call.
        if (TextUtils.isEmpty(name)) {
            applyTitleWithLeftIcon("匿名反馈", R.drawable.icon_back);
        } else {
            applyTitleWithLeftIcon(name + call, R.drawable.icon_back);
        }
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setFooterViewVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.lv_time);
        // The header is inflated without a parent so it can be added to the list as a header view.
        headerView = LayoutInflater.from(context).inflate(R.layout.sm_master_mail_box_reply_list_item, null);
        headLayout = (LinearLayout) headerView.findViewById(R.id.head_ll);
        replyLayout = (LinearLayout) findViewById(R.id.ll_reply);
        replyLayout.setOnClickListener(this);


        labelImage = (ImageView) headerView.findViewById(R.id.lable_iv);//匿名图标
        nameText = (TextView) headerView.findViewById(R.id.name_tv);//标题(家长名称)
        dateText = (TextView) headerView.findViewById(R.id.date_tv);//日期
        contentText = (TextView) headerView.findViewById(R.id.content_tv);//标题内容
        fromClassText = (TextView) headerView.findViewById(R.id.tv_from_class);

        listView.addHeaderView(headerView);
        adapter = new MailReplyAdapter2(context, App.getUserInfo());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                View v = view.findViewById(R.id.content_tv);
                // The list has one header view holding the original letter, so positions shift by
                // the header count; position 0 maps to index -1 and gets the copy-only popup for
                // the letter itself.
                int index = position - listView.getHeaderViewsCount();// listView的head部分占一个位置
                if (index < 0) {
                    showPopOnlyCopyWindow(v);
                } else {
                    showLongClickPopup(v, adapter.getMail(index));
                }
                return true;
            }
        });
        loadReplies(true, true);

        TabStatManager.getInstance().logEvent("YuanWu-YuanZhangXinXiang-XinJianXiangQing-P", "load");
    }

    public void showPopOnlyCopyWindow(final View v) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.master_mailbox_copy, null);
        copyText = (TextView) popupView.findViewById(R.id.copy_tv);

        // Measuring with unspecified specs before showing gives the popup's own size, used below
        // to centre it horizontally over the view and place its bottom edge at the view's top.
        popupView.measure(0, 0);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int[] locations = new int[2];
        // 获取在整个屏幕内的绝对坐标
        v.getLocationOnScreen(locations);
        int x = locations[0];
        int y = locations[1];
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Example: a view at x=100, width 200, and a popup 80 wide gives a left edge at 100 + 100
        // - 40 = 160.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x + v.getWidth() / 2 - popupView.getMeasuredWidth() / 2, y - popupView.getMeasuredHeight());
        popupWindow.setOnDismissListener(new poponDismissListener());
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the letter text from the latest list response, so it depends on a
                // successful load having set replyResult.
                if (replyResult != null) {
                    cmb.setText(replyResult.content);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                }
                popupWindow.dismiss();
            }
        });
    }

    public void showLongClickPopup(final View v, final MasterMailBoxReplyListResult.mails mail) {
        View popupView = null;
        // The delete option is offered when the reply's user type matches the type this screen was
        // opened with and the reply's user id is the logged-in user's id.
        if (mail.user != null && type == mail.user.type && App.getUserInfo().user_id == mail.user.user_id) {
            popupView = LayoutInflater.from(context).inflate(R.layout.master_mailbox_reply_list_long_onclick_item, null);
            copyText = (TextView) popupView.findViewById(R.id.copy_tv);
            deleteText = (TextView) popupView.findViewById(R.id.delete_tv);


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
        } else if (mail.user != null && mail.user.name != null || type != 1 && type != 2) {
            popupView = LayoutInflater.from(context).inflate(R.layout.master_mailbox_copy, null);
            copyText = (TextView) popupView.findViewById(R.id.copy_tv);
        } else {
            popupView = LayoutInflater.from(context).inflate(R.layout.master_mailbox_reply_list_long_onclick_item, null);
            copyText = (TextView) popupView.findViewById(R.id.copy_tv);
            deleteText = (TextView) popupView.findViewById(R.id.delete_tv);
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

        popupView.measure(0, 0);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int[] locations = new int[2];
        // 获取在整个屏幕内的绝对坐标
        v.getLocationOnScreen(locations);
        int x = locations[0];
        int y = locations[1];
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x + v.getWidth() / 2 - popupView.getMeasuredWidth() / 2, y - popupView.getMeasuredHeight());
        popupWindow.setOnDismissListener(new poponDismissListener());
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mail.content);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Dismissal needs no cleanup; the listener body is empty.
     */
    private class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
        }
    }


    /**
     * reset restarts at page 1; otherwise the page number is advanced before the request, so the
     * first non-reset call asks for page 2. loading controls whether the full loading state is
     * shown.
     */
    public void loadReplies(boolean reset, boolean loading) {
        if (reset) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        if (loading) {
            setLoadingState(loadingState);
        }

        MasterMailBoxReplyListRequest replyListRequest = new MasterMailBoxReplyListRequest();
        replyListRequest.user_id = App.getUserInfo().user_id;
        replyListRequest.obj_id = objId;
        replyListRequest.page = currentPage;
        replyListRequest.type = type;

        RequestManager.getInstance().request(context, ApiUrls.MASTER_MAIL_BOX_REPLY_LIST, replyListRequest, MasterMailBoxReplyListResult.class, new ResponseCallback<MasterMailBoxReplyListResult>() {

            @Override
            public void onSuccess(MasterMailBoxReplyListResult result) {
                // Loading and both refresh indicators are cleared before the result is checked, so
                // they stop even when the response carries an error.
                dismissLoading();
                finishRefresh();

                // Every successful response replaces replyResult, and the header fields are
                // redrawn from it on each page.
                replyResult = result;
                if (replyResult != null && TextUtils.isEmpty(replyResult.error)) {


                    if (replyResult.user == null || TextUtils.isEmpty(replyResult.user.name)) {
                        nameText.setText("匿名反馈");
                    } else {
                        nameText.setText(replyResult.user.name + replyResult.user.call);
                    }
                    nameText.setTextColor(getResources().getColor(R.color.color_999999));
                    labelImage.setImageResource(R.drawable.anonymity_icon);
                    if (!TextUtils.isEmpty(replyResult.create_time)) {
                        // create_time is expected as "date time" separated by one space, with the
                        // date split on "-" and the time on ":"; "2023-05-08 14:30:00" shows as
                        // "05-08 14:30", dropping the year and seconds.
                        String[] str = replyResult.create_time.split(" ");
                        String datastr = str[0];
                        String timestr = str[1];
                        String[] strDate = datastr.split("-");// xx年， xx月，xx日
                        String[] strTime = timestr.split(":");//xx时，xx分，xx秒
                        dateText.setText(strDate[1] + "-" + strDate[2] + " " + strTime[0] + ":" + strTime[1]);
                    }

                    if (replyResult.user != null) {
                        fromClassText.setText("来自：" + replyResult.user.class_name);
                    }
                    contentText.setText(replyResult.content);

                    if (replyResult.user != null) {
                        adapter.setFromClass("来自：" + replyResult.user.class_name);
                    }
                    // The refresh time shown in the pull header is only updated when page 1 is
                    // loaded.
                    if (currentPage == 1) {
                        refreshTime = DateUtils2.getCurrentTime("HH:mm");
                    }
                    // Page 1 replaces the adapter contents; later pages append to the adapter's
                    // existing list, or replace it when that list is empty.
                    if (currentPage == 1) {
                        adapter.setMails(replyResult.mails);
                    } else {
                        // 新增回复列表
                        ArrayList<MasterMailBoxReplyListResult.mails> tmpGroups = adapter.getMails();
                        if (tmpGroups == null || tmpGroups.size() <= 0) {
                            adapter.setMails(replyResult.mails);
                        } else {
                            tmpGroups.addAll(replyResult.mails);
                        }
                    }
                    // The footer load-more state only changes when the page returned at least one
                    // reply; it is turned off once the adapter count equals total_number.
                    if (ListUtils.size(replyResult.mails) > 0) {
                        if (replyResult.total_number == adapter.getCount()) {
                            refreshView.setRefreshFooterState(false);
                        } else {
                            refreshView.setRefreshFooterState(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(int errorCode, Object errorMsg) {
                dismissLoading();
                finishRefresh();
                if (errorMsg instanceof BaseResult) {
                    BaseResult bResult = (BaseResult) errorMsg;
                    // Error code 11101 closes this screen; other errors only stop the loading and
                    // refresh indicators.
                    if (bResult.error_code == 11101) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Takes the reply id, not the letter id; returns without a request if the user is not logged
     * in.
     */
    private void deleteReply(int obj_id) {
        if (!UserSessionManager.getInstance().checkLoggedIn(context, true)) {
            return;
        }

        setLoadingState(contentState);
        MasterMailBoxReplyDeleteRequest replyDeleteRequest = new MasterMailBoxReplyDeleteRequest();
        replyDeleteRequest.obj_id = obj_id;

        RequestManager.getInstance().request(context, ApiUrls.MASTER_MAIL_BOX_REPLY_DELETE, replyDeleteRequest, MasterMailBoxResult.class, new ResponseCallback<MasterMailBoxResult>() {

            @Override
            public void onSuccess(MasterMailBoxResult result) {
                dismissLoading();

                // The list is reloaded from page 1 only when the server returned a message.
                if (!TextUtils.isEmpty(result.msg)) {
                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                    loadReplies(true, true);
                }
            }

            @Override
            public void onError(int errorCode, Object errorMsg) {
                dismissLoading();
            }
        });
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
            // Request code 100 ties the reply screen's result to onActivityResult below.
            startActivityForResult(intent, 100);

            TabStatManager.getInstance().logEvent("YuanWu-YuanZhangXinXiang-XinJianXiangQing-HuiFu", "click");
        }
    }

    /**
     * Both header and footer are marked complete, since either gesture may have started the
     * request.
     */
    private void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete(refreshTime);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadReplies(true, false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadReplies(false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK from the reply screen, is_delete true closes this screen; otherwise the list
        // reloads from page 1 with the loading state shown.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                boolean deleted = data.getBooleanExtra("is_delete", false);
                if (!deleted) {
                    loadReplies(true, true);
                } else {
                    finish();
                }
            }
        }
    }
}
