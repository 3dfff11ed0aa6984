package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.im.ChatNavigator;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.view.MyListView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.OtherInfoRequest;
import net.torritra.wisdomtree.net.bean.OtherInfoResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Profile screen for another user, passed in as the "UserInfo" extra. Shows the avatar, name,
 * phone and activation state. For type 2 users it also lists their classes and shows an edit icon.
 */
public class MTorMInfoAct extends BaseFragAct {

    private UserInfo userInfo = null;
    //用户id
    private int userId;
    //用户类型
    private int userType;
    private LinearLayout homepageLayout, classLayout;
    //头像View
    private ImageView headerView;
    //用户名View
    private TextView nameView;
    //手机号View
    private TextView phoneView;
    //未安装app提示View
    private TextView uninstalledView;
    //未添加班级提示View
    private TextView noClassView;
    //留言View
    private ImageView messageView;
    //拨打电话View
    private ImageView callPhoneView;
    //是否安装app图片View
    private ImageView greyView;
    //班级列表
    private MyListView classListView;
    private TeacherClassAdapter adapter;
    private ArrayList<OtherInfoResult.ClassInfo> classList = new ArrayList<OtherInfoResult.ClassInfo>();
    private OtherInfoResult result = null;

    @Override
    public int getLayoutId() {
        return R.layout.act_teacherinfo;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar and views are set up here rather than in onCreate itself.
        onTapExit();
    }

    /**
     * Without a "UserInfo" extra, userId and userType stay at 0. The request then goes out with
     * user_id 0 and the plain back title is used.
     */
    private void onTapExit() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        if (userInfo != null) {
            userType = userInfo.type;
            userId = userInfo.user_id;
        }

        // Only type 2 users get the edit icon on the right. A tap on it reaches onClick as
        // btn_right and opens MUpdateTeacherInfoAct.
        if (userType == 2) {
            applyTitleWithIcons("个人信息", net.torritra.utils.R.drawable.icon_back,
                    net.torritra.wisdomtree.core.R.drawable.icon_edit);
        } else {
            applyTitleWithBack("个人信息", true);
        }

        homepageLayout = (LinearLayout) findViewById(R.id.ll_homepage);
        classLayout = (LinearLayout) findViewById(R.id.ll_class);
        headerView = (ImageView) findViewById(R.id.header_iv);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        uninstalledView = (TextView) findViewById(R.id.tv_uninstalled);
        noClassView = (TextView) findViewById(R.id.tv_noclass);
        messageView = (ImageView) findViewById(R.id.img_message);
        callPhoneView = (ImageView) findViewById(R.id.img_call_phone);
        greyView = (ImageView) findViewById(R.id.img_grey);
        classListView = (MyListView) findViewById(R.id.lv_classlist);
        classListView.setFocusable(false);
        adapter = new TeacherClassAdapter(this);
        classListView.setAdapter(adapter);

        homepageLayout.setOnClickListener(this);
        messageView.setOnClickListener(this);
        callPhoneView.setOnClickListener(this);

        loadInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type 2 info is loaded again on every resume, so edits made on MUpdateTeacherInfoAct show
        // up on return. This means the first resume after onCreate loads it a second time.
        if (userType == 2) {
            loadInfo();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == com.torvetia.alioss.R.id.btn_left) {
            finish();
        } else if (id == com.torvetia.alioss.R.id.btn_right) {
            Intent intent = new Intent(context, MUpdateTeacherInfoAct.class);
            intent.putExtra("UserInfo", userInfo);
            startActivity(intent);
        } else if (id == R.id.img_message) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "私聊", "个人信息");
            // Sending a chat message to yourself is skipped. The tracking event above is still
            // recorded.
            if (userInfo.user_id == App.getUserInfo().user_id || userInfo.user_id == App.getUserInfo().user_id) {
                return;
            }
            ChatNavigator.getInstance().sendMessage(context, userInfo, null, null, 1);
        } else if (id == R.id.img_call_phone) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "拨号", "个人信息");
            // The call button does nothing until the info request has succeeded and filled in
            // result.
            if (result != null) {
                callPhone(result.name + result.call, result.username);
            }
        }
    }

    /**
     * Calls go through a confirmation dialog. An empty or null phone number shows no dialog at
     * all. The name shown is extended, so "Li" with "138..." appears as "Li(138...)".
     */
    public void callPhone(String name, String tel) {
        if (!TextUtils.isEmpty(tel)) {
            name = name + "(" + tel + ")";
            final String phone = tel;
            YesNoDialogV2.newInstance(context.getString(R.string.call_title),
                    context.getString(R.string.call_content, name),
                    context.getString(R.string.call_no), context.getString(R.string.call_do),
                    new StateListener() {
                        @Override
                        public void onShow() {
                            // The call is placed from onShow, the callback the dialog fires on
                            // confirm. ACTION_CALL dials directly and needs the CALL_PHONE
                            // permission.
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + phone));
                            context.startActivity(intent);
                            // The stat event is only counted for client type 3.
                            if (App.getAppType() == 3) {
                                TabStatManager.getInstance().checkEventValue("1.0.2", 1);
                            }
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(getSupportFragmentManager(), "call_phone_dialog");
        }
    }

    private void loadInfo() {
        OtherInfoRequest request = new OtherInfoRequest();
        request.user_id = userId;

        setLoadingState(loadingState);
        RequestManager.getInstance().request(this, ApiUrls.OTHER_INFO, request, OtherInfoResult.class, new ResponseCallback<OtherInfoResult>() {
            @Override
            public void onSuccess(OtherInfoResult otherInfoResult) {
                dismissLoading();
                // A null reply, or an error, leaves the views as they were before and result
                // unchanged.
                if (otherInfoResult != null) {
                    showInfo(otherInfoResult);
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoading();
            }
        }, true);
    }

    private void showInfo(OtherInfoResult otherInfoResult) {
        result = otherInfoResult;
        //显示头像
        AvatarLoader.displayAvatar(otherInfoResult.avatar_url, headerView,
                com.torritra.wangyilibrary.R.drawable.icon_default_man_head);
        //显示姓名
        nameView.setText(otherInfoResult.name + otherInfoResult.call);
        //显示手机号
        phoneView.setText(otherInfoResult.username);

        // Only type 2 users show the class section, with an empty-state text when class_list has
        // no entries. Type 3 hides the section, and other types leave it as it is in the layout.
        if (otherInfoResult.type == 2) {
            classLayout.setVisibility(View.VISIBLE);
            if (otherInfoResult.class_list.size() > 0) {
                classListView.setVisibility(View.VISIBLE);
                noClassView.setVisibility(View.GONE);
                // The field now points at the reply's list; the adapter reads classList, so it
                // picks this up on the notify.
                classList = otherInfoResult.class_list;
                adapter.notifyDataSetChanged();
            } else {
                classListView.setVisibility(View.GONE);
                noClassView.setVisibility(View.VISIBLE);
            }
        } else if (otherInfoResult.type == 3) {
            classLayout.setVisibility(View.GONE);
        }

        // Activated users (is_activation == 1) get the grey image and the message button. Other
        // users get the not-installed hint instead. The homepage row stays hidden in both cases.
        if (otherInfoResult.is_activation == 1) {
            greyView.setVisibility(View.VISIBLE);
            homepageLayout.setVisibility(View.GONE);
            uninstalledView.setVisibility(View.INVISIBLE);

            messageView.setVisibility(View.VISIBLE);
        } else {
            greyView.setVisibility(View.GONE);
            homepageLayout.setVisibility(View.GONE);
            uninstalledView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.INVISIBLE);
        }
    }

    //适配器
    class TeacherClassAdapter extends BaseAdapter {

        private Context context;

        public TeacherClassAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return classList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeacherClassViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new TeacherClassViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_teacher_class_list, null);
                viewHolder.nameView = convertView.findViewById(R.id.tv_name);
                viewHolder.lineView = convertView.findViewById(R.id.img_line);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TeacherClassViewHolder) convertView.getTag();
            }

            viewHolder.nameView.setText(classList.get(position).class_name);
            // The divider is hidden on the last row only. It is set in both branches so a recycled
            // row never keeps a stale state.
            if (position == classList.size() - 1) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class TeacherClassViewHolder {
            TextView nameView;
            ImageView lineView;
        }
    }
}
