package com.netease.nimlib.a;

import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compiled patterns for one operate type, built from the keys of that type.
 */
public final class a_2 {

    private List<Pattern> a = new ArrayList<>(); //正则表达式规则

    private int b; //操作类型


    /**
     * Keys whose operate differs from type are skipped. Match 2 compiles each key alone and drops
     * invalid ones; match 1 joins keys into alternation chunks; any other match value is ignored.
     */
    public a_2(int type, List<d.a_2> keys) {
        this.b = type;

        StringBuilder builder = new StringBuilder(1024 + 128);
        try {
            for (d.a_2 key : keys) {
                if (key.c() != type) {
                    continue;
                }
                if (key.b() == 2) {
                    //正则
                    String regex = key.a();
                    if (regex.length() != 0) {
                        try {
                            this.a.add(Pattern.compile(regex));
                        } catch (Exception e) {
                            com.netease.nimlib.j.b_2.A("thesaurus pattern compile exception " + e);
                        }
                    }
                } else if (key.b() == 1) {
                    // keys are joined into "(k1)|(k2)|..." chunks of about 1024 chars
                    if (builder.length() >= 1024) {
                        a(builder, this.a);
                        builder = new StringBuilder(1024 + 128);
                    }
                    builder.append("(");
                    builder.append(key.a());
                    builder.append(")|");
                }
            }

            a(builder, this.a);

        } catch (Exception e) {
            com.netease.nimlib.j.b_2.A("load Thesaurus exception " + e);
        }
    }


    /**
     * Drops the trailing '|' so no empty alternative matches everywhere: "(x)|(y)|" becomes
     * "(x)|(y)". A chunk that fails to compile is lost whole. The builder is emptied for reuse.
     */
    private static void a(StringBuilder builder, List<Pattern> patterns) {
        int len = builder.length();
        if (len != 0) {
            if (builder.charAt(len - 1) == '|') {
                len--;
                builder.deleteCharAt(len);
            }
            try {
                patterns.add(Pattern.compile(builder.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.delete(0, builder.length());
        }
    }


    /**
     * With a null character, the first hit returns the original text. Otherwise each matching
     * pattern rewrites the running text, every match replaced by the whole character string: "xay"
     * with "*" gives "*a*". Returns null when nothing matched.
     */
    public final LocalAntiSpamResult a(String text, String character) {
        String filterText = text;
        boolean match = false;
        for (Pattern pattern : a) {
            Matcher matcher = pattern.matcher(filterText);
            if (matcher.find()) {
                if (character == null) {
                    return new LocalAntiSpamResult(b, text);
                } else {
                    match = true;
                    filterText = filterText.replaceAll(pattern.pattern(), character);
                }
            }
        }
        if (match) {
            return new LocalAntiSpamResult(b, filterText);
        }
        return null;
    }
}
