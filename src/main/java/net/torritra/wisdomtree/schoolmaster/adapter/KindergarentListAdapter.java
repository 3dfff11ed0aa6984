package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.schoolmaster.common.bean.KindergarentInfoRes;

/**
 * Lists schools with group-title rows mixed in; rows whose schoolId is 0 use view type 0 and
 * render only schoolName as a header, all others use type 1.
 */
public class KindergarentListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<KindergarentInfoRes.Kindergarent> kindergarents;
    private CallbackRegistry.ResultCallback clickListener;

    public KindergarentListAdapter(Context context, CallbackRegistry.ResultCallback listener) {
        this.context = context;
        this.clickListener = listener;
    }

    /**
     * Replaces the whole list; a null argument empties it. The adapter keeps its own list, so
     * later changes to infos are not seen until this is called again.
     */
    public void setKindergarents(ArrayList<KindergarentInfoRes.Kindergarent> infos) {
        if (kindergarents == null) {
            kindergarents = new ArrayList<>();
        } else {
            kindergarents.clear();
        }

        if (infos == null) {
            kindergarents.clear();
            notifyDataSetChanged();
        } else {
            kindergarents.addAll(infos);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((KindergarentHolder) holder, position);
    }

    // schoolId为0的条目是分组标题
    @Override
    public int getItemViewType(int position) {
        // Type 0 and 1 must match the branches in createHolder; any other value would fall to the
        // info layout.
        return kindergarents.get(position).schoolId == 0 ? 0 : 1;
    }

    /**
     * Holders are cast to KindergarentHolder in onBindViewHolder, so every view type must produce
     * a subclass of it.
     */
    public KindergarentHolder createHolder(ViewGroup parent, int viewType) {
        KindergarentHolder holder;
        if (viewType == 0) {
            View groupView = LayoutInflater.from(context).inflate(R.layout.item_kindergarent_info_title, parent, false);
            holder = new GroupTitleHolder(groupView);
        } else {
            View infoView = LayoutInflater.from(context).inflate(R.layout.item_kindergarent_info, parent, false);
            holder = new KindergarentInfoHolder(infoView, clickListener);
        }
        return holder;
    }

    public void bindHolder(KindergarentHolder holder, int position) {
        KindergarentInfoRes.Kindergarent kindergarent = kindergarents.get(position);
        holder.bind(kindergarent);
    }

    @Override
    public int getItemCount() {
        // ListUtils.size keeps the count at zero before setKindergarents has been called and the
        // list is still null.
        return ListUtils.size(kindergarents);
    }

    /**
     * The constructor calls initViews before a subclass constructor body runs, so subclass fields
     * set there stay as initViews left them, but fields assigned in the subclass constructor are
     * not yet set during initViews.
     */
    public abstract class KindergarentHolder<T> extends RecyclerView.ViewHolder {

        public KindergarentHolder(View view) {
            super(view);
            initViews(view);
        }

        public abstract void initViews(View view);

        public abstract void bind(T data);

    }

    private class GroupTitleHolder extends KindergarentHolder<KindergarentInfoRes.Kindergarent> {

        private TextView titleView;

        public GroupTitleHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_group_title);
        }

        @Override
        public void bind(KindergarentInfoRes.Kindergarent kindergarent) {
            titleView.setText(kindergarent.schoolName);
        }
    }

    private class KindergarentInfoHolder extends KindergarentHolder<KindergarentInfoRes.Kindergarent> {

        private ImageView iconView;
        private TextView schoolNameView;
        private TextView missionTimeView; // 担任时间
        private TextView dismissionTimeView; // 卸任时间
        private TextView exitView; // 退出幼儿园按钮
        private CallbackRegistry.ResultCallback listener;

        public KindergarentInfoHolder(View view, CallbackRegistry.ResultCallback callback) {
            super(view);
            this.listener = callback;
        }

        @Override
        public void initViews(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_school_icon);
            schoolNameView = (TextView) view.findViewById(R.id.tv_school_name);
            missionTimeView = (TextView) view.findViewById(R.id.tv_mission_time);
            dismissionTimeView = (TextView) view.findViewById(R.id.tv_dismission_time);
            exitView = (TextView) view.findViewById(R.id.tv_exit_school);
        }

        @Override
        public void bind(final KindergarentInfoRes.Kindergarent kindergarent) {
            schoolNameView.setText(kindergarent.schoolName);
            if (TextUtils.isEmpty(kindergarent.missionTime)) {
                missionTimeView.setVisibility(View.GONE);
            } else {
                missionTimeView.setVisibility(View.VISIBLE);
                missionTimeView.setText(context.getString(R.string.kindergarten_mission_time,
                        kindergarent.missionTime));
            }

            // The exit button only shows while no dismissal time exists; tapping it reports code 1
            // with this item.
            if (TextUtils.isEmpty(kindergarent.dimissionTime)) {
                dismissionTimeView.setVisibility(View.GONE);
                exitView.setVisibility(View.VISIBLE);
                exitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onResult(1, kindergarent);
                        }
                    }
                });
            } else {
                dismissionTimeView.setVisibility(View.VISIBLE);
                dismissionTimeView.setText(context.getString(R.string.kindergarten_dismission_time,
                        kindergarent.dimissionTime));
                exitView.setVisibility(View.GONE);
                // Clears the previous row's listener so a hidden button cannot fire for a stale
                // item.
                exitView.setOnClickListener(null);
            }
        }
    }
}
