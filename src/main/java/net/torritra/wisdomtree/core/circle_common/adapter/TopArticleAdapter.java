package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;

/**
 * Adapter for the pinned-article strip; each row shows only the first line of an article as a
 * single-line preview.
 */
public class TopArticleAdapter extends BaseListAdapter<CircleV7Article> {

  public TopArticleAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    TopArticleHolder holder = null;
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.item_circle_top_article, null);
      holder = new TopArticleHolder(view);
      view.setTag(holder);
    } else {
      holder = (TopArticleHolder) view.getTag();
    }
    // Rows whose article or content is null keep whatever text the recycled view last showed.
    final CircleV7Article article = getItem(i);
    if (article != null && article.content != null) {
      String content = article.content.text;

      // When both pictures and audio exist, the audio tag wins because it is assigned last.
      String buffer = "";
      if (article.content.pics != null && ListUtils.size(article.content.pics) > 0) {
        buffer = "[图片]";
      }
      if (article.content.audio != null && !TextUtils.isEmpty(article.content.audio.url)) {
        buffer = "[语音]";
      }
      // Turns escaped "\n"/"\r" sequences into real breaks and folds every CR into LF, so the one
      // indexOf below finds any kind of break.
      String titleString = content.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
      int index = titleString.indexOf("\n");
      // A leading break would leave an empty title, so the text is trimmed and searched again.
      if (index == 0) {
        titleString = titleString.trim();
        index = titleString.indexOf("\n");
      }
      // Multi-line text keeps only its first line plus "。" and a break, and the media tag is
      // dropped; single-line text gets the tag appended instead.
      if (index > 0) {
        titleString = titleString.substring(0, index);
        content = titleString + "。\n";
      } else {
        content = titleString + buffer;
      }
      SpannableStringBuilder builder = new SpannableStringBuilder();
      float textSize = holder.textView.getTextSize();
      builder.append(content);
      Spanned spanned = builder;
      // Link spans are added before the emoji conversion so that both sets of spans end up on the
      // text.
      if (LinkDetector.getInstance().hasLink(builder)) {
        spanned = LinkDetector.getInstance().linkify(context, holder.textView, builder);
      }
      holder.textView.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spanned, textSize),
          new MTextView.OnTextLayoutListener() {
            @Override
            public void onTextLayout(MTextView mtv) {
            }
          }, false);
      // Set after the text, so every row shows one line however long the first line is.
      holder.textView.setMaxLines(1);

    }
    return view;
  }

  public class TopArticleHolder {

    public View rootView;
    public MTextView textView;

    public TopArticleHolder(View view) {
      rootView = view;
      textView = (MTextView) view.findViewById(R.id.tv_top_article);
    }
  }

}
