/*
 * Converts text to pinyin one char at a time through pinyin4j, using one output format that a
 * static block sets up and all calls share. Each char yields the first reading the library
 * returns, or the char itself when there is none, and plain spaces are dropped. The conversion
 * methods are static, so the instance from getInstance carries no state.
 */
package net.torritra.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调、无空格，多音字取第一个读音），非汉字原样保留。
 */
public class PinyinUtils {
    private static PinyinUtils instance;
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so Chinese characters come out as plain ASCII letters.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Only the ASCII space is skipped; tabs, newlines and full-width spaces fall through
            // and are kept as they are.
            if (c == ' ') {
                continue;
            }
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 上面的格式组合总是合法的
            }
            // The library gives no reading for chars such as Latin letters or digits, so "中国A1"
            // becomes "zhongguoA1" with the A kept uppercase.
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return sb.toString();
    }

    public static String getPinyin(String text) {
        return toPinyin(text);
    }
}
