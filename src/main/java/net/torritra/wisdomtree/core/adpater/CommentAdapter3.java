package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.SophTabLoidReplyResult;

/**
 * List adapter for replies to a tabloid item; the first row gets a hot-reply mark and the last row
 * hides its divider line.
 */
public class CommentAdapter3 extends BaseAdapter {

    private Context context;
	private ArrayList<SophTabLoidReplyResult> comments = new ArrayList<>();
	private OnPraiseClickListener listener;

	public CommentAdapter3(Context context, OnPraiseClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public ArrayList<SophTabLoidReplyResult> getComments() {
		return comments;
	}

	/**
	 * The list is stored, not copied, and no notifyDataSetChanged is called here, so the caller
	 * must notify after replacing or editing it.
	 */
	public void setComments(ArrayList<SophTabLoidReplyResult> comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
        // ListUtils.size is used so a null list set through setComments reports zero rows instead
        // of failing.
        return ListUtils.size(comments);
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public SophTabLoidReplyResult getComment(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            convertView = View.inflate(context, R.layout.soph_tabloid_comment_item, null);
            viewHolder.markView = (ImageView) convertView.findViewById(R.id.iv_mark);
			viewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.avatar);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.contentView = (MTextView) convertView.findViewById(R.id.tv_content);
            viewHolder.lineView = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        SophTabLoidReplyResult comment = comments.get(position);

        // Because rows are recycled, both branches must set the mark's visibility, or a reused
        // first row would keep the mark elsewhere.
        if (position == 0) {
            viewHolder.markView.setBackgroundResource(R.drawable.icon_hot_reply);
            viewHolder.markView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.markView.setVisibility(View.GONE);
        }

		viewHolder.nameView.setText(comment.user.fullName);
        if (TextUtils.isEmpty(comment.user.schoolName)) {
            viewHolder.timeView.setText(DateUtils.reformatDate(comment.createTime, "yyyy年M月d日"));
        } else {
            // The school name and the date share one line, separated by fixed spaces.
            viewHolder.timeView.setText(comment.user.schoolName + "      " + DateUtils.reformatDate(comment.createTime, "yyyy年M月d日"));
        }

        float textSize = viewHolder.contentView.getTextSize();

        Spanned spanned;
        // A reply to another user is prefixed with "@name" before HTML parsing, so the name is
        // part of the same spanned text that links and emoji are applied to.
        if (TextUtils.isEmpty(comment.replyUserName)) {
            spanned = Html.fromHtml(comment.content);
        } else {
            spanned = Html.fromHtml("@" + comment.replyUserName + "  " + comment.content);
        }

        // Links are coloured before emoji conversion; the emoji step takes the already linkified
        // spans.
        if (LinkDetector.getInstance().hasLink(spanned)) {
            spanned = LinkDetector.getInstance().linkifyWithCode(context, viewHolder.contentView, spanned, R.color.color_28d19d);
        }

        CharSequence spannedSequence = SpanUtil.toEmojiSpannableFromSpanned(context, spanned, textSize);
        // A null emoji result is replaced with an empty string so a recycled row never keeps old
        // text.
        viewHolder.contentView.setMText(spannedSequence == null ? "" : spannedSequence);

        viewHolder.praiseView.setText(comment.praiseNum + "");
        // A non-empty praiseId means the current user has already praised this reply, so the
        // pressed icon is shown.
        if (!TextUtils.isEmpty(comment.praiseId)) {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wisdom_tabloid_praise_press, 0, 0, 0);
        } else {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wisdom_tabloid_praise_def, 0, 0, 0);
        }
        // A new listener is set on every bind so the captured position always matches the row
        // currently shown.
        viewHolder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPraiseClick(position);
            }
        });

		viewHolder.avatarView.setUrl(comment.user.avatar);

        // The last row hides its divider; the else branch restores it on recycled views.
        if (position == comments.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
	}

    class CommentViewHolder {
        ImageView markView;
        AvatarView avatarView;
        TextView nameView;
        TextView timeView;
        TextView praiseView;
        MTextView contentView;
        ImageView lineView;
	}

	public interface OnPraiseClickListener {
		void onPraiseClick(int position);
	}
}
