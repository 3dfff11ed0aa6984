// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.helper.TeamNotificationHelper;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/**
 * 会话界面的消息列表：登记过 ViewHolder 的消息（提示、带某种附件的）用它显示，其余显示发送人和文字。
 */
public class BaseMultiItemFetchLoadAdapter extends BaseAdapter {

    private final Context context;
    private final List<IMMessage> data;

    public BaseMultiItemFetchLoadAdapter(Context context, List<IMMessage> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row is built anew and convertView is ignored; this stub is a ListView adapter, whereas
     * the UIKit class of this name is a RecyclerView adapter.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = data.get(position);
        Class<? extends MsgViewHolderBase> holder = NimUIKit.viewHolderFor(message);
        if (holder != null) {
            try {
                return holder.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this).getView(context, message, parent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        TextView view = new TextView(context);
        String text = message.getMsgType() == MsgTypeEnum.notification
                ? TeamNotificationHelper.getTeamNotificationText(message)
                : message.getContent() != null ? message.getContent() : "[" + message.getMsgType() + "]";
        UserInfo sender = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        view.setText((sender != null && !TextUtils.isEmpty(sender.getName()) ? sender.getName() : message.getFromAccount()) + ": " + text);
        return view;
    }
}
