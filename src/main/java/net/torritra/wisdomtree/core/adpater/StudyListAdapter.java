/*
 * Lists study videos by name and short description, and colours the title green when its isPlaying
 * flag is set. The adapter holds the caller's list itself, so flags changed there show on the next
 * refresh.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.StudyBean;

/**
 * 学习视频列表：名称和简介，正在播放的一条标成绿色
 */
public class StudyListAdapter extends BaseAdapter {

    private final Context context;

    private List<StudyBean> data = new ArrayList<>();

    public StudyListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 调用方改列表里的 isPlaying 后刷新，所以保留这个列表本身
     */
    public void setData(List<StudyBean> data) {
        // A null list becomes a new empty list. No notify is made, so the caller refreshes after
        // calling this.
        this.data = data == null ? new ArrayList<StudyBean>() : data;
    }

    public List<StudyBean> getData() {
        return data;
    }

    public StudyBean getStudy(int position) {
        // Returns the bean itself, so changes to it show on the next refresh.
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getStudy(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_title_sub, parent, false);
        }
        StudyBean bean = data.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_item_title);
        title.setText(bean.study_name);
        // Both colours are set on every bind, so a recycled row never keeps the green of a playing
        // item.
        title.setTextColor(bean.isPlaying ? Color.parseColor("#28D19D") : Color.parseColor("#333333"));
        ((TextView) convertView.findViewById(R.id.tv_item_sub)).setText(bean.short_desc);
        return convertView;
    }
}
