package net.torritra.wisdomtree.core.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;

/**
 * RecyclerView adapter showing a list of keyword strings in one of two item layouts.
 */
public class KeywordAdapter extends RecyclerView.Adapter {

    private List<String> keywords = new ArrayList<String>();
    /* 0: item_keyword layout   1: item_keyword_list layout */
    private int layoutType = 0;

    public KeywordAdapter(int layoutType) {
        this.layoutType = layoutType;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    public class KeywordHolder extends RecyclerView.ViewHolder {
        public TextView keywordView;

        public KeywordHolder(View convertView) {
            super(convertView);
            // Both item layouts must contain tv_keyword_01.
            keywordView = (TextView) convertView.findViewById(R.id.tv_keyword_01);
        }
    }

    public void bindHolder(KeywordHolder holder, int position) {
        holder.keywordView.setText(keywords.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast always holds.
        bindHolder((KeywordHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public KeywordHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        // Only layoutType 0 and 1 are handled. Any other value leaves convertView null and the
        // holder constructor throws on findViewById.
        if (layoutType == 0) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword, parent, false);
        } else if (layoutType == 1) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword_list, parent, false);
        }
        KeywordHolder holder = new KeywordHolder(convertView);

        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list from setKeywords yields zero items, so bindHolder is never reached for it.
        return keywords == null ? 0 : keywords.size();
    }
}
