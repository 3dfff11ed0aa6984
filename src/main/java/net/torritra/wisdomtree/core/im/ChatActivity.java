package net.torritra.wisdomtree.core.im;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.torritra.torvetia.huanxin.ImConstants;
import com.torritra.torvetia.huanxin.activity.AlertDialog;
import com.torritra.torvetia.huanxin.activity.PhotoPreviewAct;
import com.torritra.torvetia.huanxin.activity.VoiceRecorder;
import com.torritra.torvetia.huanxin.adapter.ExpressionAdapter;
import com.torritra.torvetia.huanxin.adapter.ExpressionPagerAdapter;
import com.torritra.torvetia.huanxin.player.VoicePlayer;
import com.torritra.torvetia.huanxin.bean.Conversation;
import com.torritra.torvetia.huanxin.bean.IMMsg;
import com.torritra.torvetia.huanxin.utils.ChatIdUtils;
import com.torritra.torvetia.huanxin.utils.ImManager;
import com.torritra.torvetia.huanxin.utils.MessageFactory;
import com.torritra.torvetia.huanxin.utils.SmileUtils;
import com.torritra.torvetia.huanxin.widget.PasteEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.base.BaseFragAct;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.scrollpager.AutoScrollViewPagerDot;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.ConfirmDialog;
import net.torritra.wisdomtree.core.im.adapter.MessageAdapter;
import net.torritra.wisdomtree.core.listener.DialogListener;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.NotifyCenter;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.cache.PrefCache;

/**
 * 聊天
 */
public class ChatActivity extends BaseFragAct implements ViewPager.OnPageChangeListener, View.OnClickListener,
        NotifyCenter.Listener {
    /**
     * Set in initListeners and cleared in onDestroy. It is static, so it points to the latest chat
     * screen.
     */
    public static ChatActivity instance = null;
    private ListView listView;
    private PasteEditText inputEditText;
    private View buttonPressToSpeak;
    private View moreContainer;
    private LinearLayout faceContainer;
    private LinearLayout buttonContainer;
    private ImageView emoticonsNormalIcon, emoticonsCheckedIcon;// 表情checkbox
    private LinearLayout editTextLayout;
    private ProgressBar loadMoreProgress;
    private Button moreButton;
    private View buttonSetModeKeyboard;
    private View buttonSend;
    private View buttonSetModeVoice;
    private MessageAdapter messageAdapter;
    private ImageView micImage;
    private TextView recordingHint;
    private TextView pressToVoiceHint;
    private ImageView shieldIcon;
    private ImageView userIcon;
    private TextView nameView;
    private TextView classNameView;
    private View recordingContainer;
    private ViewPager viewPager;
    private VoiceRecorder voiceRecorder;
    private PowerManager.WakeLock wakeLock;
    private File cameraFile;
    private String groupName = "";
    private ClipboardManager clipboardManager;
    private UserInfo currentUser;

    private NewMessageBroadcastReceiver newMessageReceiver;
    private Conversation conversation;
    private UserInfo user;
    private AutoScrollViewPagerDot dotPager;
    private ArrayList<String> groupShieldList;// 群消息屏蔽的group列表
    private List<String> faceNames;// 表情名list
    // 录音动画
    private int[] recordAnimationIds =
            new int[]{R.drawable.record_animate_01, R.drawable.record_animate_02, R.drawable.record_animate_03,
                    R.drawable.record_animate_04, R.drawable.record_animate_05, R.drawable.record_animate_06,
                    R.drawable.record_animate_07, R.drawable.record_animate_08, R.drawable.record_animate_09,
                    R.drawable.record_animate_10, R.drawable.record_animate_11, R.drawable.record_animate_12,
                    R.drawable.record_animate_13, R.drawable.record_animate_14};
    /**
     * This is static and shared by every instance. It is rewritten by each parseIntent.
     */
    public static int chatType; // 1 单聊，2 群聊
    private String chatId = "";

    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
    private static final int REQUEST_CODE_CAMERA = 18;
    private static final int REQUEST_CODE_IMAGE = 19;

    private static final int REQUEST_CODE_CONTEXT_MENU = 3;// 长按消息选择操作
    private static final int REQUEST_CODE_PREVIEW_PHOTO = 26;
    private static final int REQUEST_CODE_PREVIEW_BACK = 25;
    private static final int REQUEST_CODE_FILEPATH = 24;// 文件路径
    private static final int REQUEST_CODE_GROUP_DETAIL = 21;

    private final int pageSize = 20;
    private boolean hasMoreHistory = true;

    private boolean loadingMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the notifier before the views and the conversation are set up.
        ImManager.getInstance().getNotifier().reset();
        initViews();

        // 获取传过来的参数
        parseIntent();

        // IM未登录且有网络时重新登录
        if (!ImManager.getInstance().isLoggedIn() && NetworkUtils.isConnected(this)) {
            try {
                ImManager.getInstance().login(mContext, App.getUserInfo().user_id, new ImManager.LoginCallback() {

                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onProgress(int code, String message) {
                    }

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // Runs on the UI thread after a later login succeeds, and
                                    // fetches the conversation again under the current chatId.
                                    conversation = ImManager.getInstance().getConversation(chatId);
                                    if (conversation != null) {
                                        conversation.session.resetUnsetMsgCount();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initListeners();

        // Load statistics are sent only for group chats, with an event name per client type.
        if (App.getAppType() == 2 && chatType != 1) {
            TabStatManager.getInstance().logEvent("XiaoXi-BanJiQuanLiao-BanJiQuanLiao-P", "load");
        } else if (App.getAppType() == 3 && chatType != 1) {
            TabStatManager.getInstance().logEvent("XiaoXi-QuanYuanJiaoShiQun-QuanYuanJiaoShiQun-P", "load");
        } else if (App.getAppType() == 1 && chatType != 1) {
            TabStatManager.getInstance().logEvent("XiaoXi_BanJiQunLiao_BanJiQunLiao_P", "load");
        }
        NotifyCenter.getInstance().register("im_chat", this);
    }

    /**
     * initView
     */
    protected void initViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        classNameView = (TextView) findViewById(R.id.tv_class_name);
        shieldIcon = (ImageView) findViewById(R.id.iv_shield);
        userIcon = (ImageView) findViewById(R.id.iv_user);
        ViewStub vt = (ViewStub) findViewById(R.id.vstub_recording);
        vt.inflate();
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        listView = (ListView) findViewById(R.id.list);
        inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
        buttonSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
        editTextLayout = (LinearLayout) findViewById(R.id.edittext_layout);
        buttonSetModeVoice = findViewById(R.id.btn_set_mode_voice);
        buttonSend = findViewById(R.id.btn_send);
        buttonPressToSpeak = findViewById(R.id.btn_press_to_speak);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        dotPager = (AutoScrollViewPagerDot) findViewById(R.id.autoScrollViewDot);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);

        emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);

        emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        moreButton = (Button) findViewById(R.id.btn_more);
        emoticonsNormalIcon.setVisibility(View.VISIBLE);
        emoticonsCheckedIcon.setVisibility(View.GONE);
        moreContainer = findViewById(R.id.more);
        pressToVoiceHint = (TextView) findViewById(R.id.tv_im_press_to_voice);
        // At least 60 names are needed, because page 4 starts its subList at index 60.
        faceNames = buildFaceNames(71);

        // 表情viewpager
        List<View> views = new ArrayList<View>();
        View gv1 = createFacePage(1);
        View gv2 = createFacePage(2);
        View gv3 = createFacePage(3);
        View gv4 = createFacePage(4);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        viewPager.setAdapter(new ExpressionPagerAdapter(views));

        viewPager.setOnPageChangeListener(ChatActivity.this);
        dotPager.setResDefID(new int[]{R.drawable.page_off_im, R.drawable.page_on_im});
        dotPager.setDotCount(views.size());
        dotPager.setCurrentPage(0);

        editTextLayout.requestFocus();
        voiceRecorder = new VoiceRecorder(voiceHandler);
    }

    /**
     * 获取传过来的参数
     */
    @SuppressWarnings("static-access")
    public void parseIntent() {
        Intent intent = getIntent();

        // 是否单聊
        chatType = intent.getIntExtra("chatType", 1);
        // A single chat takes the peer from "UserInfo", and a group chat takes its id and name
        // from extras. The default chat type is single.
        if (chatType == 1) {
            user = (UserInfo) intent.getSerializableExtra("UserInfo");
        } else {
            chatId = intent.getStringExtra("groupId");
            groupName = intent.getStringExtra("groupName");
        }

        // 获取当前登录的用户信息
        currentUser = (UserInfo) intent.getSerializableExtra("fromUser");
        // When no sender is passed, client type 1 builds one from UserHelper and other client
        // types use the app user.
        if (currentUser == null) {
            if (App.getAppType() == 1) {
                currentUser = new UserInfo();
                UserSessionManager.getInstance().fillUserInfo(ChatActivity.this, currentUser, false);
            } else {
                currentUser = App.getUserInfo();
            }
        }
    }

    @SuppressWarnings("all")
    private void initListeners() {
        // 按住说话listener
        buttonPressToSpeak.setOnTouchListener(new VoiceTouchListener());

        inputEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (App.getAppType() == 1) {
                    TabStatManager.getInstance().logEvent("XiaoXi_BsnJiQunLiao_BsnJiQunLiao_SRK", "click");
                }
                moreContainer.setVisibility(View.GONE);
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    moreButton.setVisibility(View.GONE);
                    buttonSend.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    buttonSend.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        instance = this;
        emoticonsNormalIcon.setOnClickListener(this);
        emoticonsCheckedIcon.setOnClickListener(this);
        clipboardManager = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        if (chatType == 1) {// 单聊信息
            // 对方username
            chatId = ChatIdUtils.fromUserId(user.user_id);
            // The profile icon is shown only for a peer with a positive id and type 1, on client
            // type 1.
            if (user.user_id > 0 && user.type == 1 && App.getAppType() == 1) {
                userIcon.setVisibility(View.VISIBLE);
            } else {
                userIcon.setVisibility(View.GONE);
            }
            shieldIcon.setVisibility(View.GONE);
            String className = "";
            if (App.getAppType() == 1) {
                if (user.type != 3) {
                    // On client type 1, a peer in the same class shows the child name or name plus
                    // call. Other peers show their nickname.
                    if (user.class_id == currentUser.class_id) {
                        className = user.class_name;

                        if (!TextUtils.isEmpty(user.more_child_name)) {
                            nameView.setText(user.more_child_name);
                        } else {
                            nameView.setText(user.name + user.call);
                        }
                    } else {
                        nameView.setText(user.getNickname());
                    }
                } else {
                    className = user.school_name;

                    if (!TextUtils.isEmpty(user.more_child_name)) {
                        nameView.setText(user.more_child_name);
                    } else {
                        nameView.setText(user.name + user.call);
                    }
                }
            } else {
                if (App.getAppType() == 3) {
                    if (user.type != 3) {
                        className = user.class_name;
                    }
                }
                if (!TextUtils.isEmpty(user.more_child_name)) {
                    nameView.setText(user.more_child_name);
                } else {
                    nameView.setText(user.name + user.call);
                }
            }
            // The class line stays hidden unless there is a name to show.
            if (!TextUtils.isEmpty(className)) {
                classNameView.setText(className);
                classNameView.setVisibility(View.VISIBLE);
            }

            userIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The home page screen is loaded by class name, and a failure is only
                        // logged.
                        Class<?> home_page = ClassUtils.loadClass("com.torvetia.publicmodule.diary.act.ParentHomePageAct");
                        Intent intent = new Intent(getApplicationContext(), home_page);
                        UserInfo userInfo = new UserInfo();
                        userInfo.user_id = user.user_id;
                        userInfo.nickname = user.nickname;
                        userInfo.avatar = user.avatar;
                        intent.putExtra("userInfo", userInfo);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            if (!TextUtils.isEmpty(groupName)) {
                nameView.setText(groupName);
            } else {
                String name = ImManager.getInstance().getGroupName(chatId);
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                }
            }

            // Shield setup runs only when a group name came in the intent. Otherwise the shield
            // icon keeps its layout state.
            if (!TextUtils.isEmpty(groupName)) {
                if (TextUtils.isEmpty(groupName)) {
                    nameView.setText(groupName);
                }
                userIcon.setVisibility(View.GONE);
                shieldIcon.setVisibility(View.VISIBLE);
                // 初始化群消息屏蔽
                groupShieldList = (ArrayList<String>) PrefCache.get(ChatActivity.this, "Group_List",
                        new TypeToken<ArrayList<String>>() {
                        }.getType());
                // The shield list is read from PrefCache under "Group_List" and may be null.
                if (groupShieldList != null && groupShieldList.contains(chatId)) {
                    shieldIcon.setImageResource(R.drawable.shield_no_icon);
                } else {
                    shieldIcon.setImageResource(R.drawable.shield_icon);
                }
                shieldIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (App.getAppType() == 2) {
                            TabStatManager.getInstance().logEvent("XiaoXi-BanJiQuanLiao-BanJiQuanLiao-XiaoXiTiXingKaiGuan", "click");
                        } else if (App.getAppType() == 3) {
                            TabStatManager.getInstance().logEvent("XiaoXi-QuanYuanJiaoShiQun-QuanYuanJiaoShiQun-XXTXKaiGuan", "click");
                        } else if (App.getAppType() == 1) {
                            TabStatManager.getInstance().logEvent("XiaoXi_BanJiQunLiao_BanJiQunLiao_XXTXKG", "click");
                        }

                        if (groupShieldList == null) {
                            groupShieldList = new ArrayList<String>();
                        }
                        // Unshielding takes effect at once. Shielding waits for the dialog, whose
                        // ok() saves the list again.
                        if (groupShieldList.contains(chatId)) {
                            shieldIcon.setImageResource(R.drawable.shield_icon);
                            groupShieldList.remove(chatId);
                        } else {
                            ConfirmDialog dialog = ConfirmDialog.newInstance("\u63d0\u793a",
                                    "\u60a8\u786e\u5b9a\u8981\u5173\u95ed\u8be5\u7fa4\u6d88\u606f\u63d0\u9192\u5417\uff1f",
                                    "\u53d6\u6d88", "\u786e\u5b9a");
                            dialog.setListener(new DialogListener() {
                                @Override
                                public void ok() {// 屏蔽该群消息
                                    shieldIcon.setImageResource(R.drawable.shield_no_icon);
                                    groupShieldList.add(chatId);
                                    PrefCache.put(ChatActivity.this, "Group_List", groupShieldList);
                                    ImManager.getInstance().setShieldGroupList(groupShieldList);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "");

                        }

                        // Saves and applies the list right away, which happens before the dialog
                        // is answered.
                        PrefCache.put(ChatActivity.this, "Group_List", groupShieldList);
                        // 重新赋值屏蔽群的集合
                        ImManager.getInstance().setShieldGroupList(groupShieldList);
                    }
                });
            }
        }
        // Returning false lets the list still scroll while the keyboard and panels are closed.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                moreContainer.setVisibility(View.GONE);
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                return false;
            }
        });

        // 注册消息收发广播，过滤消息
        try {
            newMessageReceiver = new NewMessageBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(ImConstants.ACTION_NEW_MESSAGE);
            // The priority orders this receiver against others for the ordered broadcast, which
            // allows the abort in onReceive.
            intentFilter.setPriority(5);
            registerReceiver(newMessageReceiver, intentFilter);
            // 获取会话所有的对话
            conversation = ImManager.getInstance().getConversation(chatId);
            // 置空当前未读消息数
            if (conversation != null) {
                conversation.session.resetUnsetMsgCount();
            }
            messageAdapter = new MessageAdapter(ChatActivity.this, chatId, currentUser);
            listView.setAdapter(messageAdapter);
            messageAdapter.refresh();
            listView.setOnScrollListener(new ScrollListener());
            int count = messageAdapter.getCount();
            if (count > 0) {
                // Opens at the newest message.
                listView.setSelection(count - 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 7 from a child screen closes the chat and reports RESULT_OK to the
        // caller.
        if (resultCode == 7) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The context-menu result code decides between copy and delete, separately from the
            // RESULT_OK handling below.
            if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
                // 复制,删除
                int position;
                switch (resultCode) {
                    case 1:// 复制
                        IMMsg copyMsg =
                                messageAdapter.getMessage(data.getIntExtra("position", -1));
                        String copiedText =
                                copyMsg.getMessage().replace("\\n", "\n").replace("\\r", "\r")
                                        .replace("\r", "\n");
                        clipboardManager.setText(copiedText);
                        break;
                    case 2:// 删除
                        position = data.getIntExtra("position", -1);
                        // -1 is the default when the extra is missing. Positions past the end are
                        // also ignored.
                        if (position == -1
                                || position > messageAdapter.getCount() - 1) {
                            return;
                        }
                        IMMsg msg2 =
                                messageAdapter.getMessage(position);
                        conversation.session.removeMessage(msg2.getMsgId());
                        messageAdapter.delete(position);
                        // Uses the same "position" extra with the count as its default, then
                        // selects the row just before the deleted one.
                        listView.setSelection(data.getIntExtra("position",
                                messageAdapter.getCount()) - 1);
                        break;
                }
            }
            if (resultCode == RESULT_OK) {
                // 清空会话
                if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                    ImManager.getInstance().clearConversation(chatId);
                    messageAdapter.refresh();
                } else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                    if (cameraFile != null && cameraFile.exists()) {
                        String file_path = "";
                        try {
                            file_path = ImageUtils.getCompressedPath(this, cameraFile.getAbsolutePath());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(file_path)) {
                            sendImagePath(file_path);
                        }
                    }
                } else if (requestCode == REQUEST_CODE_PREVIEW_PHOTO) {
                    if (data != null) {
                        Uri path = data.getData();
                        if (path != null) {
                            instance = ChatActivity.this;
                            Intent intent = new Intent(ChatActivity.this,
                                    PhotoPreviewAct.class);
                            intent.putExtra("PhotoUri", path);
                            startActivity(intent);
                        }
                    }

                } else if (requestCode == REQUEST_CODE_IMAGE) { // 发送本地图片
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            sendImageFromUri(selectedImage);
                        }
                    }
                } else if (requestCode == 186) {
                    sendPickedImages(data);
                } else if (requestCode == REQUEST_CODE_FILEPATH) { // 发送文件
                    if (data != null) {
                        Uri filePath = data.getData();
                        if (filePath != null) {
                            sendFileFromUri(filePath);
                        }
                    }
                } else if (requestCode == 5 || requestCode == 6 || requestCode == 7
                        || requestCode == 8 || requestCode == 14 || requestCode == 10) {
                    resendMessage(data.getIntExtra("position", -1));
                } else if (requestCode == 11) {
                    // 粘贴
                    if (!TextUtils.isEmpty(clipboardManager.getText())) {
                        String pasteText = clipboardManager.getText().toString();
                        // Only clipboard text that starts with this prefix is sent. The prefix is
                        // stripped and the rest is used as an image path.
                        if (pasteText.startsWith("EASEMOBIMG")) {
                            sendImagePath(pasteText.replace("EASEMOBIMG",
                                    ""));
                        }
                    }
                } else if (requestCode == REQUEST_CODE_PREVIEW_BACK) {
                    // This path uses the adapter position without a range check.
                    int arpPos = data.getIntExtra("position", -1);
                    IMMsg aRP = messageAdapter.getMessage(arpPos);
                    onSenderSelected(aRP.getFrom());
                } else {
                    // Any other request code refreshes the list when the session has messages. The
                    // group-detail refresh runs only when the session is empty.
                    if (conversation.session.getMsgCount() > 0) {
                        messageAdapter.refresh();

                        setResult(RESULT_OK);

                    } else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
                        messageAdapter.refresh();
                    }
                }
            }
        }
    }

    /**
     * 发送文件
     */
    private void sendFileFromUri(Uri uri) {
        String filePath = null;
        // Content URIs are resolved through the "_data" column and file URIs through their path.
        // Any other scheme leaves filePath null, which shows the toast below.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] filePathColumn = {"_data"};
            try {
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                // A null cursor throws here and is caught, which leaves filePath null.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }

        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            Toast.makeText(getApplicationContext(), "\u6587\u4ef6\u4e0d\u5b58\u5728", Toast.LENGTH_LONG).show();
            return;
        }
        //限制大小
        if (file.length() > 10 * 1024 * 1024) {
            Toast.makeText(getApplicationContext(), "\u6587\u4ef6\u4e0d\u80fd\u5927\u4e8e10M", Toast.LENGTH_LONG).show();
            return;
        }
        // A chatType of 2 builds a group message addressed by chatId and groupName. Otherwise the
        // message is addressed to user.
        if (chatType == 2) {
            conversation.session.addMessage(MessageFactory.getInstance().createGroupFileMessage(filePath, currentUser, chatId, groupName));
        } else {
            conversation.session.addMessage(MessageFactory.getInstance().createFileMessage(filePath, currentUser, user));
        }
        messageAdapter.refresh();
        listView.setSelection(listView.getCount() - 1);
        setResult(RESULT_OK);
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_send) {// 发送消息
            String message = inputEditText.getText().toString();
            sendText(message);
        } else if (i == R.id.btn_take_picture) {
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("XiaoXi_BanJiQunLiao_BanJiQunLiao_PZ", "click");
            }
            takePicture();// 照相
        } else if (i == R.id.btn_picture) {
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("XiaoXi_BanJiQunLiao_BanJiQunLiao_ZP", "click");
            }
            pickPictures();// 选择图片
        } else if (i == R.id.iv_emoticons_normal) {
            moreContainer.setVisibility(View.VISIBLE);
            emoticonsNormalIcon.setVisibility(View.GONE);
            emoticonsCheckedIcon.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
            faceContainer.setVisibility(View.VISIBLE);
            hideKeyboard();
        } else if (i == R.id.iv_emoticons_checked) {
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
            moreContainer.setVisibility(View.GONE);

        }
    }

    /**
     * 照相获取图片
     */
    public void takePicture() {
        if (!DeviceUtils.isExternalStorageMounted()) {
            Toast.makeText(getApplicationContext(), "SD\u5361\u4e0d\u5b58\u5728\uff0c\u4e0d\u80fd\u62cd\u7167", Toast.LENGTH_LONG).show();
            return;
        }
        // The file name is the current time in milliseconds, so each capture gets a new file in
        // the IM image directory.
        cameraFile = new File(ImManager.getInstance().getImageDir(), System.currentTimeMillis() + ".jpg");
        if (cameraFile.getParentFile() != null) {
            cameraFile.getParentFile().mkdirs();
            // The camera writes into cameraFile, and the REQUEST_CODE_CAMERA result reads it back
            // from there.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                    MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
        }
    }

    /**
     * 发送文本消息
     *
     * @param content message content
     */
    private void sendText(String content) {
        // Nothing is sent when checkCanSend refuses. Empty text and a missing conversation are
        // skipped as well.
        if (UserSessionManager.getInstance().isLoggedIn(ChatActivity.this)) {
            if (conversation != null && content.length() > 0) {
                if (chatType == 2) {
                    conversation.session.addMessage(MessageFactory.getInstance().createGroupTextMessage(content, currentUser, chatId, groupName));
                } else {
                    conversation.session.addMessage(MessageFactory.getInstance().createTextMessage(content, currentUser, user));
                }
                messageAdapter.refresh();
                listView.setSelection(listView.getCount() - 1);
                // The input is cleared only after the message has been added.
                inputEditText.setText("");

                setResult(RESULT_OK);
            }
        }
    }

    /**
     * 发送语音
     *
     * @param filePath    file_path
     * @param fileName    file_name
     * @param length      length
     * @param isResendMsg is_resend_msg
     */
    private void sendVoice(String filePath, String fileName, String length, boolean isResendMsg) {
        File file = new File(filePath);
        if (file.exists()) {
            try {
                IMMsg msg = null;
                if (chatType == 2) {
                    conversation.session.addMessage(MessageFactory.getInstance().createGroupVoiceMessage(filePath, length, currentUser, chatId, groupName));
                } else {
                    // A single chat needs the peer user. Without one, the voice note is silently
                    // not sent.
                    if (user == null) {
                        return;
                    }
                    msg = MessageFactory.getInstance().createVoiceMessage(filePath, length, currentUser, user);
                    conversation.session.addMessage(msg);
                }
                messageAdapter.refresh();
                listView.setSelection(listView.getCount() - 1);
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据图片路径发送图片
     */
    public void sendImagePath(String path) {
        IMMsg msg = null;
        // Without a conversation, nothing is sent and no result is set.
        if (conversation != null) {
            if (chatType == 2) {
                msg = MessageFactory.getInstance().createGroupImageMessage(path, currentUser, chatId, groupName);
                conversation.session.addMessage(msg);
            } else {
                // Single-chat images need the peer user, and group images do not.
                if (user == null) {
                    return;
                }
                msg = MessageFactory.getInstance().createImageMessage(path, currentUser, user);
                conversation.session.addMessage(msg);
            }
            messageAdapter.refresh();
            listView.setSelection(listView.getCount() - 1);
            setResult(RESULT_OK);
        }
    }

    /**
     * 根据图库图片uri发送图片
     */
    @SuppressWarnings("deprecation")
    public void sendImageFromUri(Uri selectedImageUri) {
        String selectedImagePath;

        Cursor cursor = getContentResolver().query(selectedImageUri, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(Images.Media.DATA);
            selectedImagePath = cursor.getString(columnIndex);
            cursor.close();
            cursor = null;

            // A literal "null" string is treated the same as a missing path.
            if (selectedImagePath == null || selectedImagePath.equals("null")) {
                Toast toast = Toast.makeText(ChatActivity.this, "\u627e\u4e0d\u5230\u56fe\u7247", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImagePath(selectedImagePath);
        } else {
            // When the resolver has no cursor, the URI path is used directly as a file path.
            File file = new File(selectedImageUri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(ChatActivity.this, "\u627e\u4e0d\u5230\u56fe\u7247", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImagePath(file.getAbsolutePath());
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int arg0) {
        dotPager.setCurrentPage(arg0);
    }

    /**
     * 群聊中收到代码 32 时关闭页面
     */
    @Override
    public void onNotify(int code, Object data) {
        // data must be an Integer. A null or other type throws here.
        int value = (Integer) data;
        if (chatType == 2 && value == 32) {
            finish();
        }
    }

    // 消息加载滑动listener
    private class ScrollListener implements AbsListView.OnScrollListener {

        /**
         * 滑到顶部时
         */
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // listview滚动到顶部
                    if (view.getFirstVisiblePosition() == 0 && !loadingMore && hasMoreHistory
                            && messageAdapter.getCount() > 0) {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                        // 加载更多历史消息
                        ArrayList<IMMsg> msgArr =
                                ImManager.getInstance().loadMoreMessages(conversation,
                                        messageAdapter.getMessage(0).getMsgId(), pageSize);

                        try {
                            // This runs on the main thread and holds it for 300 ms before the list
                            // refreshes.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }

                        if (msgArr.size() != 0) {
                            messageAdapter.refresh();
                            // Older messages are added at the top. Selecting size - 1 keeps the
                            // previously first message near the same spot on screen.
                            listView.setSelection(msgArr.size() - 1);
                            // A page shorter than pageSize means the start of history was reached,
                            // so no further loads are attempted.
                            if (msgArr.size() != pageSize) {
                                hasMoreHistory = false;
                            }
                        } else {
                            hasMoreHistory = false;
                        }
                        loadMoreProgress.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                    break;

                default:
                    break;
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }

    /**
     * 重发消息
     */
    private void resendMessage(int position) {
        // -1 is the default from getIntExtra and means no row was given.
        if (position == -1) {
            return;
        }
        IMMsg msg = ImManager.getInstance().getMessageAt(conversation, position);
        if (msg != null) {
            // Resetting the status to CREATE is what marks the message for sending again.
            msg.setStatus(IMMsg.Status.CREATE);
            messageAdapter.refresh();
            listView.setSelection(position);
        }
    }

    /**
     * 切换到语音输入模式
     */
    public void setModeVoice(View view) {
        // Voice mode can only be entered while the IM session is logged in.
        if (ImManager.getInstance().isLoggedIn()) {
            // This branch is empty, so the client type has no effect here.
            if (App.getAppType() == 1 && App.getUserInfo() != null) {
            }
            hideKeyboard();
            editTextLayout.setVisibility(View.GONE);
            moreContainer.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            buttonSetModeKeyboard.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            buttonPressToSpeak.setVisibility(View.VISIBLE);
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示语音图标按钮
     */
    public void setModeKeyboard(View view) {
        editTextLayout.setVisibility(View.VISIBLE);
        moreContainer.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeVoice.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        buttonPressToSpeak.setVisibility(View.GONE);
        // Keeps the send and more buttons consistent with whether the input has text, as the
        // TextWatcher does.
        if (TextUtils.isEmpty(inputEditText.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击清空聊天记录
     */
    public void emptyHistory(View view) {
        String msg = "\u662f\u5426\u6e05\u7a7a\u6240\u6709\u804a\u5929\u8bb0\u5f55";
        startActivityForResult(
                new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg",
                        msg).putExtra("cancel", true), REQUEST_CODE_EMPTY_HISTORY);
    }

    /**
     * 显示或隐藏更多面板
     */
    public void more(View view) {
        if (moreContainer == null) {
            return;
        }
        // The first press opens the button panel. Later presses switch back from faces to buttons,
        // or close the panel.
        if (moreContainer.getVisibility() == View.GONE) {
            System.out.println("more gone");
            hideKeyboard();
            moreContainer.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
        } else {
            if (faceContainer.getVisibility() == View.VISIBLE) {
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.GONE);
            } else {
                moreContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 点击输入区域，滚动到底部并收起更多面板
     */
    public void editClick(View view) {
        if (listView == null || moreContainer == null) {
            return;
        }
        // Jumps to the newest message whenever the input area is clicked.
        listView.setSelection(listView.getCount() - 1);
        if (moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // msg.what indexes the 14 animation frames, 0 to 13. Out-of-range values are
                // swallowed by the catch.
                micImage.setImageResource(recordAnimationIds[msg.what]);
            } catch (Throwable e) {
            }
        }
    };

    /**
     * 获取表情
     */
    private View createFacePage(int postion) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        InternalGridView gv = (InternalGridView) view.findViewById(R.id.gridview);
        final List<String> data = new ArrayList<String>();
        // Pages 1 to 3 take 20 names each and page 4 takes the rest. With 71 names, page 4 gets
        // indexes 60 to 70, which is 11 faces.
        if (postion == 1) {
            data.addAll(faceNames.subList(0, 20));
        } else if (postion == 2) {
            data.addAll(faceNames.subList(20, 40));
        } else if (postion == 3) {
            data.addAll(faceNames.subList(40, 60));
        } else if (postion == 4) {
            data.addAll(faceNames.subList(60, faceNames.size()));
        }
        data.add("delete_expression");
        final ExpressionAdapter adapter = new ExpressionAdapter(this, 1, data);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = adapter.getItem(position);
                try {
                    // 文字输入模式
                    if (buttonSetModeKeyboard.getVisibility() != View.VISIBLE) {
                        // Every face page ends with a "delete_expression" entry, so this branch
                        // separates a face cell from the delete key.
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            if (App.getAppType() == 1) {
                                TabStatManager.getInstance().logEvent("XiaoXi_BanJiQunLiao_BanJiQunLiao_TJBQ", "click");
                            }
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class<?> clz =
                                    Class.forName("com.torritra.torvetia.huanxin.utils.SmileUtils");
                            // Each face name such as "e_005" must exist as a public static field
                            // on SmileUtils. If the lookup fails, the catch below swallows it and
                            // nothing is inserted.
                            Field field = clz.getField(filename);
                            inputEditText.getText().insert(
                                    inputEditText.getSelectionStart(),
                                    SmileUtils.getSmiledText(ChatActivity.this,
                                            (String) field.get(null)));
                        } else {
                            // 删除文字或者表情
                            if (!TextUtils.isEmpty(inputEditText.getText())) {
                                int selectionStart = inputEditText.getSelectionStart();

                                String body = inputEditText.getText().toString();
                                // With the cursor at 0 there is nothing before it to delete.
                                if (selectionStart > 0) {
                                    String tempStr = body.substring(0, selectionStart);
                                    // Deletes a whole "[...]" face token when the text from the
                                    // last "[" up to the cursor is a known key, and otherwise
                                    // deletes one character. For example, with "hi[abc]" and the
                                    // cursor at 7, i is 2 and "[abc]" is tested as a key.
                                    int i = tempStr.lastIndexOf("[");
                                    if (i != -1) {
                                        CharSequence cs =
                                                tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString())) {
                                            inputEditText.getEditableText().delete(i,
                                                    selectionStart);
                                        } else {
                                            inputEditText.getEditableText().delete(
                                                    selectionStart - 1, selectionStart);
                                        }
                                    } else {
                                        inputEditText.getEditableText().delete(
                                                selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Builds names with three digits for 1 to 99. For example, 5 gives "e_005" and 12 gives
     * "e_012".
     */
    public List<String> buildFaceNames(int count) {
        List<String> faceNames = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            String s = "";
            if (i < 10) {
                s = "e_00" + i;
            } else {
                s = "e_0" + i;
            }
            faceNames.add(s);
        }
        return faceNames;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        try {
            // Unregistering and unsubscribing share one try, so a failed unregister also skips the
            // NotifyCenter unregister.
            unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
            NotifyCenter.getInstance().unregister("im_chat");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The wake lock is acquired on ACTION_DOWN, so it is released here in case the finger is
        // still down when the screen leaves.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (VoicePlayer.isPlaying && VoicePlayer.currentPlayer != null) {
            VoicePlayer.currentPlayer.stop();
        }

        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    private void hideKeyboard() {
        try {
            View v = getCurrentFocus();
            // With no focused view or window token, there is no keyboard to hide.
            if (v == null || v.getWindowToken() == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
        }
    }

    class VoiceTouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (App.getAppType() == 1) {
                        TabStatManager.getInstance().logEvent("XiaoXi_BsnJiQunLiao_BsnJiQunLiao_YYSR", "click");
                    }
                    buttonPressToSpeak.setBackgroundResource(R.drawable.btn_im_press_to_voice);
                    pressToVoiceHint.setText("\u677e\u5f00\u7ed3\u675f");
                    pressToVoiceHint.setTextColor(getResources().getColor(R.color.white));
                    // Recording needs external storage. Returning false means later events of this
                    // gesture do not reach this listener.
                    if (!DeviceUtils.isExternalStorageMounted()) {
                        Toast.makeText(ChatActivity.this, "\u53d1\u9001\u8bed\u97f3\u9700\u8981sdcard\u652f\u6301\uff01",
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        // Keeps the screen on while the button is held.
                        wakeLock.acquire();
                        if (VoicePlayer.isPlaying) {
                            VoicePlayer.currentPlayer.stop();
                        }
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.bg_im_voice_toast_release);

                        // On any failure the lock, the recording and the overlay are all rolled
                        // back.
                        voiceRecorder.startRecording(null, chatId, ChatActivity.this.getApplicationContext());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                        recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatActivity.this, R.string.recoding_fail,
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                case MotionEvent.ACTION_UP:
                    buttonPressToSpeak.setBackgroundResource(R.drawable.bg_im_txt);
                    pressToVoiceHint.setText("\u6309\u4f4f\u8bf4\u8bdd");
                    pressToVoiceHint.setTextColor(getResources().getColor(
                            R.color.color_92c659));
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // A negative Y means the finger was released above the button, so the
                    // recording is cancelled instead of sent.
                    if (event.getY() < 0) { //离开send button的范围
                        voiceRecorder.discardRecording();
                    } else { // 正常录制结束
                        try {
                            int length = voiceRecorder.stopRecording();
                            // Only values from 1 to 60 are sent. Larger values show a toast, -1011
                            // shows its own toast, and every other value shows the "too short"
                            // toast.
                            if (length > 0) {
                                if (length <= 60) {
                                    sendVoice(voiceRecorder.getVoiceFilePath(),
                                            voiceRecorder.getVoiceFileName(chatId),
                                            Integer.toString(length), false);
                                } else {
                                    Toast.makeText(ChatActivity.this, "\u5f55\u97f3\u65f6\u95f4\u4e0d\u80fd\u591a\u4e8e60\u79d2",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (length == -1011) {
                                Toast.makeText(getApplicationContext(),
                                        "\u65e0\u5f55\u97f3\u6743\u9650",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "\u5f55\u97f3\u65f6\u95f4\u592a\u77ed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChatActivity.this, "\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u68c0\u6d4b\u670d\u52a1\u5668\u662f\u5426\u8fde\u63a5",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // The hint tells the user whether releasing now will cancel or send.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.bg_im_voice_toast_release);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.bg_im_voice_toast);
                    }
                    return true;
                }
                // Any other action, such as a cancel, hides the overlay and discards the
                // recording. The wake lock is not released here.
                default:
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    return false;
            }
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the panel, and only a second press leaves the screen.
        if (moreContainer != null && moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * 与当前会话不同时关闭本页并打开新会话
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String userId = intent.getStringExtra("userId");
        // The "userId" extra is compared with chatId. A different chat closes this screen and
        // starts a fresh one with the new intent.
        if (chatId.equals(userId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    /**
     * 监听新消息广播接收者
     *
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 主页面收到消息后，主页面以下的activity就获取不到了
            // 如果广播消息没有人拦截，会一直往下传
            // 用户id
            String from = intent.getStringExtra("from");
            String msgid = intent.getStringExtra("msgid");

            // message实体
            IMMsg message = ImManager.getInstance().getMessageById(msgid);

            // 单聊消息，群聊消息
            if (message != null) {
                // Group messages are matched by recipient (the group id) and single-chat messages
                // by sender id. Either way the result is compared with chatId.
                String username =
                        (message.getChatType() == IMMsg.ChatType.GroupChat) ? message.getTo()
                                : from;
                // 若收到消息对应的会话不用户当前聊天的是同一个人则不处理此消息
                if (!username.equals(chatId)) {
                    return;
                }
                abortBroadcast();
                // Incoming messages for the open chat are marked read at once.
                if (conversation != null) {
                    conversation.session.markAllMessagesAsRead();
                }
                // 更新消息列表
                messageAdapter.refresh();
                // Scrolls to the newest message after a refresh.
                listView.setSelection(messageAdapter.getCount() - 1);
            }
        }
    }

    private void onSenderSelected(String sender) {
    }

    public String getChatId() {
        return chatId;
    }

    /**
     * 选择图片
     */
    public void pickPictures() {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.putExtra("num", 9);
        // The request code 186 matches the branch in onActivityResult. At most 9 images can be
        // picked.
        startActivityForResult(intent, 186);
    }

    /**
     * 发送多张图片
     */
    public void sendPickedImages(Intent data) {
        final List<String> picList = data.getStringArrayListExtra("imageFileList");
        // Returns early when nothing was picked.
        if (ListUtils.size(picList) < 1) return;
        //启动线程，获取图片路径
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : picList) {
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    try {
                        String file_path = ImageUtils.getCompressedPath(mContext, path);
                        if (TextUtils.isEmpty(file_path)) {
                            // A failed compression stops the remaining images, while an empty path
                            // only skips that one.
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = file_path;
                        // Compression runs off the main thread, and the result is posted back
                        // because sendImagePath touches views.
                        messageHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String file_path = (String) msg.obj;
                    if (!TextUtils.isEmpty(file_path)) {
                        sendImagePath(file_path);
                    }
                    break;
            }
        }
    };
}
