package net.torritra.wisdomtree.core.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.torvetia.huanxin.ImConstants;
import com.torritra.torvetia.huanxin.activity.VoiceRecorder;
import com.torritra.torvetia.huanxin.bean.Conversation;
import com.torritra.torvetia.huanxin.bean.IMMsg;
import com.torritra.torvetia.huanxin.player.VoicePlayer;
import com.torritra.torvetia.huanxin.utils.ImManager;
import com.torritra.torvetia.huanxin.utils.IMMessageBuilder;

import java.io.File;
import java.util.List;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.base.BaseFragAct;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.im.adapter.VoiceChatAdapter;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.NotifyCenter;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.UserInfo;

public class VoiceChatActivity extends BaseFragAct {
    private ProgressBar loadMoreProgress;
    private View pressToSpeakButton, recordingContainer;
    private ListView messageList;
    private TextView pressToVoiceText, nameText, recordingHint;

    private VoiceChatAdapter messageAdapter;
    private ImageView micImage;
    private VoiceRecorder voiceRecorder;
    private ClipboardManager clipboard;
    private String chatUserKey;
    private PowerManager.WakeLock wakeLock;
    private UserInfo currentUser, peerUser;
    private Conversation conversation;
    private int[] micAnimFrames = {R.drawable.record_animate_01,
            R.drawable.record_animate_02, R.drawable.record_animate_03, R.drawable.record_animate_04,
            R.drawable.record_animate_05, R.drawable.record_animate_06, R.drawable.record_animate_07,
            R.drawable.record_animate_08, R.drawable.record_animate_09, R.drawable.record_animate_10,
            R.drawable.record_animate_11, R.drawable.record_animate_12, R.drawable.record_animate_13,
            R.drawable.record_animate_14};

    private String targetUserId = "";

    public static VoiceChatActivity instance = null;

    private final int pageSize = 20;
    private boolean loadingMore;

    private boolean hasMoreHistory = true;

    private NewMessageBroadcastReceiver messageReceiver;

    public static int chatType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_chat;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the IM notifier on entering the chat. The listener registered as
        // "ge_parentparadise" is then sent event 6 with argument 0.
        ImManager.getInstance().getNotifier().reset();
        if (NotifyCenter.getInstance().getListener("ge_parentparadise") != null) {
            NotifyCenter.getInstance().getListener("ge_parentparadise").onNotify(6, 0);
        }
        initViews();
        initIntentData();
        // Logs in only when not already logged in and a network is present. initChat below does
        // not wait for the login. It reads the conversation straight away, which may be null until
        // onSuccess loads it again on the UI thread.
        if (!ImManager.getInstance().isLoggedIn() && NetworkUtils.isConnected(this)) {
            try {
                ImManager.getInstance()
                        .login(this.context, App.getUserInfo().user_id,
                                new ImManager.LoginCallback() {

                                    @Override
                                    public void onSuccess() {
                                        // The login callback may arrive off the UI thread, and
                                        // conversation is also read by UI code, so it is
                                        // reassigned here.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    conversation = ImManager.getInstance().getConversation(targetUserId);
                                                    if (conversation != null) {
                                                        conversation.session.resetUnsetMsgCount();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int code, String message) {
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        LogUtils2.info(true, "code------>" + code,
                                                "message--------->" + message);
                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initChat();
    }

    protected void initViews() {
        nameText = (TextView) findViewById(R.id.tv_name);

        // 按住说话录音控件
        ((ViewStub) findViewById(R.id.vstub_recording)).inflate();
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);

        messageList = (ListView) findViewById(R.id.list);

        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        pressToVoiceText = (TextView) findViewById(R.id.tv_im_press_to_voice);
        // The recorder posts volume frames to animationHandler, which swaps the mic image.
        voiceRecorder = new VoiceRecorder(animationHandler);

    }

    public void initIntentData() {
        // chatType is static, so the last opened chat sets it for every instance. It defaults to 1
        // when the extra is absent.
        chatType = getIntent().getIntExtra("chatType", 1);
        chatUserKey = getIntent().getStringExtra("cmdHXUserKey");

        // In client type 1 the name shown in the title comes from currentUser. currentUser is
        // loaded here because initChat reads currentUser.name.
        if (currentUser == null && App.getAppType() == 1) {
            currentUser = new UserInfo();
            UserSessionManager.getInstance().fillUserInfo(this, currentUser, false);
        }
    }

    /**
     * Wires up recording, the wake lock, the new-message receiver and the list. The receiver is
     * registered before the conversation is loaded, so a failure later in the try block still
     * leaves it registered. onDestroy unregisters it either way.
     */
    private void initChat() {
        pressToSpeakButton.setOnTouchListener(new PressToTalkListener());

        instance = this;
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = pm
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        // targetUserId is only taken from the intent when chatType is 1. For any other type it
        // stays "", and the conversation, the adapter and the receiver filter all use that empty
        // key.
        if (chatType == 1) {

            this.targetUserId = chatUserKey;
            if (App.getAppType() == 1) {
                nameText.setText(currentUser.name);
            }
        }

        try {
            messageReceiver = new NewMessageBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    ImConstants.ACTION_NEW_MESSAGE);
            // Priority 5 together with abortBroadcast in the receiver means an ordered
            // ACTION_NEW_MESSAGE broadcast is consumed here. It then does not reach lower-priority
            // receivers.
            intentFilter.setPriority(5);
            registerReceiver(messageReceiver, intentFilter);

            conversation = ImManager.getInstance().getConversation(this.targetUserId);
            if (conversation != null) {
                conversation.session.resetUnsetMsgCount();
            }

            messageAdapter = new VoiceChatAdapter(this, this.targetUserId, this.currentUser);

            messageList.setAdapter(messageAdapter);

            messageAdapter.refresh();
            messageList.setOnScrollListener(new HistoryScrollListener());

            // Jumps to the newest message, which is the last row. An empty list is skipped,
            // because setSelection(-1) would be meaningless.
            int count = messageAdapter.getCount();
            if (count > 0) {
                this.messageList.setSelection(count - 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 3 is handled whatever the result code. Result 1 copies the message text and
        // result 2 deletes the message. A missing position (-1) on delete returns before the
        // RESULT_OK handling below.
        if (requestCode == 3) {
            switch (resultCode) {
                case 1:
                    String rawText = messageAdapter.getMessage(
                            data.getIntExtra("position", -1)).getMessage();
                    // Stored text holds escaped line breaks. A literal backslash-n becomes a
                    // newline and a literal backslash-r becomes CR, then every CR is turned into
                    // LF. So "a\\r\\nb" ends as "a\n\nb".
                    String text = rawText.replace("\\n", "\n");
                    text = text.replace("\\r", "\r");
                    text = text.replace("\r", "\n");
                    clipboard.setText(text);
                    break;
                case 2:
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        IMMsg message = messageAdapter.getMessage(position);
                        conversation.session.removeMessage(message.getMsgId());
                        messageAdapter.delete(position);
                        // The extra is read again with the new count as its default. When it is
                        // present the list lands one row above the deleted position, so deleting
                        // row 5 selects row 4.
                        messageList.setSelection(data.getIntExtra("position",
                                messageAdapter.getCount()) - 1);
                    } else
                        return;
                    break;
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) { // 清空消息
                ImManager.getInstance().clearConversation(targetUserId);
                messageAdapter.refresh();
            } else if (requestCode == 6) { // 重发消息
                resendMessage(data.getIntExtra("position", -1));
            } else if (requestCode == 11) {
                // Only clipboard text carrying the EASEMOBIMG prefix is treated as an image path.
                // The prefix is stripped before sending.
                if (!TextUtils.isEmpty(clipboard.getText())) {
                    String ss = clipboard.getText().toString();
                    if (ss.startsWith("EASEMOBIMG")) {
                        sendImageMessage(ss.replace("EASEMOBIMG", ""));
                    }
                }
            } else { // 更新数据
                // Any other OK result refreshes only if the conversation has messages. It then
                // passes RESULT_OK back to the caller.
                if (conversation != null && conversation.session.getMsgCount() > 0) {
                    messageAdapter.refresh();
                    setResult(RESULT_OK);
                }
            }

        }
    }

    /**
     * Press-and-hold recording. Down starts recording, moving above the button's top edge (y < 0)
     * arms cancel, and up either sends or discards.
     */
    class PressToTalkListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (App.getAppType() == 1) {
                        TabStatManager.getInstance()
                                .logEvent("XiaoXi_BsnJiQunLiao_BsnJiQunLiao_YYSR", "click");
                    }
                    pressToSpeakButton.setBackgroundResource(R.drawable.btn_im_press_to_voice);
                    pressToVoiceText.setText("松开结束");
                    pressToVoiceText.setTextColor(getResources().getColor(R.color.white));
                    if (DeviceUtils.isExternalStorageMounted()) {
                        try {
                            v.setPressed(true);
                            // display recording container
                            wakeLock.acquire();
                            // Any playing voice message is stopped first, so playback does not run
                            // during recording.
                            if (VoicePlayer.isPlaying) {
                                VoicePlayer.currentPlayer.stop();
                            }

                            recordingContainer.setVisibility(View.VISIBLE);
                            recordingHint.setText(getString(R.string.move_up_to_cancel));
                            recordingHint
                                    .setBackgroundResource(R.drawable.bg_im_voice_toast_release);
                            voiceRecorder.startRecording(null, targetUserId, getApplicationContext());

                        } catch (Exception e) {
                            e.printStackTrace();
                            v.setPressed(false);
                            if (wakeLock.isHeld())
                                wakeLock.release();
                            if (voiceRecorder != null)
                                voiceRecorder.discardRecording();
                            recordingContainer.setVisibility(View.INVISIBLE);
                            Toast.makeText(instance, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        return true;
                    } else {
                        Toast.makeText(instance,
                                "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                case MotionEvent.ACTION_UP:
                    pressToSpeakButton.setBackgroundResource(R.drawable.bg_im_txt);
                    pressToVoiceText.setText("按住说话");
                    pressToVoiceText.setTextColor(getResources().getColor(R.color.color_92c659));
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    // Releasing above the button's top edge means the user slid up to cancel, so
                    // nothing is sent.
                    if (event.getY() < 0) {
                        voiceRecorder.discardRecording();
                    } else {
                        try {
                            // A positive length is in seconds and is sent only when it is at most
                            // 60. For example, 45 is sent and 61 is rejected. -1011 signals no
                            // record permission. Zero or any other value is treated as too short.
                            int length = voiceRecorder.stopRecording();
                            if (length > 0) {
                                if (length <= 60) {
                                    sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
                                            voiceRecorder.getVoiceFileName(targetUserId),
                                            Integer.toString(length), false);
                                } else {
                                    Toast.makeText(instance, "录音时间不能多于60秒", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } else if (length == -1011) {
                                Toast.makeText(getApplicationContext(), "无录音权限",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "录音时间太短",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(instance, "发送失败，请检测服务器是否连接",Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.bg_im_voice_toast_release);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.bg_im_voice_toast);
                    }
                    return true;

                // Cancel and any other action abandon the recording. Returning false stops this
                // listener from consuming the gesture.
                default:
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }

    }

    /*
     * 发送语音
     */
    private void sendVoiceMessage(String filePath, String fileName,
                                  String length, boolean isResend) {
        // Nothing is sent if the recorder produced no file. The message is built with currentUser
        // as both sender and receiver fields, addressed to chatUserKey.
        if (new File(filePath).exists()) {
            try {
                conversation.session.addMessage(IMMessageBuilder
                        .getInstance().buildVoiceMessage(filePath, length, currentUser, currentUser, chatUserKey));
                messageAdapter.refresh();
                messageList.setSelection(messageList.getCount() - 1);
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送图片消息
     */
    public void sendImageMessage(String imagePath) {
        // Image sending needs both a conversation and peerUser. Otherwise it returns silently.
        if (conversation == null || peerUser == null) {
            return;
        }
        conversation.session.addMessage(IMMessageBuilder.getInstance()
                .buildImageMessage(imagePath, currentUser, peerUser));
        messageAdapter.refresh();
        messageList.setSelection(messageList.getCount() - 1);
        setResult(RESULT_OK);
    }

    /*
     * 重发消息
     */
    private void resendMessage(int position) {
        // Resending only resets the stored message to CREATE status and refreshes the list, and -1
        // means there is no position.
        if (position != -1) {
            ImManager.getInstance().getMessageAt(this.conversation, position)
                    .setStatus(IMMsg.Status.CREATE);
            messageAdapter.refresh();
            messageList.setSelection(position);
        }
    }

    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is aborted before the sender is checked. Messages from other users are
            // therefore consumed here too, without being shown.
            abortBroadcast(); // 终止广播继续传递
            String from = intent.getStringExtra("from");
            String msgId = intent.getStringExtra("msgid");
            IMMsg message = ImManager.getInstance().getMessageById(msgId);
            if (message != null) {
                // from is dereferenced directly, so a broadcast without a "from" extra would throw
                // here.
                if (!from.equals(targetUserId)) {
                    return;
                }
                if (conversation != null) {
                    conversation.session.markAllMessagesAsRead();
                }

                messageAdapter.refresh();
                messageList.setSelection(messageAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils2.info("jijc", "voicechatactivity:onDestroy");
        // Clears the static handle used by other code to reach the open chat.
        instance = null;
        try {
            // Unregistering throws if the receiver was never registered, for example when initChat
            // failed early. That is why it is wrapped.
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        } catch (Exception e) {
        }

    }

    /**
     * 监听历史消息滚动
     */
    private class HistoryScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断滚动到顶部
                    if (view.getFirstVisiblePosition() == 0 && !loadingMore && hasMoreHistory) {
                        loadMoreProgress.setVisibility(View.VISIBLE);

                        // 获取更多消息
                        List<IMMsg> moreMessages;
                        try {
                            // The oldest message currently shown is the anchor, and up to pageSize
                            // older messages are fetched before it. This needs at least one
                            // message in the adapter, otherwise getMessage(0) throws and the load
                            // is abandoned.
                            moreMessages = ImManager.getInstance().loadMoreMessages(
                                    conversation, messageAdapter.getMessage(0).getMsgId(), pageSize);
                        } catch (Exception e1) {
                            loadMoreProgress.setVisibility(View.GONE);
                            return;
                        }
                        try {
                            // Blocks the UI thread for 300 ms before the list is refreshed.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }

                        if (moreMessages.size() != 0) {
                            messageAdapter.refresh();
                            // Selecting the last of the newly prepended rows keeps the previously
                            // top message just below the viewport. With 20 loaded, row 19 is
                            // selected.
                            messageList.setSelection(moreMessages.size() - 1);
                            // A short page means the start of the history was reached. With
                            // pageSize 20, a page of 12 stops further loads.
                            if (moreMessages.size() != pageSize) {
                                hasMoreHistory = false;
                            }
                        } else {
                            hasMoreHistory = false;
                        }
                        loadMoreProgress.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any wake lock, playback and in-progress recording, so none
        // outlive the visible activity.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (VoicePlayer.isPlaying && VoicePlayer.currentPlayer != null) {
            VoicePlayer.currentPlayer.stop();
        }
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // The same chat partner keeps this instance. A different userId finishes it and relaunches
        // with the new intent, so state is rebuilt for that user.
        if (targetUserId.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }

    }

    // 录音音量动画，msg.what 为帧序号
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                micImage.setImageResource(micAnimFrames[msg.what]);
            } catch (Throwable throwable) {
            }
        }
    };

}
