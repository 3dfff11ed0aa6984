package net.torritra.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、无声调、无空格），非汉字原样保留。
 */
public class PinyinUtils {
    private static PinyinUtils instance;
    private static Transliterator transliterator;

    public static PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    public static String toPinyin(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "").toLowerCase();
    }

    public static String getPinyin(String text) {
        return toPinyin(text);
    }
}
