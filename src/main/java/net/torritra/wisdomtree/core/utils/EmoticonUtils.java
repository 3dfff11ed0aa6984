/*
 * Maps emoticon text codes to drawable resource ids through two parallel arrays of 71 entries,
 * where TEXTS[i] pairs with CODES[i]. Panel lookups turn (page, position) into index page * 24 +
 * position. This gives pages of 24, 24 and 23 icons, and the remaining getters all delegate to the
 * two range-checked lookups. getPageIcons slices CODES for one page, and getDrawableResId(String)
 * scans TEXTS for the reverse mapping.
 */
package net.torritra.wisdomtree.core.utils;

import com.torritra.torvetia.huanxin.emoticon.EmoticonCodes;
import com.torritra.torvetia.huanxin.utils.SmileUtils;

/**
 * 表情：文字代码（如 "[微笑]"）与图片资源的对应。表情面板分 3 页，每页 PAGE_SIZE 个，
 * 调用方传入 (页, 页内位置)。
 */
public class EmoticonUtils {

    /**
     * With 71 entries this yields three pages holding 24, 24 and 23 icons.
     */
    public static final int PAGE_SIZE = 24;

    /** 文字代码，与 CODES 一一对应 */
    static final String[] TEXTS = {
            SmileUtils.e_001, SmileUtils.e_002, SmileUtils.e_003, SmileUtils.e_004, SmileUtils.e_005,
            SmileUtils.e_006, SmileUtils.e_007, SmileUtils.e_008, SmileUtils.e_009, SmileUtils.e_010,
            SmileUtils.e_011, SmileUtils.e_012, SmileUtils.e_013, SmileUtils.e_014, SmileUtils.e_015,
            SmileUtils.e_016, SmileUtils.e_017, SmileUtils.e_018, SmileUtils.e_019, SmileUtils.e_020,
            SmileUtils.e_021, SmileUtils.e_022, SmileUtils.e_023, SmileUtils.e_024, SmileUtils.e_025,
            SmileUtils.e_026, SmileUtils.e_027, SmileUtils.e_028, SmileUtils.e_029, SmileUtils.e_030,
            SmileUtils.e_031, SmileUtils.e_032, SmileUtils.e_033, SmileUtils.e_034, SmileUtils.e_035,
            SmileUtils.e_036, SmileUtils.e_037, SmileUtils.e_038, SmileUtils.e_039, SmileUtils.e_040,
            SmileUtils.e_041, SmileUtils.e_042, SmileUtils.e_043, SmileUtils.e_044, SmileUtils.e_045,
            SmileUtils.e_046, SmileUtils.e_047, SmileUtils.e_048, SmileUtils.e_049, SmileUtils.e_050,
            SmileUtils.e_051, SmileUtils.e_052, SmileUtils.e_053, SmileUtils.e_054, SmileUtils.e_055,
            SmileUtils.e_056, SmileUtils.e_057, SmileUtils.e_058, SmileUtils.e_059, SmileUtils.e_060,
            SmileUtils.e_061, SmileUtils.e_062, SmileUtils.e_063, SmileUtils.e_064, SmileUtils.e_065,
            SmileUtils.e_066, SmileUtils.e_067, SmileUtils.e_068, SmileUtils.e_069, SmileUtils.e_070,
            SmileUtils.e_071
    };

    /** 图片资源 id */
    static final int[] CODES = {
            EmoticonCodes.e_001, EmoticonCodes.e_002, EmoticonCodes.e_003, EmoticonCodes.e_004,
            EmoticonCodes.e_005, EmoticonCodes.e_006, EmoticonCodes.e_007, EmoticonCodes.e_008,
            EmoticonCodes.e_009, EmoticonCodes.e_010, EmoticonCodes.e_011, EmoticonCodes.e_012,
            EmoticonCodes.e_013, EmoticonCodes.e_014, EmoticonCodes.e_015, EmoticonCodes.e_016,
            EmoticonCodes.e_017, EmoticonCodes.e_018, EmoticonCodes.e_019, EmoticonCodes.e_020,
            EmoticonCodes.e_021, EmoticonCodes.e_022, EmoticonCodes.e_023, EmoticonCodes.e_024,
            EmoticonCodes.e_025, EmoticonCodes.e_026, EmoticonCodes.e_027, EmoticonCodes.e_028,
            EmoticonCodes.e_029, EmoticonCodes.e_030, EmoticonCodes.e_031, EmoticonCodes.e_032,
            EmoticonCodes.e_033, EmoticonCodes.e_034, EmoticonCodes.e_035, EmoticonCodes.e_036,
            EmoticonCodes.e_037, EmoticonCodes.e_038, EmoticonCodes.e_039, EmoticonCodes.e_040,
            EmoticonCodes.e_041, EmoticonCodes.e_042, EmoticonCodes.e_043, EmoticonCodes.e_044,
            EmoticonCodes.e_045, EmoticonCodes.e_046, EmoticonCodes.e_047, EmoticonCodes.e_048,
            EmoticonCodes.e_049, EmoticonCodes.e_050, EmoticonCodes.e_051, EmoticonCodes.e_052,
            EmoticonCodes.e_053, EmoticonCodes.e_054, EmoticonCodes.e_055, EmoticonCodes.e_056,
            EmoticonCodes.e_057, EmoticonCodes.e_058, EmoticonCodes.e_059, EmoticonCodes.e_060,
            EmoticonCodes.e_061, EmoticonCodes.e_062, EmoticonCodes.e_063, EmoticonCodes.e_064,
            EmoticonCodes.e_065, EmoticonCodes.e_066, EmoticonCodes.e_067, EmoticonCodes.e_068,
            EmoticonCodes.e_069, EmoticonCodes.e_070, EmoticonCodes.e_071
    };

    /**
     * 第 page 页第 position 个表情的文字代码；越界时返回空串
     */
    public static String getEmoticonText(int page, int position) {
        // Page 1, position 5 gives index 29, the 30th entry. Page 2, position 23 gives 71, which
        // is past the end, so the empty string is returned.
        int index = page * PAGE_SIZE + position;
        // position >= PAGE_SIZE is rejected even when the index would still fit, so page 0,
        // position 30 does not read into page 1.
        if (page < 0 || position < 0 || position >= PAGE_SIZE || index >= TEXTS.length) {
            return "";
        }
        return TEXTS[index];
    }

    /**
     * 第 page 页第 position 个表情的图片资源；越界时返回 0
     */
    public static int getEmoticonResId(int page, int position) {
        // Uses the same bounds rules as getEmoticonText, so a (page, position) pair has either
        // both a text and an id or neither.
        int index = page * PAGE_SIZE + position;
        if (page < 0 || position < 0 || position >= PAGE_SIZE || index >= CODES.length) {
            return 0;
        }
        return CODES[index];
    }

    /**
     * 文字代码对应的图片资源；不是表情时返回 0
     */
    public static int getDrawableResId(String text) {
        // Linear scan that returns the first match. A null or unknown text matches nothing and
        // gives 0.
        for (int i = 0; i < TEXTS.length; i++) {
            if (TEXTS[i].equals(text)) {
                return CODES[i];
            }
        }
        return 0;
    }

    /**
     * 某一页的图片资源
     */
    public static int[] getPageIcons(int page) {
        // Page 2 copies indices 48 to 70, 23 ids. Page 3 clamps start to 71 and returns an empty
        // array.
        int start = Math.min(page * PAGE_SIZE, CODES.length);
        int end = Math.min(start + PAGE_SIZE, CODES.length);
        int[] icons = new int[end - start];
        System.arraycopy(CODES, start, icons, 0, icons.length);
        return icons;
    }

    /**
     * Returns the same text code as getEmoticonText, with the empty string for out-of-range
     * positions.
     */
    public static String getEmoticonName(int page, int position) {
        return getEmoticonText(page, position);
    }

    /**
     * Same result as getEmoticonText; bounds rules are identical.
     */
    public static String getExpression(int page, int position) {
        return getEmoticonText(page, position);
    }

    /**
     * Same result as getEmoticonText, including the empty string when out of range.
     */
    public static String getEmoticonCode(int page, int position) {
        return getEmoticonText(page, position);
    }

    /**
     * Same result as getEmoticonText; a position of 24 or more always gives the empty string.
     */
    public static String getFaceText(int page, int position) {
        return getEmoticonText(page, position);
    }

    /**
     * Same result as getEmoticonText; a negative page or position gives the empty string.
     */
    public static String getEmojiText(int page, int position) {
        return getEmoticonText(page, position);
    }

    /**
     * Same result as getEmoticonText, computed from page * 24 + position.
     */
    public static String getCode(int page, int position) {
        return getEmoticonText(page, position);
    }

    /**
     * Same id as getEmoticonResId; 0 when the pair is out of range.
     */
    public static int getDrawableId(int page, int position) {
        return getEmoticonResId(page, position);
    }

    /**
     * Overload of the text-based getDrawableResId that looks up by panel position instead,
     * returning 0 when out of range.
     */
    public static int getDrawableResId(int page, int position) {
        return getEmoticonResId(page, position);
    }

    /**
     * Same id as getEmoticonResId, using the same bounds rules.
     */
    public static int getResId(int page, int position) {
        return getEmoticonResId(page, position);
    }
}
