package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.DoctorInfoResult;
import net.torritra.wisdomtree.core.utils.SpanUtil;

public class DoctorInfoAdapter extends BaseListAdapter<DoctorInfoResult.ResultData.DetailInfo> {
    private ArrayList<DoctorInfoResult.ResultData.DetailInfo> details;

    public DoctorInfoAdapter(Context ctx) {
        super(ctx);
        details = getItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_doctor_info, null);
            holder = new DoctorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DoctorViewHolder) convertView.getTag();
        }

        if (details != null) {
            final DoctorInfoResult.ResultData.DetailInfo detail = details.get(position);
            // An empty title leaves whatever text a recycled row showed before.
            if (!TextUtils.isEmpty(detail.detailTitle)) {
                holder.titleView.setText(detail.detailTitle);
            }

            if (!TextUtils.isEmpty(detail.detailContent)) {
                // Content with text gets its line spacing and a six-line cap set again on every
                // bind, since a recycled row may still carry an unlimited cap from an earlier
                // expand.
                holder.contentView.setLineSpacingDP(7);
                holder.contentView.setMaxLines(6);
                holder.contentView.setVisibility(View.VISIBLE);
                final TextView expand = holder.expandView;
                if (expand != null) {
                    expand.setClickable(true);
                }

                holder.contentView.setMText(SpanUtil.toEmojiSpannable(context, detail.detailContent, holder.contentView.getTextSize()),
                        new MTextView.OnTextLayoutListener() {

                            @Override
                            public void onTextLayout(MTextView view) {
                                // The expand link is shown only while it is still clickable, so a
                                // row already expanded by a tap keeps it hidden after a fresh
                                // layout.
                                if (expand != null) {
                                // 最多5行时，不需要“展开全文”
                                   if (expand.isClickable() && view.getCurTextLines() > 5) {
                                       expand.setVisibility(View.VISIBLE);
                                   } else {
                                       expand.setVisibility(View.GONE);
                                   }
                                }
                            }
                        }, false);
            } else {
                // Both the content and the expand link are hidden when there is no content; the
                // other branch shows them again when a recycled row gets content.
                holder.contentView.setVisibility(View.GONE);
                holder.expandView.setVisibility(View.GONE);
            }

            if (holder.expandView != null) {
                final DoctorViewHolder finalHolder = holder;
                // The listener is set again on every bind so the closure points at the holder of
                // this row.
                holder.expandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lifting the cap to Integer.MAX_VALUE shows every line, and the new
                        // layout is requested so the height grows at once.
                        finalHolder.contentView.setMaxLines(Integer.MAX_VALUE);
                        finalHolder.contentView.requestLayout();

                        v.setVisibility(View.GONE);
                        // Turning off clickable also tells the layout listener above to keep the
                        // link hidden from now on.
                        v.setClickable(false);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * The holder looks up its three views once per inflated row, so binding can skip findViewById.
     */
    class DoctorViewHolder {
        private TextView titleView;
        private MTextView contentView;
        private TextView expandView;

        public DoctorViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.contentView = (MTextView) view.findViewById(R.id.tv_content);
            this.expandView = (TextView) view.findViewById(R.id.tv_expand);
        }
    }
}
