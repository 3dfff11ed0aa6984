/*
 * Lists visitors to a growth record, each row showing avatar, name followed by the form of
 * address, visit count and visit time, with a forward arrow on some rows. setVisitors keeps the
 * caller's list object itself and getVisitors returns it, so the caller can append the next page
 * to that list and refresh. Rows cache their child views in a ViewHolder set as the tag.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.VisitorsRecordResult.Visitor;

/**
 * 成长记录的访客：头像、名字加称呼、访问次数、访问时间；家长（type 1）行显示进入箭头
 */
public class VisitorsAdapter extends BaseAdapter {

    private final Context context;

    private List<Visitor> visitors = new ArrayList<>();

    public VisitorsAdapter(Context context) {
        this.context = context;
    }

    /**
     * 调用方会在取回的列表上追加下一页，所以保留这个列表本身
     */
    public void setVisitors(List<Visitor> visitors) {
        // Null becomes a fresh empty list, which also detaches the adapter from any list the
        // caller held before.
        this.visitors = visitors == null ? new ArrayList<Visitor>() : visitors;
        notifyDataSetChanged();
    }

    public List<Visitor> getVisitors() {
        return visitors;
    }

    /**
     * No bounds check: a position outside the list throws IndexOutOfBoundsException.
     */
    public Visitor getVisitorAt(int position) {
        return visitors.get(position);
    }

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int position) {
        return getVisitorAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the item layout root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_visitors_record_view, null);
            holder = new ViewHolder();
            holder.avatar = (AvatarView) convertView.findViewById(R.id.avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.visitTime = (TextView) convertView.findViewById(R.id.visit_time_tv);
            holder.visitNum = (TextView) convertView.findViewById(R.id.visit_num_tv);
            holder.nextIcon = (ImageView) convertView.findViewById(R.id.next_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Visitor visitor = visitors.get(position);
        // Each part that is null becomes empty, so a missing call shows just the name instead of
        // the text "null".
        holder.nameText.setText((visitor.name == null ? "" : visitor.name) + (visitor.call == null ? "" : visitor.call));
        // total is joined with the 次 suffix, so 3 displays as "3次".
        holder.visitNum.setText(visitor.total + "次");
        holder.visitTime.setText(visitor.create_time);
        holder.avatar.setUrl(visitor.avatar);
        holder.nextIcon.setVisibility(visitor.type == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        AvatarView avatar;
        TextView nameText;
        TextView visitTime;
        TextView visitNum;
        ImageView nextIcon;
    }
}
