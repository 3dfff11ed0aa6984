package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.ProblemListResult.ResultData.ProblemInfo;
import net.torritra.wisdomtree.core.frg.DoctorInfoFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * Lists a user's inquiry questions. Each row shows either the assigned doctor or a waiting state.
 */
public class ProblemListAdapter extends BaseListAdapter<ProblemInfo> {

    private ArrayList<ProblemInfo> problemList;

    public ProblemListAdapter(Context context) {
        super(context);
        // Captured once here; getView reads this reference and never calls getItems() again.
        problemList = getItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_inquiry_question,
                    null);
            viewHolder = new QuestionHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuestionHolder) convertView.getTag();
        }
        if (null == problemList) {
            return convertView;
        }
        final ProblemInfo info = problemList.get(position);
        // The new-reply badge shows only when viewStatus is 0 and a doctor is already assigned.
        // Unassigned questions never show it.
        if (info.viewStatus == 0 && !TextUtils.isEmpty(info.doctorId)) {
            viewHolder.newTipView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newTipView.setVisibility(View.GONE);
        }
        viewHolder.questionView.setText(info.problemContent);
        AvatarLoader.displayAvatar(info.doctorImage, viewHolder.doctorAvatarView, R.drawable.icon_interrogation_doctor_s);

        // Rebound on every call so a recycled row's avatar opens the doctor of the current
        // question.
        viewHolder.doctorAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no doctor assigned yet, tapping the avatar shows a waiting toast instead of
                // opening a profile.
                if (TextUtils.isEmpty(info.doctorId)) {
                    Toast.makeText(context, R.string.rain_doctor_online_inquiry_wait_doc,
                            Toast.LENGTH_SHORT).show();
                } else {

                    BundleParamsBean bundle = new BundleParamsBean();
                    bundle.addParam("doctorId", info.doctorId);
                    ActivityNavigator.startActivityWithParams(context, DoctorInfoFrg.class, bundle);
                }
            }
        });

        if (TextUtils.isEmpty(info.doctorId)) {
            viewHolder.doctorInfoLayout.setVisibility(View.GONE);
            viewHolder.waitingView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.doctorInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.waitingView.setVisibility(View.GONE);
            viewHolder.doctorNameView.setText(info.doctorName);
            viewHolder.doctorMajorView.setText(info.clinicName);
        }
        // askTime must match "yyyy-MM-dd HH:mm:ss". It is turned into epoch milliseconds and
        // passed as a string, the form formatRelativeTimeOrClock takes.
        String askTime = String.valueOf(DateUtils.parseDate(info.askTime, "yyyy-MM-dd HH:mm:ss").getTime());
        viewHolder.timeView.setText(DateUtils.formatRelativeTimeOrClock(askTime));

        // Hides the divider under the last row only.
        if (position == ListUtils.size(problemList) - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class QuestionHolder {
        private TextView questionView;
        private TextView newTipView;
        private AvatarView doctorAvatarView;
        private LinearLayout doctorInfoLayout;
        private TextView doctorNameView;
        private TextView doctorMajorView;
        private TextView waitingView;
        private TextView timeView;
        private View dividerView;

        public QuestionHolder(View convertView) {
            questionView = (TextView) convertView.findViewById(R.id.tv_question);
            newTipView = (TextView) convertView.findViewById(R.id.tv_new_tip);
            doctorAvatarView = (AvatarView) convertView.findViewById(R.id.iv_avatar);
            doctorInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_doc_info);
            doctorNameView = (TextView) convertView.findViewById(R.id.tv_doc_name);
            doctorMajorView = (TextView) convertView.findViewById(R.id.tv_doc_major);
            waitingView = (TextView) convertView.findViewById(R.id.tv_waiting);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            dividerView = convertView.findViewById(R.id.listview_divider);
        }
    }
}
