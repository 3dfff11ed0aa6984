package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;

import java.util.ArrayList;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.ValidationUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.InternalListView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.BindCardAdapter;
import net.torritra.wisdomtree.core.barcode.CaptureActivity;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.BindCardConfirmDialog;
import net.torritra.wisdomtree.core.dialog.BindCardErrorDialog;
import net.torritra.wisdomtree.core.dialog.BindCardOperationDialog;
import net.torritra.wisdomtree.core.dialog.UnBindCardDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.punch.BindCardMessageRequest;
import net.torritra.wisdomtree.net.bean.punch.BindCardMessageResult;
import net.torritra.wisdomtree.net.bean.punch.BindCardRequest;
import net.torritra.wisdomtree.net.bean.punch.BindCardResult;
import net.torritra.wisdomtree.net.bean.punch.CardItem;
import net.torritra.wisdomtree.net.bean.punch.CardListRequestV2;
import net.torritra.wisdomtree.net.bean.punch.CardListResultV2;
import net.torritra.wisdomtree.net.bean.punch.LossOrRecoverRequest;
import net.torritra.wisdomtree.net.bean.punch.LossOrRecoverResult;
import net.torritra.wisdomtree.net.bean.punch.UnbindRequest;
import net.torritra.wisdomtree.net.bean.punch.UnbindResult;

public class TieCardV2Frg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, BindCardAdapter.CardActionListener {
    private int pageTitleType;
    private int bindType;//绑定类型
    private int teacherId;
    private int childId;
    private String className;
    private String bindName;
    //用户信息
    private ImageView avatarView;
    private TextView userNameView, schoolNameView;
    //为true时显示提示文字，隐藏输入框
    private boolean inputShown = true;
    private TextView infoTitleView, classNameView, nameView;
    private ScrollView scrollView;
    private PullToRefreshView refreshView;
    private LinearLayout myInfoLayout, otherInfoLayout;
    private LinearLayout scanBindLayout, inputCardLayout, inputBindLayout;
    private EditText cardNoEditText;
    private TextView bindButton, bindCardTips;
    private InternalListView bindListView, lossListView;
    private TextView alreadyBindTitle, lossBindTitle;
    private BindCardAdapter bindCardAdapter, lossAdapter;
    private ArrayList<CardItem> bindList;
    private ArrayList<CardItem> loseList;
    private UserInfo userInfo;
    private int childRequestCode = 2001;
    private String formattedCardNo;

    @Override
    public int contentView() {
        return R.layout.frg_my_tie_card;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle bundle) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        // All view setup and the first load happen only when arguments are present. Without them
        // the views stay unbound and the fields keep their defaults.
        if (paramsBean != null) {
            bindType = paramsBean.getIntParam("bind_type", 0);
            teacherId = paramsBean.getIntParam("teacher_id", 0);
            childId = paramsBean.getIntParam("child_id", 0);
            className = paramsBean.getStrParam("class_name");
            bindName = paramsBean.getStrParam("bind_name");
            pageTitleType = paramsBean.getIntParam("page_title_type");

            userInfo = App.getUserInfo();
            avatarView = (ImageView) findViewById(R.id.iv_avatar);
            userNameView = (TextView) findViewById(R.id.tv_user_name);
            schoolNameView = (TextView) findViewById(R.id.tv_school_name);
            myInfoLayout = (LinearLayout) findViewById(R.id.ll_my_info);

            scrollView = (ScrollView) findViewById(R.id.sv);
            refreshView = (PullToRefreshView) findViewById(R.id.ptrf_bind_card);
            refreshView.setOnHeaderRefreshListener(this);
            refreshView.setRefreshFooterState(false);
            infoTitleView = (TextView) findViewById(R.id.tv_info_title);
            classNameView = (TextView) findViewById(R.id.tv_class);
            nameView = (TextView) findViewById(R.id.tv_name);
            otherInfoLayout = (LinearLayout) findViewById(R.id.ll_other_info);
            scanBindLayout = (LinearLayout) findViewById(R.id.ll_scan_bind_card);
            inputCardLayout = (LinearLayout) findViewById(R.id.ll_input_card);
            alreadyBindTitle = (TextView) findViewById(R.id.tv_alreadly_bind_title);
            lossBindTitle = (TextView) findViewById(R.id.tv_loss_bind_title);
            bindCardTips = (TextView) findViewById(R.id.bind_card_tips);
            inputBindLayout = (LinearLayout) findViewById(R.id.ll_input_bind);
            cardNoEditText = (EditText) findViewById(R.id.et_input_card);
            bindButton = (TextView) findViewById(R.id.tv_bind_button);
            bindListView = (InternalListView) findViewById(R.id.lv_bind);
            // The third adapter argument marks the list: 1 for bound cards and 2 for lost cards.
            // onUnbind uses the same values to pick the adapter.
            bindCardAdapter = new BindCardAdapter(mContext, bindType, 1);
            lossListView = (InternalListView) findViewById(R.id.lv_loss);
            lossAdapter = new BindCardAdapter(mContext, bindType, 2);
            bindCardAdapter.setListener(this);
            lossAdapter.setListener(this);
            bindListView.setAdapter(bindCardAdapter);
            lossListView.setAdapter(lossAdapter);

            scanBindLayout.setOnClickListener(this);
            inputCardLayout.setOnClickListener(this);
            bindButton.setOnClickListener(this);

            cardNoEditText.addTextChangedListener(new TextWatcher() {
                int previousLength = 0;  //输入字符之前的长度
                int currentLength = 0;  //输入字符之后的长度
                boolean needsFormat = false;  //是否需要重新格式化
                int cursorPosition = 0;
                private StringBuffer buffer = new StringBuffer();
                private char[] chars;
                int spaceCount = 0;

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    currentLength = text.length();

                    //每次字符改变时都将text的值存入StringBuffer中
                    buffer.append(text.toString());

                    // Formatting is requested only when the length changed, there are more than 3
                    // characters, and no format is pending. The setText in afterTextChanged
                    // re-enters this watcher while needsFormat is still true, so that nested call
                    // takes the else branch and clears the flag. That stops the nested
                    // afterTextChanged from formatting again and looping.
                    if (currentLength != previousLength && currentLength > 3 && !needsFormat) {
                        needsFormat = true;
                    } else {
                        needsFormat = false;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s1, int start, int count, int after) {
                    // Snapshot the text before the edit. spaceCount is compared after formatting
                    // to see how many separators were added, and the buffer is emptied so
                    // onTextChanged stores only the new text.
                    previousLength = s1.length();

                    if (buffer.length() > 0) {
                        buffer.delete(0, buffer.length());
                    }

                    spaceCount = 0;
                    for (int i = 0; i < s1.length(); i++) {
                        if (s1.charAt(i) == ' ') {
                            spaceCount = spaceCount + 1;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s2) {
                    if (needsFormat) {
                        // Read the cursor before setText, because setText moves the selection.
                        cursorPosition = cardNoEditText.getSelectionEnd();
                        //这里需要把空格全部清除，因为原字符串中可能存在部分空格但是位置不一定正确
                        for (int i = 0; i < buffer.length(); ) {
                            if (buffer.charAt(i) == ' ') {
                                buffer.deleteCharAt(i);
                            } else {
                                i++;
                            }
                        }

                        int spaceCount2 = 0;
                        for (int i = 0; i < buffer.length(); i++) {
                            // Reinsert a space at index 4 and then wherever (i + 1) is a multiple
                            // of 5, so digits fall into groups of four. Each insert shifts the
                            // rest right, so the next check sees the new layout. For example,
                            // "123456789" becomes "1234 56789" at i=4, then "1234 5678 9" at i=9.
                            if (i == 4 || (i + 1) % 5 == 0) {
                                buffer.insert(i, ' ');
                                spaceCount2 = spaceCount2 + 1;
                            }
                        }

                        // Move the cursor forward by the number of spaces added, so it stays after
                        // the character just typed. For example, typing the 5th digit adds one
                        // space, so the cursor moves from 5 to 6.
                        if (spaceCount2 > spaceCount) {
                            cursorPosition += (spaceCount2 - spaceCount);
                        }

                        chars = new char[buffer.length()];
                        buffer.getChars(0, buffer.length(), chars, 0);
                        String str = buffer.toString();
                        // Clamp the cursor to the range 0 to length, because
                        // Selection.setSelection needs a position inside the new text.
                        if (cursorPosition > str.length()) {
                            cursorPosition = str.length();
                        } else if (cursorPosition < 0) {
                            cursorPosition = 0;
                        }
                        cardNoEditText.setText(str);
                        Editable etEditable = cardNoEditText.getText();
                        Selection.setSelection(etEditable, cursorPosition);
                        needsFormat = false;
                    }
                }
            });

            // The header is set up before the first load, because refreshHeader also builds the
            // title bar that the change-child button lives in.
            refreshHeader();
            loadCards(true);
            SCHelperUtil.getInstance().track_app_browse(mContext, "考勤卡绑定", "", "", "", "");
        }
    }

    //加载绑定的卡
    private void loadCards(boolean isFirstInit) {
        if (isFirstInit) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        CardListRequestV2 request = new CardListRequestV2();
        request.schoolId = App.getUserInfo().school_id;
        // personId and type depend on bindType. For 1001, personId comes from userInfo, which a
        // child switch can replace. Any other bindType leaves both fields at their defaults.
        switch (bindType) {
            case 1001:
                request.personId = userInfo.child_id;
                request.type = 1;
                break;
            case 1002:
                request.personId = App.getUserInfo().user_id;
                request.type = 0;
                break;
            case 1003:
                request.personId = childId;
                request.type = 0;
                break;
            case 1004:
                request.personId = teacherId;
                request.type = 2;
                break;
            case 1005:
                request.personId = childId;
                request.type = 2;
                break;
            case 1006:
                request.personId = App.getUserInfo().user_id;
                request.type = 2;
                break;
        }
        RequestManager.getInstance().request(mContext, ApiUrls.CARD_LIST_V2, request, CardListResultV2.class, new ResponseCallback<CardListResultV2>() {
            @Override
            public void onSuccess(CardListResultV2 result) throws Exception {
                // Both success and error end the loading frame and the pull refresh, so the header
                // never stays spinning. A null result or null data leaves the lists as they were.
                dismissLoadingFrame();
                finishRefresh();
                if (null == result || null == result.data) {
                    return;
                }
                bindList = result.data.bindList;
                loseList = result.data.loseList;
                switch (bindType) {
                    case 1001:
                    case 1003:
                    case 1002:
                    case 1005:
                    case 1004:
                        if (ListUtils.size(bindList) > 0) {
                            bindListView.setVisibility(View.VISIBLE);
                            alreadyBindTitle.setVisibility(View.VISIBLE);
                        } else {
                            bindListView.setVisibility(View.GONE);
                            alreadyBindTitle.setVisibility(View.GONE);
                        }
                        if (ListUtils.size(loseList) > 0) {
                            lossListView.setVisibility(View.VISIBLE);
                            lossBindTitle.setVisibility(View.VISIBLE);
                        } else {
                            lossListView.setVisibility(View.GONE);
                            lossBindTitle.setVisibility(View.GONE);
                        }
                        bindCardAdapter.setCards(bindList);
                        lossAdapter.setCards(loseList);
                        break;
                    // For 1006 only the bound list is shown. The loss list and its title stay as
                    // the layout left them.
                    case 1006:
                        if (ListUtils.size(bindList) > 0) {
                            bindListView.setVisibility(View.VISIBLE);
                            alreadyBindTitle.setVisibility(View.VISIBLE);
                        } else {
                            bindListView.setVisibility(View.GONE);
                            alreadyBindTitle.setVisibility(View.GONE);
                        }
                        bindCardAdapter.setCards(bindList);
                        break;
                }
                // Only on the first load, make the embedded lists unfocusable and scroll to the
                // top. Otherwise a focused list can pull the ScrollView down to itself.
                if (isFirstInit) {
                    bindListView.setFocusable(false);
                    lossListView.setFocusable(false);
                    scrollView.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onError(int code, Object erorr) {
                dismissLoadingFrame();
                finishRefresh();
            }
        });
    }

    private void refreshHeader() {
        switch (bindType) {
            case 1001:
            case 1002:
            case 1006:
                myInfoLayout.setVisibility(View.VISIBLE);
                String avatar = userInfo.avatar;
                String name = userInfo.name;
                String school_name = userInfo.school_name;
                String class_name = userInfo.class_name;
                if (!TextUtils.isEmpty(avatar)) {
                    AvatarLoader.displayAvatar(avatar, avatarView);
                }
                if (!TextUtils.isEmpty(name)) {
                    userNameView.setText(name);
                }
                //如果是绑定幼儿卡，显示幼儿所在学校，班级，且如果孩子数量大于1，显示切换按钮
                if (bindType == 1001) {
                    if (!TextUtils.isEmpty(school_name) && !TextUtils.isEmpty(class_name)) {
                        schoolNameView.setText(school_name + " · " + class_name);
                    }
                    // The change-child button is added only when the user has more than one child.
                    // Its click comes back in onClick as btn_right_btn.
                    if (ListUtils.size(App.getUserInfo().children) > 1) {
                        initTitleBar(R.string.attendance_card_title, true, getString(R.string.change_child));
                    } else {
                        initTitleBar(R.string.attendance_card_title, true);
                    }
                    //如果是绑定老师卡，显示老师所在的学校信息
                } else {
                    if (!TextUtils.isEmpty(school_name)) {
                        schoolNameView.setText(school_name);
                    }
                    initTitleBar(R.string.attendance_card_title, true);
                }
                break;
            case 1003:
            case 1004:
            case 1005:
                otherInfoLayout.setVisibility(View.VISIBLE);
                // 1004 labels the name as a teacher. 1003 and 1005 label it as a child.
                if (bindType == 1004) {
                    infoTitleView.setText(getString(R.string.teacher2_name));
                } else {
                    infoTitleView.setText(getString(R.string.kid_name));
                }
                // An empty class name or bind name hides its view instead of leaving it blank.
                if (!TextUtils.isEmpty(className)) {
                    classNameView.setText(className);
                } else {
                    classNameView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bindName)) {
                    nameView.setText(bindName);
                } else {
                    nameView.setVisibility(View.GONE);
                }
                initTitleBar(R.string.attendance_card_title, true);
                break;
        }
        //提示信息
        switch (bindType) {
            case 1001:
                bindCardTips.setText(getString(R.string.bind_child_card_tips_parent));
                break;
            case 1005:
                bindCardTips.setText(getString(R.string.bind_child_card_tips));
                break;
            case 1002:
            case 1006:
                bindCardTips.setText(getString(R.string.bind_other_card_tips));
                break;
            case 1003:
                bindCardTips.setText(getString(R.string.bind_child_card_tips));
                break;
            case 1004:
                bindCardTips.setText(getString(R.string.bind_other_te_card_tips));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results come back under bindType as the request code (one of 1001 to 1006), which
        // keeps them apart from childRequestCode 2001. Spaces are removed so the server always
        // gets the bare card number.
        if (requestCode == bindType) {
            String cardNo = null;
            if (data != null) {
                cardNo = data.getStringExtra("card");
            }
            if (cardNo != null) {
                cardNo = cardNo.replace(" ", "");
                requestBindMessage(cardNo);
            }
        } else if (requestCode == childRequestCode) {
            // A child switch replaces userInfo. For bindType 1001, userInfo.child_id is the
            // personId in every request, so the header and card list are reloaded for the newly
            // chosen child.
            if (null != data && null != data.getSerializableExtra("childInfo")) {
                userInfo = (UserInfo) data.getSerializableExtra("childInfo");
                refreshHeader();
                loadCards(true);
            }
        }
    }

    /**
     * This does nothing unless the user is logged in. cardType is the medium from the message
     * lookup and is passed on to the success dialog.
     */
    public void bindCard(String cardNo, final int cardType) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_POST);
            BindCardRequest request = new BindCardRequest();
            request.cardNo = cardNo;
            request.schoolId = App.getUserInfo().school_id;
            request.operatorId = App.getUserInfo().user_id;
            switch (bindType) {
                case 1001:
                    request.personId = userInfo.child_id;
                    request.type = 1;
                    break;
                case 1002:
                    request.personId = App.getUserInfo().user_id;
                    request.type = 0;
                    break;
                case 1003:
                    request.personId = childId;
                    request.type = 1;
                    break;
                case 1004:
                    request.personId = teacherId;
                    request.type = 0;
                    break;
                case 1005:
                    request.personId = childId;
                    request.type = 1;
                    break;
                case 1006:
                    request.personId = App.getUserInfo().user_id;
                    request.type = 2;
                    break;
            }
            RequestManager.getInstance().request(mContext, ApiUrls.BIND_CARD, request, BindCardResult.class, new ResponseCallback<BindCardResult>() {
                @Override
                public void onSuccess(BindCardResult result) {
                    dismissLoadingFrame();
                    // A non-null result triggers a reload even when data is null. The success
                    // dialog needs data.
                    if (result != null) {
                        loadCards(false);
                        // Show the "already bound" title right away, because loadCards(false)
                        // replaces the list asynchronously.
                        if (alreadyBindTitle.getVisibility() == View.GONE) {
                            alreadyBindTitle.setVisibility(View.VISIBLE);
                        }
                        if (result.data != null) {
                            showBindSuccessDialog(result.data, cardType);
                        }
                    }
                }

                @Override
                public void onError(int code, Object erorr) {
                    dismissLoadingFrame();
                    // Client type 1 gets a dialog with the formatted card number, which is set in
                    // showBindConfirmDialog. Other clients get a toast with the error text.
                    if (App.getAppType() == 1) {
                        BindCardErrorDialog.newInstance(formattedCardNo, erorr.toString()).showDialog(getFragmentManager(), "bind_card_error");
                    } else {
                        ToastUtil.showToast(getContext(), erorr.toString());
                    }
                }
            }, false);
        }
    }

    //绑卡成功弹框
    private void showBindSuccessDialog(BindCardResult.BindCardData data, int cardType) {
        int machineOfflineNum = data.machineOfflineNum;
        int doorMachineOfflineNum = data.doorMachineOfflineNum;
        int doorMachineOnlineNum = data.doorMachineOnlineNum;
        int machineOnlineNum = data.machineOnlineNum;
        // All devices count as up only when both offline counts are 0. If the online counts are
        // also both 0 there are no devices to report, so the tip is left empty.
        boolean allUp = machineOfflineNum == 0 && doorMachineOfflineNum == 0;
        String offlineTips = "";
        if (allUp) {
            offlineTips = "当前园所设备均在线";
            if (machineOnlineNum == 0 && doorMachineOnlineNum == 0) {
                offlineTips = "";
            }
        } else {
            // For example, 2 offline attendance machines and 1 offline gate give
            // "当前园所有2台智能考勤机，1台门闸机离线，请通知园长或老师。".
            StringBuilder stringBuilder = new StringBuilder("当前园所有");
            if (machineOfflineNum > 0) {
                stringBuilder.append(machineOfflineNum).append("台智能考勤机");
            }
            if (doorMachineOfflineNum > 0) {
                stringBuilder.append("，").append(doorMachineOfflineNum).append("台门闸机");
            }
            stringBuilder.append("离线，请通知园长或老师。");
            offlineTips = stringBuilder.toString();
        }
        String title = "幼儿园考勤机在线的情况下，5分钟左右即可使用。";
        // The third argument is true when any device is offline.
        BindCardOperationDialog dialog = BindCardOperationDialog.newInstance(cardType, title, !allUp, offlineTips);
        dialog.setListener(new BindCardOperationDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming opens the success page only for client type 1.
                if (App.getAppType() == 1) {
                    ActivityNavigator.startActivity(mContext, GeTieCardSucFrg.class);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.showDialog(getChildFragmentManager(), "bind_card_success_dialog");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.ll_scan_bind_card) {
            // Scanning always goes back to showing the tips, with the input row hidden.
            if (!inputShown) {
                bindCardTips.setVisibility(View.VISIBLE);
                inputBindLayout.setVisibility(View.GONE);
                inputShown = true;
            }
            Class<?> scanClass = null;
            // The scanner activity is looked up by name. If that class cannot be loaded, the
            // built-in CaptureActivity is used instead.
            try {
                scanClass = ClassUtils.getClassByName("net.torritra.wisdomtree.parent.find.ScanSignInAct");
            } catch (Exception e) {
                e.printStackTrace();
                scanClass = CaptureActivity.class;
            }
            // bindType is used as the request code here, and onActivityResult matches on it.
            startActivityForResult(new Intent(mContext, scanClass), bindType);
        } else if (i == R.id.ll_input_card) {
            // Toggle between the tip text and the input row. inputShown always records which of
            // the two is visible.
            if (inputShown) {
                bindCardTips.setVisibility(View.GONE);
                inputBindLayout.setVisibility(View.VISIBLE);
            } else {
                bindCardTips.setVisibility(View.VISIBLE);
                inputBindLayout.setVisibility(View.GONE);
            }
            inputShown = !inputShown;
        } else if (i == R.id.tv_bind_button) {
            String cardNo = cardNoEditText.getText().toString();
            // An empty field shows a hint instead of sending a request. Spaces added by the
            // formatter are removed before sending.
            if (TextUtils.isEmpty(cardNo)) {
                Toast.makeText(mContext, R.string.tie_card_hint, Toast.LENGTH_SHORT).show();
            } else {
                cardNo = cardNo.replace(" ", "");
                requestBindMessage(cardNo);
            }
        } else if (i == R.id.btn_right_btn) {
            Class<?> attendChangeChild = null;
            // The child-switch activity is loaded by name. If it cannot be found, the click does
            // nothing except print the stack trace.
            try {
                attendChangeChild = ClassUtils.getClassByName("net.torritra.wisdomtree.parent.circle.classcircle.AttendChangeChildsAct");
                startActivityForResult(new Intent(mContext, attendChangeChild), childRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This looks up the card first and only opens the confirm dialog when data comes back. The
     * actual bind happens after the user confirms.
     */
    private void requestBindMessage(String cardNo) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_POST);
            BindCardMessageRequest request = new BindCardMessageRequest();
            request.cardNo = cardNo;
            request.schoolId = App.getUserInfo().school_id;
            request.operatorId = App.getUserInfo().user_id;
            switch (bindType) {
                case 1001:
                    request.personId = userInfo.child_id;
                    request.type = 1;
                    break;
                case 1002:
                    request.personId = App.getUserInfo().user_id;
                    request.type = 0;
                    break;
                case 1003:
                    request.personId = childId;
                    request.type = 1;
                    break;
                case 1004:
                    request.personId = teacherId;
                    request.type = 0;
                    break;
                case 1005:
                    request.personId = childId;
                    request.type = 1;
                    break;
                case 1006:
                    request.personId = App.getUserInfo().user_id;
                    request.type = 2;
                    break;
            }
            RequestManager.getInstance().request(mContext, ApiUrls.BIND_CARD_MESSAGE, request, BindCardMessageResult.class, new ResponseCallback<BindCardMessageResult>() {
                @Override
                public void onSuccess(BindCardMessageResult result) {
                    dismissLoadingFrame();
                    if (null != result && null != result.data) {
                        showBindConfirmDialog(cardNo, result.data.cardMedium);
                    }

                }

                @Override
                public void onError(int code, Object erorr) {
                    dismissLoadingFrame();
                }
            });
        }
    }

    //显示卡片信息二次确认弹框
    public void showBindConfirmDialog(String cardNo, int cardMedium) {
        //格式化班级，卡姓名
        String school_name = App.getUserInfo().school_name;
        // Fall back to the logged-in user's name and class when no bind name or class was passed
        // in.
        String name = TextUtils.isEmpty(bindName) ? App.getUserInfo().name : bindName;
        String schoolClassName = "";
        // Child bind types include the class in the title. The others show only school and name.
        if (bindType == 1001 || bindType == 1003 || bindType == 1005) {
            String className = TextUtils.isEmpty(this.className) ? App.getUserInfo().class_name : this.className;
            schoolClassName = school_name + " · " + className + " · " + name;
        } else {
            schoolClassName = school_name + " · " + name;
        }
        // cardMedium 4 adds "会员" to the title. Any other medium adds an empty string.
        String type = cardMedium == 4 ? "会员" : "";
        String title = getString(R.string.reconfirm_card_dialog_title, schoolClassName, type);
        // Store the grouped card number in the field, because the bind error dialog in bindCard
        // shows it later. This means the confirm dialog must run before bindCard.
        formattedCardNo = formatCardNo(cardNo, 4, " ");
        BindCardConfirmDialog dialog = BindCardConfirmDialog.newInstance(cardMedium, title, formattedCardNo);
        dialog.showDialog(getChildFragmentManager(), "reconfirm_card_dialog");
        // The confirm dialog runs a 3-second countdown, and only its onConfirm goes on to the bind
        // request.
        dialog.startCountdown(3);
        dialog.setCallback(new BindCardConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                bindCard(cardNo, cardMedium);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //卡号每隔bit位插入分隔符separator
    private String formatCardNo(String cardNo, int bit, String separator) {
        if (!TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(separator)) {
            if (cardNo.length() > bit) {
                int separatorLen = separator.length();
                StringBuilder builder = new StringBuilder(cardNo);
                // Step over the separator just inserted plus the next group. For example,
                // "12345678901" with bit 4 and " " becomes "1234 5678901", then "1234 5678 901".
                // The next index is 14, which is past the length of 13, so the loop stops. Input
                // with bit or fewer characters, an empty input, or an empty separator comes back
                // unchanged.
                for (int i = bit; i < builder.length(); i += (separatorLen + bit)) {
                    builder.insert(i, separator);
                }
                return builder.toString();
            }
        }
        return cardNo;
    }

    @Override
    public void onReportLoss(final int position) {
        final CardItem item = bindCardAdapter.getCard(position);
        YesNoDialogV2.newInstance(getString(R.string.tips),
                String.format(getString(R.string.loss_tips), item.personName, ValidationUtils.formatGroupedByFour(item.cardNo)),
                getString(R.string.cancel),
                getString(R.string.ok),
                3, new StateListener() {
                    @Override
                    public void onShow() {
                        changeCardState(item, position, 1);
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(getFragmentManager(), "reconfirm_card_dialog");
    }

    @Override
    public void onRebind(int position) {
        final CardItem item = lossAdapter.getCard(position);
        YesNoDialogV2.newInstance(getString(R.string.tips),
                String.format(getString(R.string.recover_tips), item.personName, ValidationUtils.formatGroupedByFour(item.cardNo)),
                getString(R.string.cancel),
                getString(R.string.ok),
                17, new StateListener() {
                    @Override
                    public void onShow() {
                        changeCardState(item, position, 2);
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(getFragmentManager(), "reconfirm_card_dialog");
    }

    private void changeCardState(final CardItem item, int position, int state) {
        showLoadingFrame(LOADING_FRAME_POST);
        LossOrRecoverRequest request = new LossOrRecoverRequest();
        // operatorId is set only when a user is logged in. schoolId comes from the card item, not
        // from the user.
        if (App.getUserInfo() != null) {
            request.operatorId = App.getUserInfo().user_id;
        }
        request.cardNo = item.cardNo;
        request.operatorType = state;
        request.schoolId = item.schoolId;
        switch (bindType) {
            case 1001:
                request.personId = userInfo.child_id;
                request.type = 1;
                break;
            case 1002:
                request.personId = App.getUserInfo().user_id;
                request.type = 0;
                break;
            case 1003:
                request.personId = childId;
                request.type = 1;
                break;
            case 1004:
                request.personId = teacherId;
                request.type = 0;
                break;
            case 1005:
                request.personId = childId;
                request.type = 1;
                break;
            case 1006:
                request.personId = App.getUserInfo().user_id;
                request.type = 2;
                break;
        }

        RequestManager.getInstance().request(mContext, ApiUrls.CARD_LOSS_OR_RECOVER, request, LossOrRecoverResult.class, new ResponseCallback<LossOrRecoverResult>() {
            @Override
            public void onSuccess(LossOrRecoverResult result) throws Exception {
                dismissLoadingFrame();
                // Reload the cards only when the server returned a result. On error, the lists are
                // left unchanged.
                if (result != null) {
                    loadCards(false);
                }
            }

            @Override
            public void onError(int code, Object erorr) {
                dismissLoadingFrame();
            }
        });
    }

    @Override
    public void onUnbind(int position, int cardType) {
        final CardItem item;
        // cardType 1 means the bound-card list. Any other value reads from the lost-card list.
        if (cardType == 1) {
            item = bindCardAdapter.getCard(position);
        } else {
            item = lossAdapter.getCard(position);
        }

        // Client type 1 uses the unbind dialog with analytics. Other clients use the generic
        // yes/no dialog.
        if (App.getAppType() == 1) {
            UnBindCardDialog dialog = UnBindCardDialog.newInstance(formatCardNo(item.cardNo, 4, " "));
            dialog.showDialog(getChildFragmentManager(), "unBindCardDialog");
            dialog.setListener(new UnBindCardDialog.UnBindCardListener() {
                @Override
                public void onConfirm() {
                    // The analytics title is "我" when pageTitleType is 1, then depends on client
                    // type.
                    if (pageTitleType == 1) {
                        SCHelperUtil.getInstance().trackClickWithTitleType(mContext, "我", "解绑确认", "考勤卡绑定");
                    } else if (App.getAppType() == 1) {
                        SCHelperUtil.getInstance().trackClickWithTitleType(mContext, "班级圈", "解绑确认", "考勤卡绑定");
                    } else {
                        SCHelperUtil.getInstance().trackClickWithTitleType(mContext, "园务", "解绑确认", "考勤卡绑定");
                    }
                    unbindCard(item);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            YesNoDialogV2.newInstance(getString(R.string.tips),
                    String.format(getString(R.string.unbind_tips), item.personName, ValidationUtils.formatGroupedByFour(item.cardNo)),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    3, new StateListener() {
                        @Override
                        public void onShow() {
                            unbindCard(item);
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(getFragmentManager(), "reconfirm_card_dialog");
        }
    }

    private void unbindCard(final CardItem item) {
        showLoadingFrame(LOADING_FRAME_POST);

        UnbindRequest request = new UnbindRequest();
        if (App.getUserInfo() != null) {
            request.operatorId = App.getUserInfo().user_id;
        }
        request.cardNo = item.cardNo;
        request.schoolId = item.schoolId;
        switch (bindType) {
            case 1001:
                request.personId = userInfo.child_id;
                request.type = 1;
                break;
            case 1002:
                request.personId = App.getUserInfo().user_id;
                request.type = 0;
                break;
            case 1003:
                request.personId = childId;
                request.type = 1;
                break;
            case 1004:
                request.personId = teacherId;
                request.type = 0;
                break;
            case 1005:
                request.personId = childId;
                request.type = 1;
                break;
            case 1006:
                request.personId = App.getUserInfo().user_id;
                request.type = 2;
                break;
        }

        RequestManager.getInstance().request(mContext, ApiUrls.CARD_UNBIND, request, UnbindResult.class, new ResponseCallback<UnbindResult>() {

            @Override
            public void onSuccess(UnbindResult result) throws Exception {
                dismissLoadingFrame();
                if (result != null) {
                    Toast.makeText(mContext, mContext.getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
                    // After an unbind, reload so the card disappears from whichever list held it.
                    loadCards(false);
                }
            }

            @Override
            public void onError(int code, Object erorr) {
                dismissLoadingFrame();
                Toast.makeText(mContext, mContext.getString(R.string.unbind_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadCards(false);
    }

    private void finishRefresh() {
        refreshView.onHeaderRefreshComplete("");
    }
}
