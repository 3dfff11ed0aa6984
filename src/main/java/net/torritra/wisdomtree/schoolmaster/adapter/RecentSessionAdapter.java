package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wangyilibrary.extension.GIFAttachment;
import com.netease.nim.uikit.business.session.helper.TeamNotificationHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.im.bean.ImGroupListResult;
import net.torritra.wisdomtree.core.im.bean.WYRecentContact;
import net.torritra.wisdomtree.core.utils.ImGroupSwitchCache;

/**
 * Adapter for group chat rows. Each row shows the group's latest message, time, unread count and
 * an @-mention mark, or a greyed "closed" state.
 */
public class RecentSessionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Object> items;
    private ArrayList<String> filterTags; // view显示过滤标签
    private Boolean hideUnreadBadge;

    public RecentSessionAdapter(Context cx, ArrayList<Object> items, Boolean hideUnreadBadge) {
        this.context = cx;
        this.items = new ArrayList<Object>();
        // Copies the list so later changes to the caller's list do not change this adapter's rows.
        this.items.addAll(items.subList(0, items.size()));
        this.hideUnreadBadge = hideUnreadBadge;
    }

    /**
     * Replaces the rows with a copy of the given list. The caller has to call notifyDataSetChanged
     * for the change to show.
     */
    public void updateItems(ArrayList<Object> items, Boolean hideUnreadBadge) {
        if (this.items == null) {
            this.items = new ArrayList<Object>();
        }
        this.items.clear();
        this.items.addAll(items.subList(0, items.size()));
        this.hideUnreadBadge = hideUnreadBadge;
    }

    public void setFilterTags(ArrayList<String> filterTags) {
        this.filterTags = filterTags;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        RecentSessionViewHolder recentSessionViewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.view_im_recent_session, null);
            recentSessionViewHolder = new RecentSessionViewHolder();
            recentSessionViewHolder.itemLayout = view.findViewById(R.id.ll_session_item);
            recentSessionViewHolder.avatarView = (ImageView) view.findViewById(com.torritra.wisdomtreebroomall.R.id.iv_header);
            recentSessionViewHolder.nickView = (TextView) view.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_nick);
            recentSessionViewHolder.msgView = (MTextView) view.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_msg);
            recentSessionViewHolder.timeView = (TextView) view.findViewById(com.torvetia.alioss.R.id.tv_time);
            recentSessionViewHolder.unreadView = (TextView) view.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_unread);
            recentSessionViewHolder.shieldIconView = (ImageView) view.findViewById(com.torritra.wisdomtreebroomall.R.id.iv_shield_icon);
            recentSessionViewHolder.motionView = (TextView) view.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_motion_me);

            view.setTag(recentSessionViewHolder);
        } else {
            recentSessionViewHolder = (RecentSessionViewHolder) view.getTag();
        }

        // Each item is cast to ImGroup, so the list must hold only ImGroup objects or this line
        // throws.
        ImGroupListResult.ImGroup item = (ImGroupListResult.ImGroup) items.get(position);

        String groupName = item.group_name;
        int obj_id = item.obj_id;
        String tId = item.tid;
        String groupPic = item.class_pic;
        int group_type = item.group_type;

        // 获取该班级群组开关状态（0为开启，1为关闭）
        int groupSwitch = ImGroupSwitchCache.getInstance().getClassGroupSwitch(context, obj_id);
        recentSessionViewHolder.nickView.setText(groupName);
        int draw_id;
        if (group_type == 3) {
            // 园群默认头像
            draw_id = com.torritra.wisdomtreebroomall.R.drawable.avatar_group;
        } else {
            // 班群默认头像
            draw_id = com.torritra.wisdomtreebroomall.R.drawable.avatar_group_class;
        }

        // A switch value of 1 means the class group is closed: grey background, fixed text, no
        // time or badge, and a desaturated avatar.
        if (groupSwitch == 1) {
            recentSessionViewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_f5f5f5));
            if (!TextUtils.isEmpty(groupPic)) {
                AvatarLoader.displayAvatar(groupPic, recentSessionViewHolder.avatarView, draw_id);
            } else {
                recentSessionViewHolder.avatarView.setImageResource(draw_id);
            }
            recentSessionViewHolder.timeView.setText("");
            recentSessionViewHolder.unreadView.setVisibility(View.INVISIBLE);
            recentSessionViewHolder.msgView.setMText("该群聊已关闭");
            recentSessionViewHolder.msgView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_999999));
            //创建一个ColorMatrix对象，饱和度值从0-1变化，0为统一黑白，1为彩色
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 turns the avatar grey.
            cm.setSaturation(0);
            //创建一个ColorMatrixColorFilter对象
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
            //setColorFilter为灰度，再往View中填充图片即可
            recentSessionViewHolder.avatarView.setColorFilter(cmcf);
        } else {
            // The open branch never clears the grey filter set on a closed row. A recycled view
            // can keep showing a grey avatar.
            recentSessionViewHolder.timeView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_999999));
            recentSessionViewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(net.torritra.utils.R.color.color_ffffff));
            if (!TextUtils.isEmpty(groupPic)) {
                AvatarLoader.displayAvatar(groupPic, recentSessionViewHolder.avatarView, draw_id);
            } else {
                recentSessionViewHolder.avatarView.setImageResource(draw_id);
            }
            // The shield icon shows only when the filter tags contain the empty string.
            if (filterTags != null && filterTags.contains("")) {
                recentSessionViewHolder.shieldIconView.setVisibility(View.VISIBLE);
            } else {
                recentSessionViewHolder.shieldIconView.setVisibility(View.GONE);
            }
            recentSessionViewHolder.msgView.setSingleLine(true);

            WYRecentContact recentContact = WYHelper.getInstance().getRecentContact(tId);
            if (recentContact != null) {
                try {
                    List<IMMessage> atMessages = WYHelper.getInstance().atMessages;
                    boolean add = false;
                    // Every @-mention message is checked, and a match on this session's id shows
                    // the mention mark.
                    for (int i = 0; i < atMessages.size(); i++) {
                        if (atMessages.get(i).getSessionId().equals(tId)) {
                            add = true;
                        }
                    }
                    if (add) {
                        recentSessionViewHolder.motionView.setVisibility(View.VISIBLE);
                    } else {
                        recentSessionViewHolder.motionView.setVisibility(View.GONE);
                    }

                    recentSessionViewHolder.msgView.setVisibility(View.VISIBLE);

                    // Message
                    String msgStr = " ";
                    if (recentContact.msgType == MsgTypeEnum.text) {
                        msgStr = recentContact.content;
                    }

                    if (recentContact.msgType == MsgTypeEnum.image) {
                        msgStr = "[图片]";
                    }

                    if (recentContact.msgType == MsgTypeEnum.audio) {
                        msgStr = "[语音]";
                    }
                    if (recentContact.msgAttachment != null && recentContact.msgAttachment instanceof GIFAttachment) {
                        GIFAttachment gifAttachment = (GIFAttachment) recentContact.msgAttachment;
                        if (gifAttachment.getGif_type() == 1) {
                            msgStr = "[小红花点赞]";
                        }
                    }
                    // The latest message is shown alone first, then replaced with "nick:message"
                    // when a sender nickname exists.
                    if (!TextUtils.isEmpty(msgStr)) {
                        recentSessionViewHolder.msgView.setMText(msgStr);
                    }

                    // 发消息人
                    String fromNick = recentContact.fromNick;
                    if (!TextUtils.isEmpty(fromNick)) {
                        recentSessionViewHolder.msgView.setMText(fromNick + ":" + msgStr);
                    }

                    // 通知消息展示

                    if (recentContact.msgType == MsgTypeEnum.notification) {
                        // 通知消息显示
                        if (recentContact.msgAttachment instanceof NotificationAttachment) {
                            if (recentContact.message != null) {
                                msgStr = TeamNotificationHelper.getTeamNotificationText(recentContact.message);
                            } else {
                                msgStr = recentContact.content;
                            }
                        }
                        if (!TextUtils.isEmpty(msgStr)) {
                            recentSessionViewHolder.msgView.setMText(msgStr);
                        }
                    }
                    // Tip 消息展示
                    if (recentContact.msgType == MsgTypeEnum.tip) {
                        // Tip 消息显示
                        if (recentContact.message != null) {
                            String texts = " ";
                            if (TextUtils.isEmpty(recentContact.message.getContent())) {
                                // When a tip has no content, its text comes from the "content" key
                                // of the remote extension.
                                Map<String, Object> exist = recentContact.message.getRemoteExtension();
                                if (exist != null && !exist.isEmpty()) {
                                    texts = (String) exist.get("content");
                                }
                            } else {
                                texts = recentContact.message.getContent();
                            }
                            //撤回消息时替换撤回人的显示名称：
                            if (!TextUtils.isEmpty(texts)) {
                                // A recall tip begins with an account id followed by the recall
                                // phrase. The part before the phrase is swapped for the member's
                                // display name in this team.
                                if (texts.startsWith("hyww_") && texts.contains("撤回了一条消息")) {
                                    // 撤回消息
                                    int s = texts.indexOf("撤");
                                    String prefix = texts.substring(0, s);
                                    Log.e("texts", prefix);
                                    String subfix = texts.substring(s, texts.length());
                                    String you = TeamHelper.getTeamMemberDisplayNameYou(recentContact.message.getSessionId(), prefix);
                                    texts = you + subfix;
                                }
                            }
                            msgStr = texts;
                        } else {
                            msgStr = recentContact.content;
                        }
                        if (!TextUtils.isEmpty(msgStr)) {
                            recentSessionViewHolder.msgView.setMText(msgStr);
                        }
                    }

                    // time
                    long t_long = recentContact.time;
                    // A time of 0 or less is treated as missing and shows nothing.
                    if (t_long > 0) {
                        recentSessionViewHolder.timeView.setText(DateUtils.formatRelativeTimeShort(t_long + ""));
                    } else {
                        recentSessionViewHolder.timeView.setText("");
                    }

                    // hideUnreadBadge is a Boolean that gets unboxed here, so a null value throws.
                    // That exception is caught below and the row stops updating.
                    if (hideUnreadBadge) {
                        recentSessionViewHolder.unreadView.setVisibility(View.INVISIBLE);
                    } else {
                        int unreadNum = recentContact.unreadCount;
                        if (unreadNum != 0) {
                            // Counts above 99 show "99+". Counts 1 to 9 use the single-digit badge
                            // and 10 to 99 the double-digit one, for example 42 shows "42" on the
                            // wide badge.
                            if (unreadNum > 99) {
                                recentSessionViewHolder.unreadView.setText("99+");
                                recentSessionViewHolder.unreadView.setBackgroundResource(com.torritra.wisdomtreebroomall.R.drawable.red_point_more_ff6666);
                            } else {
                                if (unreadNum < 10) {
                                    recentSessionViewHolder.unreadView.setBackgroundResource(com.torritra.wisdomtreebroomall.R.drawable.red_point_single_digit_ff6666);
                                } else {
                                    recentSessionViewHolder.unreadView.setBackgroundResource(com.torritra.wisdomtreebroomall.R.drawable.red_point_double_digit_ff6666);
                                }

                                recentSessionViewHolder.unreadView.setText(unreadNum + "");
                            }
                            recentSessionViewHolder.unreadView.setVisibility(View.VISIBLE);
                        } else {
                            recentSessionViewHolder.unreadView.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 适配打开app后，网易云长时间未启动，群列表取出来之后，没有最新的消息。
                recentSessionViewHolder.msgView.setMText("全班家长老师都在这~");
                recentSessionViewHolder.timeView.setText("");
                recentSessionViewHolder.unreadView.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }


    class RecentSessionViewHolder {
        public View itemLayout;
        public ImageView avatarView;
        public TextView nickView;
        public MTextView msgView;
        public TextView timeView;
        public TextView unreadView;
        public ImageView shieldIconView;
        public TextView motionView;
    }
}
