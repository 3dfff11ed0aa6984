/*
 * Finds web addresses and mobile-style phone numbers in text and turns them into clickable spans
 * or HTML anchors. The URL pattern accepts hosts that start with a scheme or with www, WWW or wap,
 * followed by a 2–4 letter top-level part, an optional port and a path. The phone pattern accepts
 * eleven-digit runs with certain leading prefixes. findLinks collects matches into the links list.
 * Each linkify variant then reads that list, attaches WebLinkSpan or PhoneCallSpan, and clears it.
 * The list is instance state shared by every caller of the singleton, so each findLinks call must
 * be followed by the pass that clears it.
 */
package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.AdClickableSpan;
import net.torritra.wisdomtree.core.callback.PhoneCallSpan;
import net.torritra.wisdomtree.core.callback.WebLinkSpan;

public class LinkDetector {
    public enum LinkType {URL, PHONE}

    private Pattern urlPattern;
    private Pattern phonePattern;

    private static LinkDetector instance = new LinkDetector();

    /**
     * One hit: its type, the matched text and its start/end offsets in the searched text. It has
     * no equals of its own, so list membership checks compare identity.
     */
    public class LinkMatch {
        public LinkType type;
        public String text;
        public int start, end;
    }

    private ArrayList<LinkMatch> links;

    public static LinkDetector getInstance() {
        return instance;
    }

    public LinkDetector() {
        urlPattern = Pattern.compile(
                "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|"//URL地址
                        + "(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|"//URL地址
                        + "(WWW.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|" //URL地址
                        + "(wap.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)"//URL地址
        );

        // Three prefix digits plus eight more make eleven digits. For example, 13812345678
        // matches, and any 154 prefix is rejected by the class that excludes 4 and non-digits.
        phonePattern = Pattern.compile("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$?");
        links = new ArrayList<LinkMatch>();
    }

    /**
     * True if either pattern finds a match anywhere. Each matcher scans from the start of s.
     */
    public boolean hasLink(Spanned s) {
        Matcher matcherURL = urlPattern.matcher(s);
        Matcher matcherPhone = phonePattern.matcher(s);
        return matcherURL.find() || matcherPhone.find();
    }

    /**
     * 是否包含url
     *
     * @param s
     * @return
     */
    public boolean containsUrl(String s) {
        Matcher matcherURL = urlPattern.matcher(s);
        return matcherURL.find();
    }

    /**
     * 转化内容中的url为h5的链接
     *
     * @param s
     * @return
     */
    public String linkifyHtml(String s) {
        int startIndex = 0;
        StringBuilder sb = new StringBuilder(s);
        String h5Url;
        try {
            Matcher matcherURL = urlPattern.matcher(s);
            while (matcherURL.find(startIndex)) {
                h5Url = matcherURL.group(0);
                int start = matcherURL.start();
                int end = matcherURL.end();
                // Set before the skip checks, so a skipped match still moves the search forward.
                startIndex = end;
                String prefix = "";

                // Takes the two characters before the match. A match at offset 0 or 1 has no such
                // prefix and is never skipped by the attribute test.
                if (start >= 2) {
                    prefix = sb.substring(start - 2, start);
                }
                if (TextUtils.equals("=\"", prefix)) {
                    continue;
                }
                if (end + 4 <= sb.length()) {
                    String suffix = sb.substring(end, end + 4);
                    if (TextUtils.equals("</a>", suffix) && TextUtils.equals("\">", prefix)) {
                        continue;
                    }
                }
                String url = "<a href=\"" + h5Url + "\" class=\"editor-link\">" + h5Url + "</a>";
                sb.replace(start, end, url);
                startIndex = start + url.length();
                // The replacement changed sb's length, so the old matcher's offsets no longer line
                // up. A fresh matcher over sb is needed for find(startIndex).
                matcherURL = urlPattern.matcher(sb);
            }
        } catch (Exception e) {
            // Any failure returns the untouched input rather than a partly edited string.
            e.printStackTrace();
            return s;
        }

        return sb.toString();
    }

    /**
     * Appends all URL matches, then all phone matches, to the shared list. It returns the list's
     * total size, which includes anything an earlier call left behind. The two passes are
     * independent, so a phone-like digit run inside a URL's path is recorded as well.
     */
    public int findLinks(Spanned s) {
        Matcher matcherURL = urlPattern.matcher(s);
        Matcher matcherPhone = phonePattern.matcher(s);
        while (matcherURL.find()) {
            LinkMatch m = new LinkMatch();
            m.type = LinkType.URL;
            m.text = matcherURL.group(0);
            m.start = matcherURL.start();
            m.end = matcherURL.end();
            if (!links.contains(m)) {
                links.add(m);
            }
        }
        int i = 0;
        while (matcherPhone.find()) {
            LinkMatch m = new LinkMatch();
            m.type = LinkType.PHONE;
            m.text = matcherPhone.group(0);
            m.start = matcherPhone.start();
            m.end = matcherPhone.end();
            if (!links.contains(m)) {
                links.add(m);
            }
            i++;
        }
        return links.size();
    }

    /**
     * Copies the input and collects matches. It lays a WebLinkSpan or PhoneCallSpan over each
     * [start, end) range, then empties the list for the next call.
     */
    public Spanned linkify(Context context, MTextView mTextView, Spanned s) {
        SpannableString ss = new SpannableString(s);
        int count = findLinks(ss);
        if (ss != null && count > 0) {
            for (int i = 0; i < links.size(); i++) {
                if (links.get(i).type == LinkType.URL) {
                    ss.setSpan(new WebLinkSpan(context, links.get(i).text), links.get(i).start, links.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (links.get(i).type == LinkType.PHONE) {
                    ss.setSpan(new PhoneCallSpan(context, links.get(i).text), links.get(i).start, links.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            links.clear();
        }
        return ss;
    }

    /**
     * Same as linkify, except siteId is passed to both span constructors.
     */
    public Spanned linkifyWithCode(Context context, MTextView mTextView, Spanned s, int siteId) {
        SpannableString ss = new SpannableString(s);
        int count = findLinks(ss);
        if (ss != null && count > 0) {
            for (int i = 0; i < links.size(); i++) {
                if (links.get(i).type == LinkType.URL) {
                    ss.setSpan(new WebLinkSpan(context, links.get(i).text, siteId), links.get(i).start, links.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (links.get(i).type == LinkType.PHONE) {
                    ss.setSpan(new PhoneCallSpan(context, links.get(i).text, siteId), links.get(i).start, links.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            links.clear();
        }
        return ss;
    }

    /**
     * Adds spans to the caller's SpannableString in place rather than to a copy. A match whose
     * text equals the article's linkTitle gets no span. mArticleItem must be non-null whenever
     * matches exist.
     */
    public SpannableString linkifyArticle(Context context, SpannableString s, CircleV7Article mArticleItem) {
        int count = findLinks(s);
        if (s != null && count > 0) {
            for (int i = 0; i < links.size(); i++) {
                if (!TextUtils.equals(links.get(i).text, mArticleItem.linkTitle)) {
                    if (links.get(i).type == LinkType.URL) {
                        s.setSpan(new WebLinkSpan(context, links.get(i).text), links.get(i).start, links.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (links.get(i).type == LinkType.PHONE) {
                        s.setSpan(new PhoneCallSpan(context, links.get(i).text), links.get(i).start, links.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            links.clear();
        }
        return s;
    }

    /**
     * Matches equal to condition.linkTitle get no web or phone span. Then an AdClickableSpan runs
     * from the last occurrence of linkTitle to the end of the text. Example: in "read more AD"
     * with linkTitle "AD", the span covers offsets 10 to 12.
     */
    public Spanned linkifyCondition(Context context, MTextView mTextView, Spanned s, TimeLineResult.Condition condition) {
        SpannableString ss = new SpannableString(s);
        int count = findLinks(ss);
        if (ss != null && count > 0) {
            for (int i = 0; i < links.size(); i++) {
                if (condition == null || !TextUtils.equals(links.get(i).text, condition.linkTitle)) {
                    if (links.get(i).type == LinkType.URL) {
                        ss.setSpan(new WebLinkSpan(context, links.get(i).text), links.get(i).start, links.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (links.get(i).type == LinkType.PHONE) {
                        ss.setSpan(new PhoneCallSpan(context, links.get(i).text), links.get(i).start, links.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            links.clear();
        }

        // With no condition, or an empty linkTitle, only the link spans are returned.
        if (condition == null || TextUtils.isEmpty(condition.linkTitle)) {
            return ss;
        }
        String str = ss.toString();
        int start = str.lastIndexOf(condition.linkTitle);
        if (start != -1) {
            // The span ends at the end of the whole text, not at the end of linkTitle.
            ss.setSpan(new AdClickableSpan(context, condition), start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * Runs the same AdClickableSpan step as linkifyCondition, without detecting links.
     */
    public Spanned markCondition(Context context, MTextView mTextView, Spanned s, TimeLineResult.Condition condition) {
        SpannableString ss = new SpannableString(s);
        if (condition == null || TextUtils.isEmpty(condition.linkTitle)) {
            return ss;
        }
        String str = ss.toString();
        int start = str.lastIndexOf(condition.linkTitle);
        if (start != -1) {
            ss.setSpan(new AdClickableSpan(context, condition), start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
