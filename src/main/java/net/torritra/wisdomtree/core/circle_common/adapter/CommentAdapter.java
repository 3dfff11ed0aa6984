package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import com.google.gson.Gson;
import net.torritra.utils.ListUtils;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;

/**
 * 功能：评论列表适配器
 */
public class CommentAdapter extends BaseAdapter {

  /**
   * Adapter for a comment list; comments are rendered from an HTML format string so names and text
   * can be styled.
   */
  private static final String TAG = CommentAdapter.class.getSimpleName();

  private Context context;
  public ArrayList<CircleV7Article.Comment> comments;
  private Gson gson;
  /**
   * When false, audio comments show no voice tag, only their text.
   */
  private boolean audioEnabled = true;

  @Override
  public Object getItem(int position) {
    return getComment(position);
  }

  public CommentAdapter(Context context) {
    this.context = context;
    gson = new Gson();
  }

  /**
   * The list is stored as given without calling notifyDataSetChanged; callers must refresh the
   * view themselves.
   */
  public void setComments(ArrayList<CircleV7Article.Comment> comments) {
    this.comments = comments;
  }

  public void setAudioEnabled(boolean audioEnabled) {
    this.audioEnabled = audioEnabled;
  }

  @Override
  public int getCount() {
    return ListUtils.size(comments);
  }

  /**
   * Positions past the end return null instead of throwing; a negative position still reaches the
   * list.
   */
  public CircleV7Article.Comment getComment(int position) {
    if (position >= ListUtils.size(comments)) {
      return null;
    }
    return comments.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup arg2) {

    CommentHolder holder = null;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_ge_comment_list, null);
      holder = new CommentHolder();
      holder.contentView = (MTextView) convertView.findViewById(R.id.item_comment_content);
      convertView.setTag(holder);
    } else {
      holder = (CommentHolder) convertView.getTag();
    }
    CircleV7Article.Comment comment = getComment(position);
    if (comment != null) {
      String userName = comment.author_nick;
      String toUserName = comment.to_user_nick;
      Spanned contentSpanned = null;
      if (comment.content != null) {
        String text = "";
        if (comment.content.pics != null && ListUtils.size(comment.content.pics) > 0) {
          text = "[图片]";
        }

        // Audio takes precedence over pictures because it overwrites the tag.
        if (audioEnabled && comment.content.audio != null && !TextUtils
            .isEmpty(comment.content.audio.url)) {
          text = "[语音]";
        }

        // Without a reply target the one-name format is used; otherwise the two-name format. Every
        // value is HTML-escaped first so user text cannot inject markup into Html.fromHtml.
        if (TextUtils.isEmpty(toUserName)) {
          String content = String.format(context.getString(R.string.ge_reply_comment_format),
              htmlEncode(userName), htmlEncode(text + comment.content.text));
          contentSpanned = Html.fromHtml(content);
        } else {
          String content = String.format(context.getString(R.string.ge_reply_comment_format2),
              htmlEncode(userName), htmlEncode(toUserName),
              htmlEncode(text + comment.content.text));
          contentSpanned = Html.fromHtml(content);
        }

        if (LinkDetector.getInstance().hasLink(contentSpanned)) {
          contentSpanned = LinkDetector.getInstance()
              .linkifyWithCode(context, holder.contentView, contentSpanned, R.color.color_35b78f);
        }
      }

      holder.contentView.setLineSpacingDP(6);
      holder.contentView.setMaxLines(4);
      float textSize = holder.contentView.getTextSize();
      CharSequence contentText = SpanUtil
          .toEmojiSpannableFromSpanned(context, contentSpanned, textSize);
      // contentSpanned stays null when the comment has no content, so an empty string is shown
      // then.
      holder.contentView.setMText(contentText == null ? "" : contentText);
      // Only the last row drops the bottom gap, so nothing pads below the list.
      if (position == getCount() - 1) {
        holder.contentView.setPadding(0, 0, 0, 0);
      } else {
        holder.contentView.setPadding(0, 0, 0, 16);
      }
    }

    return convertView;
  }

  /**
   * Passes null through unchanged instead of escaping it.
   */
  private static String htmlEncode(String value) {
    return value == null ? null : TextUtils.htmlEncode(value);
  }

  private class CommentHolder {

    MTextView contentView;
  }
}
