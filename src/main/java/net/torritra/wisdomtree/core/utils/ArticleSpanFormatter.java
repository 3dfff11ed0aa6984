package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.callback.ArticleClickSpan;

public class ArticleSpanFormatter {

    private static ArticleSpanFormatter instance = new ArticleSpanFormatter();

    public static ArticleSpanFormatter getInstance() {
        return instance;
    }

    /**
     * With a null article, the text is returned unchanged and without spans.
     */
    public Spanned formatArticleText(Context context, Spanned text, CircleV7Article article) {
        if (article != null) {
            SpannableString spannable = new SpannableString(text);

            // 超级链接
            if (LinkDetector.getInstance().hasLink(text)) {
                spannable = LinkDetector.getInstance().linkifyArticle(context, spannable, article);
            }

            // 外链
            if (!TextUtils.isEmpty(article.linkTitle)) {
                String content = spannable.toString();
                // The link span runs from the last match of the link title to the end of the text,
                // so the title is expected to be the suffix.
                int index = content.lastIndexOf(article.linkTitle);
                if (index != -1) {
                    spannable.setSpan(new ArticleClickSpan(context, article), index, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 话题
            if (article.topicCircleVo != null && !TextUtils.isEmpty(article.topicCircleVo.topic)) {
                // Only the first match of the topic is highlighted.
                int index = spannable.toString().indexOf(article.topicCircleVo.topic);
                if (index != -1) {
                    spannable.setSpan(new ArticleClickSpan(context, article, R.color.color_ff6666),
                            index, index + article.topicCircleVo.topic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannable;
        }
        return text;
    }
}
