package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torritra.wisdomtree.core.view.CenteredImageSpan;

/**
 * Turns bracketed Chinese-word tokens such as "[微笑]" into drawable spans. Tokens that are not
 * known emoticons stay as plain text.
 */
public class SpanUtil {
    public static SpannableString toEmojiSpannable(Context context, String str, float sizePx) {
        SpannableString spannable = new SpannableString(str);

        // The range covers the CJK unified ideographs block. CASE_INSENSITIVE has no effect on
        // these characters.
        Pattern p = Pattern.compile("(\\[[一-龥]+\\])", Pattern.CASE_INSENSITIVE);

        try {
            // The alignment passed here is ignored by replaceEmojiSpans, which always uses
            // ALIGN_BASELINE. Any exception leaves the text without spans.
            replaceEmojiSpans(context, spannable, p, DynamicDrawableSpan.ALIGN_BOTTOM, sizePx);
        } catch (Exception e) {
        }

        return spannable;
    }

    public static SpannableString toEmojiSpannableBottom(Context context, String str,
                                                         float sizePx) {
        SpannableString spannable = new SpannableString(str);

        Pattern p = Pattern.compile("(\\[[一-龥]+\\])", Pattern.CASE_INSENSITIVE);

        try {
            // This variant always aligns spans to the bottom.
            replaceEmojiSpansBottom(context, spannable, p,
                    DynamicDrawableSpan.ALIGN_BOTTOM, sizePx);
        } catch (Exception e) {
        }

        return spannable;
    }

    public static SpannableString toEmojiSpannableFromSpanned(Context context, Spanned spanned,
                                                              float sizePx) {
        // Existing spans in the Spanned input are carried over, and the emoji spans are added on
        // top of them.
        if (spanned == null) return null;
        SpannableString spannable = new SpannableString(spanned);

        Pattern p = Pattern.compile("(\\[[一-龥]+\\])", Pattern.CASE_INSENSITIVE);

        try {
            replaceEmojiSpans(context, spannable, p, DynamicDrawableSpan.ALIGN_BOTTOM, sizePx);
        } catch (Exception e) {
        }

        return spannable;
    }

    public static SpannableString toImageSpannable(Context context, String str, float sizePx) {
        return toDrawableSpannable(context, str, sizePx, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    public static SpannableString toDrawableSpannable(Context context, String str, float sizePx,
                                                      int alignment) {
        // The whole string must itself be an emoticon key. The span covers the full text or is not
        // added at all.
        if (str == null) return null;

        SpannableString spannable = new SpannableString(str);

        int resId = EmoticonUtils.getDrawableResId(str);
        if (resId != 0) {
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(resId);
            if (sizePx > 0) {
                drawable.setBounds(0, 0, (int) sizePx, (int) sizePx);
            } else {
                // With no size given, the intrinsic size is shrunk by 15px. For example, 48x48
                // becomes 33x33. Drawables smaller than 15px get non-positive bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 15, drawable.getIntrinsicHeight() - 15);
            }
            ImageSpan span = new ImageSpan(drawable, alignment);
            spannable.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public static SpannableString toSizedDrawableSpannable(Context con, float sizePx, String str) {
        if (str == null) return null;

        SpannableString spannable = new SpannableString(str);

        int resId = EmoticonUtils.getDrawableResId(str);
        if (resId != 0) {
            Drawable drawable = con.getResources().getDrawable(resId);
            if (sizePx > 0) {
                drawable.setBounds(0, 0, (int) sizePx, (int) sizePx);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 15, drawable.getIntrinsicHeight() - 15);
            }
            // Same as toDrawableSpannable, but the span is centred vertically on the text instead
            // of using a fixed alignment.
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannable.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public static void replaceEmojiSpans(Context context, SpannableString spannable, Pattern p,
                                         int alignment, float sizePx) throws Exception {
        Matcher m = p.matcher(spannable);

        int start = 0;
        // Searching resumes at the previous match end, so tokens never overlap. For example,
        // "[a][b]" yields two spans.
        while (m.find(start)) {
            String group = m.group();
            int resId = EmoticonUtils.getDrawableResId(group);
            if (resId != 0) {
                try {
                    Resources res = context.getResources();
                    Drawable drawable = res.getDrawable(resId);
                    if (sizePx > 0) {
                        drawable.setBounds(0, 0, (int) sizePx, (int) sizePx);
                    } else {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 15, drawable.getIntrinsicHeight() - 15);
                    }
                    ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannable.setSpan(span, m.start(), m.start() + group.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (java.lang.OutOfMemoryError e) {
                }

            }

            start = m.end();
        }
    }

    public static void replaceEmojiSpansBottom(Context context, SpannableString spannable,
                                               Pattern p, int alignment, float sizePx) {
        Matcher m = p.matcher(spannable);

        int start = 0;
        while (m.find(start)) {
            String group = m.group();
            int resId = EmoticonUtils.getDrawableResId(group);
            if (resId != 0) {
                try {
                    Resources res = context.getResources();
                    Drawable drawable = res.getDrawable(resId);
                    if (sizePx > 0) {
                        drawable.setBounds(0, 0, (int) sizePx, (int) sizePx);
                    } else {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 15, drawable.getIntrinsicHeight() - 15);
                    }
                    ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                    spannable.setSpan(span, m.start(), m.start() + group.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (java.lang.OutOfMemoryError e) {
                }
            }

            start = m.end();
        }
    }
}
