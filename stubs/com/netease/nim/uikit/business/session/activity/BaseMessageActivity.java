// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话界面：标题栏（群名、对方的名字或会话 id，定制的按钮）、消息列表、输入框和发送键。
 * Extras：account 会话 id，type 会话类型，customization 定制，anchor 定位的消息。
 */
public class BaseMessageActivity extends Activity {

    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected SessionCustomization customization;
    private final List<IMMessage> items = new ArrayList<>();
    private BaseMultiItemFetchLoadAdapter adapter;
    private ListView listView;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (TextUtils.equals(message.getSessionId(), sessionId) && message.getSessionType() == sessionType) {
                    items.add(message);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("account");
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("type");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        final IMMessage anchor = (IMMessage) getIntent().getSerializableExtra("anchor");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        Team team = sessionType == SessionTypeEnum.Team ? NimUIKit.getTeamProvider().getTeamById(sessionId) : null;
        UserInfo user = sessionType == SessionTypeEnum.P2P ? NimUIKit.getUserInfoProvider().getUserInfo(sessionId) : null;
        title.setText(team != null && team.getName() != null ? team.getName() : user != null && user.getName() != null ? user.getName() : sessionId);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Only the title-bar buttons of the customization are used; its actions and withSticker
        // are ignored, so there is no “+” panel or sticker input, unlike the UIKit session screen.
        if (customization != null && customization.buttons != null) {
            for (final SessionCustomization.OptionsButton button : customization.buttons) {
                ImageButton view = new ImageButton(this);
                view.setImageResource(button.iconId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        button.onClick(BaseMessageActivity.this, v, sessionId);
                    }
                });
                bar.addView(view);
            }
        }
        root.addView(bar);
        listView = new ListView(this);
        adapter = new BaseMultiItemFetchLoadAdapter(this, items);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout input = new LinearLayout(this);
        final EditText edit = new EditText(this);
        input.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                    items.add(message);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(items.size() - 1);
                    edit.setText("");
                }
            }
        });
        input.addView(send);
        root.addView(input);
        setContentView(root);

        IMMessage now = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis());
        // The latest 100 messages are loaded once and older ones never are, whereas the UIKit
        // message list loads more as the user scrolls up.
        NIMClient.getService(MsgService.class).queryMessageListEx(now, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null) {
                            items.addAll(0, result);
                            adapter.notifyDataSetChanged();
                            int position = items.size() - 1;
                            for (int i = 0; anchor != null && i < items.size(); i++) {
                                if (items.get(i).getUuid().equals(anchor.getUuid())) {
                                    position = i;
                                }
                            }
                            listView.setSelection(position);
                        }
                    }
                });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.None);
        super.onDestroy();
    }
}
