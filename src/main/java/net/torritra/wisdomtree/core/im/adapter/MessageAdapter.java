/*
 * Shows the messages of one chat conversation as a list, with separate row layouts for sent and
 * received text, picture and voice messages. refresh copies the current messages out of the IM
 * conversation into a local list, and every other method reads only that list. getView binds the
 * row and wires its actions: a long press opens ContextMenu and a tap on a failed message's status
 * icon opens a resend confirmation. Both start activities for a result and pass the row position,
 * so the host Activity's onActivityResult must look the message up again through getMessage with
 * that same position.
 */
package net.torritra.wisdomtree.core.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.torvetia.huanxin.activity.AlertDialog;
import com.torritra.torvetia.huanxin.activity.ContextMenu;
import com.torritra.torvetia.huanxin.bean.Conversation;
import com.torritra.torvetia.huanxin.bean.IMMsg;
import com.torritra.torvetia.huanxin.player.VoicePlayer;
import com.torritra.torvetia.huanxin.utils.ChatIdUtils;
import com.torritra.torvetia.huanxin.utils.ImManager;
import com.torritra.torvetia.huanxin.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 聊天页的消息列表：会话 chatId 里的消息按先后排列，自己发的（发送人是 currentUser）和收到的用不同的行；
 * 文字、图片、语音各有各的显示。长按打开 ContextMenu（请求码 3，复制/删除），发送失败的点状态图标确认重发
 * （请求码按消息类型：文字 5、语音 6、图片 7、位置 8、文件 10、视频 14），结果由聊天页的 onActivityResult 处理。
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Request code that the host's onActivityResult uses to recognise the long-press menu result.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 3;

    private final Context context;
    private final String chatId;
    /**
     * Chat id of the current user, compared with each message's sender to decide sent versus
     * received. With no current user it is empty, so messages count as received unless their
     * sender id is also empty.
     */
    private final String myId;
    /**
     * Local snapshot of the conversation, filled only by refresh and shrunk only by delete;
     * positions used by the row callbacks index into this list.
     */
    private final List<IMMsg> messages = new ArrayList<IMMsg>();
    private final UserInfo currentUser;

    public MessageAdapter(Context context, String chatId, UserInfo currentUser) {
        this.context = context;
        this.chatId = chatId;
        this.currentUser = currentUser;
        this.myId = currentUser == null ? "" : ChatIdUtils.fromUserId(currentUser.user_id);
    }

    /** 从会话重新取出全部消息并刷新列表（清空会话后取到的是新的空会话） */
    public void refresh() {
        messages.clear();
        Conversation conversation = ImManager.getInstance().getConversation(chatId);
        // Null messages are skipped, so an adapter position can be lower than the message's index
        // in the conversation once any are dropped.
        for (int i = 0; i < conversation.session.getMsgCount(); i++) {
            IMMsg msg = ImManager.getInstance().getMessageAt(conversation, i);
            if (msg != null) {
                messages.add(msg);
            }
        }
        notifyDataSetChanged();
    }

    public IMMsg getMessage(int position) {
        return messages.get(position);
    }

    /** 从列表去掉一行（会话里的消息由调用者删除） */
    public void delete(int position) {
        // Removes the row from the local snapshot only. If the conversation still holds the
        // message, the next refresh brings it back.
        messages.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isSent(IMMsg msg) {
        return myId.equals(msg.getFrom());
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of layouts in getView's layouts array, because getItemViewType
        // values index that array.
        return 5;
    }

    /** 0 发出的文字/语音，1 收到的文字，2 发出的图片，3 收到的图片，4 收到的语音 */
    @Override
    public int getItemViewType(int position) {
        IMMsg msg = messages.get(position);
        if (msg.getType() == IMMsg.Type.IMAGE) {
            // For example, a picture from the current user is type 2 and one from anyone else is
            // type 3; this check runs before the sent/received split for other types.
            return isSent(msg) ? 2 : 3;
        }
        if (isSent(msg)) {
            return 0;
        }
        // Sent voice shares type 0 with sent text, while received voice gets its own type 4; every
        // other received type, such as FILE or LOCATION, falls to 1.
        return msg.getType() == IMMsg.Type.VOICE ? 4 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IMMsg msg = messages.get(position);
        boolean sent = isSent(msg);
        if (convertView == null) {
            // The array order matches the view type numbers, so layouts[getItemViewType(position)]
            // picks the layout for this message. A recycled convertView always comes from the same
            // view type.
            int[] layouts = {R.layout.item_sent_message, R.layout.item_received_message, R.layout.item_sent_picture,
                    R.layout.item_received_picture, R.layout.item_received_voice};
            convertView = View.inflate(context, layouts[getItemViewType(position)], null);
        }
        TextView timestamp = (TextView) convertView.findViewById(R.id.tv_timestamp);
        TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
        ImageView picture = (ImageView) convertView.findViewById(R.id.iv_send_picture);
        ImageView voice = (ImageView) convertView.findViewById(R.id.iv_voice);
        TextView length = (TextView) convertView.findViewById(R.id.tv_length);
        ProgressBar sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
        ImageView status = (ImageView) convertView.findViewById(R.id.iv_msg_status);

        // 与上一条相隔半分钟以上才显示时间
        boolean showTime = position == 0
                || Math.abs(msg.getMsgTime() - messages.get(position - 1).getMsgTime()) >= 30000;
        timestamp.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timestamp.setText(DateUtils.formatRelativeTimeShort(String.valueOf(msg.getMsgTime())));
        // Only sent rows get an avatar here, from the current user; received rows keep whatever
        // the layout provides.
        if (sent && currentUser != null) {
            AvatarLoader.displayAvatar(currentUser.avatar, (ImageView) convertView.findViewById(R.id.iv_avatar));
        }

        IMMsg.Type type = msg.getType();
        // Each visibility is set for every type because a recycled row of the same view type may
        // have shown another kind of content before.
        content.setVisibility(type == IMMsg.Type.TXT || type == IMMsg.Type.FILE ? View.VISIBLE : View.GONE);
        picture.setVisibility(type == IMMsg.Type.IMAGE ? View.VISIBLE : View.GONE);
        voice.setVisibility(type == IMMsg.Type.VOICE ? View.VISIBLE : View.GONE);
        length.setVisibility(type == IMMsg.Type.VOICE ? View.VISIBLE : View.GONE);
        if (type == IMMsg.Type.TXT) {
            content.setText(SmileUtils.getSmiledText(context, msg.getMessage()), TextView.BufferType.SPANNABLE);
        } else if (type == IMMsg.Type.FILE) {
            content.setText(msg.getMessage());
        } else if (type == IMMsg.Type.IMAGE) {
            String path = msg.getMessage();
            ImageLoaderUtil.displayImage(picture, path != null && path.startsWith("http") ? path : "file://" + path);
        } else if (type == IMMsg.Type.VOICE) {
            // Shows the voice length followed by a double-quote mark, e.g. 5 becomes 5".
            length.setText(msg.getLength() + "\"");
            voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a new VoicePlayer and plays the path or URL stored as the
                    // message body.
                    new VoicePlayer().play(msg.getMessage());
                }
            });
        }

        // The progress bar and failure icon appear only on rows sent by the current user; received
        // rows hide both.
        sending.setVisibility(sent && msg.getStatus() == IMMsg.Status.INPROGRESS ? View.VISIBLE : View.GONE);
        status.setVisibility(sent && msg.getStatus() == IMMsg.Status.FAIL ? View.VISIBLE : View.GONE);
        // The listener is attached to every row, but it can only be tapped when the icon is
        // visible, that is, on a failed sent message. The position extra lets the result handler
        // find the message to resend.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, AlertDialog.class)
                        .putExtra("msg", "确认重发该消息？").putExtra("cancel", true)
                        .putExtra("position", position), resendRequestCode(msg.getType()));
            }
        });
        // Returning true consumes the long press so no click follows it. The context must be an
        // Activity, because it is cast to start the menu for a result.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, ContextMenu.class)
                        .putExtra("position", position).putExtra("type", msg.getType().ordinal()),
                        REQUEST_CODE_CONTEXT_MENU);
                return true;
            }
        });
        return convertView;
    }

    /**
     * Maps a message type to the resend confirmation's request code. TXT and any type not listed
     * fall back to 5.
     */
    private static int resendRequestCode(IMMsg.Type type) {
        switch (type) {
            case VOICE:
                return 6;
            case IMAGE:
                return 7;
            case LOCATION:
                return 8;
            case FILE:
                return 10;
            case VIDEO:
                return 14;
            default:
                return 5;
        }
    }
}
