package net.torritra.wisdomtree.core.notice.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.notice.bean.NoticeTrackResult;

/**
 * Timeline rows. Every row except the last uses the middle layout. The last row uses the pending
 * layout when status is 0, and the finished layout for any other status.
 */
public class NoticeTrackAdapter extends BaseListAdapter<NoticeTrackResult.NoticeTrackTimeLine> {

    public NoticeTrackAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_notice_track, null);
            viewHolder.completeLayout = (LinearLayout) convertView.findViewById(R.id.ll_complete);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.unCompleteEndLayout = (LinearLayout) convertView.findViewById(R.id.ll_un_complete_end);
            viewHolder.unCompleteEndContent = (TextView) convertView.findViewById(R.id.tv_end_uncomplete_content);
            viewHolder.completeEndLayout = (LinearLayout) convertView.findViewById(R.id.ll_complete_end);
            viewHolder.completeEndTime = (TextView) convertView.findViewById(R.id.tv_end_complete_time);
            viewHolder.completeEndContent = (TextView) convertView.findViewById(R.id.tv_end_complete_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // These views are looked up on every bind because they are not stored in the holder.
        final TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
        final View completeLongView = convertView.findViewById(R.id.v_complete_long);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) completeLongView.getLayoutParams();

        NoticeTrackResult.NoticeTrackTimeLine noticeTrackTimeLine = getItem(position);
        if (noticeTrackTimeLine != null) {
            // Each branch makes exactly one of the three layouts visible, because recycled rows
            // can arrive in any state.
            if (position != getCount() - 1) {
                viewHolder.completeLayout.setVisibility(View.VISIBLE);
                viewHolder.completeEndLayout.setVisibility(View.GONE);
                viewHolder.unCompleteEndLayout.setVisibility(View.GONE);

                viewHolder.timeView.setText(noticeTrackTimeLine.time == null ? "" : noticeTrackTimeLine.time);
                contentView.setText(noticeTrackTimeLine.info == null ? "" : noticeTrackTimeLine.info);
                // The text height is known only after layout. A one-shot listener waits for it and
                // then sizes the connector line to match.
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // API 16 added removeOnGlobalLayoutListener. Older versions only have the
                        // removeGlobalOnLayoutListener spelling.
                        if (Build.VERSION.SDK_INT >= 16) {
                            contentView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            contentView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        // The line is 30px shorter than the text, for example 120 - 30 = 90. Text
                        // shorter than 30px gives a negative height.
                        params.height = contentView.getHeight() - 30;
                        completeLongView.setLayoutParams(params);
                    }
                });
            } else if (noticeTrackTimeLine.status == 0) {
                viewHolder.completeLayout.setVisibility(View.GONE);
                viewHolder.completeEndLayout.setVisibility(View.GONE);
                viewHolder.unCompleteEndLayout.setVisibility(View.VISIBLE);

                viewHolder.unCompleteEndContent.setText(noticeTrackTimeLine.info == null ? "" : noticeTrackTimeLine.info);
            } else {
                viewHolder.completeLayout.setVisibility(View.GONE);
                viewHolder.completeEndLayout.setVisibility(View.VISIBLE);
                viewHolder.unCompleteEndLayout.setVisibility(View.GONE);

                viewHolder.completeEndTime.setText(noticeTrackTimeLine.time == null ? "" : noticeTrackTimeLine.time);
                viewHolder.completeEndContent.setText(noticeTrackTimeLine.info == null ? "" : noticeTrackTimeLine.info);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public LinearLayout completeLayout;
        public TextView timeView;
        public LinearLayout unCompleteEndLayout;
        public TextView unCompleteEndContent;
        public LinearLayout completeEndLayout;
        public TextView completeEndTime;
        public TextView completeEndContent;
    }
}
