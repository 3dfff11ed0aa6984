package com.torritra.torvetia.huanxin.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.torritra.torvetia.huanxin.emoticon.EmoticonCodes;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns bracketed emoticon tokens in text into ImageSpans. Each e_NNN token here pairs with the
 * EmoticonCodes constant of the same name.
 */
public class SmileUtils {
    /**
     * The brackets are part of the token, so text must contain the whole sequence, brackets
     * included, to be matched.
     */
    public static final String e_001 = "[\u7231\u4f60]";
    public static final String e_002 = "[\u592a\u5f00\u5fc3]";
    public static final String e_003 = "[\u54ed]";
    public static final String e_004 = "[\u9119\u89c6]";
    public static final String e_005 = "[\u95ed\u5634]";
    public static final String e_006 = "[\u998b\u5634]";
    public static final String e_007 = "[\u5403\u60ca]";
    public static final String e_008 = "[\u6253\u54c8\u6b20]";
    public static final String e_009 = "[\u9f13\u638c]";
    public static final String e_010 = "[\u61a8\u7b11]";
    public static final String e_011 = "[\u53ef\u7231]";
    public static final String e_012 = "[\u6c57]";
    public static final String e_013 = "[\u5fae\u7b11]";
    public static final String e_014 = "[\u9ed1\u7ebf]";
    public static final String e_015 = "[\u54fc]";
    public static final String e_016 = "[\u5410\u820c\u5934]";
    public static final String e_017 = "[\u53ef\u601c]";
    public static final String e_018 = "[\u62a0\u9f3b\u5b50]";
    public static final String e_019 = "[\u6d41\u6cea]";
    public static final String e_020 = "[\u9177]";
    public static final String e_021 = "[\u767d\u773c]";
    public static final String e_022 = "[\u94b1]";
    public static final String e_023 = "[\u4eb2\u4eb2]";
    public static final String e_024 = "[\u8272]";
    public static final String e_025 = "[\u4f24\u5fc3]";
    public static final String e_026 = "[\u6234\u773c\u955c]";
    public static final String e_027 = "[\u8870]";
    public static final String e_028 = "[\u7761\u89c9]";
    public static final String e_029 = "[\u5077\u7b11]";
    public static final String e_030 = "[\u5455\u5410]";
    public static final String e_031 = "[\u59d4\u5c48]";
    public static final String e_032 = "[\u5472\u7259]";
    public static final String e_033 = "[\u5618]";
    public static final String e_034 = "[\u7591\u95ee]";
    public static final String e_035 = "[\u90aa\u6076\u7684\u7b11]";
    public static final String e_036 = "[\u5de6\u54fc\u54fc]";
    public static final String e_037 = "[\u53f3\u54fc\u54fc]";
    public static final String e_038 = "[\u6655]";
    public static final String e_039 = "[\u6293\u72c2]";
    public static final String e_040 = "[\u6012]";
    public static final String e_041 = "[\u518d\u89c1]";
    public static final String e_042 = "[\u601d\u8003]";
    public static final String e_043 = "[\u5927\u9a82]";
    public static final String e_044 = "[\u56e7]";
    public static final String e_045 = "[\u54c8\u6b20]";
    public static final String e_046 = "[\u5927\u6012]";
    public static final String e_047 = "[\u5e26\u53e3\u7f69]";
    public static final String e_048 = "[\u6d41\u9f3b\u6d95]";
    public static final String e_049 = "[\u6324\u773c]";
    public static final String e_050 = "[\u5965\u7279\u66fc]";
    public static final String e_051 = "[\u8d5e]";
    public static final String e_052 = "[\u8e29]";
    public static final String e_053 = "[\u597d]";
    public static final String e_054 = "[\u80dc\u5229]";
    public static final String e_055 = "[\u52fe\u5f15]";
    public static final String e_056 = "[\u4e0d]";
    public static final String e_057 = "[\u7ed9\u529b]";
    public static final String e_058 = "[\u718a\u732b]";
    public static final String e_059 = "[\u5154\u5b50]";
    public static final String e_060 = "[\u732a\u5934]";
    public static final String e_061 = "[\u7ea2\u5fc3]";
    public static final String e_062 = "[\u7834\u88c2]";
    public static final String e_063 = "[\u8721\u70db]";
    public static final String e_064 = "[\u5a01\u6b66]";
    public static final String e_065 = "[\u86cb\u7cd5]";
    public static final String e_066 = "[\u793c\u7269]";
    public static final String e_067 = "[\u56f4\u89c2]";
    public static final String e_068 = "[\u65f6\u949f]";
    public static final String e_069 = "[\u592a\u9633]";
    public static final String e_070 = "[\u6708\u4eae]";
    public static final String e_071 = "[\u6d6e\u4e91]";


    /**
     * One shared factory, used only by getSmiledText.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory
            .getInstance();

    /**
     * Maps each token's literal pattern to the resource id handed to ImageSpan. It is filled once
     * in the static block and only read afterwards.
     */
    private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

    static {
        // A token is recognised only if it is registered here. Declaring the constant alone is not
        // enough.
        addPattern(emoticons, e_001, EmoticonCodes.e_001);
        addPattern(emoticons, e_002, EmoticonCodes.e_002);
        addPattern(emoticons, e_003, EmoticonCodes.e_003);
        addPattern(emoticons, e_004, EmoticonCodes.e_004);
        addPattern(emoticons, e_005, EmoticonCodes.e_005);
        addPattern(emoticons, e_006, EmoticonCodes.e_006);
        addPattern(emoticons, e_007, EmoticonCodes.e_007);
        addPattern(emoticons, e_008, EmoticonCodes.e_008);
        addPattern(emoticons, e_009, EmoticonCodes.e_009);
        addPattern(emoticons, e_010, EmoticonCodes.e_010);
        addPattern(emoticons, e_011, EmoticonCodes.e_011);
        addPattern(emoticons, e_012, EmoticonCodes.e_012);
        addPattern(emoticons, e_013, EmoticonCodes.e_013);
        addPattern(emoticons, e_014, EmoticonCodes.e_014);
        addPattern(emoticons, e_015, EmoticonCodes.e_015);
        addPattern(emoticons, e_016, EmoticonCodes.e_016);
        addPattern(emoticons, e_017, EmoticonCodes.e_017);
        addPattern(emoticons, e_018, EmoticonCodes.e_018);
        addPattern(emoticons, e_019, EmoticonCodes.e_019);
        addPattern(emoticons, e_020, EmoticonCodes.e_020);
        addPattern(emoticons, e_021, EmoticonCodes.e_021);
        addPattern(emoticons, e_022, EmoticonCodes.e_022);
        addPattern(emoticons, e_023, EmoticonCodes.e_023);
        addPattern(emoticons, e_024, EmoticonCodes.e_024);
        addPattern(emoticons, e_025, EmoticonCodes.e_025);
        addPattern(emoticons, e_026, EmoticonCodes.e_026);
        addPattern(emoticons, e_027, EmoticonCodes.e_027);
        addPattern(emoticons, e_028, EmoticonCodes.e_028);
        addPattern(emoticons, e_029, EmoticonCodes.e_029);
        addPattern(emoticons, e_030, EmoticonCodes.e_030);
        addPattern(emoticons, e_031, EmoticonCodes.e_031);
        addPattern(emoticons, e_032, EmoticonCodes.e_032);
        addPattern(emoticons, e_033, EmoticonCodes.e_033);
        addPattern(emoticons, e_034, EmoticonCodes.e_034);
        addPattern(emoticons, e_035, EmoticonCodes.e_035);
        addPattern(emoticons, e_036, EmoticonCodes.e_036);
        addPattern(emoticons, e_037, EmoticonCodes.e_037);
        addPattern(emoticons, e_038, EmoticonCodes.e_038);
        addPattern(emoticons, e_039, EmoticonCodes.e_039);
        addPattern(emoticons, e_040, EmoticonCodes.e_040);
        addPattern(emoticons, e_041, EmoticonCodes.e_041);
        addPattern(emoticons, e_042, EmoticonCodes.e_042);
        addPattern(emoticons, e_043, EmoticonCodes.e_043);
        addPattern(emoticons, e_044, EmoticonCodes.e_044);
        addPattern(emoticons, e_045, EmoticonCodes.e_045);
        addPattern(emoticons, e_046, EmoticonCodes.e_046);
        addPattern(emoticons, e_047, EmoticonCodes.e_047);
        addPattern(emoticons, e_048, EmoticonCodes.e_048);
        addPattern(emoticons, e_049, EmoticonCodes.e_049);
        addPattern(emoticons, e_050, EmoticonCodes.e_050);
        addPattern(emoticons, e_051, EmoticonCodes.e_051);
        addPattern(emoticons, e_052, EmoticonCodes.e_052);
        addPattern(emoticons, e_053, EmoticonCodes.e_053);
        addPattern(emoticons, e_054, EmoticonCodes.e_054);
        addPattern(emoticons, e_055, EmoticonCodes.e_055);
        addPattern(emoticons, e_056, EmoticonCodes.e_056);
        addPattern(emoticons, e_057, EmoticonCodes.e_057);
        addPattern(emoticons, e_058, EmoticonCodes.e_058);
        addPattern(emoticons, e_059, EmoticonCodes.e_059);
        addPattern(emoticons, e_060, EmoticonCodes.e_060);
        addPattern(emoticons, e_061, EmoticonCodes.e_061);
        addPattern(emoticons, e_062, EmoticonCodes.e_062);
        addPattern(emoticons, e_063, EmoticonCodes.e_063);
        addPattern(emoticons, e_064, EmoticonCodes.e_064);
        addPattern(emoticons, e_065, EmoticonCodes.e_065);
        addPattern(emoticons, e_066, EmoticonCodes.e_066);
        addPattern(emoticons, e_067, EmoticonCodes.e_067);
        addPattern(emoticons, e_068, EmoticonCodes.e_068);
        addPattern(emoticons, e_069, EmoticonCodes.e_069);
        addPattern(emoticons, e_070, EmoticonCodes.e_070);
        addPattern(emoticons, e_071, EmoticonCodes.e_071);

    }

    private static void addPattern(Map<Pattern, Integer> map, String smile,
                                   int resource) {
        // Pattern.quote is required. Unquoted, "[...]" would be a character class matching any
        // single character inside it, so one character of a word would become an image.
        map.put(Pattern.compile(Pattern.quote(smile)), resource);
    }

    /**
     * replace existing spannable with smiles
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        // Each pattern scans the whole text on its own. HashMap iteration order decides which
        // pattern runs first.
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            // find() returns non-overlapping matches left to right, so every occurrence of this
            // token is handled.
            while (matcher.find()) {
                boolean set = true;
                // ImageSpans lying wholly inside the match are removed so the new span replaces
                // them. Running this twice on the same spannable therefore does not stack images.
                for (ImageSpan span : spannable.getSpans(matcher.start(),
                        matcher.end(), ImageSpan.class))
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        // A span that reaches outside the match wins, and the token stays as it
                        // is. One such span is enough to stop checking.
                        set = false;
                        break;
                    }
                if (set) {
                    hasChanges = true;
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the token out of the
                    // image span.
                    spannable.setSpan(new ImageSpan(context, entry.getValue()),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // True only if at least one image span was set. Empty text or text without tokens gives
        // false.
        return hasChanges;
    }

    /**
     * The result of addSmiles is dropped. Callers get the spannable whether or not any token was
     * replaced.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * True if any registered token appears anywhere in key, not only when key equals a token. For
     * example, "hi" followed by a token and "!" returns true. An empty key gives false. Unlike
     * addSmiles, this only searches and never alters the text.
     */
    public static boolean containsKey(String key) {
        boolean b = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(key);
            if (matcher.find()) {
                b = true;
                break;
            }
        }

        return b;
    }

}
