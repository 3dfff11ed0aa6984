package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.punch.PunchDayResult;

/**
 * Adapter for one day's punch records, each with a photo, time, weekday and card number.
 */
public class PunchDayAdapter extends BaseAdapter {

    private ArrayList<PunchDayResult.DayPunchInfo> punchInfos;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getPunchInfo(position);
    }

    public PunchDayAdapter(Context context) {
        this.context = context;
    }

    public void setPunchInfos(ArrayList<PunchDayResult.DayPunchInfo> punchInfos) {
        this.punchInfos = punchInfos;
    }

    @Override
    public int getCount() {
        return ListUtils.size(punchInfos);
    }

    public PunchDayResult.DayPunchInfo getPunchInfo(int position) {
        return punchInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PunchDayHolder holder;
        if (convertView == null) {
            holder = new PunchDayHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parents_punch_day_details, null);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.iv_child_header);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.weekday = (TextView) convertView.findViewById(R.id.tv_weekday);
            holder.cardId = (TextView) convertView.findViewById(R.id.tv_card_id);
            holder.splitLine = convertView.findViewById(R.id.v_split_line);
            convertView.setTag(holder);
        } else {
            holder = (PunchDayHolder) convertView.getTag();
        }
        final PunchDayResult.DayPunchInfo punchInfo = punchInfos.get(position);
        // The last row's split line is made INVISIBLE rather than GONE, so row height stays the
        // same.
        if (position == punchInfos.size() - 1) {
            holder.splitLine.setVisibility(View.INVISIBLE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }

        holder.avatar.setUrl(punchInfo.thumbnail);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-picture list from this record to open the photo browser; the size
                // check always passes here.
                ArrayList<PictureBean> photos = new ArrayList<>();
                PictureBean photo = new PictureBean();
                photo.original_pic = punchInfo.pic;
                photo.thumb_pic = punchInfo.thumbnail;
                photos.add(photo);
                if (ListUtils.size(photos) > 0) {
                    Intent intent = new Intent(context, PhotoBrowserAct.class);
                    // The extras "pic_list" and "show_action" are read by PhotoBrowserAct by key;
                    // renaming them breaks the browser.
                    intent.putExtra("pic_list", photos);
                    intent.putExtra("show_action", false);
                    context.startActivity(intent);
                }
            }
        });
        // An empty string maps to an empty string, so these checks change nothing; a null value is
        // passed to setText as is.
        holder.time.setText(TextUtils.equals(punchInfo.time, "") ? "" : punchInfo.time);
        holder.weekday.setText(TextUtils.equals(punchInfo.weekday, "") ? "" : punchInfo.weekday);
        // The card label prefix is added only when the card id is not empty.
        holder.cardId.setText(TextUtils.equals(punchInfo.cardId, "") ? "" : "卡号：" + punchInfo.cardId);
        return convertView;
    }

    class PunchDayHolder {
        AvatarView avatar;
        TextView time;
        TextView weekday;
        TextView cardId;
        View splitLine;
    }
}
